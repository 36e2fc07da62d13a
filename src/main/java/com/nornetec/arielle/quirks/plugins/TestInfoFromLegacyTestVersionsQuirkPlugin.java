package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.quirks.util.Pcm8QuirksUtil;
import com.nornetec.arielle.quirks.util.QuirksUtils;
import com.nornetec.arielle.serialization.SerializationException;
import com.nornetec.arielle.util.WordUtils;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * handleQuirk has its own branches for PCMARK_8 and PCMARK_10 and a version gate for DM, while DM,
 * DM_ANDROID and VRMARK share the generic branch.
 */
@QuirkConfig({Product.DM_ANDROID, Product.PCMARK_8, Product.DM, Product.VRMARK, Product.PCMARK_10})
public class TestInfoFromLegacyTestVersionsQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(TestInfoFromLegacyTestVersionsQuirkPlugin.class);

  private static final String ATTRIBUTE_NAME = "name";
  private static final String TEST_NAME_PREFIX_BATTERY = "Battery";
  private static final String STATUS_NOT_AVAILABLE = "N/A";
  private static final String VALUE_OFF = "0";
  private static final String VALUE_ON = "1";

  // Values written to a benchmark_test test_run_type attribute; guessTestRunType picks one per
  // test and preset.
  private static final String TEST_RUN_TYPE_EXPLICIT="EXPLICIT";
  private static final String TEST_RUN_TYPE_IMPLICIT="IMPLICIT";
  private static final String TEST_RUN_TYPE_NONE="NONE";

  @Override
  public void handleQuirk(Document document, Product product) {
    // A document whose root is not benchmark has no test_info to patch, so nothing is done.
    if (!XmlUtil.isRootElement(document, "benchmark")) {
      log.debug("XML Quirk: <{}>, not full xml, test info node not required", "test_versions");
      return;
    } else {
      log.debug("XML Quirk: <{}>", "test_versions");
    }

    final Element doc = XmlUtil.getRootElement(document, "benchmark");
    Element appInfoBuildNumber = XmlUtil
        .findSingleOrNoElementXpath(document, "benchmark/application_info/info[name/text()='application_version']/value");
    boolean patched = false;

    // Only DM files are gated: when Version(2,0,0,0).isGreaterThan the application_version is
    // false the method returns unchanged, and when that info value is absent processing always
    // continues.
    if (appInfoBuildNumber != null) {
      if (product == Product.DM) {
        Version v = new Version(appInfoBuildNumber.getTextContent());
        if (!new Version(2, 0, 0, 0).isGreaterThan(v)) {
          log.debug("XML Quirk: <{}> -- new file, did nothing", "test_versions");
          return;
        }
      }
    }

    // ensureEmptyTestInfo runs before test_info is looked up, and whether it changed anything
    // becomes the starting value of patched.
    final boolean testInfoPatched = QuirksUtils.ensureEmptyTestInfo(log, doc);
    patched = testInfoPatched;

    final Element testInfo = XmlUtil.getSingleChildElement(doc, "test_info");

    final Element benchmarkTestsNode = XmlUtil.getSingleChildElement(testInfo, "benchmark_tests");
    final ImmutableList<Element> legacyBenchmarkTestNodes = XmlUtil
        .getElementChildren(benchmarkTestsNode, "benchmark_test");

    ImmutableList.Builder<TestAndPresetType> testsBuilder = ImmutableList.builder();
    // Each entry is looked up by its name attribute and collected in testsBuilder. Once the
    // collected list holds UNKNOWN, the current entry's name is reparsed with the legacy rules and
    // rewritten in place, and an unresolvable name throws SerializationException. testsBuilder
    // keeps the original lookup result, not the reparsed type.
    for (Element benchmarkTestNode : legacyBenchmarkTestNodes) {
      String testName = benchmarkTestNode.getAttribute(ATTRIBUTE_NAME);
      testsBuilder.add(TestDb.findTestByCamelCaseName(testName));

      if (testsBuilder.build().contains(UnknownTestAndPresetType.UNKNOWN)) {
        TestAndPresetType test = parseLegacyTestAndPresetType(testName);
        benchmarkTestNode.setAttribute(ATTRIBUTE_NAME, test.getCamelCaseName());
        patched = true;
        log.debug("XML Quirk: test_info benchmark_test node test name <{}> converted to <{}>", testName, test.getCamelCaseName());
      }
    }

    // Reading the legacy versions also deletes test_versions from application_info, so a repeat
    // run of this quirk gets an empty map here.
    final ImmutableMap<TestAndPresetType, Version> legacyVersions = extractLegacyTestVersionsAppInfoNode(doc, product);
    ImmutableSet<WorkloadSetType> selectedWorkloadSetsFromTestInfo = getSelectedWorkloadSetsFromTestInfo(testInfo);

    List<TestAndPresetType> explicitTests = new ArrayList<>();
    List<TestAndPresetType> implicitTests = new ArrayList<>();

    // For PCMark 8 the single user-selected test, possibly null, goes into implicitTests and every
    // test with a result value into explicitTests. Other products take the tests already listed in
    // benchmark_tests and, only when there are none, the tests implied by the selected workload
    // sets.
    if (product == Product.PCMARK_8) {
      implicitTests.add(detectPcm8ExplicitlyRunTest(doc));
      explicitTests = detectPcm8RunTests(doc);
    } else if (product == Product.PCMARK_10){
      implicitTests.addAll(testsBuilder.build());
      // Only index 1 is removed, so [A, B, C] becomes [A, C] and a single entry is kept.
      if (implicitTests.size() > 1) {
        // Drop the second benchmark_test entry
        implicitTests.remove(1);
      }
      if (implicitTests.size() == 0) {
        implicitTests.addAll(getTestsRunByWorkloadSets(selectedWorkloadSetsFromTestInfo));
      }
    } else {
      implicitTests.addAll(testsBuilder.build());
      if (implicitTests.size() == 0) {
        implicitTests.addAll(getTestsRunByWorkloadSets(selectedWorkloadSetsFromTestInfo));
      }
    }

    if (explicitTests.size() > 0 && implicitTests.size() == 0) {
      implicitTests.add(explicitTests.get(0));
    }

    // The call is placed before || patched so it runs even when patched is already true.
    patched = patchBenchmarkTests(benchmarkTestsNode, legacyVersions, implicitTests, explicitTests) || patched;

    // The non-short-circuit | makes removePcm8ComputeModeAppInfo run for every product and
    // regardless of earlier patches.
    patched = Pcm8QuirksUtil.removePcm8ComputeModeAppInfo(log, doc) | patched;
    if (!patched) {
      log.debug("XML Quirk: <{}> - Did nothing", "test_versions");
    }
  }

  // Resolves the name attribute of each workload_set under test_info/workload_sets through
  // WorkloadSetTypeUtil.getByName; repeated names collapse into one set entry.
  public static ImmutableSet<WorkloadSetType> getSelectedWorkloadSetsFromTestInfo(Element testInfo) {
    Element workloadSetsNode = XmlUtil.getSingleChildElement(testInfo, "workload_sets");
    ImmutableList<Element> workloadSetsNodes = XmlUtil.getElementChildren(workloadSetsNode, "workload_set");
    ImmutableSet.Builder<WorkloadSetType> loadSetTypeBuilder = new ImmutableSet.Builder<>();
    for (Element workloadSetNode : workloadSetsNodes) {
      String workloadSetName = workloadSetNode.getAttribute(ATTRIBUTE_NAME);
      loadSetTypeBuilder.add(getWorkloadSetTypeByName(workloadSetName));
    }
    return loadSetTypeBuilder.build();
  }

  // Indexes existing benchmark_test children by test type, then adds or completes nodes. Without
  // legacy versions, each non-null entry of the explicitTests parameter gets version 0.0 and run
  // type EXPLICIT, and false is returned. Otherwise every preset of each listed non-battery family
  // is written with that preset's own legacy version, falling back to the key's version. For
  // example, {F/Default: 1.1} with presets Default and Accelerated writes both at 1.1.
  private boolean patchBenchmarkTests(Element benchmarkTestsNode, ImmutableMap<TestAndPresetType, Version> legacyVersions, List<TestAndPresetType> explicitTests, List<TestAndPresetType> implicitTests) {
    Map<TestAndPresetType, Element> nodes = new HashMap<>();
    for (Element e : XmlUtil.getElementChildren(benchmarkTestsNode)) {
      // Children resolving to the same type overwrite each other in this map, so only the last of
      // them is patched.
      nodes.put(TestDb.getTestByCamelCaseName(e.getAttribute(ATTRIBUTE_NAME)), e);
    }
    if (legacyVersions.isEmpty()) {
      for (TestAndPresetType executedTestAndPresetType : explicitTests) {
        if (executedTestAndPresetType == null) {
          continue;
        }
        addBenchmarkTestNode(benchmarkTestsNode, nodes, executedTestAndPresetType, new Version("0.0"), TEST_RUN_TYPE_EXPLICIT);
      }
      return false;

    } else {

      boolean patched = false;
      // A family listed under several keys is processed once per key, but since
      // addBenchmarkTestNode only fills absent attributes, the values from the first key in map
      // order stay.
      for (TestAndPresetType test : legacyVersions.keySet()) {
        BenchmarkTestFamily bmTestFamily = test.getBenchmarkTestFamily();
        Version defaultTestVersion = legacyVersions.get(test);

        // Battery families are never processed as keys themselves; their nodes come only from the
        // battery branch below.
        if (!BenchmarkTestFamily.BATTERY_TESTS.contains(bmTestFamily)) {
          for (Preset preset : bmTestFamily.getPresets()) {
            TestAndPresetType testAndPreset = TestDb.getTest(bmTestFamily, preset);

            String testRunType= guessTestRunType(explicitTests, implicitTests, testAndPreset);

            addBenchmarkTestNode(benchmarkTestsNode, nodes, testAndPreset, legacyVersions.containsKey(testAndPreset) ? legacyVersions.get(testAndPreset) : defaultTestVersion, testRunType);

            // Families that can run in battery life mode also get a node for their battery variant
            if (runModeCanBeBattery(bmTestFamily)) {
              // The battery family name is the family's camel case name plus Battery, so X becomes
              // XBattery; a family with no such counterpart ends the quirk with a
              // RuntimeException.
              String batteryBmTestFamilyName = bmTestFamily.getCamelCaseName() + TEST_NAME_PREFIX_BATTERY ;
              BenchmarkTestFamily batteryBmTestFamily = BenchmarkTestFamily.tryParseCamelCaseName(batteryBmTestFamilyName);
              if (batteryBmTestFamily == BenchmarkTestFamily.UNKNOWN) {
                throw new RuntimeException("No battery bmTestFamily " + batteryBmTestFamilyName);
              }
              TestAndPresetType batteryTestAndPreset = TestDb.getTest(batteryBmTestFamily, preset);

              // The battery variant always takes the key's version, never a preset-specific legacy
              // version.
              addBenchmarkTestNode(benchmarkTestsNode, nodes, batteryTestAndPreset, defaultTestVersion,
                  guessTestRunType(explicitTests, implicitTests, batteryTestAndPreset));
            }
            patched = true;
          }
        }
      }
      return patched;
    }
  }

  // Membership in explicitTests wins over implicitTests, and a test in neither list gets NONE.
  private String guessTestRunType(List<TestAndPresetType> explicitTests, List<TestAndPresetType> implicitTests, TestAndPresetType testAndPreset) {
    if (explicitTests.contains(testAndPreset)) {
      return TEST_RUN_TYPE_EXPLICIT;
    } else if (implicitTests.contains(testAndPreset)) {
      return TEST_RUN_TYPE_IMPLICIT;
    } else {
      return TEST_RUN_TYPE_NONE;
    }
  }

  // Reuses the node mapped to testAndPreset, or creates, appends and registers a new one so a
  // later call for the same type patches it rather than duplicating it. version, name and
  // test_run_type are each set only when absent. A debug line is written when test_run_type was
  // set, or otherwise when the node is new or received a version.
  private void addBenchmarkTestNode(Element benchmarkTestsNode, Map<TestAndPresetType, Element> nodes, TestAndPresetType testAndPreset, Version version, String testRunType) {
    Element testNode;
    boolean log_ = false;
    boolean added = false;
    String logLine;
    if (nodes.containsKey(testAndPreset)) {
      logLine = "Patching benchmark_test for " + testAndPreset.getCamelCaseName();
      testNode = nodes.get(testAndPreset);
      added = false;
    } else {
      logLine = "Creating benchmark_test for " + testAndPreset.getCamelCaseName();
      testNode = benchmarkTestsNode.getOwnerDocument().createElement("benchmark_test");
      added = true;

      benchmarkTestsNode.appendChild(testNode);
      nodes.put(testAndPreset, testNode);
    }

    if (!testNode.hasAttribute("version")) {
      added = true;
      testNode.setAttribute("version", version.toString());
      logLine += " version " + version;
    }
    if (!testNode.hasAttribute("name")) {
      testNode.setAttribute("name", testAndPreset.getCamelCaseName());
    }
    if (!testNode.hasAttribute("test_run_type")) {
      log_ = true;
      testNode.setAttribute("test_run_type", testRunType);
      logLine += " test run type " + testRunType;
    } else {
      log_ = added;
    }

    if (log_) {
      log.debug("XML Quirk: <{}>", logLine);
    }
  }

  // Appends Battery and then the preset name before lookup, so X with battery, accelerated and
  // preset P gives XBatteryP; a null base name returns null, which the caller adds to its list as
  // is.
  private TestAndPresetType createTestNameFromBaseName(String baseName, boolean battery, boolean accelerated, String prestName) {
    if (baseName == null) {
      return null;
    }

    if (battery) {
      baseName += TEST_NAME_PREFIX_BATTERY;
    }

    if (accelerated) {
      baseName += prestName;
    }

    return TestDb.getTestByCamelCaseName(baseName);
  }

  private List<TestAndPresetType> detectPcm8RunTests(Element doc) {
    Element resultsNode = XmlUtil.findSingleChildElement(doc, "results");
    String prest = Pcm8QuirksUtil.getPcm8ComputeModePreset(doc);

    List<TestAndPresetType> foundTests = new ArrayList<>();

    // Each result must have name, status and value children; it counts as run unless its value is
    // 0 or its status is N/A.
    for (Element resultNode : XmlUtil.getElementChildren(resultsNode, "result")) {
      String resultType = XmlUtil.findSingleChildElement(resultNode, "name").getTextContent();
      String executedValue = XmlUtil.findSingleChildElement(resultNode, "status").getTextContent();
      String resultValue = XmlUtil.findSingleChildElement(resultNode, "value").getTextContent();

      if (resultValue.equals(VALUE_OFF) || executedValue.equals(STATUS_NOT_AVAILABLE)) {
        // test was not run
        continue;
      }

      ResultType result = TestDb.findResultTypeByCamelCaseName(resultType);
      if (result == null) {
        log.info("no resulttype found for result " + resultType);
        continue;
      }
      // Results shared by several families are ambiguous and ignored. For a single family only
      // non-battery ones count, and accelerated-capable names get the compute-mode preset appended
      // before legacy parsing, which throws SerializationException on an unresolvable name.
      ImmutableSet<BenchmarkTestFamily> testFamilies = TestDb.getTestFamilies(result);
      if (testFamilies.size() == 1) {
        for (BenchmarkTestFamily bmTestFamily: testFamilies) {
          if (!BenchmarkTestFamily.PCM8_BATTERY_TESTS.contains(bmTestFamily) && !bmTestFamily.equals(BenchmarkTestFamily.PCM8_BATTERY_TEST)) {
            String baseName = bmTestFamily.getCamelCaseName();
            if (testCanBeRunAccelerated(baseName)) {
              baseName += prest;
            }
            foundTests.add(parseLegacyTestAndPresetType(baseName));
          }
        }
      }
    }
    return foundTests;
  }

  // Matches the five families that take the compute-mode preset suffix; a null name counts as not
  // accelerated.
  private boolean testCanBeRunAccelerated(String baseName) {
    return baseName != null &&
        (baseName.equals(BenchmarkTestFamily.PCM85_HOME_TEST.getCamelCaseName())
      || baseName.equals(BenchmarkTestFamily.PCM85_WORK_TEST.getCamelCaseName())
      || baseName.equals(BenchmarkTestFamily.PCM85_CREATIVE_TEST.getCamelCaseName())
      || baseName.equals(BenchmarkTestFamily.PCM8_HOME_TEST.getCamelCaseName())
      || baseName.equals(BenchmarkTestFamily.PCM8_CREATIVE_TEST.getCamelCaseName()));
  }

  // Among info entries named usersetting_test_ but not usersetting_test_partial_, the last one
  // with value 1 wins, and substring(17) strips that 17-character prefix. The battery suffix is
  // added when the run mode is battery_life, and no match yields null.
  private TestAndPresetType detectPcm8ExplicitlyRunTest(Element doc) {
    Element appInfo = XmlUtil.findSingleChildElement(doc, "application_info");
    Element appInfo2 = XmlUtil.findSingleChildElement(doc, "application_info");
    boolean battery = getRunMode(appInfo2).equals("battery_life");
    String prest = Pcm8QuirksUtil.getPcm8ComputeModePreset(doc);

    String name = null;
    for (Element infoNode : XmlUtil.getElementChildren(appInfo, "info")) {
      String infoName = XmlUtil.findSingleChildElement(infoNode, "name").getTextContent();
      if (infoName.startsWith("usersetting_test_")
          && !infoName.startsWith("usersetting_test_partial_")) {
        String value = XmlUtil.findSingleChildElement(infoNode, "value").getTextContent();
        if (value.equals(VALUE_ON)) {
          name = infoName.substring(17);
        }
      }
    }
    boolean accelerated = testCanBeRunAccelerated(name);

    return createTestNameFromBaseName(name, battery, accelerated, prest);
  }

  // Families listed here also get a node for their battery counterpart in patchBenchmarkTests.
  private boolean runModeCanBeBattery(BenchmarkTestFamily bmTestFamily) {
    return bmTestFamily == BenchmarkTestFamily.PCM85_CREATIVE_TEST
        || bmTestFamily == BenchmarkTestFamily.PCM85_WORK_TEST
        || bmTestFamily == BenchmarkTestFamily.PCM85_HOME_TEST

        || bmTestFamily == BenchmarkTestFamily.PCM8_WORK_TEST
        || bmTestFamily == BenchmarkTestFamily.PCM8_HOME_TEST
        || bmTestFamily == BenchmarkTestFamily.PCM8_CREATIVE_TEST
        || bmTestFamily == BenchmarkTestFamily.PCM8_ADOBE_TEST
        || bmTestFamily == BenchmarkTestFamily.PCM8_OFFICE_TEST;
  }

  // Returns the value of the last usersetting_run_mode info entry, or benchmark when there is
  // none.
  public static String getRunMode(Element appInfo) {
    String runMode = "benchmark";
    for (Element infoNode : XmlUtil.getElementChildren(appInfo, "info")) {
      String name = XmlUtil.findSingleChildElement(infoNode, "name").getTextContent();

      if (name.equals("usersetting_run_mode")) {
        runMode = XmlUtil.findSingleChildElement(infoNode, "value").getTextContent();
      }
    }
    return runMode;
  }

  public static WorkloadSetType getWorkloadSetTypeByName(String name) {
    return WorkloadSetTypeUtil.getByName(name);
  }

  // Each set is mapped through WorkloadSetToTestMapping. Sets without a known test are logged and
  // left out, and several sets mapping to one test give a single entry.
  private ImmutableSet<TestAndPresetType> getTestsRunByWorkloadSets(Collection<WorkloadSetType> loadSets) {
    ImmutableSet.Builder<TestAndPresetType> builder = new ImmutableSet.Builder<>();
    for (WorkloadSetType loadSet : loadSets) {
      if (WorkloadSetToTestMapping.findTestAndPresetType(loadSet) != UnknownTestAndPresetType.UNKNOWN) {
        builder.add(WorkloadSetToTestMapping.findTestAndPresetType(loadSet));
      } else {
        log.warn("TestAndPresetType not known for workload set type " + loadSet);
      }
    }
    return builder.build();
  }

  // Tries an exact camel case lookup, then the capitalized name, then the iceStorm alias, then the
  // name as a bare family with a chosen preset. Families hosted on any DM platform get
  // PERFORMANCE, others ACCELERATED if offered, else DEFAULT. An unknown family, or one with
  // neither preset, throws SerializationException.
  private static TestAndPresetType parseLegacyTestAndPresetType(String unfinishedTestName) {
    TestAndPresetType type = TestDb.findTestByCamelCaseName(unfinishedTestName);
    if (type == UnknownTestAndPresetType.UNKNOWN) {
      if (!WordUtils.capitalize(unfinishedTestName).equals(unfinishedTestName)) {
        type = TestDb.findTestByCamelCaseName(WordUtils.capitalize(unfinishedTestName));
      }
    }

    if (type == UnknownTestAndPresetType.UNKNOWN && unfinishedTestName.equals("iceStorm")) {
      // Legacy Ice Storm name maps to its performance preset
      type = TestDb.getTest(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE);
    }

    if (type == UnknownTestAndPresetType.UNKNOWN) {
      BenchmarkTestFamily bmTestFamily = BenchmarkTestFamily.tryParseCamelCaseName(unfinishedTestName);
      if (bmTestFamily == BenchmarkTestFamily.UNKNOWN) {
        throw new SerializationException("Legacy test_versions application info element contains undecipherable test name " + unfinishedTestName);
      }
      Preset preset = null;
      if (Sets.intersection(bmTestFamily.getHostProducts(), Product.DM_ALL_PLATFORMS_SET).size() > 0) {
        preset = Preset.PERFORMANCE;
      } else if (bmTestFamily.getPresets().contains(Preset.ACCELERATED)) {
        preset = Preset.ACCELERATED;
      } else if (bmTestFamily.getPresets().contains(Preset.DEFAULT)) {
        preset = Preset.DEFAULT;
      } else {
        throw new SerializationException(
            "Legacy test_versions application info element contains undecipherable test name " + unfinishedTestName + ". Could not decide what preset it refers to.");
      }

      type = TestDb.getTest(bmTestFamily, preset);
    }

    return type;
  }

  /**
   * Extracts "test_versions" version info from application_info and removes the node.
   */
  private static ImmutableMap<TestAndPresetType, Version> extractLegacyTestVersionsAppInfoNode(Element doc, Product product) {
    Element appInfo = XmlUtil.findSingleChildElement(doc, "application_info");
    if (appInfo == null) {
      return ImmutableMap.of();
    }
    Element testVersionsNode = XmlUtil.findSingleChildElement(appInfo, "test_versions");
    if (testVersionsNode == null) {
      return ImmutableMap.of();
    }

    // Guava's ImmutableMap.Builder rejects duplicate keys when built, so two test_version entries
    // resolving to the same test make build throw IllegalArgumentException.
    ImmutableMap.Builder<TestAndPresetType, Version> result = new ImmutableMap.Builder<>();

    final ImmutableList<Element> legacyTestVersionsNodes = XmlUtil.getElementChildren(testVersionsNode, "test_version");
    for (Element testVersionNode : legacyTestVersionsNodes) {

      // A missing test or version attribute throws SerializationException before removeChild is
      // reached, so test_versions then stays in application_info.
      Attr testAttr = testVersionNode.getAttributeNode("test");
      if (testAttr == null) {
        throw new SerializationException("Legacy test_versions application info element  is missing test name?");
      }
      String testNameCc = testAttr.getValue();
      TestAndPresetType test = parseLegacyTestAndPresetType(testNameCc);

      if (product == Product.PCMARK_8 && test.getBenchmarkTestFamily().getHostProducts().contains(Product.DM)) {
        // 3DMark tests in the legacy PCMark 8 test versions element are skipped
        log.debug("Ignoring weird 3DMark test in legacy PCMark 8 test versions element " + testNameCc);
        continue;
      }

      Attr versionAttr = testVersionNode.getAttributeNode("version");
      if (versionAttr == null) {
        throw new SerializationException("Legacy test_versions application info element is missing version attribute.");
      }
      Version testVersion = new Version(versionAttr.getValue());

      result.put(test, testVersion);
    }
    // Removal happens only after every entry has been parsed.
    appInfo.removeChild(testVersionsNode);
    log.debug("XML Quirk: removed legacy <{}> from app infos", "test_versions");
    return result.build();
  }

}
