/*
 * Fixes the schema version at 1 and leaves onCreate and onUpgrade empty, so this helper never
 * makes or migrates a table; every table must already be in the database file it opens.
 */
package com.solmeria.plugin.Portuguese;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Opens dctp.db, unpacked from the assets by DctService.onBind; its subclasses open the other files.
public class MySQLiteHelper extends SQLiteOpenHelper {

	public MySQLiteHelper(Context context) {
		this(context, "dctp.db");
	}

	protected MySQLiteHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
