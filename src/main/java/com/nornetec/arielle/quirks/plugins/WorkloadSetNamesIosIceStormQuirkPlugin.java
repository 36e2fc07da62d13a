/*
 * Renames demo entries in a full benchmark XML document by adding the "IceStorm" prefix and leaves
 * other documents untouched. handleQuirk checks that the root is <benchmark>, then runs updateSets
 * over <sets> and updateSelectedWorkloads over <application_info>. It adds up how many names each
 * one changed so the final debug message can report the total or that nothing was done. The two
 * helpers edit separate parts of the document and share no state, so their order does not change
 * the result.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.XmlUtil;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Prefixes set names, workload names and selected workload names that start with "Demo" with "IceStorm".
 * Workload names starting with "Demo" are replaced by the (patched) name of their set.
 */
@QuirkConfig(Product.DM_ANDROID)
public class WorkloadSetNamesIosIceStormQuirkPlugin extends AbstractQuirkPlugin
{
    private static final Logger log = LoggerFactory.getLogger(WorkloadSetNamesIosIceStormQuirkPlugin.class);


    private static final String PREFIX_DEMO = "Demo";
    private static final String PREFIX_ICESTORM = "IceStorm";
    private static final String ATTRIBUTE_NAME = "name";


    @Override public void handleQuirk(Document document, Product product)
    {
        // Only a document whose root is <benchmark> has the <sets> and <application_info> sections
        // this quirk edits; any other document is returned unchanged.
        if (!XmlUtil.isRootElement(document, "benchmark"))
        {
            log.debug("XML Quirk: <{}>, not full xml, set names quirk not required", "sets");
            return;
        }

        log.debug("XML Quirk: <{}>", "sets");

        Element benchmark = XmlUtil.getRootElement(document, "benchmark");
        int updateCount = updateSets(benchmark);

        // The application info section is optional; without it, only set and workload names are
        // counted.
        Element applicationInfo = XmlUtil.findSingleChildElement(benchmark, "application_info");
        if (applicationInfo != null)
            updateCount += updateSelectedWorkloads(applicationInfo);

        if (updateCount > 0)
        {
            log.debug("XML Quirk: <{}> updated <{}> names", "sets", updateCount);
        }
        else
        {
            log.debug("XML Quirk: <{}> - Did nothing", "sets");
        }
    }


    /**
     * Walks every <set> under <sets> and returns how many name texts it rewrote; a missing <sets>
     * gives 0.
     */
    private int updateSets(Element benchmark)
    {
        int updateCount = 0;
        Element sets = XmlUtil.findSingleChildElement(benchmark, "sets");
        if (sets != null)
        {
            Collection<Element> setChildren = XmlUtil.getElementChildren(sets, "set");
            for (Element setElement : setChildren)
            {
                final Element setNameElement = XmlUtil.findSingleChildElement(setElement, "name");
                String setName = setNameElement.getTextContent();
                // For example, a set named "DemoFoo" becomes "IceStormDemoFoo", and setName keeps
                // that new value for the workload loop below.
                if (setName.startsWith(PREFIX_DEMO))
                {
                    setName = PREFIX_ICESTORM + setName;
                    setNameElement.setTextContent(setName);
                    updateCount++;
                }
                final Element workloads = XmlUtil.findSingleChildElement(setElement, "workloads");
                if (workloads != null)
                {
                    final Collection<Element> workloadElements = XmlUtil.getElementChildren(workloads, "workload");
                    for (Element w : workloadElements)
                    {
                        final Element name = XmlUtil.findSingleChildElement(w, "name");
                        // A matching workload takes the set's current name rather than a prefixed
                        // copy of its own: under set "DemoFoo", workload "DemoBar" becomes
                        // "IceStormDemoFoo". If the set name did not start with "Demo", the
                        // workload gets the set name unchanged.
                        if (name.getTextContent().startsWith(PREFIX_DEMO))
                        {
                            name.setTextContent(setName);
                            updateCount++;
                        }
                    }
                }
            }

        }
        return updateCount;
    }


    /**
     * Prefixes the name attribute of each <selected_workload>; unlike workload names, these keep
     * their own text, so "DemoBar" becomes "IceStormDemoBar".
     */
    private int updateSelectedWorkloads(Element applicationInfo)
    {
        int updateCount = 0;
        Element selectedWorkloads = XmlUtil.findSingleChildElement(applicationInfo, "selected_workloads");
        if (selectedWorkloads != null)
        {
            Collection<Element> selectedWorkloadElements = XmlUtil.getElementChildren(selectedWorkloads, "selected_workload");

            for (Element selectedWorkloadElement : selectedWorkloadElements)
            {
                // DOM getAttribute returns an empty string for a missing attribute, so such an
                // element fails the prefix test and is skipped.
                String workloadName = selectedWorkloadElement.getAttribute(ATTRIBUTE_NAME);

                if (workloadName.startsWith(PREFIX_DEMO))
                {
                    workloadName = PREFIX_ICESTORM + workloadName;
                    selectedWorkloadElement.setAttribute(ATTRIBUTE_NAME, workloadName);
                    updateCount++;
                }
            }
        }
        return updateCount;
    }
}
