/*
 * Stores and reads chat messages in the joinorder_msg table and the merchants they come from in
 * the merchant table. Every query and delete is limited to the member_id of the currently
 * logged-in user from IWantPhotoApp, so one device keeps separate histories per account. The DAO
 * never opens or closes the SQLiteDatabase it is given; the caller must keep it open for as long
 * as these methods are called. Reads page backward through history twenty rows at a time by
 * create_time.
 */
package com.lanrezo.iwantphoto.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMearchantMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class JoinOrderMsgDbDao {

	private SQLiteDatabase db = null;



	/**
	 * The Context argument is not stored; only the database handle is kept.
	 */
	public JoinOrderMsgDbDao(SQLiteDatabase mDb, Context mContext) {
		this.db = mDb;
	}

	/** 
	 * 插入聊天记录。
	 * @param info
	 */
	public void insertMsg(GetMearchantMessageEntity info) {
		try {
			// Both inserts run in one transaction: if any step throws, setTransactionSuccessful is
			// skipped, endTransaction rolls back, and the exception is only printed, so the caller
			// never learns of the failure.
			db.beginTransaction();
			Cursor cursor = db.rawQuery("select * from merchant where merchant_id = ?",
					new String[]{String.valueOf(info.getMerchant_id())});
			// A merchant row is added only the first time its merchant_id appears; later messages
			// do not update its name or logo.
			if (cursor == null || cursor.getCount() <= 0) {
				db.execSQL("insert into merchant(merchant_id , merchant_name , merchant_logo ) values(?,?,?)",
						new Object[]{info.getMerchant_id(), info.getMerchant_name(), info.getMerchant_logo() });
			}
			cursor.close();
			// Messages are deduplicated by the pair (s_msg_id, member_id), so receiving the same
			// message again does not add a row, but the same message stored under two accounts
			// gives two rows.
			String msgSelSql = "select * from joinorder_msg where s_msg_id = ? and member_id = ?";
			Cursor msgCursor = db.rawQuery(msgSelSql, new String[]{String.valueOf(info.getMsg_id()),
					String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId())});
			if (msgCursor == null || msgCursor.getCount() <= 0) {
				String msgInsertSql = "insert into joinorder_msg(s_msg_id,msg_content,member_id,create_time,send_flag,other_id,other_type,from_userid,"
						+ "from_userhead,from_username,from_nick ) values(?,?,?,?,?,?,?,?,?,?,?)";
				// member_id takes the logged-in user's id, while the message's own member id goes
				// into from_userid.
				db.execSQL(msgInsertSql
						, new Object[]{info.getMsg_id(), info.getContent(), IWantPhotoApp.getmLoginInfoEntity().getId(), info.getCreate_time(), info.getSendState(),
							info.getOther_id(), info.getOther_type(), info.getMember_id(), info.getHead(),info.getUsername(),
							info.getNick()});
			}
			msgCursor.close();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	/** 
	 * 根据商家id查询聊天信息。
	 * @return
	 */
	public List<GetMearchantMessageEntity> findMsgByMerchantId(String merchantId , String msg_time) {
		String sql = "";
		String[] selectionArgs;
		// An empty or null msg_time loads the newest page; otherwise only rows strictly older than
		// msg_time are returned. To page back, pass the create_time of the oldest message already
		// shown. create_time is compared with < in SQLite, so stored values must sort in time
		// order.
		if(msg_time == null || TextUtils.isEmpty(msg_time)){
			// Newest first, at most 20 rows per call.
			sql = "select * from joinorder_msg where other_id = ? and member_id = ? order by create_time desc limit 20";
			selectionArgs = new String[]{String.valueOf(merchantId), String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId())};
		}else{
			sql = "select * from joinorder_msg where other_id = ? and member_id = ? and create_time < ? order by create_time desc limit 20";
			selectionArgs = new String[]{String.valueOf(merchantId), String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()), msg_time};
		}
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		List<GetMearchantMessageEntity> msgList = new ArrayList<GetMearchantMessageEntity>();
		// Columns are looked up by name, so the SELECT * column order does not matter.
		while (cursor.moveToNext()) {
			String msg_id = cursor.getString(cursor.getColumnIndex("s_msg_id"));
			String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
			String createTime = cursor.getString(cursor.getColumnIndex("create_time"));
			int sendState = cursor.getInt(cursor.getColumnIndex("send_flag"));
			String other_id = cursor.getString(cursor.getColumnIndex("other_id"));
			String other_type = cursor.getString(cursor.getColumnIndex("other_type"));
			String from_userid = cursor.getString(cursor.getColumnIndex("from_userid"));
			String from_userhead = cursor.getString(cursor.getColumnIndex("from_userhead"));
			String from_username = cursor.getString(cursor.getColumnIndex("from_username"));
			String from_usernick= cursor.getString(cursor.getColumnIndex("from_nick"));
			// The constructor arguments are positional, so their order must match the
			// GetMearchantMessageEntity constructor exactly.
			GetMearchantMessageEntity msg = new GetMearchantMessageEntity(msg_id, msg_content, createTime, other_type, from_userid, from_userhead, 
					from_username, "1", other_type, from_userid, other_id, other_type, from_username,
					from_userhead, from_usernick, sendState);
			msgList.add(msg);
		}
		// The cursor is closed only after all rows are copied into plain objects, so the returned
		// list stays valid.
		cursor.close();
		return msgList;

	}


	/**
	 * 根据商家id查询聊天信息中未读信息。
	 * 
	 * @param mearchantId 商家id
	 * @param msg_time 信息的创建时间
	 * @return
	 */
	public List<GetMearchantMessageEntity> findMsgNoReadByMerchantId(String mearchantId,String msg_time){
		String sql = "";
		String[] selectionArgs;
		if(msg_time == null || TextUtils.isEmpty(msg_time)){
			// Same paging as findMsgByMerchantId, but read_flag is compared with the text '2', so
			// only rows holding that exact string are returned.
			sql = "select * from joinorder_msg where other_id = ? and member_id = ? and read_flag = '2' order by create_time desc limit 20";
			selectionArgs = new String[]{String.valueOf(mearchantId), String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId())};
		}else{
			sql = "select * from joinorder_msg where other_id = ? and member_id = ? and create_time < ? and read_flag = '2' order by create_time desc limit 20";
			selectionArgs = new String[]{String.valueOf(mearchantId), String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()), msg_time};
		}
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		List<GetMearchantMessageEntity> msgList = new ArrayList<GetMearchantMessageEntity>();
		while (cursor.moveToNext()) {
			String msg_id = cursor.getString(cursor.getColumnIndex("s_msg_id"));
			String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
			String createTime = cursor.getString(cursor.getColumnIndex("create_time"));
			int sendState = cursor.getInt(cursor.getColumnIndex("send_flag"));
			String other_id = cursor.getString(cursor.getColumnIndex("other_id"));
			String other_type = cursor.getString(cursor.getColumnIndex("other_type"));
			String from_userid = cursor.getString(cursor.getColumnIndex("from_userid"));
			String from_userhead = cursor.getString(cursor.getColumnIndex("from_userhead"));
			String from_username = cursor.getString(cursor.getColumnIndex("from_username"));
			String from_usernick= cursor.getString(cursor.getColumnIndex("from_nick"));
			GetMearchantMessageEntity msg = new GetMearchantMessageEntity(msg_id, msg_content, createTime, other_type, from_userid, from_userhead, 
					from_username, "1", other_type, from_userid, other_id, other_type, from_username,
					from_userhead, from_usernick, sendState);
			msgList.add(msg);
		}
		cursor.close();
		return msgList;
	}

	/**
	 * 根据信息id删除聊天信息。
	 * 
	 * @param msgId 信息id
	 */
	public void deleteMsgById(String msgId) {
		// Only the current member's copy of the message is removed; copies stored under other
		// accounts stay.
		db.execSQL("delete from joinorder_msg where s_msg_id=? and member_id=?"
				, new String[]{msgId , IWantPhotoApp.getmLoginInfoEntity().getId()});
	}
	
	public void deleteAll() {
		// Removes all chat messages of the logged-in member; merchant rows and other members'
		// messages are kept.
		db.execSQL("delete from joinorder_msg where member_id=?",
				new Object[]{String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId())});
	}
}
