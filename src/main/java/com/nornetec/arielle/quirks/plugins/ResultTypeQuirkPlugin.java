/*
 * Fills in the result_type attribute on the primary and compound results of each workload in a
 * benchmark DOM. The document is edited in place. Each workload's name child is resolved to a
 * WorkloadType, and that type together with a ResultPosition picks the type through
 * ResultTypeMapping. The changed flag only decides the final log line.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultPosition;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.XmlUtil;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig({Product.PCMARK_8, Product.DM_ANDROID, Product.DM, Product.DM_11})
public class ResultTypeQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(ResultTypeQuirkPlugin.class);

  @Override
  public void handleQuirk(final Document doc, final Product product) {
    log.debug("XML Quirk: @{}", "result_type");
    boolean changed = false;
    final XPath xpath = XPathFactory.newInstance().newXPath();
    XPathExpression xresults;
    try {
      // The relative expression is compiled once and then reused with each workload element as its
      // context node. A compile failure is rethrown unchecked because handleQuirk declares no
      // checked exceptions.
      xresults = xpath.compile("results/result");
    } catch (final XPathExpressionException e) {
      throw new RuntimeException(e);
    }
    for (final Element wl : XmlUtil
        .findElementsXpath(doc, "/benchmark/sets/set/workloads/workload")) {
      final WorkloadType workloadType = WorkloadType
          .findByName(XmlUtil.findSingleChildElement(wl, "name").getTextContent());
      for (final Element result : XmlUtil.findElementsXpath(xresults, wl)) {
        final Element pr = XmlUtil.findSingleChildElement(result, "primary_result");
        // Primary results that are missing or already carry a type are left alone, so a second run
        // does not overwrite an earlier value.
        if (pr == null || pr.hasAttribute("result_type")) {
          continue;
        }
        // The attribute is read from the enclosing result element, not from primary_result. DOM
        // getAttribute returns an empty string when the attribute is absent.
        final String resultTypeAttr = result.getAttribute("result_type");
        log.debug("XML Quirk: @{} workload {} result type attribute: {}", "result_type",
            workloadType, resultTypeAttr);
        // Only an empty or unrecognised type name on the result triggers the mapping. A result
        // whose name TestDb recognises leaves primary_result without an attribute.
        if (resultTypeAttr.isEmpty()
            || TestDb.findResultTypeByCamelCaseName(resultTypeAttr) == UnknownResultType.UNKNOWN) {
          final ResultType mappedResultType = ResultTypeMapping.getResultType(workloadType,
              ResultPosition.WORKLOAD_PRIMARY_RESULT);
          if (mappedResultType == UnknownResultType.UNKNOWN) {
            // The UNKNOWN type is still written, so primary_result always ends this branch with an
            // attribute.
            log.warn("placing unknown result type to primary result of {}", workloadType);
          }
          log.debug("XML Quirk: @{} workload {} mapping result: {}", "result_type", workloadType,
              mappedResultType);
          pr.setAttribute("result_type", mappedResultType.getCamelCaseName());
          log.debug("XML Quirk: @{} attribute with type {} added to <{}>", "result_type",
              mappedResultType, "primary_result");
          changed = true;
        }
      }
      // Unlike the primary result, the compound_result attribute is set on every pass, even when
      // one is already present.
      final Element cr = XmlUtil.findSingleChildElement(wl, "compound_result");
      if (cr != null) {
        final ResultType mappedResultType = ResultTypeMapping.getResultType(workloadType,
            ResultPosition.WORKLOAD_COMPOUND_RESULT);
        cr.setAttribute("result_type", mappedResultType.getCamelCaseName());
        log.debug("XML Quirk: @{} attribute with type {} added to <{}>", "result_type",
            mappedResultType,
            "primary_result");
        changed = true;
      }
    }
    if (!changed) {
      log.debug("XML Quirk: @{} - Did nothing", "result_type");
    }
  }

}
