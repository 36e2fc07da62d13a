package com.nornetec.flamenco.controller.results.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The results database: one row per stored benchmark result. The column order of getAllColumns is
 * the one ResultsDataSource reads rows in.
 */
public class ResultsSQLiteHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "flamenco_results.db";
  private static final int DATABASE_VERSION = 1;

  private static final String[] ALL_COLUMNS = {"id", "scores", "result_path", "androidversion", "date",
      "default_settings", "benchmark_test", "test_version"};

  public ResultsSQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public String[] getAllColumns() {
    return ALL_COLUMNS.clone();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE results (id INTEGER PRIMARY KEY AUTOINCREMENT, scores TEXT NOT NULL, "
        + "result_path TEXT NOT NULL, androidversion TEXT, date INTEGER NOT NULL, default_settings INTEGER, "
        + "benchmark_test TEXT, test_version TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only version 1 exists.
  }
}
