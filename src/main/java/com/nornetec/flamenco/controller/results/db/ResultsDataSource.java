/*
 * Stores benchmark results as rows of the SQLite results table and reads them back as
 * BenchmarkResultDbEntry objects. Raw insert, query and delete calls go to a DatabaseImpl built on
 * the ResultsSQLiteHelper. Each public operation opens the database, does its work and closes it
 * again, so no connection is held between calls. Result data is written as JSON by the shared
 * Jackson mapper and parsed back in cursorToResult. Listing drops rows that fail to parse or whose
 * result file no longer exists.
 */
package com.nornetec.flamenco.controller.results.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.Instant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles the storing and retrieval of benchmark results from the database and
 * presenting them as {@link BenchmarkResultDbEntry}'s.
 */
public class ResultsDataSource {

  private static final Logger logger = LoggerFactory.getLogger(ResultsDataSource.class);
  private static final ObjectMapper mapper = JsonUtil.getCommonMapper();

  /**
   * DatabaseImpl.query sorts ascending by scores only for this value; any other value,
   * ORDER_BY_DATE included, sorts newest date first.
   */
  public static int ORDER_BY_SCORE = 1;

  public static int ORDER_BY_DATE = 2;
  private ResultsSQLiteHelper dbHelper;
  private DatabaseImpl databaseImpl;


  public ResultsDataSource(Context context) {
    dbHelper = new ResultsSQLiteHelper(context);
    databaseImpl = new DatabaseImpl(dbHelper);
  }

  public ResultsDataSource(ResultsSQLiteHelper dbHelper) {
    this.dbHelper = dbHelper;
    databaseImpl = new DatabaseImpl(dbHelper);
  }

  /**
   * Replaces the worker built in the constructor but keeps dbHelper; DatabaseImpl is
   * package-private, so only code in this package can supply one.
   */
  public void setDatabaseImpl(DatabaseImpl databaseImpl) {
    this.databaseImpl = databaseImpl;
  }

  /**
   * Returns the same entry with its new row id set, or null if opening, serializing or inserting
   * throws; the finally block closes the database either way.
   */
  public BenchmarkResultDbEntry storeResult(BenchmarkResultDbEntry result) {
    ContentValues values = new ContentValues();

    try {
      databaseImpl.open();
      values.put("scores",
          mapper.writeValueAsString(result.getResult()));
      values.put("androidversion", Build.VERSION.RELEASE);
      values.put("result_path", result.getResultFilePath());
      // Stored as epoch milliseconds and read back into an Instant.
      values.put("date", result.getUtcDate().getMillis());
      // cursorToResult treats only 1 as true.
      values.put("default_settings", result.isDefaultSettingsUsed() ? 1 : 0);
      values.put("benchmark_test",
          result.getResult().getTestAndPresetType().getJavaConstantName());
      values.put("test_version", result.getTestVersion());

      long insertId = databaseImpl.insert(values);
      result.setId(insertId);
    } catch (Exception e) {
      logger.error("could not store result", e);
      return null;
    } finally {
      databaseImpl.close();
    }

    return result;
  }

  public synchronized List<BenchmarkResultDbEntry> getAllResults(int sortBySpecifier) {
    databaseImpl.open();

    List<BenchmarkResultDbEntry> results = new ArrayList<>();

    Cursor cursor = databaseImpl.query(sortBySpecifier);

    if (cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        BenchmarkResultDbEntry dbResult = cursorToResult(cursor);
        if (dbResult == null) {
          logger.warn("could not read database entry as result");
        } else if (!new File(dbResult.getResultFilePath()).exists()) {
          logger
              .warn("result file {} did not exist, can not use as result",
                  dbResult.getResultFilePath());
        } else {
          results.add(dbResult);
        }
        cursor.moveToNext();
      }
    }

    cursor.close();

    databaseImpl.close();

    logger.info("loaded {} results from database", results.size());

    return results;
  }

  /**
   * Reads columns by position, so these indexes must match the column order from getAllColumns.
   * Any exception, such as unparsable JSON, yields null, which getAllResults skips.
   */
  private BenchmarkResultDbEntry cursorToResult(Cursor cursor) {
    BenchmarkResultDbEntry result;
    try {
      result = new BenchmarkResultDbEntry();
      result.setId(cursor.getLong(0));
      result.setResult(mapper.readValue(cursor.getString(1), ResultJson.class));
      result.setResultFilePath(cursor.getString(2));
      result.setAndroidVersion(cursor.getString(3));
      result.setUtcDate(new Instant(cursor.getLong(4)));
      result.setDefaultSettingsUsed(cursor.getInt(5) == 1);
      result.setTestVersion(cursor.getString(7));
    } catch (Exception e) {
      logger.error("could not read db data as benchmark result", e);
      return null;
    }
    return result;
  }

  public ResultsSQLiteHelper getDbHelper() {
    return dbHelper;
  }

  public boolean deleteResult(BenchmarkResultDbEntry dbEntry) {

    // A null entry returns false without opening the database.
    if (dbEntry == null) {
      return false;
    }

    logger.debug("Deleting result with id: " + dbEntry.getId());
    databaseImpl.open();
    boolean result;

    try {
      // True only if at least one row with this id was removed; an exception here propagates after
      // the database is closed.
      result = databaseImpl.delete(dbEntry.getId());

      logger.debug("Result deleted successfully: {}", result);
    } finally {
      databaseImpl.close();
    }

    return result;
  }

}
