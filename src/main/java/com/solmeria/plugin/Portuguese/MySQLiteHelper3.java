/*
 * Opens dctp3.db with the base helper's version 1 and empty callbacks.
 */
package com.solmeria.plugin.Portuguese;

import android.content.Context;

public class MySQLiteHelper3 extends MySQLiteHelper {

	public MySQLiteHelper3(Context context) {
		super(context, "dctp3.db");
	}
}
