/*
 * Opens dctp2.db with the base helper's version 1 and empty callbacks.
 */
package com.solmeria.plugin.Portuguese;

import android.content.Context;

public class MySQLiteHelper2 extends MySQLiteHelper {

	public MySQLiteHelper2(Context context) {
		super(context, "dctp2.db");
	}
}
