/*
 * Builds model objects from a result package by combining a raw-file view and a parsed-XML view,
 * and also exposes both views by passing their calls straight through. The benchmark run state and
 * the desktop system info model are parsed on first request and kept in fields. evictCaches clears
 * those fields and then asks both views to drop their own caches. The run XML goes through the
 * quirks before it is deserialized, and getProduct reads the product from the resulting run state,
 * so calling it triggers the full parse. The raw monitoring model is passed in ready-made and is
 * neither parsed nor evicted here.
 */
package com.nornetec.arielle.resultpackage.impl;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.si.SystemInfoXmlModel;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.QuirksMode;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawFiles;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawXml;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.SystemInfoSerializer;
import com.nornetec.arielle.serialization.SystemInfoXmlSerializer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Contains functionality for reading of a binary zip package. Parses and deserializes xml and mobile
 * system info
 */
public class ResultPackageAsModelsFromZip implements ResultPackageAsModels, ResultPackageAsRawXml, ResultPackageAsRawFiles
{
    
    private final static Logger log = LoggerFactory.getLogger(ResultPackageAsModelsFromZip.class);
        
    private final ResultPackageAsRawFiles files;
    
    private final ResultPackageAsRawXml xmls;
    
    /**
     * May be null, in which case the run XML is deserialized without quirks.
     */
    private final QuirksMode quirksMode;
    
    private final SystemInfoXmlSerializer systemInfoSerializer;
    
    private final SystemInfoSerializer mobileSystemInfoSerializer;
    
    private final ResultSerializer resultSerializer;
    
    /**
     * Filled on first use by getBenchmarkRunState and reset by evictCaches; null means it has not
     * been parsed yet.
     */
    private BenchmarkRunState bmRunModel;
    
    /**
     * Filled on first use by getSystemInfoModel; after a failed parse it holds EMPTY_INSTANCE, so
     * parsing is not tried again until evictCaches.
     */
    private SystemInfoXmlModel systemInfo;

	private ImmutableMap<String, ImmutableList<Double>> rawMonitoringDataModel;
    
    
    public ResultPackageAsModelsFromZip(ResultPackageAsRawFiles files, ResultPackageAsRawXml xmls,
    		ImmutableMap<String, ImmutableList<Double>> rawMonitoringDataModel, QuirksMode quirksMode,
    		SystemInfoXmlSerializer systemInfoSerializer, SystemInfoSerializer mobileSystemInfoSerializer,
    		ResultSerializer resultSerializer)
    {
        this.files = files;
        this.xmls = xmls;
        this.quirksMode = quirksMode;
        this.systemInfoSerializer = systemInfoSerializer;
        this.mobileSystemInfoSerializer = mobileSystemInfoSerializer;
        this.resultSerializer = resultSerializer;
        
        this.rawMonitoringDataModel = rawMonitoringDataModel;
    }
    
    
    @Override
    public InputStream getOriginalStream()
    {
        return files.getOriginalStream();
    }


    @Override
    public SystemInfoXmlModel getSystemInfoModel()
    {
        final Document systemInfoXml = xmls.getSystemInfoXml();
    
        if (this.systemInfo == null)
        {
            try
            {
                this.systemInfo = this.systemInfoSerializer.deserializeDocument(systemInfoXml);
            }
            catch (Exception e)
            {
                // A parse failure is logged with the source id, and the package is still used for
                // its result data.
                log.warn("Invalid SystemInfo XML found!\n" + getSourceId() + "\nContinuing with only result data.", e);
            }
        }
    
        // Both an unparsable document and a null result from the serializer end here, so callers
        // never receive null.
        if (this.systemInfo == null)
            this.systemInfo = SystemInfoXmlModel.EMPTY_INSTANCE;
    
        return this.systemInfo;
    }
    
    /* getter methods */
    
    @Override
    public MobileSystemInfo getMobileSystemInfo()
    {
    	// Not cached: the bytes are fetched and deserialized on every call.
    	final byte[] mobileSystemInfoBytes = files.getMobileSystemInfoBytes();
        return this.mobileSystemInfoSerializer.deserialize(mobileSystemInfoBytes);
    }


    @Override
    public BenchmarkRunState getBenchmarkRunState()
    {
        if (this.bmRunModel == null)
        {
            // The quirks edit this Document in place, and the product they are given comes from
            // the parsed-XML view, not from the run state.
            final Document arielleXml = xmls.getArielleXml();
            
            // apply quirks to the parsed xml before deserializing it
            if (this.quirksMode != null)
            	this.quirksMode.handleQuirks(arielleXml, xmls.getProduct());
            
            this.bmRunModel = this.resultSerializer.deserializeDocument(arielleXml);
        }
        
        return this.bmRunModel;
    }

    @Override
    public Product getProduct()
    {
        // bmRunModel is set only by getBenchmarkRunState, which is called here so the run state
        // is loaded if needed.
        return getBenchmarkRunState().getProduct();
    }


    @Override
    public void evictCaches()
    {
        // The next getter call parses again from the views, which have also dropped their caches.
        this.bmRunModel = null;
        this.systemInfo = null;
        this.xmls.evictCaches();
        this.files.evictCaches();
    }

    @Override
    public String getSourceId()
    {
        return this.xmls.getSourceId();
    }
    
    /* ResultPackageAsRawFiles implementation */

    @Override
    public byte[] getSystemInfoXmlBytes()
    {
        return files.getSystemInfoXmlBytes();
    }


    @Override
    public byte[] getArielleXmlBytes()
    {
        return files.getArielleXmlBytes();
    }


    @Override
    public byte[] getMobileSystemInfoBytes()
    {
        return files.getMobileSystemInfoBytes();
    }


    @Override
    public byte[] getMonitoringData()
    {
        return files.getMonitoringData();
    }


    @Override
    public byte[] getRawMonitoringData()
    {
        return files.getRawMonitoringData();
    }

    @Override
    public ImmutableMap<String, ImmutableList<Double>> getRawMonitoringDataModel()
    {
        return rawMonitoringDataModel;
    }

    @Override
    public byte[] getHashBytes()
    {
        return files.getHashBytes();
    }


    @Override
    public byte[] getLogFilesBytes()
    {
        return files.getLogFilesBytes();
    }
    
    /* ResultPackageAsRawXml implementation */

    @Override
    public Document getSystemInfoXml()
    {
        return xmls.getSystemInfoXml();
    }


    @Override
    public Document getArielleXml()
    {
        return xmls.getArielleXml();
    }


    @Override
    public String toString()
    {
        // Uses the raw-file view's source id, whereas getSourceId reports the parsed-XML view's
        // source id.
        return "Result file " + files.getSourceId();
    }


	public ResultPackageAsRawFiles getFiles() {
		return files;
	}
}
