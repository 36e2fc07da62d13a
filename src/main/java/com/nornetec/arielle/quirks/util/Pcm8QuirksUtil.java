/*
 * Reads and removes the legacy compute-mode entry, which is an <info> item with name and value
 * children under <application_info>. getPcm8ComputeModePreset maps that entry to a preset short
 * name, and removePcm8ComputeModeAppInfo deletes it. A caller that needs the preset must therefore
 * read it before removing the entry.
 */
package com.nornetec.arielle.quirks.util;

import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.util.XmlUtil;

import java.util.Collection;

import org.slf4j.Logger;
import org.w3c.dom.Element;

public class Pcm8QuirksUtil
{
    public static String getPcm8ComputeModePreset(Element benchmarkElement)
    {
        final Element applicationInfoElement = XmlUtil.findSingleChildElement(benchmarkElement, "application_info");

        // Accelerated is the default, returned when there is no <application_info> or when no
        // entry has both the compute-mode name and the value "conventional".
        String preset = Preset.ACCELERATED.getShortName();
        if (applicationInfoElement != null)
        {
            final String computeModeShortName = "usersetting_compute_mode";
            final String conventional = "conventional";
            final Collection<Element> infoElements = XmlUtil.getElementChildren(applicationInfoElement, "info");

            // The loop does not stop at a match, but once preset is set to conventional, no later
            // entry sets it back.
            for (Element e : infoElements)
            {
                final Element nameElement = XmlUtil.findSingleChildElement(e, "name");
                if (nameElement.getTextContent().equals(computeModeShortName))
                {
                    final Element valueElement = XmlUtil.findSingleChildElement(e, "value");
                    if (valueElement.getTextContent().equals(conventional))
                    {
                        preset = Preset.CONVENTIONAL.getShortName();
                    }
                }
            }
        }
        return preset;
    }


    /**
     * Remove the legacy app info if found.
     *
     * @return true if the legacy app info was found and removed.
     */
    public static boolean removePcm8ComputeModeAppInfo(Logger log, Element runElement)
    {
        final Element applicationInfoElement = XmlUtil.findSingleChildElement(runElement, "application_info");

        if (applicationInfoElement == null)
        {
            return false;
        }

        final String computeModeShortName = "usersetting_compute_mode";
        final Collection<Element> infoElements = XmlUtil.getElementChildren(applicationInfoElement, "info");

        for (Element e : infoElements)
        {
            final Element nameElement = XmlUtil.findSingleChildElement(e, "name");
            // Only the first matching <info> is removed, and the method returns at once after
            // removing it.
            if (nameElement.getTextContent().equals(computeModeShortName))
            {
                log.debug("Removing legacy app info node {} and converting to preset", computeModeShortName);
                XmlUtil.removeNode(e);
                return true;
            }
        }

        return false;
    }
}
