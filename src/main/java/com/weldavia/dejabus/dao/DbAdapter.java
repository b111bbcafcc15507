/*
 * Manages the app's SQLite database, whose only table, favoritos, is created on first open. Each
 * write method opens a new helper, runs its statement and closes the helper itself. getData reads
 * through mDb, so callers must call open() first and close() after they finish with the cursor.
 * Write failures are logged and reported through return values instead of being thrown.
 */
package com.weldavia.dejabus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.weldavia.dejabus.Utils.Log;

public class DbAdapter {

	private final Context ctx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private static final String mDbName = "dejabus.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade when this version rises, and onUpgrade here is empty, so a
	 * higher version changes no tables.
	 */
	private static int mDbVersion = 1;
	
	/**
	 * lon and lat are TEXT columns, and SQLite assigns _id automatically.
	 */
	private static final String CREATE_TABLE_FAVORITOS = "CREATE TABLE favoritos (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "\tname TEXT, "
			+ "\tlon TEXT, "
			+ "\tlat TEXT);";
	
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super (context, mDbName, null, mDbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_FAVORITOS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
	
	public DbAdapter(Context ctx) {
		this.ctx = ctx;
	}

	public DbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper (ctx);
		// If the database file does not exist yet, getWritableDatabase creates it and runs
		// onCreate.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}
	
	/**
	   * Inserta un registro, si todo resulta Ok, retorna la posición del registro
	   * @param tableName
	   * @param cValues
	   * @return long
	 */
	public long insert(String tableName, ContentValues cValues) {
		// SQLiteDatabase.insert also returns -1 on failure, so callers get -1 whether the insert
		// failed or threw an exception.
		long rowId = -1;
		try {
			open();
			rowId = mDb.insert(tableName, null, cValues);
			close();
		} catch (Exception e) {
			close();
			Log.e("DbAdapter.insert", e.toString());
		}
		return rowId;
	}
	
	/**
	 * condition is a raw WHERE clause with no bound arguments. A null condition updates every row.
	 */
	public void update(String tableName, ContentValues cValues, String condition) {
		try {
			open();
			mDb.update(tableName, cValues, condition, null);
			close();
		} catch (Exception e) {
			close();
			Log.e("DbAdapter.update", e.toString());
		}
	}
	
	public int delete(String tableName, String condition){
		int result = -1;
		try {
			open();
			mDb.delete(tableName, condition, null);
			close();
			// A result of 1 only means no exception was thrown, not that any row matched the
			// condition.
			result = 1;
		} catch (Exception e) {
			close();
			result = -1;
			Log.e("DbAdapter.delete", e.toString());
		}
		return result;
	}
	
	public int deleteAll(String tableName) {
		int result = -1;
		try {
			open();
			mDb.delete(tableName, null, null);
			close();
			result = 1;
		} catch (Exception e) {
			close();
			result = -1;
			Log.e("DbAdapter.deleteAll", e.toString());
		}
		return result;
	}
	
	/**
	 * Queries the mDb left by the last open(), so the database must stay open until the cursor is
	 * closed. A null conditional returns all rows.
	 */
	public Cursor getData(String tableName, String[] fields, String conditional) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables(tableName);
		return sqlBuilder.query(mDb, fields, conditional, null, null, null, null);
	}
	
	public Cursor getData(String tableName, String[] fields, String conditional, String groupby) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables(tableName);
		return sqlBuilder.query(mDb, fields, conditional, null, groupby, null, null);
	}
	
}
