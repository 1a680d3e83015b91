/*
 * Opens the app's SQLite file ring.db at schema version 1 and, the first time it is opened,
 * creates the single table that holds the rings.
 */
package com.test.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建铃声表t_ring。isplay默认为0，因为AddMusicActivity插入时不给isplay
 */
public class DataBaseHelp extends SQLiteOpenHelper {

	public DataBaseHelp(Context context) {
		// The null factory makes the database use its default cursor.
		super(context, "ring.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table t_ring(id integer primary key autoincrement, name varchar, path varchar, start integer, isplay integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
