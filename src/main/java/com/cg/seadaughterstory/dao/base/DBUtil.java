/*
 * SQLiteOpenHelper bound to a fixed absolute database path, used by the DAOs to run queries. Both
 * select methods open the file directly with openOrCreateDatabase rather than through the helper,
 * keep the handle in db and return a live cursor, so callers read and close the cursor before
 * calling close(). The sql field drives onCreate and onUpgrade, which run it only for matching
 * create or drop statements.
 */
package com.cg.seadaughterstory.dao.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cg.seadaughterstory.tools.Fromant;

import java.util.Map;

public class DBUtil extends SQLiteOpenHelper{

	
	SQLiteDatabase db;

	/**
	 * Static, so setDbName changes the path for every DBUtil instance, including ones already
	 * built.
	 */
	private static String dbName = "/data/data/com.cg.floodcontrol/databases/storyone.sqlite";
	/**
	 * The constructor passes the literal 1 to the helper, so changing VERSION through the setter
	 * does not change the helper's version.
	 */
	private  int VERSION = 1;
	
	public int getVERSION() {
		return VERSION;
	}

	public void setVERSION(int vERSION) {
		VERSION = vERSION;
	}

	private  String table;
	private  String sql;

	public DBUtil(Context context) {
		super(context, dbName, null, 1);
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}
	
	
	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		DBUtil.dbName = dbName;
	}
	
	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public Cursor select(String sql, String[] selectionArgs) {
		System.out.println("dbName:"+dbName);
	    // Opens on each call, creating the file if absent, and overwrites db with the new handle.
	    db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		return cursor;
	}
	
	public Cursor select(String tabName, String[] cloums, String where,String[] args, String groupBy, String having, String orderBy,
			String limit){
		   db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
		   Cursor cursor = db.query(tabName, cloums, where, args, groupBy, having, orderBy, limit);
		   return cursor;
	}
	
	public Long update(String table, Map map, String where, String[] whereArgs){
		Long flag = 0l;
		
		return flag;
	}

	@Override
	public synchronized void close() {
		// db is still null when no select was made, so only the helper itself is closed then.
		if (db != null) {
			db.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Executes sql only when it is set and its trimmed lowercase form starts with "create table".
		if (Fromant.isNotEmpty(sql)) {
			String temp = sql.trim().toLowerCase();
			
			if (temp.startsWith("create table")) {
				db.execSQL(sql);
				db.close();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Same check as onCreate, against "drop table".
		if (Fromant.isNotEmpty(sql)) {
			String temp = sql.trim().toLowerCase();
			
			if (temp.startsWith("drop table")) {
				db.execSQL(sql);
				db.close();
			}
		}
	}



}
