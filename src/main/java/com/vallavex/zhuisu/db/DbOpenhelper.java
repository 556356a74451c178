/*
 * Creates and hands out one SQLiteOpenHelper for a local database with two tables, record and
 * scanrecord. getInstance builds the instance lazily and returns the same one afterwards, so every
 * DAO shares it. Android calls onCreate when the database file is first made, and onUpgrade when a
 * stored version is lower than DATABASEVERSION.
 */
package com.vallavex.zhuisu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenhelper extends SQLiteOpenHelper {


	private static String DATABASENAME = "acan.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static int DATABASEVERSION = 1;
	private static DbOpenhelper mInstance;

	public DbOpenhelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);

	}

	/**
	 * synchronized static locks on the class, so two threads cannot both see null and build two
	 * helpers. Later callers get the helper made from the first caller's context.
	 */
	public synchronized static DbOpenhelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DbOpenhelper(context);
		}
		return mInstance;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE Table record (id integer primary key autoincrement ,productInfoId varchar(50),"
				+ "type INTEGER,productName varchar(500),productInfo TEXT,baseinfo TEXT, "
				+ "EXPdate long,remark varchar(50),imagename varchar(50),updatetime long,createtime String,localname varchar(100),state INTEGER)");
		db.execSQL("CREATE Table scanrecord (id integer primary key autoincrement ,typeid INTEGER,info TEXT,code varchar(100),content TEXT,scantime long)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With DATABASEVERSION at 1 this branch does not run yet. It would run for a version 1
		// database once the version is raised.
		if (oldVersion <= 2) {
			db.execSQL("CREATE Table record (id integer primary key autoincrement ,productInfoId varchar(50),"
					+ "type INTEGER,productName varchar(500),productInfo TEXT,baseinfo TEXT, "
					+ "EXPdate long,remark varchar(50),imagename varchar(50),updatetime long,createtime String,localname varchar(100),state INTEGER)");
		}
	}
}
