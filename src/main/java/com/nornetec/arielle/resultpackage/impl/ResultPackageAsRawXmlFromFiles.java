package com.nornetec.arielle.resultpackage.impl;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawFiles;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawXml;
import com.nornetec.arielle.util.XmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Parses the XML entries of raw files on first use and keeps the documents until evictCaches.
 * Quirks edit the kept Arielle.xml document in place.
 */
public class ResultPackageAsRawXmlFromFiles implements ResultPackageAsRawXml
{
    private static final Logger log = LoggerFactory.getLogger(ResultPackageAsRawXmlFromFiles.class);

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
     * A package without SI.xml, or with one that does not parse (a package written without system
     * info holds only the XML declaration), gives an empty document, so its results can still be
     * read.
     */
    @Override
    public Document getSystemInfoXml()
    {
        if (systemInfoXml == null)
        {
            byte[] bytes = files.getSystemInfoXmlBytes();
            try
            {
                systemInfoXml = bytes.length == 0 ? XmlUtil.newDocument() : XmlUtil.byteArrayToDocument(bytes);
            }
            catch (RuntimeException e)
            {
                log.warn("Unreadable SI.xml in {}", getSourceId(), e);
                systemInfoXml = XmlUtil.newDocument();
            }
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
