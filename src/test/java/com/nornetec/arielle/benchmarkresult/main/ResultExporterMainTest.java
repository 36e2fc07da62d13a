/*
 * Runs the command-line exporter end to end on a result package written by
 * ResultPackageWriterTest's helper. One test exports the package once as XML and once as an HTML
 * report zip and checks the name and overall score in each; the other shows that a call naming no
 * input package leaves an existing output file unchanged.
 */
package com.nornetec.arielle.benchmarkresult.main;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.resultpackage.impl.ResultPackageWriterTest;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ResultExporterMainTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void exportsAWrittenPackageAsXmlAndAsAnHtmlReport() throws Exception {
    // The package and every output go into the rule's temporary folder, which is removed after
    // each test.
    File zip = ResultPackageWriterTest.writePackage(ResultPackageWriterTest.iceStormRun(),
        new File(folder.getRoot(), "result.zip"));

    File xml = new File(folder.getRoot(), "results.xml");
    ResultExporterMain.main(new String[] {"--format", "xml", "--output", xml.getPath(), zip.getPath()});
    ImmutableList<Element> rows =
        XmlUtil.findElementsXpath(XmlUtil.byteArrayToDocument(Files.toByteArray(xml)), "/benchmark/results/result");
    // One row for the whole run and one for pass 0.
    assertEquals(2, rows.size());
    assertEquals("Lab phone", XmlUtil.getTrimmedChildContentOrEmpty(rows.get(0), "name"));
    String scoreName = TestDb.getResultTypeByJavaConstantName("ICE_STORM_OVERALL_SCORE").getUiName();
    // XML column names are the score's UI name with spaces turned into underscores and a leading
    // underscore, e.g. "Overall score" becomes "_Overall_score".
    String column = "_" + scoreName.replace(' ', '_');
    // The XML holds the score with five decimals, unlike the HTML value checked below.
    assertEquals("12345.00000", XmlUtil.getTrimmedChildContentOrEmpty(rows.get(0), column));

    File html = new File(folder.getRoot(), "report.zip");
    ResultExporterMain.main(new String[] {"--format", "html", "--output", html.getPath(), zip.getPath()});
    Map<String, String> entries = new HashMap<>();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(html))) {
      // Reading the ZipInputStream to its end reads only the current entry, so each file's bytes
      // are collected separately.
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        entries.put(entry.getName(), new String(ByteStreams.toByteArray(in), Charsets.UTF_8));
      }
    }
    assertEquals(ImmutableSet.of("index.html", "report.css", "report.js"), entries.keySet());
    String page = entries.get("index.html");
    JsonNode result = new ObjectMapper().readTree(
        page.substring(page.indexOf("var result = ") + 13, page.indexOf(";</script>")));
    assertEquals("Lab phone", result.get("name").asText());
    assertEquals(scoreName, result.get("subScores").get(0).get("name").asText());
    assertEquals("12345", result.get("subScores").get(0).get("value").asText());
  }

  @Test
  public void withoutInputsLeavesTheOutputAlone() throws Exception {
    File xml = folder.newFile("results.xml");
    Files.write("<kept/>", xml, Charsets.UTF_8);
    // No package path follows the output option, so the export has nothing to read.
    ResultExporterMain.main(new String[] {"--format", "xml", "--output", xml.getPath()});
    assertEquals("<kept/>", Files.asCharSource(xml, Charsets.UTF_8).read());
  }
}
