/*
 * Opens the SQLite database "Stats" at version 1, and on first creation makes the single userinfor
 * table, which holds an event id, a time and a parameter.
 */
package cn.garmevio.InterPhoto.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	private final static String dbName = "Stats";
	private static int myVersion = 1;

	public DataBaseHelper(Context context) {
		super(context, dbName, null, myVersion);

	}

	public void onCreate(SQLiteDatabase db) {
		String sql;
		sql = "create table userinfor(" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "event_id INTEGER,event_time varchar(50),event_para varchar(50))";
		db.execSQL(sql);

	}

	/**
	 * Upgrades do nothing, so raising myVersion leaves the existing schema as it is.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
