/*
 * Stores and reads merchant chat messages in SQLite for the logged-in member, with a merchant
 * table holding merchant name and logo and a chat_msg table holding the messages. insertMsg writes
 * a merchant row and a message row in one transaction, and skips either one when a matching row
 * already exists. insertMsgList wraps many such calls in an outer transaction. Reads and deletes
 * filter chat_msg by the member id from IWantPhotoApp's login info, so that login info must be set
 * before any call.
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

public class MerchantMsgDbDao {
	/**
	 * Database handle supplied by the caller; this class never opens or closes the database
	 * itself.
	 */
	private SQLiteDatabase db = null;

	/**
	 * The context argument is not kept; only the database is stored.
	 */
	public MerchantMsgDbDao(SQLiteDatabase db, Context context) {
		this.db = db;
	}
	
	/**
	 * 增加主表 和 子表  同时更新　两张表  商家不用存地址
	 * */
	public void insertMsg( GetMearchantMessageEntity msg ){
		// If any statement throws, the exception is printed and endTransaction runs without
		// setTransactionSuccessful, so a merchant row added earlier in the same call is rolled
		// back along with the message.
		try {
			db.beginTransaction();
		
				String sql = "select * from merchant where merchant_id = ?";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(msg.getMerchant_id()) });
				// An existing merchant row is left as it is, so a newer name or logo in msg does
				// not replace the stored one.
				if(cursor!=null&&cursor.getCount()>0){
					
				}else{
					String sqlmerchantinsert = "insert into merchant(merchant_id , merchant_name , merchant_logo ) values(?,?,?)";
					db.execSQL(sqlmerchantinsert, new Object[] { msg.getMerchant_id(), msg.getMerchant_name() ,
							msg.getMerchant_logo()});
				}
				cursor.close();
				

				// The duplicate check is per server message id and logged-in member, so the same
				// s_msg_id can be stored once for each member.
				String sqlsel = "select * from chat_msg where s_msg_id = ? and member_id=?";
				Cursor cursor2 = db.rawQuery(sqlsel, new String[] { String.valueOf(msg.getMsg_id()),
						String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()) });
				if(cursor2==null||cursor2.getCount()<=0){
						String sqlInsert = "insert into chat_msg(s_msg_id , msg_content , member_id ,type ,create_time , send_flag , read_flag , other_id , from_type , other_logo , other_name ) values(?,?,?,?,?,?,?,?,?,?,?)";
						// other_id, other_logo and other_name take the merchant's id, logo and
						// name, which findMsg and findMsgByMerchantId later read back as the
						// merchant fields.
						db.execSQL(sqlInsert, new Object[] { msg.getMsg_id(), msg.getContent(), msg.getMember_id() ,
								msg.getType(),msg.getCreate_time(),msg.getSendState(),msg.getRead_flag(),msg.getMerchant_id(),msg.getFrom_type(),msg.getMerchant_logo(),msg.getMerchant_name()});
				}
				cursor2.close();
				db.setTransactionSuccessful();
				
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	
	}
	
	
	/**
	 * 增加多条消息
	 * @param msgList
	 * */
	public void insertMsgList(List<GetMearchantMessageEntity> msgList) {
		// A null list returns before any transaction is opened; an empty list opens and commits an
		// empty transaction.
		if (msgList == null) {
			return;
		}
		try {
			// Each insertMsg runs as a nested transaction inside this one. With Android's nested
			// transactions, a nested call that ends without success makes the outer endTransaction
			// roll back the whole batch, even though insertMsg swallows its exception and the loop
			// carries on.
			db.beginTransaction();
			for (int i = 0; i < msgList.size(); i++) {
				GetMearchantMessageEntity info = msgList.get(i);
				insertMsg(info);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	
	
	/**
	 * 查询商家的消息列表
	 * */
	public List<GetMearchantMessageEntity> findMsg(){
		
		// Selects only the logged-in member's type '1' messages and reduces them to one row per
		// other_id with GROUP BY. It then left-joins merchant, so a message whose merchant row is
		// missing still appears.
		String sql = " select * from (SELECT * FROM (SELECT * FROM chat_msg where type='1' and member_id='"+IWantPhotoApp.getmLoginInfoEntity().getId()+"' ORDER BY create_time asc ) AS T GROUP BY T.other_id) msg "
				+ "left join merchant b on msg.other_id= b.merchant_id ";
		Cursor cursor = db.rawQuery(sql, null);
		
		List<GetMearchantMessageEntity> msgList = new ArrayList<GetMearchantMessageEntity>();
		while (cursor.moveToNext()) {
			String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
			String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
			String from_type = cursor.getString(cursor.getColumnIndex("from_type"));
			String merchant_id = cursor.getString(cursor.getColumnIndex("other_id"));
			String merchant_logo = cursor.getString(cursor.getColumnIndex("other_logo"));
			String merchant_name = cursor.getString(cursor.getColumnIndex("other_name"));
			
			String msg_id = cursor.getString(cursor.getColumnIndex("s_msg_id"));
			String read_flag = cursor.getString(cursor.getColumnIndex("read_flag"));
			String type = cursor.getDouble(cursor.getColumnIndex("type"))+"";
			String member_id = cursor.getString(cursor.getColumnIndex("member_id"));
			int sendState = cursor.getInt(cursor.getColumnIndex("send_flag"));
			
			// The type argument is fixed to "0" here, and merchant_id, from_type, merchant_name
			// and merchant_logo each fill several later constructor slots.
			GetMearchantMessageEntity entity = new GetMearchantMessageEntity(msg_id, msg_content, create_time, from_type, merchant_id, merchant_logo, merchant_name,read_flag,"0",
					merchant_id,merchant_id,from_type,merchant_name,merchant_logo,merchant_name,sendState);
			msgList.add(entity);
		}
		cursor.close();
		return msgList;
	}
	
	
	/**
	 * 查询与某商家的最近20条消息，传入time时只取该时间之前的消息
	 * */
	public List<GetMearchantMessageEntity> findMsgByMerchantId(String merchanId,String time){
		
		String sql = "";
		String[] args;
		// TextUtils.isEmpty already returns true for null, so any null or empty time selects the
		// query without a time bound.
		if(time!=null&&!TextUtils.isEmpty(time)){
			// Rows come newest first, at most 20; passing the create_time of the oldest message
			// already loaded as time returns the next 20 older ones.
			sql = "select * from chat_msg where other_id = ? and member_id=?" +
					"and create_time<?  order by create_time desc  limit 20";
			args = new String[] { String.valueOf(merchanId), String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()), time };
		}else{
			sql = "select * from chat_msg where (other_id = ?) and (member_id= ?) order by create_time desc  limit 20";
			args = new String[] { String.valueOf(merchanId), String.valueOf(IWantPhotoApp.getmLoginInfoEntity().getId()) };
		}
		
		Cursor cursor = db.rawQuery(sql, args);
		
		List<GetMearchantMessageEntity> msgList = new ArrayList<GetMearchantMessageEntity>();
		while (cursor.moveToNext()) {
			String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
			String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
			String from_type = cursor.getString(cursor.getColumnIndex("from_type"));
			String merchant_id = cursor.getString(cursor.getColumnIndex("other_id"));
			String merchant_logo = cursor.getString(cursor.getColumnIndex("other_logo"));
			String merchant_name = cursor.getString(cursor.getColumnIndex("other_name"));
			
			String msg_id = cursor.getString(cursor.getColumnIndex("s_msg_id"));
			String read_flag = cursor.getString(cursor.getColumnIndex("read_flag"));
			// type is read as an int and passed on as a string, so a stored 1 becomes "1".
			String type = cursor.getInt(cursor.getColumnIndex("type"))+"";
			String member_id = cursor.getString(cursor.getColumnIndex("member_id"));
			int sendState = cursor.getInt(cursor.getColumnIndex("send_flag"));
			
			GetMearchantMessageEntity entity = new GetMearchantMessageEntity(msg_id, msg_content, create_time, from_type, merchant_id, merchant_logo, merchant_name,read_flag,type,
					merchant_id,merchant_id,from_type,merchant_name,merchant_logo,merchant_name,sendState);
			msgList.add(entity);
		}
		cursor.close();
		return msgList;
	}
	
	
	
	/**
	 *查询未读消息个数
	 * */
	public int getMsgNoReadCount(){
		// Rows with read_flag '2' are the ones counted as unread; the result is the row count of
		// this query, 0 when the member has none.
		String sql = "select * from chat_msg where member_id = '"+IWantPhotoApp.getmLoginInfoEntity().getId()+"' and read_flag='2'";
		Cursor cursor = db.rawQuery(sql, null);
		
		return cursor.getCount();
	}
	
	/**
	 * Removes the message only for the logged-in member; the same s_msg_id stored under another
	 * member stays.
	 */
	public void deleteMsgById( String msgId){
		db.execSQL(" delete from chat_msg where s_msg_id=? and member_id=?",
				new String[] { msgId,IWantPhotoApp.getmLoginInfoEntity().getId()});
	}

	public void deleteAll() {
		// Clears every chat_msg row of the logged-in member; rows in the merchant table are not
		// touched.
		db.execSQL(" delete from chat_msg where member_id='"+IWantPhotoApp.getmLoginInfoEntity().getId()+"'");
	}

	
}
