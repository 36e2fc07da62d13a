/*
 * Converts a BenchmarkRunState to and from a DOM document rooted at benchmark, and converts single
 * workload results and settings lists to and from XML strings. Writing walks the run state from
 * the top down in a fixed element order. It hands test info, execution state and settings to
 * sibling serializers, which return elements that are appended here. Reading looks up each section
 * by name and skips any section that is absent. The strict and lenient readers share one method,
 * and only the strict one demands product and execution_state. Unknown info items and overall
 * result types are dropped, and unknown statuses become UNKNOWN.
 */
package com.nornetec.arielle.serialization.xml.impl;

import com.nornetec.arielle.model.ApplicationInfo;
import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.CompoundResult;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.InfoItem;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.impl.CustomWorkloadResultItem;
import com.nornetec.arielle.model.impl.InfoItemImpl;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.OutputItemType;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.SerializationException;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Arielle.xml codec of a BenchmarkRunState, on the JDK's DOM. Layout:
 * <pre>
 * &lt;benchmark&gt;
 *   &lt;product&gt;dma&lt;/product&gt; &lt;product_version&gt;2.1&lt;/product_version&gt; &lt;automated_run&gt;false&lt;/automated_run&gt;
 *   &lt;application_info&gt;&lt;info&gt;&lt;name&gt;application_version&lt;/name&gt;&lt;value&gt;..&lt;/value&gt;&lt;/info&gt;..&lt;/application_info&gt;
 *   &lt;test_info&gt;..&lt;/test_info&gt;            (TestInfoSerializer)
 *   &lt;execution_state&gt;..&lt;/execution_state&gt;  (BmRunExecutionStateSerializer)
 *   &lt;installed_workloads&gt;&lt;workload name=".." version=".."/&gt;&lt;/installed_workloads&gt;
 *   &lt;settings&gt;..&lt;/settings&gt;              (SettingsSerializer)
 *   &lt;sets&gt;&lt;set&gt;&lt;name&gt;..&lt;/name&gt;&lt;settings/&gt;&lt;workloads&gt;&lt;workload&gt;
 *     &lt;name&gt;..&lt;/name&gt;&lt;version&gt;..&lt;/version&gt;&lt;settings/&gt;
 *     &lt;results&gt;&lt;result pass_index="0" repeat="0"&gt;&lt;status&gt;OK&lt;/status&gt;&lt;error_message&gt;..&lt;/error_message&gt;
 *       &lt;primary_result result_type="CamelCaseName"&gt;12.5&lt;/primary_result&gt;
 *       &lt;secondary_results&gt;&lt;secondary_result result_type="" quantity="start_time" unit="s"&gt;1.0&lt;/secondary_result&gt;&lt;/secondary_results&gt;
 *       &lt;outputs&gt;&lt;output&gt;&lt;name&gt;..&lt;/name&gt;&lt;value&gt;..&lt;/value&gt;&lt;/output&gt;&lt;/outputs&gt;
 *     &lt;/result&gt;&lt;/results&gt;&lt;compound_result/&gt;
 *   &lt;/workload&gt;&lt;/workloads&gt;&lt;/set&gt;&lt;/sets&gt;
 *   &lt;results&gt;&lt;result pass_index="-1"&gt;&lt;name&gt;CamelCaseName&lt;/name&gt;&lt;status&gt;OK&lt;/status&gt;&lt;value&gt;1234.0&lt;/value&gt;&lt;residual&gt;..&lt;/residual&gt;&lt;/result&gt;&lt;/results&gt;
 *   &lt;errors&gt;&lt;error&gt;&lt;status&gt;ERROR&lt;/status&gt;&lt;message&gt;..&lt;/message&gt;&lt;/error&gt;&lt;/errors&gt;
 * &lt;/benchmark&gt;
 * </pre>
 * An untyped (custom) workload result item has an empty result_type and carries its quantity and
 * unit. Legacy files lack the pass_index of overall results; they are whole-run results (-1).
 */
public class JavaxDomResultXmlSerializerImpl implements ResultSerializer {

  /**
   * Reading logs dropped info items at debug level and dropped overall results of unknown type as
   * warnings.
   */
  private static final Logger log = LoggerFactory.getLogger(JavaxDomResultXmlSerializerImpl.class);

  @Override
  public Document serializeDocument(BenchmarkRunState runState) {
    // Elements are appended in the layout's order, but reading looks sections up by name and does
    // not depend on that order.
    Document doc = XmlUtil.newDocument();
    Element root = XmlUtil.addElement(doc, "benchmark");
    // getProduct() must not be null; the short name written here is what Product.parseShortName
    // reads back.
    addText(root, "product", runState.getProduct().getShortName());
    // The element is omitted when the version is null, and reading then builds an empty Version
    // instead.
    if (runState.getProductVersion() != null) {
      addText(root, "product_version", runState.getProductVersion().toString());
    }
    // Written as "true" or "false" for Boolean.parseBoolean to read back; a missing element reads
    // as false.
    addText(root, "automated_run", Boolean.toString(runState.isAutomatedRun()));

    Element applicationInfo = XmlUtil.addElement(root, "application_info");
    for (InfoItem item : runState.getApplicationInfo().getInfoItems()) {
      Element info = XmlUtil.addElement(applicationInfo, "info");
      // Items are keyed by type name; on reading, a name that InfoItemType.get maps to UNKNOWN
      // drops the item.
      addText(info, "name", item.getType().getName());
      addText(info, "value", item.getValue());
    }

    // serializeTestInfo only creates the element from doc, so it stays outside the tree until it
    // is appended here.
    root.appendChild(TestInfoSerializer.serializeTestInfo(doc, runState.getBenchmarkTestInfoItems(),
        runState.getSelectedWorkloadSetTypes()));
    root.appendChild(BmRunExecutionStateSerializer.serializeBmRunExecutionState(doc, runState.getBmRunExecutionState()));

    Element installed = XmlUtil.addElement(root, "installed_workloads");
    // Every installed workload needs a non-null version, because toString is called on each value.
    for (Map.Entry<WorkloadType, Version> e : runState.getInstalledWorkloads().entrySet()) {
      Element workload = XmlUtil.addElement(installed, "workload");
      workload.setAttribute("name", e.getKey().getName());
      workload.setAttribute("version", e.getValue().toString());
    }

    // These are run-level settings; the same settings element form is reused for each set and each
    // workload below.
    root.appendChild(SettingsSerializer.settingsElement(doc, runState.getLocalSettings()));

    Element sets = XmlUtil.addElement(root, "sets");
    for (WorkloadSet set : runState.getSets()) {
      Element setElement = XmlUtil.addElement(sets, "set");
      // Set names are read back through WorkloadSetTypeUtil.getByName.
      addText(setElement, "name", set.getType().getName());
      setElement.appendChild(SettingsSerializer.settingsElement(doc, set.getLocalSettings()));
      Element workloads = XmlUtil.addElement(setElement, "workloads");
      for (Workload workload : set.getWorkloads()) {
        workloads.appendChild(serializeWorkload(doc, workload));
      }
    }

    Element results = XmlUtil.addElement(root, "results");
    for (BenchmarkResult result : runState.getResults()) {
      Element resultElement = XmlUtil.addElement(results, "result");
      // pass_index is always written here; reading turns a missing one into -1.
      resultElement.setAttribute("pass_index", Integer.toString(result.getPassIndex()));
      // Overall results are keyed by camel case result type name; on reading, a name TestDb does
      // not resolve is dropped with a warning.
      addText(resultElement, "name", result.getResultType().getCamelCaseName());
      addText(resultElement, "status", result.getStatus().getName());
      // Double.toString writes forms such as 1234.0, NaN or Infinity, all of which
      // Double.parseDouble reads back.
      addText(resultElement, "value", Double.toString(result.getValue()));
      // The residual is written only when provided; a missing residual reads back as NaN.
      if (result.isResidualProvided()) {
        addText(resultElement, "residual", Double.toString(result.getResidual()));
      }
    }

    // errors is written even when it is empty, like every other list container in this method.
    Element errors = XmlUtil.addElement(root, "errors");
    for (BenchmarkRunError error : runState.getRunErrors()) {
      Element errorElement = XmlUtil.addElement(errors, "error");
      addText(errorElement, "status", error.getStatus().getName());
      addText(errorElement, "message", error.getMessage());
    }
    return doc;
  }

  /**
   * Builds a detached workload element, which the caller appends to its set's workloads element.
   */
  private static Element serializeWorkload(Document doc, Workload workload) {
    Element element = doc.createElement("workload");
    addText(element, "name", workload.getType().getName());
    // The version is optional; deserializeWorkload leaves it unset when the element is absent or
    // blank.
    if (workload.getVersion() != null) {
      addText(element, "version", workload.getVersion().toString());
    }
    element.appendChild(SettingsSerializer.settingsElement(doc, workload.getLocalSettings()));
    Element results = XmlUtil.addElement(element, "results");
    for (WorkloadResult result : workload.getResults()) {
      results.appendChild(serializeWorkloadResult(doc, result));
    }
    // Only the presence of a compound result is recorded, as an empty element; reading turns that
    // element into a new, empty CompoundResult.
    if (workload.getCompoundResult() != null) {
      XmlUtil.addElement(element, "compound_result");
    }
    return element;
  }

  /**
   * Used both inside a workload by serializeDocument and by the string form
   * serializeWorkloadResult, where this element becomes the document root.
   */
  private static Element serializeWorkloadResult(Document doc, WorkloadResult result) {
    Element element = doc.createElement("result");
    // pass_index and repeat are always written; reading defaults a missing pass_index to 0 and
    // leaves repeat unset when it is missing.
    element.setAttribute("pass_index", Integer.toString(result.getPassIndex()));
    element.setAttribute("repeat", Integer.toString(result.getRepeat()));
    // Status and error message are optional; a missing status reads back as null, not as UNKNOWN.
    if (result.getStatus() != null) {
      addText(element, "status", result.getStatus().getName());
    }
    if (result.getErrorMessage() != null) {
      addText(element, "error_message", result.getErrorMessage());
    }
    // The primary item is optional, but the secondary_results and outputs containers are always
    // written, even when empty.
    if (result.getPrimaryResultItem() != null) {
      element.appendChild(serializeResultItem(doc, "primary_result", result.getPrimaryResultItem()));
    }
    Element secondary = XmlUtil.addElement(element, "secondary_results");
    for (WorkloadResultItem item : result.getSecondaryResultItems()) {
      secondary.appendChild(serializeResultItem(doc, "secondary_result", item));
    }
    Element outputs = XmlUtil.addElement(element, "outputs");
    // Output names come from OutputItemType; on reading, a repeated name keeps its last value.
    for (Map.Entry<OutputItemType, String> e : result.getOutputs().entrySet()) {
      Element output = XmlUtil.addElement(outputs, "output");
      addText(output, "name", e.getKey().getName());
      addText(output, "value", e.getValue());
    }
    return element;
  }

  /**
   * elementName is primary_result or secondary_result, and both share this attribute layout.
   */
  private static Element serializeResultItem(Document doc, String elementName, WorkloadResultItem item) {
    Element element = doc.createElement(elementName);
    // A custom item has no ResultType, so an empty result_type marks it and it carries quantity
    // and unit instead; deserializeResultItem branches on that empty attribute.
    if (item instanceof CustomWorkloadResultItem) {
      element.setAttribute("result_type", "");
      element.setAttribute("quantity", item.getQuantity());
      element.setAttribute("unit", item.getUnit());
    } else {
      // A typed item must have a non-null result type, and no quantity or unit is written for it.
      element.setAttribute("result_type", item.getResultType().getCamelCaseName());
    }
    // The value is the element's text, e.g. 12.5.
    element.setTextContent(Double.toString(item.getValue()));
    return element;
  }

  /**
   * Appends a new child element named name whose only content is text.
   */
  private static void addText(Element parent, String name, String text) {
    XmlUtil.addElement(parent, name).setTextContent(text);
  }

  @Override
  public BenchmarkRunState deserializeDocument(Document document) {
    // The strict form requires both product and execution_state.
    return deserialize(document, true);
  }

  @Override
  public BenchmarkRunState deserializeDocumentInvalid(Document document) {
    // The lenient form skips the required check on product and execution_state.
    return deserialize(document, false);
  }

  /**
   * complete only selects the required-element check; everything else is read the same way, with
   * each section found by name and skipped when absent.
   */
  private BenchmarkRunState deserialize(Document document, boolean complete) {
    Element root = XmlUtil.findRootElement(document, "benchmark");
    if (root == null) {
      throw new SerializationException("Not a result document: no <benchmark> root element");
    }
    Element productElement = XmlUtil.findSingleChildElement(root, "product");
    Element executionState = XmlUtil.findSingleChildElement(root, "execution_state");
    // In lenient mode a missing execution_state leaves the run state's own execution state in
    // place, because of the null check further down.
    if (complete && (productElement == null || executionState == null)) {
      throw new SerializationException("Incomplete result document: <product> and <execution_state> are required");
    }
    // Surrounding whitespace is trimmed before the short name is parsed.
    Product product = Product.parseShortName(XmlUtil.getTrimmedTextOrEmpty(productElement));
    String productVersion = XmlUtil.getTrimmedChildContentOrEmpty(root, "product_version");
    // A missing or blank product_version gives an empty Version rather than parsing an empty
    // string.
    BenchmarkRunState runState =
        new BenchmarkRunState(product, productVersion.isEmpty() ? new Version() : new Version(productVersion));
    // Missing text reads as false, as does any text other than "true" (compared ignoring case).
    runState.setAutomatedRun(Boolean.parseBoolean(XmlUtil.getTrimmedChildContentOrEmpty(root, "automated_run")));

    // A fresh ApplicationInfo is set even when the element is absent.
    ApplicationInfo applicationInfo = new ApplicationInfo();
    Element applicationInfoElement = XmlUtil.findSingleChildElement(root, "application_info");
    if (applicationInfoElement != null) {
      ImmutableList.Builder<InfoItem> items = ImmutableList.builder();
      for (Element info : XmlUtil.getElementChildren(applicationInfoElement, "info")) {
        String name = XmlUtil.getTrimmedChildContentOrEmpty(info, "name");
        InfoItemType type = InfoItemType.get(name);
        // Unknown names are dropped at debug level only, whereas unknown settings and overall
        // results are logged as warnings.
        if (type == InfoItemType.UNKNOWN) {
          log.debug("Dropping unknown info item {}", name);
          continue;
        }
        items.add(new InfoItemImpl(type, XmlUtil.getTrimmedChildContentOrEmpty(info, "value")));
      }
      // Item order follows the file.
      applicationInfo.setInfoItems(items.build());
    }
    runState.setApplicationInfo(applicationInfo);

    Element testInfo = XmlUtil.findSingleChildElement(root, "test_info");
    if (testInfo != null) {
      // Tests and workload set types both come from the same test_info element; without it, the
      // run state keeps what it already has.
      runState.setBenchmarkTestInfoItems(TestInfoSerializer.deserializeBenchmarkTests(testInfo));
      runState.setSelectedWorkloadSetTypes(TestInfoSerializer.deserializeWorkloadSetTypes(testInfo));
    }
    if (executionState != null) {
      runState.setBmRunExecutionState(BmRunExecutionStateSerializer.deserializeBmRunExecutionState(executionState));
    }

    Element installed = XmlUtil.findSingleChildElement(root, "installed_workloads");
    if (installed != null) {
      for (Element workload : XmlUtil.getElementChildren(installed, "workload")) {
        // Name and version come from attributes, matching serializeDocument, and entries are added
        // one by one in file order.
        runState.addInstalledWorkload(WorkloadType.findByName(workload.getAttribute("name")),
            new Version(workload.getAttribute("version")));
      }
    }

    // A missing settings element passes null, which deserializeSettings turns into an empty list.
    runState.setSettings(SettingsSerializer.deserializeSettings(XmlUtil.findSingleChildElement(root, "settings")));

    Element sets = XmlUtil.findSingleChildElement(root, "sets");
    if (sets != null) {
      ImmutableList.Builder<WorkloadSet> workloadSets = ImmutableList.builder();
      for (Element setElement : XmlUtil.getElementChildren(sets, "set")) {
        // Each set is created with runState as its owner, and each workload below is created with
        // its set, before being added.
        WorkloadSet set = new WorkloadSet(
            WorkloadSetTypeUtil.getByName(XmlUtil.getTrimmedChildContentOrEmpty(setElement, "name")), runState);
        // This is the same null-tolerant settings read as at run level.
        set.setSettings(SettingsSerializer.deserializeSettings(XmlUtil.findSingleChildElement(setElement, "settings")));
        Element workloads = XmlUtil.findSingleChildElement(setElement, "workloads");
        if (workloads != null) {
          for (Element workloadElement : XmlUtil.getElementChildren(workloads, "workload")) {
            set.addWorkload(deserializeWorkload(workloadElement, set));
          }
        }
        workloadSets.add(set);
      }
      // Sets are replaced as a whole, and only when a sets element exists.
      runState.setSets(workloadSets.build());
    }

    Element results = XmlUtil.findSingleChildElement(root, "results");
    if (results != null) {
      ImmutableList.Builder<BenchmarkResult> benchmarkResults = ImmutableList.builder();
      for (Element resultElement : XmlUtil.getElementChildren(results, "result")) {
        // Lookup is by the camel case name that serializeDocument writes.
        String name = XmlUtil.getTrimmedChildContentOrEmpty(resultElement, "name");
        ResultType resultType = TestDb.findResultTypeByCamelCaseName(name);
        // Result types that TestDb does not know are logged and skipped, so the list can be
        // shorter than the file's.
        if (resultType == UnknownResultType.UNKNOWN) {
          log.warn("Dropping result of unknown type {}", name);
          continue;
        }
        // A missing pass_index comes back empty from getAttribute and means a whole-run result
        // (-1); text that is not a number throws NumberFormatException.
        String passIndex = resultElement.getAttribute("pass_index");
        // A missing residual becomes NaN, and a missing value becomes 0 through parseDouble.
        String residual = XmlUtil.getTrimmedChildContentOrEmpty(resultElement, "residual");
        benchmarkResults.add(new BenchmarkResult(
            passIndex.isEmpty() ? -1 : Integer.parseInt(passIndex),
            resultType,
            parseDouble(XmlUtil.getTrimmedChildContentOrEmpty(resultElement, "value")),
            parseStatus(XmlUtil.getTrimmedChildContentOrEmpty(resultElement, "status")),
            residual.isEmpty() ? Double.NaN : Double.parseDouble(residual)));
      }
      runState.setResults(benchmarkResults.build());
    }

    // Errors are added one by one in file order, and unknown status text becomes UNKNOWN.
    Element errors = XmlUtil.findSingleChildElement(root, "errors");
    if (errors != null) {
      for (Element error : XmlUtil.getElementChildren(errors, "error")) {
        runState.addRunError(new BenchmarkRunError(
            parseStatus(XmlUtil.getTrimmedChildContentOrEmpty(error, "status")),
            XmlUtil.getTrimmedChildContentOrEmpty(error, "message")));
      }
    }
    return runState;
  }

  /**
   * Reverses serializeWorkload; set becomes the owner of the new Workload.
   */
  private static Workload deserializeWorkload(Element element, WorkloadSet set) {
    Workload workload = new Workload(WorkloadType.findByName(XmlUtil.getTrimmedChildContentOrEmpty(element, "name")), set);
    String version = XmlUtil.getTrimmedChildContentOrEmpty(element, "version");
    // A blank version leaves the workload's version unset, matching serializeWorkload, which skips
    // a null version.
    if (!version.isEmpty()) {
      workload.setVersion(new Version(version));
    }
    workload.setSettings(SettingsSerializer.deserializeSettings(XmlUtil.findSingleChildElement(element, "settings")));
    Element results = XmlUtil.findSingleChildElement(element, "results");
    if (results != null) {
      ImmutableList.Builder<WorkloadResult> workloadResults = ImmutableList.builder();
      for (Element resultElement : XmlUtil.getElementChildren(results, "result")) {
        workloadResults.add(deserializeWorkloadResult(resultElement));
      }
      workload.setResults(workloadResults.build());
    }
    // Presence alone matters: any compound_result child gives a new, empty CompoundResult.
    if (XmlUtil.findSingleChildElement(element, "compound_result") != null) {
      workload.setCompoundResult(new CompoundResult());
    }
    return workload;
  }

  /**
   * Reverses serializeWorkloadResult and reads either a nested result element or the root of a
   * standalone result document.
   */
  private static WorkloadResult deserializeWorkloadResult(Element element) {
    String passIndex = element.getAttribute("pass_index");
    Element status = XmlUtil.findSingleChildElement(element, "status");
    // A missing pass_index defaults to 0 here, unlike overall results (-1); a missing status stays
    // null, while a present but unknown one becomes UNKNOWN.
    WorkloadResult result = new WorkloadResult(passIndex.isEmpty() ? 0 : Integer.parseInt(passIndex),
        status == null ? null : parseStatus(XmlUtil.getTrimmedTextOrEmpty(status)));
    // repeat is applied only when present; otherwise WorkloadResult keeps its own value.
    String repeat = element.getAttribute("repeat");
    if (!repeat.isEmpty()) {
      result.setRepeat(Integer.parseInt(repeat));
    }
    Element errorMessage = XmlUtil.findSingleChildElement(element, "error_message");
    if (errorMessage != null) {
      // The error message keeps its whitespace, unlike most fields, which are trimmed.
      result.setErrorMessage(errorMessage.getTextContent());
    }
    Element primary = XmlUtil.findSingleChildElement(element, "primary_result");
    if (primary != null) {
      result.setPrimaryResultItem(deserializeResultItem(primary));
    }
    Element secondary = XmlUtil.findSingleChildElement(element, "secondary_results");
    if (secondary != null) {
      ImmutableList.Builder<WorkloadResultItem> items = ImmutableList.builder();
      for (Element item : XmlUtil.getElementChildren(secondary, "secondary_result")) {
        items.add(deserializeResultItem(item));
      }
      result.setSecondaryResultItems(items.build());
    }
    Element outputs = XmlUtil.findSingleChildElement(element, "outputs");
    if (outputs != null) {
      ImmutableMap.Builder<OutputItemType, String> outputMap = ImmutableMap.builder();
      for (Element output : XmlUtil.getElementChildren(outputs, "output")) {
        // Names go through OutputItemType.get without any filtering, unlike settings and info
        // items.
        outputMap.put(OutputItemType.get(XmlUtil.getTrimmedChildContentOrEmpty(output, "name")),
            XmlUtil.getTrimmedChildContentOrEmpty(output, "value"));
      }
      // buildKeepingLast keeps the last value for a repeated output name, where build() would
      // throw on the duplicate key.
      result.setOutputs(outputMap.buildKeepingLast());
    }
    return result;
  }

  /**
   * Example: result_type="" with quantity="start_time", unit="s" and text 1.0 gives a custom item
   * of value 1.0, while result_type="CamelCaseName" gives a typed item.
   */
  private static WorkloadResultItem deserializeResultItem(Element element) {
    // Blank text reads as 0, and non-numeric text throws NumberFormatException.
    double value = parseDouble(XmlUtil.getTrimmedTextOrEmpty(element));
    String resultType = element.getAttribute("result_type");
    // A missing result_type also comes back as an empty string, so it too reads as a custom item.
    if (resultType.isEmpty()) {
      return new CustomWorkloadResultItem(element.getAttribute("quantity"), element.getAttribute("unit"), value);
    }
    // Type names are not filtered here, unlike overall results; whatever TestDb returns for the
    // name is used.
    return new TypedWorkloadResultItem(TestDb.findResultTypeByCamelCaseName(resultType), value);
  }

  /**
   * Empty text gives 0 instead of the NumberFormatException that Double.parseDouble would throw;
   * e.g. "" gives 0.0 and "12.5" gives 12.5.
   */
  private static double parseDouble(String text) {
    return text.isEmpty() ? 0d : Double.parseDouble(text);
  }

  /**
   * Statuses this code does not know (legacy files have e.g. "N/A") read as UNKNOWN.
   */
  private static Status parseStatus(String text) {
    // Enum valueOf matches exact constant names only, so lowercase or empty text also becomes
    // UNKNOWN.
    try {
      return Status.valueOf(text);
    } catch (IllegalArgumentException e) {
      return Status.UNKNOWN;
    }
  }

  @Override
  public String serializeWorkloadResult(WorkloadResult workloadResult) {
    // In the standalone string form, the result element becomes the document's root, with no
    // benchmark wrapper.
    Document doc = XmlUtil.newDocument();
    doc.appendChild(serializeWorkloadResult(doc, workloadResult));
    return XmlUtil.documentToString(doc);
  }

  @Override
  public WorkloadResult deserializeWorkloadResult(String workloadResultXml) {
    // Reads the root element whatever its name, so the string must hold a result element as
    // written above.
    return deserializeWorkloadResult(XmlUtil.stringToDocument(workloadResultXml).getDocumentElement());
  }

  @Override
  public String serializeSettings(List<ConcreteSetting> settings) {
    // The settings element becomes the root of a fresh document.
    return XmlUtil.documentToString(SettingsSerializer.serializeSettings(XmlUtil.newDocument(), settings));
  }

  @Override
  public List<ConcreteSetting> deserializeSettingsXml(String settingsXml) {
    // If findRootElement yields null because there is no settings root, deserializeSettings
    // returns an empty list.
    return SettingsSerializer.deserializeSettings(XmlUtil.findRootElement(XmlUtil.stringToDocument(settingsXml), "settings"));
  }
}
