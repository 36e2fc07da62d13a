/*
 * Prunes overall result elements from a result XML DOM. A result is kept only if its score belongs
 * to a test selected to run and it is not a custom overall result. Every other result element is
 * detached from its parent, with a warning when it held a nonzero value.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultLevelType;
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
public class TopLevelScoresSelectedOnlyQuirkPlugin extends AbstractQuirkPlugin {

    private static final Logger log = LoggerFactory.getLogger(TopLevelScoresSelectedOnlyQuirkPlugin.class);

    @Override
    public void handleQuirk(Document document, Product product) {
        // The map is built before any removal, so detaching elements inside the loop does not
        // disturb iteration.
        ImmutableMap<ResultType, Element> overallResultElements = ResultXmlDomUtil.getOverallResultElements(document);
        ImmutableSet<TestAndPresetType> selectedToRunTests = ResultXmlDomUtil.getSelectedToRunTests(document);
        for (Map.Entry<ResultType, Element> resultTypeElementEntry : overallResultElements.entrySet()) {
            ResultType resultType = resultTypeElementEntry.getKey();
            boolean testResultSelected = ScoreUtility.isScoreIsSelectedToBeRun(resultType, selectedToRunTests);
            // Custom results at the OVERALL level are dropped even when their test was selected.
            boolean customOverallResult = resultType.getResultLevelType() == ResultLevelType.OVERALL && resultType.isCustom();
            if (testResultSelected && !customOverallResult) {
                continue;
            }

            // Remove nodes that do not have a selected test, and custom overall results.
            Element resultElement = resultTypeElementEntry.getValue();
            Element valueElement = XmlUtil.getSingleChildElement(resultElement, "value");
            String valueText = valueElement.getTextContent();
            // If there is no value (or zero value) there is no need to log this.
            if (valueText.length() > 0 && Double.valueOf(valueText) != 0D) {
                log.warn("Result " + resultType + " has value " + valueText + " but no corresponding " +
                         "benchmark test is selected to run!");
            }
            // Removal goes through the parent node, so the element and all its children leave the
            // document.
            resultElement.getParentNode().removeChild(resultElement);
            log.debug("XML Quirk: Overall result {} with value {} removed due to any corresponding test not being " +
                      "selected", resultType, valueText);
        }
    }
}
