/*
 * Stores and reads scan records in the scanrecord SQLite table through the dbOpenHelper inherited
 * from DbDao. insert writes one row per Record, and queryBaseInfos reads every row back into
 * Record objects using the same field-to-column mapping.
 */
package com.vallavex.zhuisu.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallavex.zhuisu.db.DbDao;
import com.vallavex.zhuisu.entity.Record;

/**
 * 扫描记录数据表
 * 
 *
 */
public class RecordDaoService extends DbDao{
	
		/**
		 * 
		 * @param context 上下文
		 */
		public RecordDaoService(Context context) {
			super(context);
		}

		/**
		 * 添加扫描记录
		 * @param record 扫描记录实例
		 */
		public void insert(Record record) {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			// The mapping is type to typeid, baseinfo to info, productid to code and updatetime to
			// scantime. Values are bound as arguments rather than spliced into the SQL.
			db.execSQL("insert into scanrecord (typeid,info ,code," +
					"content,scantime) values(?,?,?,?,?)", 
			new Object[]{record.type,record.baseinfo,record.productid, 
			record.content, record.updatetime});
		}  
		
		/**
		 * 获取全部扫描记录
		 */
		public Record[] queryBaseInfos() {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			// No selection or ordering is given, so all rows come back in whatever order SQLite
			// returns them.
			Cursor cursor = db.query("scanrecord", null, null, null, null, null, null);
			
			int count = cursor.getCount();
			Record[] records = new Record[count];
			
			// An empty table gives a zero-length array rather than null, and the cursor is closed
			// on both paths.
			if(count>0){
				cursor.moveToFirst();
				for (int idx = 0; idx < count; idx++) {
					Record record = new Record();
					record.type = cursor.getInt(cursor.getColumnIndex("typeid"));
					record.baseinfo = cursor.getString(cursor.getColumnIndex("info"));
					record.content = cursor.getString(cursor.getColumnIndex("content"));
					record.updatetime = cursor.getLong(cursor.getColumnIndex("scantime"));
					record.productid = cursor.getString(cursor.getColumnIndex("code"));
				
					records[idx] = record;
					cursor.moveToNext();
				}
				cursor.close();
				return records;
			}else{
				cursor.close();
				return new Record[0];
			}
		}
}
