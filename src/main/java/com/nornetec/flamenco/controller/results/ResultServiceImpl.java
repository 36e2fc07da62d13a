/*
 * Stores benchmark results in a local database, submits result files to a scores server and
 * converts an old results database into the current format. A result file is read back into a run
 * state, turned into a BenchmarkResultDbEntry with its JSON result, and stored through
 * ResultsDataSource. The upload runs on an AsyncTask, so storing does not wait for the network.
 * The in-memory results list is loaded by the constructor and reloaded only by getResults;
 * getBestResult reads it without reloading. Sub-scores are rounded to two decimals and sorted with
 * overall scores first whenever a result is submitted or fetched by id.
 */
package com.nornetec.flamenco.controller.results;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultPosition;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.quirks.plugins.ResultTypeMapping;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.results.db.ResultsDataSource;
import com.nornetec.flamenco.controller.results.file.BenchmarkResultStorageUtil;
import com.nornetec.flamenco.controller.results.file.PostFileUpload;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.Instant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultServiceImpl implements ResultService {
	private final static Logger logger =  LoggerFactory.getLogger(ResultServiceImpl.class);
	private final Product product;
	private final Context context;
	
	/**
	 * Snapshot of stored results in date order; deleteResult and storeResult do not update it,
	 * only the constructor and refreshResults do.
	 */
	private List<BenchmarkResultDbEntry> results;

	private final ResultsDataSource resultsDataSource;
	 
	private static ImmutableList<ResultBaseType> resultTypesToFormat = 
			ImmutableList.of(ResultBaseType.GT_1, 
							 ResultBaseType.GT_2,
							 ResultBaseType.PHYSICS_TEST, 
							 ResultBaseType.DEMO, 
							 ResultBaseType.PHYSICS0_TEST, 
							 ResultBaseType.PHYSICS1_TEST, 
							 ResultBaseType.PHYSICS2_TEST) ;
	
	private static ImmutableList<ResultBaseType> pcmaResultTypesToformat =
			ImmutableList.of(ResultBaseType.STORAGE_THROUGHPUT, ResultBaseType.STORAGE_DATABASE_THROUGHPUT);
	

	public ResultServiceImpl(final Context context, final Product product) {
		// The application context is kept rather than the caller's, so the service does not hold
		// on to a shorter-lived context such as an activity.
		this.context= context.getApplicationContext();
		this.product = product;
		resultsDataSource = new ResultsDataSource(context.getApplicationContext());
		results = resultsDataSource.getAllResults(ResultsDataSource.ORDER_BY_DATE);
	}

	@Override
	public void convertLegacyDatabases(final MyDeviceInfo deviceInfo) {
		// Any failure, including a bad number or enum name in a legacy row, is logged and
		// swallowed, so startup goes on without the conversion.
		try {
			logger.info("trying to convert legacy database");
			convert3DMarkAndroidDbVer6(deviceInfo);
		} catch (SQLiteException e) {
			logger.error("failed to convert database", e);
		} catch (RuntimeException e) {
			logger.error("failed to convert database row", e);
		}
	}


	private void convert3DMarkAndroidDbVer6(final MyDeviceInfo deviceInfo) {
		final String dbname = "3dmark_local_results.db";
		File dbFile = context.getDatabasePath(dbname);
		// A missing or unreadable file means there is nothing to convert, so this returns quietly.
		if (!dbFile.canRead()) {
			logger.info("could not read database {}", dbname);
			return;
		}
		
		SQLiteDatabase legacyDb = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		
		// only convert if the db on disk has correct version
		if (legacyDb.getVersion() != 6) {
			logger.info("database version is {}, exiting", legacyDb.getVersion());
			legacyDb.close();
			return;
		}
		
		// Fourteen columns are read, but only indexes 0 to 12 are copied into the row array below,
		// so the json column is dropped.
		final Cursor cursor = legacyDb.query("results", new String[]{"id", "score", "graphics_score", "physics_score", "demo_fps", "gt1_fps", "gt2_fps", "physics_fps", "androidversion", "date", "default_settings",		"benchmark_test", "test_version", "json" }, null, null, null, null, null);
		
		try {
		if (cursor.moveToFirst()) {
			do {
				
				// the json column is not used in conversion
				String[] legacyResult = {
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7),
						cursor.getString(8),
						cursor.getString(9),
						cursor.getString(10),
						cursor.getString(11),
						cursor.getString(12),
				};
				
				// Builds a space-separated copy of the row only for the log line.
				String msg = "";
				for (String str : legacyResult) {
					msg += " " + str;
				}
				
				logger.info("exporting db row {}", msg);
				exportToNewFormat(legacyResult, deviceInfo);
				
			} while (cursor.moveToNext());
		}
		} finally {
			// Cursor and database are closed even if a row throws; the exception then skips
			// deleteDatabase, so the legacy file stays on disk.
			cursor.close();
			legacyDb.close();
		}
		
		// The legacy database is deleted only after every row was exported without an exception.
		if (!context.deleteDatabase(dbname)) {
			logger.error("failed to delete database after export to new schema");
		}
	}
	
	/**
	 * Rebuilds a run state from one legacy row, writes it as a result file, reads that file back
	 * into an entry and stores it. Row indexes follow the query: 1 to 3 are scores, 4 to 7 frame
	 * rates, 8 Android version, 9 date, 10 default settings flag, 11 test name and 12 test
	 * version.
	 */
	void exportToNewFormat(final String[] legacyResult, final MyDeviceInfo deviceInfo) {
	
		//gather info
		final TestAndPresetType testAndPresetType = TestDb.getTestByCamelCaseName(legacyResult[11]);
		final BenchmarkTestVersion testVersion = new BenchmarkTestVersion(testAndPresetType, new Version(legacyResult[12]));
		final BenchmarkTestInfoItem testInfoItem = new BenchmarkTestInfoItem(testVersion, TestRunType.EXPLICIT);
		final BenchmarkRunState runState = new BenchmarkRunState(Product.DM_ANDROID, new Version("1.3"), testInfoItem);
		
		//fill with fps
		fillPrimaryResult(Double.parseDouble(legacyResult[4]), testAndPresetType, runState, "ICE_STORM_DEMO_"); //demo
		fillPrimaryResult(Double.parseDouble(legacyResult[5]), testAndPresetType, runState, "ICE_STORM_GT1_"); //gt1
		fillPrimaryResult(Double.parseDouble(legacyResult[6]), testAndPresetType, runState, "ICE_STORM_GT2_"); //gt2
		fillPrimaryResult(Double.parseDouble(legacyResult[7]), testAndPresetType, runState, "ICE_STORM_PHYSICS_"); //physics
		
		//top level scores
		fillTopLevelResult(Integer.parseInt(legacyResult[1]), testAndPresetType, runState, ResultBaseType.DM_SCORE); //overall score
		fillTopLevelResult(Integer.parseInt(legacyResult[2]), testAndPresetType, runState, ResultBaseType.GRAPHICS_SCORE); //graphics score
		fillTopLevelResult(Integer.parseInt(legacyResult[3]), testAndPresetType, runState, ResultBaseType.PHYSICS_SCORE); //physics score
		
		// convertBenchmarkResult fills Android version and default settings from the current
		// device and sets defaults to true, so the values from the legacy row are written over
		// them below.
		final File file = BenchmarkResultStorageUtil.createResultFile(context, runState, null, null, deviceInfo);
		final BenchmarkResultDbEntry dbResult = convertBenchmarkResult(file);
		
		//fill extra data which is not in file
		dbResult.setAndroidVersion(legacyResult[8]);
		// The date column is read as milliseconds since the epoch, which is what Instant(long)
		// expects.
		dbResult.setUtcDate(new Instant(Long.parseLong(legacyResult[9])));
		dbResult.setTestVersion(legacyResult[12]);
		// Only the value 1 counts as default settings; any other integer counts as custom.
		dbResult.setDefaultSettingsUsed(Integer.parseInt(legacyResult[10]) == 1);
		
		storeResult(dbResult);
	}

	/**
	 * fill a top level score result
	 */
	private void fillTopLevelResult(final int score, final TestAndPresetType testAndPresetType,	final BenchmarkRunState runState, final ResultBaseType resultBaseType) {
		
		final ResultType overallScore = TestDb.getResultTypeByTestAndBaseType(testAndPresetType, resultBaseType);
		final BenchmarkResult overallBenchResult = new BenchmarkResult(-1, overallScore, score);
		runState.addResult(overallBenchResult);
	}

	/**
	 * fill fps only results, they need more info than just score
	 */
	private void fillPrimaryResult(final double score, final TestAndPresetType testAndPresetType, final BenchmarkRunState runState, final String suffix) {
		// The enum name is built from the prefix and the preset name, so the prefix
		// "ICE_STORM_GT1_" with a preset named X looks up ICE_STORM_GT1_X; valueOf throws
		// IllegalArgumentException if no such constant exists. The workload type must have the
		// same name as the set type.
		final WorkloadSetTypeEnum setType = WorkloadSetTypeEnum.valueOf(suffix+testAndPresetType.getPreset().name());
		final WorkloadType type = WorkloadType.valueOf(setType.name());
		final WorkloadSet workloadSet = new WorkloadSet(setType, runState);
		final Workload workload = new Workload(type, workloadSet);
		final ResultType resultType = ResultTypeMapping.getResultType(type, ResultPosition.WORKLOAD_PRIMARY_RESULT);
		
		final WorkloadResult result = new WorkloadResult(0, com.nornetec.arielle.model.Status.OK);
		result.setPrimaryResultItem(new TypedWorkloadResultItem(resultType, score));
		
		workload.addResult(result);
		workloadSet.addWorkload(workload);
		
		
		runState.addSet(workloadSet);
		
		// The selected set types are an immutable set, so a new one is built from the old set plus
		// this type and stored back in its place; a duplicate type is kept once.
		final ImmutableSet<WorkloadSetType> setTypes = ImmutableSet.<WorkloadSetType> builder().addAll(runState.getSelectedWorkloadSetTypes()).add(setType).build();
		runState.setSelectedWorkloadSetTypes(setTypes);
	}

	@Override
	public BenchmarkResultDbEntry submitAndStoreResult(final File filePath, final boolean submit) {
		
		if (submit) {
			try {
				// The dev or live submit host string resource is picked from the license flag, and
				// the product short name is appended to form the full URI.
				final String host = context.getString(Flamenco.licenseController().getLicenseInfo().useDevServices() ? R.string.flm_submit_url_dev : R.string.flm_submit_url);
				// execute returns at once, so the result is converted and stored below while the
				// upload is still running.
				new SubmitTask(filePath, new URI (host + product.getShortName())).execute();
			} catch (final URISyntaxException e) {
				logger.error("could not create submit url", e);
			}
		} else {
			logger.info("Result not submitted");
		}

		logger.debug("Converting result to dbentry");
		// Returns null when the file cannot be read or the run recorded errors; no entry is stored
		// then.
		final BenchmarkResultDbEntry dbEntry = convertBenchmarkResult(filePath);
		if (dbEntry != null) {
			final BenchmarkResultDbEntry result = storeResult(dbEntry);
			// sort and format result
			if(result.getResult() != null && result.getResult().getSubScores() != null) {
				// Sub-scores are copied into a new list before sorting, but the rounding changes
				// the SubScoreJson objects themselves, so the stored entry's objects are rounded
				// too.
				final List<SubScoreJson> formatedSubScores = new ArrayList<>(result.getResult().getSubScores());
				roundSubScores(formatedSubScores);
				sortSubScores(formatedSubScores);
				result.getResult().setSubScores(formatedSubScores);
			}
			return result;
		} else {
			logger.error("Could not create dbentry");
			return null;
		}

	}

	@Override
	public List<BenchmarkResultDbEntry> getResults() {
		// Reloads from the database on every call, so the list reflects deletes and stores made
		// since the last reload.
		refreshResults();
		return results;
	}

	@Override
	public synchronized boolean deleteResult(final BenchmarkResultDbEntry resultToDelete) {
		// The cached list keeps the deleted entry until the next getResults call.
		return resultsDataSource.deleteResult(resultToDelete);
	}

	@Override
	public BenchmarkResultDbEntry getBestResult() {
		
		// Scores must beat 0 to be chosen, so an empty list or one with no positive score returns
		// a new blank entry instead of null.
		float highestScore = 0;
		BenchmarkResultDbEntry best = new BenchmarkResultDbEntry();

		for (BenchmarkResultDbEntry resultDbEntry : results) {
			// Strict comparison keeps the first of several equal top scores in list order.
			if (resultDbEntry.getResult().getOverallScore() > highestScore) {
				highestScore = resultDbEntry.getResult().getOverallScore();
				best = resultDbEntry;
			}
		}
		
		return best;
	}

	BenchmarkResultDbEntry storeResult(final BenchmarkResultDbEntry dbResult) {		
		return resultsDataSource.storeResult(dbResult);
	}

	private void refreshResults() {
		results = resultsDataSource.getAllResults(ResultsDataSource.ORDER_BY_DATE);

	}

	public class SubmitTask extends AsyncTask<Void, Void, Void> {
		private final File filePath;
		private final URI submitUrl;

		public SubmitTask(final File filePath, final URI submitUrl) {
			this.filePath = filePath;
			this.submitUrl = submitUrl;
		}

		@Override
		protected Void doInBackground(final Void... arg0) {
			try {
				logger.debug("submitting result on background thread");
				submitData(filePath, submitUrl);
			} catch (final Exception e) {
				logger.error("error submitting result", e);
			}
			return null;
		}
	}

	private void submitData(final File filePath, final URI url) {
        // Lets the current thread do network work without StrictMode objections; it runs on the
        // AsyncTask's background thread, not the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        
        try {
        	final PostFileUpload uploader = new PostFileUpload(filePath, url);
        	uploader.upload();
        } catch (final Exception e) {
        	logger.error("could not upload", e);
        }
	}

	private BenchmarkResultDbEntry convertBenchmarkResult(final File file) {
		final BenchmarkRunState runState = BenchmarkResultStorageUtil.readBenchmarkRunState(file);
		// A run with any recorded error is not converted, so failed runs are never stored.
		if (runState != null && runState.getRunErrors().size() <= 0) {
			final BenchmarkResultDbEntry result = new BenchmarkResultDbEntry();
			// store filepath
			result.setResultFilePath(file.getPath());
			// get test name
			final TestAndPresetType testAndPresetType = runState.findFirstExplicitBenchmarkTestInfoitem().getTestAndPresetType();

			// convert the benchmarkrunstate to result json
			logger.debug("BenchmarkRunState is is: " + runState.toString());
			final ResultJson result2 = ResultJson.of(testAndPresetType, runState, Build.VERSION.RELEASE);
			logger.debug("Result json is: " + result2.toString());
			result.setResult(result2);
			result.setDefaultSettingsUsed(true);
			// Each item overwrites the version, so the last test item in the run state decides the
			// stored test version.
			for(BenchmarkTestInfoItem benchInfo : runState.getBenchmarkTestInfoItems()) {
				result.setTestVersion(benchInfo.getBenchmarkTestVersion().getVersion().getVersionString());
			}
			result.setAndroidVersion(Build.VERSION.RELEASE);
			return result;
		} else {
			logger.debug("Result contains errors, cannot convert");
			return null;
		}
	}
	
	private void sortSubScores(final List<SubScoreJson> subScores) {
		Collections.sort(subScores, new SubScoreComparator());
	}
	
	class SubScoreComparator implements Comparator<SubScoreJson> {
		
		private int getRank(final SubScoreJson subScoreJson) {
			return subScoreJson.getResultType().getOrderingPriority();
		}
		
		/**
		 * Orders scores whose base type has the OVERALL level first, then the rest by ordering
		 * priority ascending. A null argument returns 0, so it stays among its neighbours as an
		 * equal.
		 */
		@Override
		public int compare(final SubScoreJson subScore1, final SubScoreJson subScore2) {
			if (subScore1 == null || subScore2 == null) {
				return 0;
			}
			
			final ResultLevelType resultLevelType1 = subScore1.getResultType().getResultBaseType().getResultLevelType();
			final ResultLevelType resultLevelType2 = subScore2.getResultType().getResultBaseType().getResultLevelType();
			
			if((resultLevelType1 == ResultLevelType.OVERALL) && (resultLevelType2 != ResultLevelType.OVERALL)) {
				return -1;
			}
			else if((resultLevelType2 == ResultLevelType.OVERALL) && (resultLevelType1 != ResultLevelType.OVERALL)) {
				return 1;
			}
			else {
				// Lower priority sorts first: ranks 3 and 5 give -2, so the rank 3 score comes
				// before the rank 5 score.
				return getRank(subScore1) - getRank(subScore2);
			}
		}
	}
	
	
	private double formatFpsValue(final double fps) {
		// round to 1 decimal
		return (double) Math.round(fps * 10) / 10;
	}

	private double formatThroughputValue(final double value) {
		// Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314 and divides back to 3.14.
		return (double) Math.round(value * 100) / 100;
	}
	
	/**
	 * Every sub-score, frame rate or throughput, is rounded to two decimals; a null list is left
	 * alone.
	 */
	private void roundSubScores(final List<SubScoreJson> subScores) {
		if (subScores != null) {
			for (SubScoreJson subScore : subScores) {
				final double roundedScore = formatThroughputValue(subScore.getScore());
				subScore.setScore(roundedScore);
			}
		}
	}

	/**
	 * Exports the result file to the legacy XML format in a temporary file, uploads that, and
	 * deletes the temporary file afterwards.
	 */
	public class LegacySubmitTask extends AsyncTask<Void, Void, Void> {
		private final File filePath;
		private final URI submitUrl;

		public LegacySubmitTask(final File filePath, final URI submitUrl) {
			this.filePath = filePath;
			this.submitUrl = submitUrl;
		}

		@Override
		protected Void doInBackground(final Void... arg0) {
			File tempFile = null;
			try {
				logger.debug("submitting result on background thread");
				// The temporary file is made before the export, and the finally block deletes it
				// on every path, including the early return when the export fails.
				tempFile = File.createTempFile("benchresult", "xml");
				final boolean success = BenchmarkResultStorageUtil.exportLegacyResultXmlIntoFile(filePath, tempFile);
				if (!success) {
					logger.error("could not write to temp file");
					return null;
				}
				submitData(tempFile, submitUrl);
			} catch (final Exception e) {
				logger.error("error submitting result", e);
			} finally {
				if (tempFile != null) {
					tempFile.delete();
				}
			}
			return null;
		}
	}
	
	
	/**
	 * @param id
	 * @return return the result with primary key id
	 */
	@Override
	public synchronized BenchmarkResultDbEntry getResultById(final long id) {
		// getResults reloads from the database, so each lookup sees the current rows, and this
		// local list hides the field of the same name.
		final List<BenchmarkResultDbEntry> results = getResults();
		// Returns the IRRELEVANT entry, not null, when no stored result has this id.
		BenchmarkResultDbEntry returnValue = BenchmarkResultDbEntry.IRRELEVANT;
		for (BenchmarkResultDbEntry resultDbEntry : results) {
			// Comparing through Long.equals is false for an entry with a null id, so such entries
			// never match.
			if (Long.valueOf(id).equals(resultDbEntry.getId())) {
				
				// subscores are rounded and sorted each time the result is fetched
				if(resultDbEntry.getResult() != null && resultDbEntry.getResult().getSubScores() != null) {
					// Rounding and sorting happen on the freshly loaded entry each time; rounding
					// a value already rounded to two decimals leaves it as it is.
					roundSubScores(resultDbEntry.getResult().getSubScores());
					sortSubScores(resultDbEntry.getResult().getSubScores());
				}
				
				returnValue = resultDbEntry;
			}
		}
		
		return returnValue;
	}
}
