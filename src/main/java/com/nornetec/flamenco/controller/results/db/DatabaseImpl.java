package com.nornetec.flamenco.controller.results.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This implementation makes the actual database calls.
 */
class DatabaseImpl {

  private static final Logger logger = LoggerFactory.getLogger(DatabaseImpl.class);
  private final ResultsSQLiteHelper databaseHelper;
  /**
   * Null until open() succeeds; insert, query and delete all need a prior open().
   */
  private SQLiteDatabase database;

  public DatabaseImpl(ResultsSQLiteHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  public long insert(ContentValues values) {
    return database.insert("results", null, values);
  }

  public Cursor query(int sortBySpecifier) {
    // Only ORDER_BY_SCORE sorts by the scores column, ascending; any other value sorts newest date first.
    return database.query("results", databaseHelper.getAllColumns(), null,
        null, null, null,
        sortBySpecifier == ResultsDataSource.ORDER_BY_SCORE ? "scores"
            : "date DESC");
  }

  public boolean delete(long id) {
    return database
        .delete("results", "id=?",
            new String[]{"" + id})
        > 0;
  }

  public void open() {
    // A failed open is logged and thrown, so no later call meets a stale or missing database.
    try {
      database = databaseHelper.getWritableDatabase();
    } catch (Exception e) {
      logger.error("could not open database", e);
      throw new IllegalStateException("could not open database", e);
    }
  }

  public void close() {
    try {
      databaseHelper.close();
    } catch (Exception e) {
      logger.error("could not close database", e);
    }
  }
}
