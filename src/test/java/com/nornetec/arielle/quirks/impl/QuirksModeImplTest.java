/*
 * Checks that QuirksModeImpl patches a parsed result XML document in place before it is
 * deserialized, so that a legacy file can still be read. The product passed to handleQuirks
 * chooses which quirks apply. With Product.UNKNOWN, the document's own product element chooses
 * instead.
 */
package com.nornetec.arielle.quirks.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.serialization.SerializationException;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.util.XmlUtil;

import org.junit.Test;
import org.w3c.dom.Document;

public class QuirksModeImplTest {

  /**
   * A minimal legacy document: test info with empty test and workload-set lists, and neither a
   * product nor an execution state.
   */
  private static final String LEGACY = "<benchmark><test_info><benchmark_tests/><workload_sets/></test_info></benchmark>";

  private final JavaxDomResultXmlSerializerImpl serializer = new JavaxDomResultXmlSerializerImpl();

  @Test
  public void legacyFileGetsTheProductAndExecutionStateItLacks() {
    Document doc = XmlUtil.stringToDocument(LEGACY);

    new QuirksModeImpl().handleQuirks(doc, Product.DM_ANDROID);

    BenchmarkRunState state = serializer.deserializeDocument(doc);
    assertEquals(Product.DM_ANDROID, state.getProduct());
    // A default BmRunExecutionState is what the quirk is expected to add.
    assertEquals(new BmRunExecutionState(), state.getBmRunExecutionState());
  }

  @Test
  public void withoutAGivenProductTheDocumentsOwnProductChoosesTheQuirks() {
    // The product element is placed as the first child of benchmark; the test expects the "dma"
    // code to read back as DM_ANDROID.
    Document android = XmlUtil.stringToDocument(LEGACY.replace("<benchmark>", "<benchmark><product>dma</product>"));
    new QuirksModeImpl().handleQuirks(android, Product.UNKNOWN);
    assertEquals(Product.DM_ANDROID, serializer.deserializeDocument(android).getProduct());

    // The execution state quirk is not configured for VRMark, so its file stays incomplete.
    Document vrMark = XmlUtil.stringToDocument(LEGACY.replace("<benchmark>", "<benchmark><product>vrm</product>"));
    new QuirksModeImpl().handleQuirks(vrMark, Product.UNKNOWN);
    try {
      serializer.deserializeDocument(vrMark);
      fail("a document without execution state is not a complete run state");
    } catch (SerializationException expected) {
    }
    // deserializeDocumentInvalid still reads the incomplete document, so the product taken from
    // the "vrm" element can be checked.
    assertEquals(Product.VRMARK, serializer.deserializeDocumentInvalid(vrMark).getProduct());
  }
}
