/*
 * Renames deprecated overall result types in a result XML DOM to non-deprecated ones. For each
 * deprecated overall result it takes the first alternative, in set order, whose score belongs to a
 * test selected to run, and rewrites the result's name child. If no alternative is selected, it
 * warns about a nonzero value and falls back to the custom-preset variant of the old type. Only
 * name text changes; values and element positions stay as they are.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.DeprecatedResultTypes;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.serialization.util.ResultXmlDomUtil;
import com.nornetec.arielle.util.ScoreUtility;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig(Product.PCMARK_8)
public class TopLevelScoreNamesQuirkPlugin extends AbstractQuirkPlugin {

    private static final Logger log = LoggerFactory.getLogger(TopLevelScoreNamesQuirkPlugin.class);

    @Override
    public void handleQuirk(Document document, Product product) {
        // Both lookups read the document once up front, and the loop only edits name text, so
        // these collections remain valid throughout.
        ImmutableMap<ResultType, Element> overallResultElements = ResultXmlDomUtil.getOverallResultElements(document);
        ImmutableSet<TestAndPresetType> selectedToRunTests = ResultXmlDomUtil.getSelectedToRunTests(document);
        for (Map.Entry<ResultType, Element> resultTypeElementEntry : overallResultElements.entrySet()) {
            ResultType oldResultType = resultTypeElementEntry.getKey();
            if (!DeprecatedResultTypes.isDeprecated(oldResultType)) {
                continue;
            }
            Element resultElement = resultTypeElementEntry.getValue();
            ImmutableSet<ResultType> alternatives = DeprecatedResultTypes.nonDeprecatedOptions(oldResultType);
            // The labelled block lets a successful match break past the fallback below; execution
            // reaches the end of the for loop only when no alternative was selected to run.
            matching:
            {
                for (ResultType alternative : alternatives) {
                    if (ScoreUtility.isScoreIsSelectedToBeRun(alternative, selectedToRunTests)) {
                        replace(resultElement, oldResultType, alternative);
                        break matching;
                    }
                }
                Element valueElement = XmlUtil.getSingleChildElement(resultElement, "value");
                String valueText = valueElement.getTextContent();

                // If there is no value (or zero value) there is no need to log this.
                if (valueText.length() > 0 && Double.valueOf(valueText) != 0D) {
                    log.warn("Cannot repair deprecated result type " + oldResultType
                             + " No replacement with correct preset could be chosen based on"
                             + " /benchmark/test_info/benchmark_tests/benchmark_test test_run_type."
                             + " Considered alternatives: " + alternatives);
                }

                // With an UNKNOWN preset the element keeps its deprecated name; otherwise TestDb
                // supplies the same type with its preset changed to custom.
                if(oldResultType.getPreset() != Preset.UNKNOWN) {
                    replace(resultElement, oldResultType, TestDb.changePresetToCustom(oldResultType));
                }
            }
        }
    }

    /**
     * Writes the replacement's camel-case name into the result's single name child and logs the
     * old and new names at debug level.
     */
    private void replace(Element resultElement, ResultType oldType, ResultType alternative) {
        XmlUtil.getSingleChildElement(resultElement, "name").setTextContent(alternative.getCamelCaseName());
        log.debug("XML Quirk: {} replaced with {}", oldType.getCamelCaseName(), alternative.getCamelCaseName());
    }
}
