/*
 * For the listed products, this quirk appends an execution_state element, serialized from a
 * freshly constructed BmRunExecutionState, as the last child of the benchmark root when the root
 * has none. Documents whose root is not benchmark, and documents that already carry
 * execution_state, are left as they are, so an existing element is never replaced.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.serialization.xml.impl.BmRunExecutionStateSerializer;
import com.nornetec.arielle.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig({Product.DM_ANDROID, Product.PCMARK_8, Product.DM})
public class ExecutionStateMissingQuirksPlugin extends AbstractQuirkPlugin {

  @Override
  public void handleQuirk(Document doc, Product product) {
    if (!XmlUtil.isRootElement(doc, "benchmark")) {
      return;
    }

    Element rootElement = XmlUtil.getRootElement(doc, "benchmark");
    Element executionState = XmlUtil.findSingleChildElement(rootElement, "execution_state");
    if (executionState == null) {
      rootElement.appendChild(
          BmRunExecutionStateSerializer.serializeBmRunExecutionState(doc, new BmRunExecutionState()));
    }
  }
}
