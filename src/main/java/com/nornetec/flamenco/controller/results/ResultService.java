package com.nornetec.flamenco.controller.results;

import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;

import java.io.File;
import java.util.List;

/**
 * Stores benchmark results locally and submits them to the results server.
 */
public interface ResultService {
	/**
	 * live prod url
	 */
	final static String SUBMIT_URL = "https://www.scores.example/receiver/";
	/**
	 * dev url
	 */
	final static String SUBMIT_URL_DEV = "https://scores-dev.example/receiver/";
	
	/**
	 * legacy url
	 */
	@Deprecated
	final static String LEGACY_SUBMIT_URL = "https://www.legacy-scores.example/dibbs/receiver/dma";
	@Deprecated
	final static String LEGACY_SUBMIT_URL_DEV = "https://legacy-scores-dev.example/dibbs/receiver/dma";
	
	/**
	 * Moves results from the older local results database into the current store.
	 */
	void convertLegacyDatabases(MyDeviceInfo deviceInfo);

	/**
	 * submits a result, and stores it in the db
	 * 
	 * @param filePath
	 *            the file to submit and store in db
	 * @param submit
	 * 			  if this data should be submitted
	 */
	BenchmarkResultDbEntry submitAndStoreResult(final File filePath, boolean submit);


	/**
	 * @return a list of all the results stored in db
	 */
	List<BenchmarkResultDbEntry> getResults();

	boolean deleteResult(BenchmarkResultDbEntry resultToDelete);

	/**
	 * @return the entry with highest total score on record
	 */
	BenchmarkResultDbEntry getBestResult();

	/**
	 * Looks a stored result up by its database primary key.
	 */
	BenchmarkResultDbEntry getResultById(long id);

}
