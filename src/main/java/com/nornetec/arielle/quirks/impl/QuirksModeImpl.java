/*
 * Applies the document repairs for one product. The product is resolved first, and then each
 * plugin in the fixed list runs only if its QuirkConfig names that product. All plugins share the
 * one Document and edit it in place, so each one sees the changes made by those before it. The
 * plugin instances are created once per QuirksModeImpl and reused for every document it handles.
 */
package com.nornetec.arielle.quirks.impl;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.QuirksMode;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.quirks.plugins.AbstractQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.ApiOverheadQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.Dm11ScoreQuirksPlugin;
import com.nornetec.arielle.quirks.plugins.ExecutionStateMissingQuirksPlugin;
import com.nornetec.arielle.quirks.plugins.LibreOfficeOpenClDeviceQuirksPlugin;
import com.nornetec.arielle.quirks.plugins.ProductTagQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.RemoveNotSelectedWorkloadSetsIosQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.ResultTypeQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.ResultsQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.TestInfoFromLegacyTestVersionsQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.TestInfoWorkloadSetsFromSelectedWorkloadsQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.TestInfoWorkloadSetsFromSetNamesQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.TopLevelScoreNamesQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.TopLevelScoresSelectedOnlyQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.WorkloadNamesWithPresetQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.WorkloadOutputOpenclQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.WorkloadSetNames3dmWinNoPOrCQuirkPlugin;
import com.nornetec.arielle.quirks.plugins.WorkloadSetNamesIosIceStormQuirkPlugin;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Runs every plugin configured for the document's product, in this order: names are repaired
 * first, then test info is rebuilt from them, then result types and results.
 */
public class QuirksModeImpl implements QuirksMode {

  /**
   * The list order is the run order. A plugin added here runs only if its class carries a
   * QuirkConfig that lists the product; without the annotation it never runs.
   */
  private final ImmutableList<AbstractQuirkPlugin> plugins = ImmutableList.of(
      new ProductTagQuirkPlugin(),
      new ExecutionStateMissingQuirksPlugin(),
      new WorkloadSetNamesIosIceStormQuirkPlugin(),
      new WorkloadSetNames3dmWinNoPOrCQuirkPlugin(),
      new RemoveNotSelectedWorkloadSetsIosQuirkPlugin(),
      new ApiOverheadQuirkPlugin(),
      new Dm11ScoreQuirksPlugin(),
      new WorkloadNamesWithPresetQuirkPlugin(),
      new TestInfoWorkloadSetsFromSelectedWorkloadsQuirkPlugin(),
      new TestInfoWorkloadSetsFromSetNamesQuirkPlugin(),
      new TestInfoFromLegacyTestVersionsQuirkPlugin(),
      new ResultTypeQuirkPlugin(),
      new ResultsQuirkPlugin(),
      new TopLevelScoreNamesQuirkPlugin(),
      new TopLevelScoresSelectedOnlyQuirkPlugin(),
      new LibreOfficeOpenClDeviceQuirksPlugin(),
      new WorkloadOutputOpenclQuirkPlugin());

  /**
   * An UNKNOWN product is taken from the document's own product element, if it has one.
   */
  @Override
  public void handleQuirks(Document document, Product product) {
    // The product element text is parsed as a short name. If the document has no benchmark root,
    // product stays UNKNOWN, and then only plugins whose QuirkConfig lists UNKNOWN run.
    if (product == Product.UNKNOWN) {
      Element root = XmlUtil.findRootElement(document, "benchmark");
      if (root != null) {
        product = Product.parseShortName(XmlUtil.getTrimmedChildContentOrEmpty(root, "product"));
      }
    }
    for (AbstractQuirkPlugin plugin : plugins) {
      // Reading the annotation at run time works because QuirkConfig has runtime retention.
      // QuirkConfig is not inherited, so the annotation must sit on the concrete plugin class
      // itself.
      QuirkConfig config = plugin.getClass().getAnnotation(QuirkConfig.class);
      if (config != null && Arrays.asList(config.value()).contains(product)) {
        // Each plugin gets the resolved product, not necessarily the one the caller passed in.
        plugin.handleQuirk(document, product);
      }
    }
  }
}
