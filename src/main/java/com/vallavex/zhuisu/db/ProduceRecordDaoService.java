/*
 * Reads and writes rows of the record table as Record objects, through the helper inherited from
 * DbDao. Inserts map josn to productInfo, username to localname and date to createtime, and the
 * queries map them back, newest updatetime first. Rows are soft-deleted by setting state to 1:
 * queryDateInfos hides them and queryAllDateInfos does not. deleteList and updateProduInfo close
 * the database after committing, and the next getWritableDatabase call reopens it.
 */
package com.vallavex.zhuisu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallavex.zhuisu.entity.Record;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ProduceRecordDaoService extends DbDao {
	DateFormat sDateFormat = new SimpleDateFormat();

	public ProduceRecordDaoService(Context context) {
		super(context);
	}

	public void insert(Record record) {

		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();

		// EXPdate, remark and imagename are not written, so remark stays null until
		// updateProduInfo sets it. id comes from autoincrement.
		database.execSQL(
				"insert into record (productInfoId,type,productName,productInfo,baseinfo,updatetime,localname,createtime,state) values(?,?,?,?,?,?,?,?,?)",
				new Object[] { record.productid, record.type, record.productname, record.josn, record.baseinfo,
						record.updatetime, record.username, record.date,record.state });

	}

	public void insertList(List<Record> list) {

		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		// Each row is a separate execSQL with no surrounding transaction. If one insert throws,
		// the rows before it stay inserted.
		for (int i = 0; i < list.size(); i++) {
			Record record = list.get(i);
			database.execSQL(
					"insert into record (productInfoId,type,productName,productInfo,baseinfo,updatetime,localname,createtime,state) values(?,?,?,?,?,?,?,?,?)",
					new Object[] { record.productid, record.type, record.productname, record.josn, record.baseinfo,
							record.updatetime, record.username, record.date,record.state });
		}

	}

	// Marks the checked records as deleted (state = 1) instead of removing them
	public void deleteList(List<Record> list) {

		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		// Records with ischeck false are skipped, so marked counts only the checked ones. For
		// example, 3 checked out of 5 prints marked=3.
		database.beginTransaction();
		int marked = 0;
		for (int i = 0; i < list.size(); i++) {
			Record record = list.get(i);
			if (record.ischeck) {
				marked++;
				database.execSQL("update record set state = 1  where id =?", new Object[] { record.id });
			}
		}
		// Without this call, endTransaction would roll back every update made since
		// beginTransaction.
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
		System.out.println("marked=" + marked);

	}

	public ArrayList<Record> queryDateInfos(String username) {

		ArrayList<Record> list = new ArrayList<Record>();
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();

		// Matches rows owned by the trimmed username or with an empty localname, and state=0
		// leaves out soft-deleted rows. A row stored with a NULL localname matches neither test. A
		// null username makes trim throw.
		Cursor cursor = database.rawQuery(
				"select * from record where (localname = ? or localname='') and state=0 order by updatetime desc",
				new String[] { username.trim() });
		int count = cursor.getCount();

		if (count > 0) {

			// moveToFirst followed by one moveToNext per pass walks exactly count rows.
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				Record record = new Record();
				record.id = cursor.getInt(cursor.getColumnIndex("id"));
				record.productid = cursor.getString(cursor.getColumnIndex("productInfoId"));
				record.productname = cursor.getString(cursor.getColumnIndex("productName"));
				record.baseinfo = cursor.getString(cursor.getColumnIndex("baseinfo"));
				record.josn = cursor.getString(cursor.getColumnIndex("productInfo"));
				record.updatetime = cursor.getLong(cursor.getColumnIndex("updatetime"));
				record.date = cursor.getString(cursor.getColumnIndex("createtime"));
				record.username = cursor.getString(cursor.getColumnIndex("localname"));
				// state and EXPdate are not read back, so those fields keep their Record defaults.
				record.remark = cursor.getString(cursor.getColumnIndex("remark"));
				record.type = cursor.getInt(cursor.getColumnIndex("type"));
				list.add(record);
				cursor.moveToNext();
			}

		}
		cursor.close();
		return list;
	}
	
	/**
	 * Sets remark to '1' on every row with this productInfoId, not only on the first.
	 */
	public void updateProduInfo(String productid){
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		database.beginTransaction();
		database.execSQL("update record set remark = '1'  where productInfoId =?", new Object[] { productid });
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	public ArrayList<Record> queryAllDateInfos(String username){
		ArrayList<Record> list = new ArrayList<Record>();
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		
		// Same mapping as queryDateInfos but with no state filter, so rows with state 1 are
		// returned too.
		Cursor cursor = database.rawQuery(
				"select * from record where (localname = ? or localname='') order by updatetime desc",
				new String[] { username.trim() });
		int count = cursor.getCount();
		
		if (count > 0) {
			
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				Record record = new Record();
				record.id = cursor.getInt(cursor.getColumnIndex("id"));
				record.productid = cursor.getString(cursor.getColumnIndex("productInfoId"));
				record.productname = cursor.getString(cursor.getColumnIndex("productName"));
				record.baseinfo = cursor.getString(cursor.getColumnIndex("baseinfo"));
				record.josn = cursor.getString(cursor.getColumnIndex("productInfo"));
				record.updatetime = cursor.getLong(cursor.getColumnIndex("updatetime"));
				record.date = cursor.getString(cursor.getColumnIndex("createtime"));
				record.username = cursor.getString(cursor.getColumnIndex("localname"));
				record.remark = cursor.getString(cursor.getColumnIndex("remark"));
				record.type = cursor.getInt(cursor.getColumnIndex("type"));
				list.add(record);
				cursor.moveToNext();
			}
			
		}
		cursor.close();
		return list;
	}
}
