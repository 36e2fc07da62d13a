/*
 * Adds preset suffixes to test version, workload set, selected workload and result names in a
 * result XML DOM. It first gathers the names of selected workloads whose preset attribute is
 * "custom". It then runs four passes over the benchmark root and sums how many names each pass
 * changed. Most names get the custom preset's short name as suffix, results get its full name, and
 * a fixed table maps legacy set names to names ending in "P". The custom map is collected before
 * the selected-workload pass renames those attributes, so every pass looks up the original names.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig(Product.DM)
public class WorkloadSetNames3dmWinNoPOrCQuirkPlugin extends AbstractQuirkPlugin {

    /**
     * This is the value of the selected_workload preset attribute that marks a workload as custom.
     */
    private static final String PRESET_CUSTOM = "custom";

    private static final Logger log = LoggerFactory.getLogger(WorkloadSetNames3dmWinNoPOrCQuirkPlugin.class);

    /**
     * Static initializers run in textual order, so this builder must stay declared above
     * REMAPPED_NAMES, which fills and builds it; if it were moved below, it would still be null at
     * that point.
     */
    private static ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();

    /**
     * Maps legacy set names without a preset suffix to names ending in P; fixName and getNewName
     * look names up here.
     */
    private final static ImmutableMap<String, String> REMAPPED_NAMES = builder.put("CloudGateGt1", "CloudGateGt1P")
          .put("CloudGateGt2", "CloudGateGt2P")
          .put("CloudGatePhysics", "CloudGatePhysicsP")
          .put("CloudGateDemo", "CloudGateDemoP")
          .put("ArkanGt1", "ArkanGt1P")
          .put("ArkanGt2", "ArkanGt2P")
          .put("ArkanPhysics", "ArkanPhysicsP")
          .put("ArkanDemo", "ArkanDemoP")
          .build();

    /**
     * This is the inverse of REMAPPED_NAMES, for example "ArkanGt1P" back to "ArkanGt1". It builds
     * only because the values above are distinct, since the builder rejects duplicate keys.
     */
    public static final ImmutableMap<String, String> REVERSE_REMAPPED_NAMES = buildReverseMapping(REMAPPED_NAMES);


    @Override
    public void handleQuirk(Document document, Product product) {
        log.debug("XML Quirk: <{}>", "sets");
        Element root = XmlUtil.getRootElement(document, "benchmark");
        int updated = 0;
        if (root != null) {
            Map<String, String> customWorkloads = collectCustomWorkloads(root);

            updated += updateTestVersions(root, customWorkloads);
            updated += updateSets(root, customWorkloads);
            updated += updateSelectedSets(root, customWorkloads);
            updated += updateResults(root, customWorkloads);
        }

        if (updated > 0) {
            log.debug("XML Quirk: <{}> updated <{}> names", "sets", updated);
        } else {
            log.debug("XML Quirk: <{}> - Did nothing", "test_versions");
        }
    }

    /**
     * Builds a map whose key and value are both the workload name, one entry per selected_workload
     * whose preset is "custom". It returns an empty map when application_info or
     * selected_workloads is absent.
     */
    private Map<String, String> collectCustomWorkloads(Element root) {
        Map<String, String> customWorkloads = new HashMap<>();
        Element output = XmlUtil.findSingleChildElement(root, "application_info");
        if (output != null) {
            Element selectedWorkloads = XmlUtil.findSingleChildElement(output, "selected_workloads");
            if (selectedWorkloads != null) {
                for (Element selectedWorkload : XmlUtil.getElementChildren(selectedWorkloads, "selected_workload")) {
                    String preset = selectedWorkload.getAttribute("preset");
                    String name = selectedWorkload.getAttribute("name");
                    if (preset.equals(PRESET_CUSTOM)) {
                        customWorkloads.put(name, name);
                    }
                }
            }
        }
        return customWorkloads;
    }

    /**
     * Rewrites the test attribute of each test_version that getNewTestName maps to a new name,
     * counting one per rewritten element.
     */
    private int updateTestVersions(Element root, Map<String, String> customWorkloads) {
        int updated = 0;
        Element output = XmlUtil.findSingleChildElement(root, "application_info");
        if (output != null) {
            Element testVersions = XmlUtil.findSingleChildElement(output, "test_versions");
            if (testVersions != null) {
                for (Element testVersion : XmlUtil.getElementChildren(testVersions, "test_version")) {
                    String test = testVersion.getAttribute("test");

                    String newName = getNewTestName(test, customWorkloads);
                    if (newName != null) {
                        updated++;
                        testVersion.setAttribute("test", newName);
                    }
                }
            }
        }
        return updated;
    }

    /**
     * For a result name known to TestDb, each custom workload name is passed through the legacy
     * table, resolved to a set type and then to a test. If that test is one of the result's tests,
     * the name gets the full custom preset name as suffix. Every write starts from the original
     * text, so repeated matches write the same value, but each match still adds to the count.
     * Unknown names are renamed only when they start with the SKY_DIVER family camel-case name.
     */
    private int updateResults(Element root, Map<String, String> customWorkloads) {
        int updated = 0;
        Element results = XmlUtil.findSingleChildElement(root, "results");
        if (results != null) {
            List<Element> result = XmlUtil.getElementChildren(results, "result");
            for (Element element : result) {
                Element name = XmlUtil.findSingleChildElement(element, "name");
                String textContent = name.getTextContent();
                ResultType resultType = TestDb.findResultTypeByCamelCaseName(textContent);
                if (resultType != UnknownResultType.UNKNOWN) {
                    for (String customWorkload : customWorkloads.keySet()) {
                        if (fixName(customWorkload)) {
                            customWorkload = REMAPPED_NAMES.get(customWorkload);
                        }
                        WorkloadSetType workloadSetType = WorkloadSetTypeUtil.getByName(customWorkload);
                        if (workloadSetType != WorkloadSetTypeEnum.UNKNOWN) {
                            if (TestDb.getTests(resultType).contains(WorkloadSetToTestMapping.findTestAndPresetType(workloadSetType))) {
                                updated++;
                                name.setTextContent(getCustomPresetName(textContent, Preset.CUSTOM.getName()));
                            }
                        }

                    }
                    // Known result types never fall through to the SKY_DIVER check below.
                    continue;
                }
                // unknown sky diver result names get the custom preset suffix
                if (textContent.startsWith(BenchmarkTestFamily.SKY_DIVER.getCamelCaseName())) {
                    updated++;
                    name.setTextContent(getCustomPresetName(textContent, Preset.CUSTOM.getName()));
                }
            }
        }
        return updated;
    }

    /**
     * Renames each selected_workload name attribute through getNewName: custom names get the
     * custom suffix, legacy names are remapped, and others stay.
     */
    private int updateSelectedSets(Element root, Map<String, String> customWorkloads) {
        int updated = 0;
        Element output = XmlUtil.findSingleChildElement(root, "application_info");
        if (output != null) {
            Element selectedWorkloads = XmlUtil.findSingleChildElement(output, "selected_workloads");
            if (selectedWorkloads != null) {
                for (Element selectedWorkload : XmlUtil.getElementChildren(selectedWorkloads, "selected_workload")) {
                    String name = selectedWorkload.getAttribute("name");
                    String newName = getNewName(name, customWorkloads);
                    if (newName != null) {
                        updated++;
                        selectedWorkload.setAttribute("name", newName);
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Returns the custom-suffixed test name when some custom workload's set maps to the same test.
     * It returns null when none does or when the test is unknown to TestDb. Custom workload names
     * first go through the legacy table only, so legacy and already renamed set names resolve
     * alike.
     */
    private String getNewTestName(String test, final Map<String, String> customWorkloads) {
        // A bare "CloudGate" is looked up as "CloudGateP", and that form is also the one the
        // custom suffix is added to.
        if ("CloudGate".equals(test)) { // old name
            test = "CloudGateP";
        }

        TestAndPresetType byCamelPascalName = TestDb.findTestByCamelCaseName(test);
        if (byCamelPascalName == UnknownTestAndPresetType.UNKNOWN) {
            log.error("unknown BenchmarkTest {} ", test);
            return null;
        }

        String newName = null;
        for (String customWorkload : customWorkloads.values()) {
            // if setNames are already updated
            String newWorkloadName = getNewName(customWorkload, null);
            if(newWorkloadName == null) {
                newWorkloadName = customWorkload;
            }
            WorkloadSetType byName = WorkloadSetTypeUtil.findByName(newWorkloadName);
            TestAndPresetType wsByCamelPascalName = WorkloadSetToTestMapping.findTestAndPresetType(byName);
            if (wsByCamelPascalName == UnknownTestAndPresetType.UNKNOWN) {
                log.error("unknown WorkloadSetType {} ", customWorkload);
                continue;
            }

            if (byCamelPascalName == wsByCamelPascalName) {
                newName = getCustomPresetName(test, Preset.CUSTOM.getShortName());
            }
        }
        return newName;
    }

    /**
     * Custom membership takes precedence over the legacy table; a name in neither yields null,
     * which callers treat as leaving the name unchanged.
     */
    private String getNewName(String name, Map<String, String> customWorkloads) {
        if(customWorkloads != null && customWorkloads.containsKey(name)) {
            return getCustomPresetName(name, Preset.CUSTOM.getShortName());
        }else if(fixName(name)) {
            return REMAPPED_NAMES.get(name);
        }
        return null;
    }

    /**
     * If the name ends with the short name of any preset other than DEFAULT, its final character
     * is dropped before the suffix is appended. For example, if P is such a short name,
     * "ArkanGt1P" with suffix s becomes "ArkanGt1" + s. A name with no such ending simply gets s
     * added.
     */
    private String getCustomPresetName(String testName, String customShortName) {

        boolean needsSuffixReplace = false;

        for (Preset p : Preset.values()) {
            if (p == Preset.DEFAULT) {
                continue;
            }
            if (testName.endsWith(p.getShortName())) {
                needsSuffixReplace = true;
            }
        }

        return needsSuffixReplace == true ? testName.substring(0, testName.length() -1) + customShortName  :
                testName + customShortName;

    }

    /**
     * A set is renamed only when its own name changes. The workload names inside it are then
     * renamed by the same rule, and those inner renames are not counted.
     */
    private int updateSets(Element root, Map<String, String> customWorkloads) {
        int updated = 0;
        Element sets = XmlUtil.findSingleChildElement(root, "sets");
        if (sets != null) {
            for (Element set : XmlUtil.getElementChildren(sets, "set")) {
                Element name = XmlUtil.findSingleChildElement(set, "name");
                String textContent = name.getTextContent();
                String newName = getNewName(textContent, customWorkloads);
                if(newName != null) {
                    updated++;
                    name.setTextContent(newName);
                    Element workloads = XmlUtil.findSingleChildElement(set, "workloads");
                    if (workloads != null) {
                        for (Element workload : XmlUtil.getElementChildren(workloads, "workload")) {
                            Element workloadName = XmlUtil.findSingleChildElement(workload, "name");
                            String w = workloadName.getTextContent();
                            String wName = getNewName(w, customWorkloads);
                            if (wName != null) {
                                workloadName.setTextContent(wName);
                            }
                        }
                    }
                }
            }
        }
        return updated;
    }

    /**
     * True for the legacy names that REMAPPED_NAMES maps to a P-suffixed name.
     */
    private boolean fixName(String oldName) {
        return REMAPPED_NAMES.containsKey(oldName);
    }

    /**
     * Swaps keys and values in the source map's iteration order.
     */
    private static ImmutableMap<String, String> buildReverseMapping(ImmutableMap<String, String> types) {
        ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        for (String key : types.keySet()) {
            builder.put(types.get(key), key);
        }
        return builder.build();
    }

}
