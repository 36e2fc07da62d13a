/*
 * Writes a run's execution state as four child elements and reads them back. The writer always
 * emits all four, while the reader parses fsm_state strictly and gives the other three fallbacks.
 * Deserialization is package-private.
 */
package com.nornetec.arielle.serialization.xml.impl;

import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The execution_state element: how far the run has got.
 * <pre>
 * &lt;execution_state&gt;&lt;fsm_state&gt;NOT_STARTED&lt;/fsm_state&gt;&lt;looping_counter&gt;0&lt;/looping_counter&gt;
 *   &lt;current_workload_index&gt;0&lt;/current_workload_index&gt;&lt;infinite_loop&gt;false&lt;/infinite_loop&gt;&lt;/execution_state&gt;
 * </pre>
 */
public final class BmRunExecutionStateSerializer {

  private BmRunExecutionStateSerializer() {}

  public static Element serializeBmRunExecutionState(Document doc, BmRunExecutionState state) {
    Element element = doc.createElement("execution_state");
    // The enum constant name is written so that valueOf restores the same constant on read.
    XmlUtil.addElement(element, "fsm_state").setTextContent(state.getFsmState().name());
    XmlUtil.addElement(element, "looping_counter").setTextContent(Integer.toString(state.getLoopingCounter()));
    XmlUtil.addElement(element, "current_workload_index")
        .setTextContent(Integer.toString(state.getCurrentWorkloadIndex()));
    XmlUtil.addElement(element, "infinite_loop").setTextContent(Boolean.toString(state.isInfiniteLoopExecution));
    return element;
  }

  static BmRunExecutionState deserializeBmRunExecutionState(Element element) {
    // fsm_state must hold an exact constant name; empty or unknown text makes valueOf throw
    // IllegalArgumentException. The two counters pass 0 as their fallback value.
    BmRunExecutionState state = new BmRunExecutionState(
        BmRunExecutionFsmState.valueOf(XmlUtil.getTrimmedChildContentOrEmpty(element, "fsm_state")),
        XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(element, "looping_counter"), 0),
        XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(element, "current_workload_index"), 0));
    // parseBoolean gives true only for the text true, ignoring case; a missing element or any
    // other text gives false.
    state.isInfiniteLoopExecution =
        Boolean.parseBoolean(XmlUtil.getTrimmedChildContentOrEmpty(element, "infinite_loop"));
    return state;
  }
}
