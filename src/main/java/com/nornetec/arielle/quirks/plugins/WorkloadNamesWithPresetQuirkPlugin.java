/*
 * Replaces deprecated workload names in a result XML DOM with a preset-specific name. For each
 * workload whose type has alternatives, it reads the name of the enclosing workload set and
 * resolves that set's type. It then picks the first alternative whose preset equals the set's
 * preset. Workloads with no such alternative keep their old name and are logged as a warning.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.DeprecatedWorkloadTypes;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.serialization.util.ResultXmlDomUtil;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMultimap;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig(Product.PCMARK_8)
public class WorkloadNamesWithPresetQuirkPlugin extends AbstractQuirkPlugin {

    private static final Logger log = LoggerFactory.getLogger(WorkloadNamesWithPresetQuirkPlugin.class);

    @Override
    public void handleQuirk(Document document, Product product) {
        // This is a multimap, so one workload type can map to several elements, for example the
        // same workload appearing in two sets; entries() visits each element separately.
        ImmutableMultimap<WorkloadType, Element> workloads = ResultXmlDomUtil.getPresentWorkloadElements(document);
        for (Map.Entry<WorkloadType, Element> workloadTypeElementEntry : workloads.entries()) {
            WorkloadType oldType = workloadTypeElementEntry.getKey();
            if (!DeprecatedWorkloadTypes.DEPRECATED_WORKLOAD_TYPES_TO_GOOD_TYPES.containsKey(oldType)) {
                continue;
            }
            Element workloadElement = workloadTypeElementEntry.getValue();
            ImmutableCollection<WorkloadType> alternatives = DeprecatedWorkloadTypes.DEPRECATED_WORKLOAD_TYPES_TO_GOOD_TYPES.get(oldType);
            // The path climbs from the workload through workloads to the set element and takes its
            // name child.
            Element workloadSetElement = XmlUtil.findSingleElementXpath(workloadElement, "../../name");
            String setName = workloadSetElement.getTextContent();
            WorkloadSetType setType = WorkloadSetTypeUtil.getByName(setName);
            // Breaking out of the labelled block after a rename skips the warning, which is
            // reached only when no alternative's preset matches the set's preset.
            matching:
            {
                for (WorkloadType alternative : alternatives) {
                    if (alternative.getPreset() == setType.getPreset()) {
                        XmlUtil.getSingleChildElement(workloadElement, "name").setTextContent(alternative.getName());
                        log.debug("XML Quirk: <{}> - <{}>", oldType.getName(), alternative.getName());
                        break matching;
                    }
                }
                log.warn("Cannot repair deprecated workload name. "
                         + "No replacement workload set type for " + oldType + " with preset " + setType.getPreset()
                         + " in set " + setName + ". Considered alternatives: " + alternatives);
            }
        }
    }

}
