/*
 * Opens the database named in DB at DB.VERSION. It creates the message table on first open and,
 * when the version rises, drops and recreates it, discarding stored messages.
 */
package com.dalrafen.plus.textscroll.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite数据库助手
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	DB db_group;
	DB db_contact;

	public SQLiteHelper(Context context) {
		super(context, DB.DATABASENAME, null, DB.VERSION);
	} 

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB.TABLES.MESSAGE.SQL.CREATE);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		db.execSQL(DB.TABLES.MESSAGE.SQL.DROP);
		onCreate(db);
	}

}
