/*
 * For Product.DM_11, this quirk finds the result named 3DMarkScore and strips a leading preset
 * letter from its value. It then renames the known score results, appending the preset's short
 * name or "Custom". The preset is decided once from the overall score value and then applied to
 * every mapped result name in the document. Documents without that result are logged at info level
 * and left unchanged.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The overall score value may start with a one-letter preset prefix. Removes the
 * prefix and renames the scores to include the preset.
 */
@QuirkConfig(Product.DM_11)
public class Dm11ScoreQuirksPlugin extends AbstractQuirkPlugin {

  /**
   * Selects the result element itself: the name child whose text is 3DMarkScore is matched, then
   * the parent step climbs back to its result.
   */
  private static final String OVERALL_SCORE = "/benchmark/results/result/name[text()=\"3DMarkScore\"]/..";
  private static final String SCORE_NAMES = "/benchmark/results/result/name";


  private static final Logger log = LoggerFactory.getLogger(Dm11ScoreQuirksPlugin.class);

  @Override
  public void handleQuirk(Document doc, Product product) {


    Element scoreElement = XmlUtil.findSingleOrNoElementXpath(doc, OVERALL_SCORE);
    if (scoreElement == null) {
      log.info("No overall score found, unable to process");
      return;
    }

    Element scoreCardValueElement = XmlUtil.findSingleChildElement(scoreElement, "value");
    Preset preset;
    // Values of one character or fewer cannot carry a prefix and count as CUSTOM; longer values
    // pass only their first character to Preset.getPresetByShortName.
    if (scoreCardValueElement.getTextContent().length() > 1) {
      preset = Preset.getPresetByShortName(scoreCardValueElement.getTextContent().substring(0, 1));
    } else {
      preset = Preset.CUSTOM;
    }
    // The first character is stripped only for a non-CUSTOM preset; for example "X1234" becomes
    // "1234" when "X" resolves to such a preset.
    if (preset != Preset.CUSTOM) {
      scoreCardValueElement.setTextContent(scoreCardValueElement.getTextContent().substring(1));
    }

    List<Element> scoreNames = XmlUtil.findElementsXpath(doc, SCORE_NAMES);
    String newNameSuffix = "";
    if (preset == Preset.CUSTOM) {
      newNameSuffix = "Custom";
    } else {
      newNameSuffix = preset.getShortName();
    }
    for(Element scoreName: scoreNames) {
      String oldName = scoreName.getTextContent();
      // Only names that are keys of mapping are renamed, e.g. GraphicsScore with suffix "Custom"
      // becomes Dm11GraphicsScoreCustom; renamed values are not keys, so a second run leaves them
      // as they are.
      if(mapping.get(oldName) != null) {
        String newName = mapping.get(oldName) + newNameSuffix;
        log.debug("XML Quirk: @{} changing name of result from {} to {}", SCORE_NAMES, oldName, newName);
        scoreName.setTextContent(newName);
      }
    }

  }

  /**
   * Maps old result names to new base names before the suffix is added; it is filled once by the
   * static block below and cannot change afterwards.
   */
  final static ImmutableMap<String, String> mapping;

  static {
    ImmutableMap.Builder<String, String> mappings = new ImmutableMap.Builder<>();

    mappings.put("3DMarkScore", "Dm11OverallScore");
    mappings.put("GraphicsScore", "Dm11GraphicsScore");
    mappings.put("PhysicsScore", "Dm11PhysicsScore");
    mappings.put("CombinedScore", "Dm11CombinedScore");

    mapping = mappings.build();

  }


}
