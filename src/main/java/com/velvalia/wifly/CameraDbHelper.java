/*
 * Opens the SQLite database CameraDB1 at version 4 and creates both tables from the DDL strings in
 * CameraDatabase on first use. When the stored version is older, it drops both tables and creates
 * them again, so their rows are lost.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CameraDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "CameraDB1";
	private static final int DATABASE_VERSION = 4;
	private Context context;

	public CameraDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(CameraDatabase.CREATE_CAMERA_TABLE);
			db.execSQL(CameraDatabase.CREATE_PARA_TABLE);
		}catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(CameraDatabase.DROP_CAMERA_TABLE);
		db.execSQL(CameraDatabase.DROP_PARA_TABLE);
		onCreate(db);
	}
}
