/*
 * Opens dctp1.db with the base helper's version 1 and empty callbacks.
 */
package com.solmeria.plugin.Portuguese;

import android.content.Context;

public class MySQLiteHelper1 extends MySQLiteHelper {

	public MySQLiteHelper1(Context context) {
		super(context, "dctp1.db");
	}
}
