/*
 * Turns parsed result packages into export bytes: a ZIP of HTML report pages, or one XML document
 * that the Excel export also returns. Both paths start in getExportModels, which loads each
 * package's test families into TestDb and extracts a BenchmarkResult. Per-package failures become
 * placeholder results, and their messages are stored in the shared errors field instead of being
 * thrown. The HTML path turns each result into JSON with htmlJsonMapper and puts it into an
 * index.html template, one page per result. The XML path splits results per pass, flattens them
 * through xmlJsonMapper and JsonFlattener, and writes one result element per row.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.benchmarkresult.BenchmarkResult;
import com.nornetec.arielle.benchmarkresult.BenchmarkResultService;
import com.nornetec.arielle.benchmarkresult.ExportService;
import com.nornetec.arielle.model.PassResultTypeKey;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;
import com.nornetec.arielle.resultpackage.ResultPackageFactory;
import com.nornetec.arielle.resultpackage.impl.ResultPackageFactoryImpl;
import com.nornetec.arielle.util.FlatKey;
import com.nornetec.arielle.util.JsonFlattener;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.arielle.util.ResourceUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.arielle.util.ZipUtil;
import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.ByteSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ExportServiceImpl implements ExportService {

  private static final Logger log = LoggerFactory.getLogger(ExportServiceImpl.class);

  private static final ResultPackageFactory resultPackageFactory = new ResultPackageFactoryImpl();

  final static ObjectMapper htmlJsonMapper;
  final static ObjectMapper xmlJsonMapper;

  static {
    htmlJsonMapper = JsonUtil.getCommonMapper();
    htmlJsonMapper.registerModule(new HtmlExportJacksonModule());
    xmlJsonMapper = JsonUtil.getCommonMapper();
    xmlJsonMapper.registerModule(new XmlExportJacksonModule());
    // NON_DEFAULT leaves out properties that hold their type's default (null, empty, zero, false),
    // so the flattened XML rows carry no columns for them; the HTML mapper keeps them.
    xmlJsonMapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
  }

  private static final BenchmarkResultService BENCHMARK_RESULT_SERVICE = new BenchmarkResultServiceImpl();

  /**
   * Starts empty, so getErrors before any export returns an empty map. Each getExportModels call
   * replaces it wholesale, so it only describes the latest export, and two exports running on one
   * instance overwrite each other's map.
   */
  private ImmutableMap<ResultPackageAsModels, String> errors = ImmutableMap.of();

  @Deprecated
  private final Product product;

  public ExportServiceImpl() {
    this.product = Product.UNKNOWN;

  }

  @Deprecated
  public ExportServiceImpl(Product product) {
    this.product = product;
  }


  @Override
  @Deprecated
  public byte[] exportAsHtml(String source, String xml, String defaultName) {
    // Encodes the XML as UTF-8 and wraps it in a single package labelled "legacy export api". It
    // passes a null config, so HTML_DEFAULTS apply.
    return exportAsHtml(ImmutableList.of(resultPackageFactory.getPackage(source, xml.getBytes(Charsets.UTF_8),
            defaultName, product, "legacy export api")), null);
  }

  @Override
  public byte[] exportAsHtml(ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config) {
    ImmutableList<BenchmarkResult> bm = getExportModels(models, config == null ? BenchmarkResultConfig.HTML_DEFAULTS : config);
    return exportAsHtmlZip(bm);
  }

  /**
   * Returns exactly one result per input model, in input order. Failed models get an
   * error-carrying BenchmarkResultImpl, so callers can still index results against the models.
   */
  private ImmutableList<BenchmarkResult> getExportModels(
      ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config) {

    ImmutableList.Builder<BenchmarkResult> b = new ImmutableList.Builder<>();

    ImmutableMap.Builder<ResultPackageAsModels, String> errorsBuilder = new ImmutableMap.Builder<>();

    for (ResultPackageAsModels model : models) {
      BenchmarkResult res;
      try {
        // The package's own test families are loaded into TestDb before its result is extracted;
        // this repeats for every package, since packages may carry different families.
        TestDb.load(model.getBenchmarkRunState().getBenchmarkTestFamilies());
        res = BENCHMARK_RESULT_SERVICE.extractBenchmarkResult(model, config);
        model.evictCaches();
      } catch (Exception e) {
        String descriptiveErrorMessage = "Failed to export result file " + model.getSourceId() +
            ":" + e.getMessage();
        log.error(descriptiveErrorMessage, e);
        res = new BenchmarkResultImpl();
        res.setError(descriptiveErrorMessage);
        errorsBuilder.put(model, descriptiveErrorMessage);
      }
      b.add(res);
    }

    // Assigned only after the loop finishes.
    errors = errorsBuilder.build();
    return b.build();
  }

  @Override
  public byte[] exportAsXml(
          ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config) {
    ImmutableList<ImmutableMap<FlatKey,Object>> maps = exportAsMaps(models, config);
    byte[] results = exportMapsToXml(maps);
    return results;
  }

  private ImmutableList<ImmutableMap<FlatKey, Object>> exportAsMaps(
          ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config) {

    // With no config, ALL_TESTS_XML_DEFAULTS is used, unlike the HTML path's HTML_DEFAULTS.
    if (config == null) {
      config = BenchmarkResultConfig.ALL_TESTS_XML_DEFAULTS;
    }

    ImmutableList<BenchmarkResult> benchmarkResults = getExportModels(models, config);

    ImmutableList.Builder<BenchmarkResult> b = ImmutableList.builder();

    // Some results may be split to multiple rows
    for (BenchmarkResult result : benchmarkResults) {
      // A LinkedHashSet drops duplicate pass indexes but keeps the order in which they are first
      // seen, so the row order follows the score map's key order.
      Set<Integer> uniquePasses = new LinkedHashSet<>();
      for (PassResultTypeKey score: result.getScores().keySet()) {
        // In Excel-friendly mode, scores with pass index -1 do not open a row of their own. For
        // example, scores in passes -1, 0, 1 give rows for 0 and 1 only. If every score is pass
        // -1, the set stays empty and the whole result is added once as is.
        if (config.isExcelFriendly()
            && score.getPassIndex() == -1) {
          continue;
        }
        uniquePasses.add(score.getPassIndex());
      }

      if (uniquePasses.isEmpty()) {
        b.add(result);
      } else {
        for (Integer passIndex : ImmutableSet.copyOf(uniquePasses)) {
          b.add(result.copyWithOnlyPass(passIndex));
        }
      }
    }
    return convertExportModelsToMaps(b.build());
  }


  private ImmutableList<ImmutableMap<FlatKey,Object>> convertExportModelsToMaps(
      ImmutableList<BenchmarkResult> benchmarkResults) {
    ImmutableList.Builder<ImmutableMap<FlatKey,Object>> b = new ImmutableList.Builder<>();
    for (BenchmarkResult benchmarkResult : benchmarkResults) {
      // row starts as the result itself so that the error message below can print it. In the
      // normal case it is then replaced by the flattened map.
      Object row = benchmarkResult;
      try {

        ImmutableMap.Builder<String, Object> rowAdditions = ImmutableMap.builder();
        rowAdditions.put("name", benchmarkResult.getName());
        rowAdditions.put("description", benchmarkResult.getDescription());

        for (FormattedNameValue extra : benchmarkResult.getResultDetails()) {
          rowAdditions.put(extra.getName(), extra.getValue());
        }

        // Serializes through xmlJsonMapper, so the XML module's rules and NON_DEFAULT shape the
        // tree before JsonFlattener turns it into FlatKey to value pairs.
        JsonNode exportModelAsJson = ExportServiceImpl.xmlJsonMapper.valueToTree(row);
        row = JsonFlattener.getMap(exportModelAsJson);

      } catch (Exception e) {
        String message = "Failed to export data:\n" + e.getMessage() + "\ndata:\n" + row;
        log.error(message, e);
        // A failed row becomes a single error_message column instead of being dropped, so the row
        // count still matches.
        row = ImmutableMap.of(new FlatKey(ImmutableList.of("error_message")), message);
      }
      b.add((ImmutableMap<FlatKey,Object>) row);
    }
    return b.build();
  }

  /**
   * Builds a benchmark/results/result tree, with one result element per row and one child element
   * per flattened key.
   */
  private byte[] exportMapsToXml(ImmutableList<ImmutableMap<FlatKey,Object>> rows) {
    log.trace("Exporting "+rows.size()+" rows to XML.");
    Document doc = XmlUtil.newDocument();
    Element benchmark = XmlUtil.addElement(doc, "benchmark");
    Element results = XmlUtil.addElement(benchmark, "results");

    for (ImmutableMap<FlatKey,Object> row : rows) {
      Element resultEle = XmlUtil.addElement(results, "result");
      try {
        // A failure inside one row writes an error_message element into that row's result element;
        // the rows before and after are still written.
        addMap(resultEle, row);
      } catch (Exception e) {
        Element errorEle = XmlUtil.addElement(resultEle, "error_message");
        String message = "Failed to export data:\n" + e.getMessage() +
                "\ndata:\n" + row;
        log.error(message, e);
        errorEle.setTextContent(message);
      }
    }
    // When results has zero or one child, an extra empty result holding only a comment is added.
    // For example, a single exported row yields two result elements.
    if (XmlUtil.getElementChildren(results).size() <= 1) {
      Element resultEle = XmlUtil.addElement(results, "result");
      XmlUtil.addComment(resultEle, "Empty results element to give Excel a hint that there can be multiple result rows\n"
            + "and element names should be treated as column labels.");

    }
    log.trace("Generating XML.");
    byte[] results1 = XmlUtil.documentToByteArray(doc);
    return results1;
  }

  @Override
  public ImmutableMap<ResultPackageAsModels, String> getErrors() {
    return errors;
  }

  @Override
  public byte[] exportAsExcel(ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config) {
    // Excel gets exactly the XML bytes.
    return exportAsXml(models, config);
  }

  private void addMap(Element parent, ImmutableMap<FlatKey,Object> result) {
    for (Map.Entry<FlatKey,Object> item : result.entrySet()) {
      String xmlKey = item.getKey().getXmlKey();
      // Element names starting with "Pcma" get a "result_" prefix; for example, PcmaScore becomes
      // result_PcmaScore.
      if (xmlKey.startsWith("Pcma")) {
        xmlKey = "result_" + xmlKey;
      }
      Element itemEl = XmlUtil.addElement(parent, xmlKey);
      // Calls toString on each value, so a null value throws here; exportMapsToXml catches that
      // and writes an error_message for the row.
      XmlUtil.addText(itemEl, item.getValue().toString());
    }
  }

  /**
   * Turns the checked IOException from ZIP writing into an unchecked exception, keeping the cause.
   */
  private byte[] exportAsHtmlZip(ImmutableList<BenchmarkResult> bm) {
    try {
      return createReportZip(bm);
    } catch (IOException e) {
      throw new RuntimeException("Could not create the report ZIP!", e);
    }
  }


  /**
   * Reads the index.html template from the classpath next to this class. It replaces every
   * "${jsonData}" marker with the pretty-printed JSON of one result, and logs that JSON at info
   * level for every page.
   */
  static byte[] getExportHtml(BenchmarkResult bm) {
    String html = ResourceUtil.getResourceUtf8String(ExportServiceImpl.class, "index.html");

    String json = JsonUtil.serializeObjectToPrettyJsonString(htmlJsonMapper, bm);
    log.info(json);

    String output = html.replace("${jsonData}", json);

    return output.getBytes(Charsets.UTF_8);
  }

  private byte[] createReportZip(ImmutableList<BenchmarkResult> bm) throws IOException {
    // The 16 KB starting size is only an initial buffer; the stream grows as needed.
    ByteArrayOutputStream zipBytes = new ByteArrayOutputStream(16 * 1024);
    try (ZipOutputStream zipOut = new ZipOutputStream(zipBytes)) {

      // Level 9 is Deflater's highest compression.
      zipOut.setLevel(9);

      int pageNumber = 1;
      for (BenchmarkResult result : bm) {
        byte[] exportHtml = getExportHtml(result);

        // The first page is index.html, the following are index_2.html, index_3.html, etc.
        String indexFileName = (pageNumber > 1 ?
                String.format(Locale.ROOT, "index_%s.html", pageNumber) : "index.html");

        ZipUtil.writeEntry(zipOut, indexFileName, ByteSource.wrap(exportHtml));
        ++pageNumber;
      }

      // Write the static content
      for (String resourceName : ExportConstants.HTML_SUPPORT_FILE_PATHS) {
        ZipUtil.writeEntry(
                zipOut, resourceName, ResourceUtil.getByteSource(ExportServiceImpl.class, resourceName));
      }
    }
    // This runs after try-with-resources has closed zipOut, which writes the ZIP's central
    // directory. Taking the bytes inside the block would give an incomplete archive.
    return zipBytes.toByteArray();
  }
}
