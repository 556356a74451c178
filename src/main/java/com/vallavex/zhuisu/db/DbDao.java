/*
 * Base for the DAOs: each instance holds the single shared DbOpenhelper.
 */
package com.vallavex.zhuisu.db;

import android.content.Context;

public class DbDao {
	public DbOpenhelper dbOpenHelper = null;

	public DbDao(Context context) {
		dbOpenHelper = DbOpenhelper.getInstance(context);
	}

}
