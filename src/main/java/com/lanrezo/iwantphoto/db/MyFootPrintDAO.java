/*
 * Keeps a per-member list of viewed products in the myfootprint SQLite table. insertMyfootPrint
 * adds a product only when the logged-in member has no row for that productId yet. findMyfootPrin
 * returns that member's rows, and the delete methods remove one product or all of them. Every
 * method reads the member id from IWantPhotoApp's login info, which must be set before any call.
 */
package com.lanrezo.iwantphoto.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrezo.iwantphoto.bean.MyFootPrintEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;

import java.util.ArrayList;
import java.util.List;

public class MyFootPrintDAO {
	private SQLiteDatabase db = null;

	/**
	 * The context is ignored; only the caller's database handle is kept.
	 */
	public MyFootPrintDAO(SQLiteDatabase db, Context context) {
		this.db = db;
	}
	
	
	public void insertMyfootPrint( MyFootPrintEntity entity ){
		try {
			db.beginTransaction();
		
			String sqlsel = "select * from myfootprint where productId = ? and member_id=?";
			Cursor cursor = db.rawQuery(sqlsel, new String[] { String.valueOf(entity.getProductId()),
					String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()) });
			// The transaction is marked successful only on the insert path; when the product is
			// already listed, endTransaction closes it with nothing written.
			if(cursor==null||cursor.getCount()<=0){
					String sqlInsert = "insert into myfootprint(imageUrl,content,commentCount,favoriteCount,productId,price_now,price_before,name,member_id) values(?,?,?,?,?,?,?,?,?)";
					db.execSQL(sqlInsert, new Object[] { entity.getImageUrl(), entity.getContent(), entity.getCommentCount() , entity.getFavoriteCount(),
							entity.getProductId(),entity.getPrice_now() , entity.getPrice_before(),entity.getName(),entity.getMember_id()});
			
					db.setTransactionSuccessful();
			}
			if(cursor!=null)cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	
	}
	
	
	public List<MyFootPrintEntity> findMyfootPrin(){
		// Only the nine columns stored by insertMyfootPrint are read back, and _id serves just to
		// order the rows, largest first.
		Cursor cursor = db.rawQuery("select imageUrl,content,commentCount,favoriteCount,productId,price_now,price_before,name,member_id from myfootprint where member_id='"+IWantPhotoApp.getmLoginInfoEntity().getId()+"' order by _id desc",
				null);

		List<MyFootPrintEntity> entityList = new ArrayList<MyFootPrintEntity>();
		while (cursor.moveToNext()) {
			String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			// Counts and prices are read back as strings, whatever type they were inserted with.
			String commentCount = cursor.getString(cursor.getColumnIndex("commentCount"));
			String favoriteCount = cursor.getString(cursor.getColumnIndex("favoriteCount"));
			String productId = cursor.getString(cursor.getColumnIndex("productId"));
			String price_now = cursor.getString(cursor.getColumnIndex("price_now"));
			String price_before = cursor.getString(cursor.getColumnIndex("price_before"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String member_id = cursor.getString(cursor.getColumnIndex("member_id"));
			entityList.add(new MyFootPrintEntity(imageUrl,content,commentCount,favoriteCount,productId,price_now,price_before,name,member_id));
		}
		cursor.close();
		return entityList;
	}
	
	public void deleteMyfootPrindById( String productId){
		// Deletes only the logged-in member's row for productId; when nothing matches, the table
		// is unchanged.
		db.execSQL(" delete from myfootprint where productId=? and member_id=?",
				new String[] { productId,IWantPhotoApp.getmLoginInfoEntity().getId()});
	}


	public void deleteAll() {
		db.execSQL(" delete from myfootprint where member_id='"+IWantPhotoApp.getmLoginInfoEntity().getId()+"'");
	}

	
}
