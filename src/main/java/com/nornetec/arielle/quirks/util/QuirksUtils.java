/*
 * Shared helpers that quirks use to carry workload-set selections from legacy data into the
 * current layout. getWorkloadSetTypesFromSets turns the names under <set> elements into
 * WorkloadSetType values, and ensureEmptyTestInfo makes sure <test_info> holds <benchmark_tests>
 * and <workload_sets>. patchTestInfoSelectedWorkloads and patchSetsWithWorkloads then merge a set
 * of types into <test_info><workload_sets> and into <sets>. Each helper that edits the document
 * returns whether it changed it, and patchTestInfoSelectedWorkloads relies on the structure that
 * ensureEmptyTestInfo creates.
 */
package com.nornetec.arielle.quirks.util;

import com.nornetec.arielle.model.types.DeprecatedWorkloadSetTypes;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.quirks.plugins.TestInfoFromLegacyTestVersionsQuirkPlugin;
import com.nornetec.arielle.serialization.xml.impl.TestInfoSerializer;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class QuirksUtils
{
    private static final Logger log = LoggerFactory.getLogger(QuirksUtils.class);


    /**
     * Looks up each set name as a WorkloadSetType; when the type is a key of the deprecated-type
     * map, legacyNameToAppend is added to the name and it is looked up again. For example, a
     * deprecated name "X" with suffix "Y" is resolved as "XY". The builder drops duplicates and
     * keeps the order in which types were first seen.
     */
    public static ImmutableSet<WorkloadSetType> getWorkloadSetTypesFromSets(Element parent, String legacyNameToAppend)
    {
        final ImmutableSet.Builder<WorkloadSetType> workloadSetTypeBuilder = new ImmutableSet.Builder<>();
        final Collection<Element> setElements = XmlUtil.getElementChildren(parent, "set");
        for (Element e : setElements)
        {
            final Element nameElement = XmlUtil.findSingleChildElement(e, "name");
            String name = nameElement.getTextContent();
            WorkloadSetType workloadSetType = WorkloadSetTypeUtil.getByName(name);
            if (DeprecatedWorkloadSetTypes.DEPRECATED_WORKLOAD_SET_TYPES_TO_GOOD_TYPES.containsKey(workloadSetType))
            {
                name += legacyNameToAppend;
                log.trace("Pcm8 quirk: Patching workload set name {} to {}", nameElement.getTextContent(), name);
                workloadSetType = WorkloadSetTypeUtil.getByName(name);
            }
            workloadSetTypeBuilder.add(workloadSetType);
        }
        return workloadSetTypeBuilder.build();
    }


    /**
     * Adds only the elements that are missing, so a complete <test_info> is left as it is and the
     * method returns false; existing children are kept.
     */
    public static boolean ensureEmptyTestInfo(Logger log, Element runElement)
    {
        boolean hasChanges = false;

        Element testInfoElement = XmlUtil.findSingleChildElement(runElement, "test_info");
        if (testInfoElement == null)
        {
            log.debug("XML Quirk: Created <{}>", "test_info");
            hasChanges = true;
            testInfoElement = XmlUtil.addElement(runElement, "test_info");
        }

        if (XmlUtil.findSingleChildElement(testInfoElement, "benchmark_tests") == null)
        {
            log.debug("XML Quirk: Created <{}>", "benchmark_tests");
            hasChanges = true;
            XmlUtil.addElement(testInfoElement, "benchmark_tests");
        }

        if (XmlUtil.findSingleChildElement(testInfoElement, "workload_sets") == null)
        {
            log.debug("XML Quirk: Created <{}>", "workload_sets");
            hasChanges = true;
            XmlUtil.addElement(testInfoElement, "workload_sets");
        }
        return hasChanges;
    }


    public static boolean patchTestInfoSelectedWorkloads(Logger log, Element rootElement, ImmutableSet<WorkloadSetType> selectedWorkloads)
    {
        // These lookups are not followed by null checks, unlike the findSingleChildElement calls
        // elsewhere, so <test_info> and <workload_sets> must already exist, as ensureEmptyTestInfo
        // makes sure.
        Element testInfoElement = XmlUtil.getSingleChildElement(rootElement, "test_info");
        Element workloadSetsElement = XmlUtil.getSingleChildElement(testInfoElement, "workload_sets");

        final ImmutableSet<WorkloadSetType> presentInTestInfo = TestInfoFromLegacyTestVersionsQuirkPlugin.getSelectedWorkloadSetsFromTestInfo(testInfoElement);
        // The union equals the present set only when every selected type is already listed, and in
        // that case nothing is rewritten. Otherwise the whole <workload_sets> is replaced by a
        // newly serialized union, appended as the last child of <test_info>; for example, present
        // {A} and selected {A, B} give {A, B}.
        final Sets.SetView<WorkloadSetType> workloadSetTypesUnion = Sets.union(presentInTestInfo, selectedWorkloads);

        if (!workloadSetTypesUnion.equals(presentInTestInfo))
        {
            log.debug("XML Quirk: replacing previous <test_info><{}> which had {}", "selected_workloads", presentInTestInfo);
            XmlUtil.removeNode(workloadSetsElement);
            testInfoElement.appendChild(TestInfoSerializer.serializeWorkloadSetTypes(rootElement.getOwnerDocument(), workloadSetTypesUnion));
            log.debug("XML Quirk: Legacy app info <{}> with {} added to <{}><{}> which now has {}",
                    "selected_workloads", selectedWorkloads,
                    "test_info", "workload_sets",
                    workloadSetTypesUnion);
            return true;
        }
        return false;
    }


    /**
     * For each selected type that has no <set> of the same name, adds a set whose single workload
     * carries that name too. Given types {A, B} where <sets> already has A, only B is added and
     * true is returned.
     */
    public static boolean patchSetsWithWorkloads(Logger log, Element runElement, ImmutableSet<WorkloadSetType> selectedWorkloads)
    {
        Element setsElement = XmlUtil.findSingleChildElement(runElement, "sets");
        boolean hasChanges = false;
        boolean createdSetsElement = false;
        // A missing <sets> is built detached and attached only after the loop, and only if it
        // received a child, so an empty <sets> is never added.
        if (setsElement == null)
        {
            createdSetsElement = true;
            setsElement = runElement.getOwnerDocument().createElement("sets");
        }
        for (WorkloadSetType wst : selectedWorkloads)
        {
            String name = wst.getName();

            final String selector = "set/name[text()='" + name + "']";

            if (XmlUtil.findSingleOrNoElementXpath(setsElement, selector) != null)
                continue;

            final Element setElement = setsElement.getOwnerDocument().createElement("set");
            final Element setNameElement = setElement.getOwnerDocument().createElement("name");
            final Element workloadsElement = setElement.getOwnerDocument().createElement("workloads");
            final Element workloadElement = workloadsElement.getOwnerDocument().createElement("workload");
            final Element workloadNameElement = workloadElement.getOwnerDocument().createElement("name");
            setNameElement.setTextContent(name);
            workloadNameElement.setTextContent(name);
            setElement.appendChild(setNameElement);
            setElement.appendChild(workloadsElement);
            workloadsElement.appendChild(workloadElement);
            workloadElement.appendChild(workloadNameElement);
            setsElement.appendChild(setElement);

            hasChanges = true;
        }

        if (setsElement.getChildNodes().getLength() > 0 && createdSetsElement)
        {
            runElement.appendChild(setsElement);
            hasChanges = true;
        }
        return hasChanges;
    }
}
