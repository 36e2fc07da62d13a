package com.nornetec.arielle.resultpackage.impl;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawFiles;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawXml;
import com.nornetec.arielle.util.XmlUtil;

import org.w3c.dom.Document;

/**
 * Parses the XML entries of raw files on first use and keeps the documents until evictCaches.
 * Quirks edit the kept Arielle.xml document in place.
 */
public class ResultPackageAsRawXmlFromFiles implements ResultPackageAsRawXml
{
    private final ResultPackageAsRawFiles files;
    private final Product product;

    private Document arielleXml;
    private Document systemInfoXml;

    public ResultPackageAsRawXmlFromFiles(ResultPackageAsRawFiles files)
    {
        this(files, files.getProduct());
    }

    public ResultPackageAsRawXmlFromFiles(ResultPackageAsRawFiles files, Product product)
    {
        this.files = files;
        this.product = product;
    }

    @Override
    public Document getArielleXml()
    {
        if (arielleXml == null)
            arielleXml = XmlUtil.byteArrayToDocument(files.getArielleXmlBytes());
        return arielleXml;
    }

    /**
     * A package without SI.xml gives an empty document.
     */
    @Override
    public Document getSystemInfoXml()
    {
        if (systemInfoXml == null)
        {
            byte[] bytes = files.getSystemInfoXmlBytes();
            systemInfoXml = bytes.length == 0 ? XmlUtil.newDocument() : XmlUtil.byteArrayToDocument(bytes);
        }
        return systemInfoXml;
    }

    @Override
    public Product getProduct()
    {
        return product;
    }

    @Override
    public String getSourceId()
    {
        return files.getSourceId();
    }

    @Override
    public void evictCaches()
    {
        arielleXml = null;
        systemInfoXml = null;
    }
}
