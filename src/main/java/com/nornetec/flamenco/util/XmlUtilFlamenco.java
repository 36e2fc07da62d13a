package com.nornetec.flamenco.util;

import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.model.result.NativeWorkloadResultMonitoringData;

import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the monitoring part of a native workload's result XML.
 */
public final class XmlUtilFlamenco {

    private XmlUtilFlamenco() {
    }

    /**
     * The samples of every {@code <monitoring_data loop="n">} element (children {@code ms}, the
     * absolute time in ms, {@code fps} or {@code fps_measurements}, and {@code draw_calls}) and the
     * {@code <event t="ms" loop="n">name</event>} elements, each sorted. A sample without a time
     * and an event without a numeric t are left out; a null XML gives no data.
     */
    public static NativeWorkloadResultMonitoringData parseVulkanWorkloadXml(String xml) {
        NativeWorkloadResultMonitoringData data = new NativeWorkloadResultMonitoringData();
        if (xml == null) {
            return data;
        }
        Document doc = XmlUtil.stringToDocument(xml);
        for (Element monitoring : XmlUtil.findElementsXpath(doc, "//monitoring_data")) {
            int loop = parseInt(monitoring.getAttribute("loop"), 0);
            for (Element sample : XmlUtil.getElementChildren(monitoring)) {
                Long ms = parseLong(XmlUtil.getTrimmedChildContentOrEmpty(sample, "ms"));
                if (ms == null) {
                    continue;
                }
                Double fps = parseDouble(XmlUtil.getTrimmedChildContentOrEmpty(sample, "fps"));
                if (fps == null) {
                    fps = parseDouble(XmlUtil.getTrimmedChildContentOrEmpty(sample, "fps_measurements"));
                }
                Double drawCalls = parseDouble(XmlUtil.getTrimmedChildContentOrEmpty(sample, "draw_calls"));
                data.getSamples().add(new NativeWorkloadResultMonitoringData.Sample(loop, ms, fps, drawCalls));
            }
        }
        for (Element event : XmlUtil.findElementsXpath(doc, "//event")) {
            Long t = parseLong(event.getAttribute("t"));
            if (t != null) {
                data.getEvents().add(new NativeWorkloadResultMonitoringData.Event(
                        event.getTextContent().trim(), t, parseInt(event.getAttribute("loop"), 0)));
            }
        }
        Collections.sort(data.getSamples());
        Collections.sort(data.getEvents());
        return data;
    }

    private static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static Long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
