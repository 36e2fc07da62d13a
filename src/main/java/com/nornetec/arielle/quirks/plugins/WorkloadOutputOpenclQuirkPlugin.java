/*
 * Ensures that each result of an OpenCL workload in a result XML DOM carries an OpenCL device
 * output. It walks every workload under the benchmark sets, and for each OpenCL workload it
 * creates any missing outputs, output and value elements under each result. An empty value is
 * filled with "off" when the output element already existed. Otherwise it is filled with the
 * device named in the workload set's OpenCL 1.1 or 1.2 setting. The number of values filled is
 * logged at the end.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.OutputItemType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.XmlUtil;

import java.util.List;

import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig(Product.PCMARK_8)
public class WorkloadOutputOpenclQuirkPlugin extends AbstractQuirkPlugin {

    private static final Logger log = LoggerFactory.getLogger(WorkloadOutputOpenclQuirkPlugin.class);

    @Override
    public void handleQuirk(Document document, Product product) {

        XPathExpression xpath;
        try {
            // Compiled once per call and reused for every workload. The path is relative, so it
            // selects the results/result children of whichever workload it is evaluated against. A
            // compile failure is rethrown unchecked.
            xpath = XPathFactory.newInstance().newXPath().compile("results/result");
        } catch (XPathExpressionException e) {
            throw new RuntimeException(e);
        }

        List<Element> workloads = XmlUtil.findElementsXpath(document, "/benchmark/sets/set/workloads/workload");
        int createdCount = 0;
        for (Element workload : workloads) {
            String workloadName = XmlUtil.findSingleChildElement(workload, "name").getTextContent();
            // Two parent steps reach the set element, matching the workloads/workload levels of
            // the path used to find the workload.
            Element workloadSet = (Element) workload.getParentNode().getParentNode();
            String workloadSetName = XmlUtil.findSingleChildElement(workloadSet, "name").getTextContent();
            WorkloadType workloadType = WorkloadType.get(workloadName);
            Preset preset = workloadType.getPreset();

            // Only OpenCL workloads are handled
            if (!workloadSetName.contains("OpenCL") &&
                preset != Preset.ACCELERATED && preset != Preset.CONVENTIONAL) {
                continue;
            }

            for (Element result : XmlUtil.findElementsXpath(xpath, workload)) {
                Element outputs = XmlUtil.findSingleChildElement(result, "outputs");
                if (outputs == null) {
                    outputs = XmlUtil.addElement(result, "outputs");
                }
                Element openclDeviceOutput = XmlUtil.findSingleOrNoElementXpath(outputs,
                                                  "output[name=\"" + OutputItemType.OPENCL_DEVICE.getName() + "\"]");
                // Records whether the output was just built, which decides below between "off" and
                // the device taken from the settings.
                boolean openclDeviceOutputExisted = true;
                if (openclDeviceOutput == null) {
                    openclDeviceOutput = XmlUtil.addElement(outputs, "output");
                    Element outputName = XmlUtil.addElement(openclDeviceOutput, "name");
                    outputName.setTextContent(OutputItemType.OPENCL_DEVICE.getName());
                    openclDeviceOutputExisted = false;
                }
                Element value = XmlUtil.findSingleOrNoElementXpath(openclDeviceOutput, "value");
                if (value == null) {
                    value = XmlUtil.addElement(openclDeviceOutput, "value");
                }
                // A value that already has text is left untouched and not counted, so a second run
                // over the same document fills nothing more.
                if (value.getTextContent().isEmpty()) {
                    String outputValueStuff;
                    if (openclDeviceOutputExisted) {
                        outputValueStuff = "off";
                    } else {
                        outputValueStuff = XmlUtil.getTrimmedXpathContentOrEmpty(workloadSet,
                                                       "settings/setting[name=\"opencl_11_device\"]/value");
                        String dev12 = XmlUtil.getTrimmedXpathContentOrEmpty(workloadSet,
                                                    "settings/setting[name=\"opencl_12_device\"]/value");
                        // The 1.2 device is used only when no 1.1 device is set. When both are set
                        // they must be equal: "gpu0" and "gpu0" is fine, but two different names
                        // throw IllegalArgumentException.
                        if (outputValueStuff.isEmpty()) {
                            outputValueStuff = dev12;
                        } else if (!dev12.isEmpty() && !outputValueStuff.equals(dev12)) {
                            throw new IllegalArgumentException("Settings for workload workload " + workloadType +
                                                                " have different OpenCL 1.1 and OpenCL 1.2 devices. " +
                                                                outputValueStuff + " vs" + dev12);
                        }
                        // With neither setting present, the value becomes "UNKNOWN" and an error
                        // is logged rather than aborting.
                        if (outputValueStuff.isEmpty()) {
                            log.error("Input XML does not contain OpenCL device setting, but workload " +
                                        workloadType + " is OpenCL workload.");
                            outputValueStuff = "UNKNOWN";
                        }
                    }
                    ++createdCount;
                    value.setTextContent(outputValueStuff);
                }
            }
        }
        if (createdCount > 0) {
            log.debug("XML Quirk: outputs nodes with OpenCL used device info generated: {}", createdCount);
        }
    }
}
