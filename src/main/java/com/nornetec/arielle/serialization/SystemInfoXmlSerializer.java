package com.nornetec.arielle.serialization;

import com.nornetec.arielle.model.si.SystemInfoXmlModel;

import org.w3c.dom.Document;

/**
 * The desktop system info document of a result package (SI.xml).
 */
public interface SystemInfoXmlSerializer {

  SystemInfoXmlModel deserializeDocument(Document document);
}
