/*
 * Caches advertisement entries per member and per other_id in the product_adv SQLite table. Two
 * insertMsg overloads write one entry or a list, each in its own transaction, and add the
 * logged-in member's id to every row. findAdvEntity reads the rows for that member and an
 * other_id, and the delete methods remove rows by id or by other_id. The login info in
 * IWantPhotoApp must be set before any call.
 */
package com.lanrezo.iwantphoto.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;

import java.util.ArrayList;
import java.util.List;

public class productAdvDbDao {
	private SQLiteDatabase db = null;

	/**
	 * The context is not stored; only the database handle supplied by the caller is used.
	 */
	public productAdvDbDao(SQLiteDatabase db, Context context) {
		this.db = db;
	}
	
	
	/**
	 * Nothing here checks for an existing row with the same id before inserting.
	 */
	public void insertMsg( AdvEntity adv ){
		try {
			db.beginTransaction();
			
			String sqlInsert = "insert into product_adv( adv_desc , adv_url , id , other_id ,title , weburl , type , member_id) values(?,?,?,?,?,?,?,?)";
			db.execSQL(sqlInsert, new Object[] { adv.getAdv_desc(), adv.getAdv_url(), adv.getId() , adv.getOther_id(),
					adv.getTitle(),adv.getWeburl() , adv.getType(),IWantPhotoApp.getmLoginInfoEntity().getId()});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	
	}
	
	
	public void insertMsg( List<AdvEntity> advList ){
		try {
			db.beginTransaction();
			
			String sqlInsert = "insert into product_adv( adv_desc , adv_url , id , other_id ,title , weburl , type , member_id) values(?,?,?,?,?,?,?,?)";
			// All rows share one transaction. If any insert throws, including a
			// NullPointerException from a null list, setTransactionSuccessful is skipped and none
			// of the rows are kept.
			for(int i=0;i<advList.size();i++){
				AdvEntity adv = advList.get(i);
				db.execSQL(sqlInsert, new Object[] { adv.getAdv_desc(), adv.getAdv_url(), adv.getId() , adv.getOther_id(),
						adv.getTitle(),adv.getWeburl() , adv.getType(),IWantPhotoApp.getmLoginInfoEntity().getId()});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	
	}
	
	/**
	 * Results are limited to the logged-in member and the given other_id; with no match the list
	 * is empty.
	 */
	public List<AdvEntity> findAdvEntity(String other_id){
		String sql = "select * from product_adv where member_id=? and other_id=?" ;
		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()),
				String.valueOf(other_id) });
		
		List<AdvEntity> entityList = new ArrayList<AdvEntity>();
		while (cursor.moveToNext()) {
			String adv_desc = cursor.getString(cursor.getColumnIndex("adv_desc"));
			String adv_url = cursor.getString(cursor.getColumnIndex("adv_url"));
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String weburl = cursor.getString(cursor.getColumnIndex("weburl"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			// other_id in each result comes from the argument rather than the stored column, which
			// holds the same value because of the where clause.
			AdvEntity entity = new AdvEntity(adv_desc, adv_url, id, other_id, title, weburl, type);
			entityList.add(entity);
		}
		cursor.close();
		return entityList;
	}
	
	/**
	 * Removes rows with this id for the logged-in member only.
	 */
	public void deleteAdvById( String advId){
		db.execSQL(" delete from product_adv where id=? and member_id=?",
				new String[] { advId,IWantPhotoApp.getmLoginInfoEntity().getId()});
	}
	
	public void deleteAll(String other_id) {
		// Clears only the rows that match both the logged-in member and other_id; rows of other
		// members or other ids remain.
		db.execSQL(" delete from product_adv where member_id=? and other_id=?",
				new Object[] { String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()), String.valueOf(other_id) });
	}

	

	
}
