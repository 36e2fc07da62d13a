/*
 * Opens a zipped result package at three levels of detail: raw files, a raw-XML view built on
 * those files, and full models. Each openZip call builds the raw-file view and wraps it in a
 * raw-XML view. It then parses the package's raw monitoring JSON and hands all of it, plus the
 * shared serializers and the current quirks mode, to the model view. The serializers and the
 * default quirks mode are static and shared by every instance. Only the quirks mode can be swapped
 * per instance, and the change affects only packages opened afterwards.
 */
package com.nornetec.arielle.resultpackage.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.QuirksMode;
import com.nornetec.arielle.quirks.impl.QuirksModeImpl;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawFiles;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawXml;
import com.nornetec.arielle.resultpackage.ResultPackageOpenService;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.SystemInfoSerializer;
import com.nornetec.arielle.serialization.SystemInfoXmlSerializer;
import com.nornetec.arielle.serialization.json.impl.SystemInfoSerializerImpl;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.serialization.xml.impl.SystemInfoXmlSerializerImpl;
import com.nornetec.arielle.util.JsonUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteSource;

import lombok.val;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultPackageOpenServiceImpl implements ResultPackageOpenService {

	private static final Logger log = LoggerFactory.getLogger(ResultPackageOpenServiceImpl.class);
	private static final SystemInfoXmlSerializer systemInfoSerializer = new SystemInfoXmlSerializerImpl();
	private static final SystemInfoSerializer mobileSystemInfoSerializer = new SystemInfoSerializerImpl();
	private static final ResultSerializer resultSerializer = new JavaxDomResultXmlSerializerImpl();
	private static final QuirksMode quirksMode = new QuirksModeImpl();
	
	/**
	 * Starts as the shared default; the setter replaces it, and getModels reads it each time it
	 * builds a model view.
	 */
	private QuirksMode usedQuirksMode = quirksMode;
	
	/**
	 * With no product argument, openZipAsRawFiles tags the raw files as Product.UNKNOWN.
	 */
	@Override
	public ResultPackageAsModelsFromZip openZip(ByteSource zipFile, String resultFileName) {
		val rawFiles = openZipAsRawFiles(zipFile, resultFileName);
		return getModels(rawFiles, new ResultPackageAsRawXmlFromFiles(rawFiles));
	}
	
	public void setUsedQuirksMode(QuirksMode usedQuirksMode) {
		this.usedQuirksMode = usedQuirksMode;
	}

	@Override
	public ResultPackageAsRawFilesFromZip openZipAsRawFiles(ByteSource zippedResultPackage, String resultFileName) {
		return new ResultPackageAsRawFilesFromZip(zippedResultPackage, Product.UNKNOWN, resultFileName);
	}

	@Override
	public ResultPackageAsRawXmlFromFiles openZipAsRawXml(ByteSource zippedResultPackage, String resultFileName) {
		val rawFiles = openZipAsRawFiles(zippedResultPackage, resultFileName);
		return new ResultPackageAsRawXmlFromFiles(rawFiles);
	}

	/**
	 * The given product goes to both the raw-file view and the raw-XML view.
	 */
	@Override
	public ResultPackageAsModelsFromZip openZip(ByteSource zippedResultPackage, Product product, String resultFileName) {
		val rawFiles = openZipAsRawFiles(zippedResultPackage, product, resultFileName);
		return getModels(rawFiles, new ResultPackageAsRawXmlFromFiles(rawFiles, product));
	}
	
	@Override
	@Deprecated
	public ResultPackageAsRawFilesFromZip openZipAsRawFiles(ByteSource zippedResultPackage, Product product, String resultFileName) {
		return new ResultPackageAsRawFilesFromZip(zippedResultPackage, product, resultFileName);
	}

	@Override
	public ResultPackageAsRawXmlFromFiles openZipAsRawXml(ByteSource zippedResultPackage, Product product,
			String resultFileName) {
		val rawFiles = openZipAsRawFiles(zippedResultPackage, product, resultFileName);
		return new ResultPackageAsRawXmlFromFiles(rawFiles);
	}

	private ResultPackageAsModelsFromZip getModels(ResultPackageAsRawFiles rawFiles,
			ResultPackageAsRawXml rawXml) {
		// A null from a failed parse is passed on to the model view unchanged.
		val rawMonitoringData = getRawMonitoringDataFromJson(rawFiles);
		return new ResultPackageAsModelsFromZip(rawFiles, rawXml, rawMonitoringData, usedQuirksMode,
			systemInfoSerializer, mobileSystemInfoSerializer, resultSerializer);
	}

	private ImmutableMap<String, ImmutableList<Double>> getRawMonitoringDataFromJson(ResultPackageAsRawFiles rawFiles) {
		try {
			// The anonymous subclass keeps the full generic type at runtime, so the mapper builds
			// a map from name to list of doubles instead of an untyped map.
			TypeReference<ImmutableMap<String, ImmutableList<Double>>> typeReference =
					new TypeReference<ImmutableMap<String, ImmutableList<Double>>>() {};
			return JsonUtil.getCommonCommonMapper().readValue(rawFiles.getRawMonitoringData(), typeReference);
		} catch (Exception e) {
			log.error("Failed to deserialize raw monitoring data json", e);
		}
		return null;
	}
}
