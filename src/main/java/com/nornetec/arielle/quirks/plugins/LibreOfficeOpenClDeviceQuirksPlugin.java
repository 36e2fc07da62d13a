/*
 * For PCMark 8, this quirk copies the OpenCL device used by the Pcm85LibreOfficeCalc workload into
 * application_info as a new info item holding the device name. It reads the device id from the
 * workload's opencl_device output and looks that id up under application_info/opencl_device_info.
 * It then appends an info element with name and value children. When there is no such output
 * nothing is added, and when the id has no listing a warning is logged and the method returns.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.XmlUtil;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@QuirkConfig(Product.PCMARK_8)
public class LibreOfficeOpenClDeviceQuirksPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(LibreOfficeOpenClDeviceQuirksPlugin.class);

  @Override
  public void handleQuirk(Document doc, Product product) {
    log.debug("XML Quirk: <{}>", "sets");
    NodeList nodes = XmlUtil.findNodesXpath(doc.getDocumentElement(),
        "/benchmark/sets/set[name='Pcm85LibreOfficeCalcA']/workloads/workload[name='Pcm85LibreOfficeCalc']/outputs/output[name='opencl_device']/value");

    Node applicationInfo = XmlUtil.findSingleElementXpath(doc.getDocumentElement(), "/benchmark/application_info");

    // Only the first matching output is used; any further declarations stay in the outputs and
    // only trigger the warning below.
    if (nodes.getLength() > 0) {
      Node openClDeviceName = nodes.item(0);

      //find device name
      NodeList deviceNameNode = XmlUtil.findNodesXpath(doc.getDocumentElement(),
          String.format(Locale.ROOT, "/benchmark/application_info/opencl_device_info/*/device[id='%s']/name", openClDeviceName.getTextContent()));

      if (deviceNameNode.getLength() == 0) {
        log.warn("could not find opencl device listing.");
        return;
      }

      Node deviceNameNodeText = deviceNameNode.item(0);

      Element info = doc.createElement("info");
      Element infoName = doc.createElement("name");
      Element infoValue = doc.createElement("value");
      infoName.setTextContent(InfoItemType.LIBREOFFICE_CALC_OPENCL_11_DEVICE_NAME.getName());
      infoValue.setTextContent(deviceNameNodeText.getTextContent());
      info.appendChild(infoName);
      info.appendChild(infoValue);
      // Reaching this line means the device name was found under /benchmark/application_info, so
      // that element exists here.
      applicationInfo.appendChild(info);

      if (nodes.getLength() > 1) {
        log.warn(
            "multiple opencl device declarations for Pcm85LibreOfficeCalc. First one used in application info, others left to output");
      }
    }

    log.debug("XML Quirk: <{}> - Did nothing", "test_versions");
  }
}
