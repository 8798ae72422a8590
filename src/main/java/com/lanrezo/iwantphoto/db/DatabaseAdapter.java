/*
 * Opens the app database through DataBaseHelper, using the name and version from
 * GlobalUtils.dataBase, and closes it again. It keeps the last opened handle so close can release
 * it.
 */
package com.lanrezo.iwantphoto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanrezo.iwantphoto.util.GlobalUtils;

public class DatabaseAdapter {

	/**
	 * 数据库本身
	 */
	private  SQLiteDatabase db;

	/**  
	 * @param mContext 上下文对象  
	 */
	public DatabaseAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/** 
	 * Activity上下文对象 
	 */  
	private  Context mContext;
	private  DataBaseHelper sqlOpenHelper;

	/** 
	 * 用于打开或创建数据库 
	 */  
	public  SQLiteDatabase openOrCreateDB() {
		// A new helper is built on every call, so calling this twice without close leaves the
		// first handle open.
		sqlOpenHelper =  new DataBaseHelper(mContext,GlobalUtils.dataBase.DATABASE_NAME, null, GlobalUtils.dataBase.DATABASE_VERSION);
		try {
			db = sqlOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			db = sqlOpenHelper.getReadableDatabase();//当数据库在某种情况下不能写入时，如用户数据库空间已满，该方法只能以读模式打开db
		}
		// The returned handle may be read-only, so callers that write must expect failures.
		return db;
	}

	/** 
	 * 用于关闭数据库 
	 */  
	public  void close() {
		if (db != null) {
			db.close();
			// Clearing the field makes a second close do nothing.
			db = null;
		}
	}
}
