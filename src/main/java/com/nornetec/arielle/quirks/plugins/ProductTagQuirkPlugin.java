/*
 * This quirk runs only on full documents whose root is benchmark; other roots are skipped with a
 * debug message. An existing product element is kept whatever its text. Otherwise the short name
 * of the Product passed to handleQuirk is written into a new element appended as the root's last
 * child, so the value depends on the caller and not on the document.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.XmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Adds a <product> element holding the product's short name when the benchmark root lacks one.
 */
@QuirkConfig({Product.DM_ANDROID, Product.PCMARK_8, Product.DM, Product.DM_11, Product.VRMARK, Product.PCMARK_10})
public class ProductTagQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(ProductTagQuirkPlugin.class);

  @Override
  public void handleQuirk(Document doc, Product product) {
    if (!XmlUtil.isRootElement(doc, "benchmark")) {
      log.debug("XML Quirk: <{}>, not full xml, product node not required", "product");
      return;
    }

    log.debug("XML Quirk: <{}>", "product");

    Element rootElement = XmlUtil.getRootElement(doc, "benchmark");
    Element productElement = XmlUtil.findSingleChildElement(rootElement, "product");
    if (productElement == null) {
      productElement = doc.createElement("product");
      productElement.setTextContent(product.getShortName());
      rootElement.appendChild(productElement);
      log.debug("XML Quirk: <{}> created with value {}", "product", product.getShortName());
    } else {
      log.debug("XML Quirk: <{}> - Did nothing", "product");
    }
  }
}
