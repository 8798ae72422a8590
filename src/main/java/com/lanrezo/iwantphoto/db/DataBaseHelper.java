package com.lanrezo.iwantphoto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manages the app's tables through SQLiteOpenHelper, and can separately copy a prebuilt database
 * from assets into the databases directory.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private Context myContext;

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.lanrezo.iwantphoto/databases/";

	private static String ASSETS_NAME = "meituan_cities.db";

	/**
	 * Split asset parts are named ASSETS_NAME plus "." plus a suffix from 101 to 103 inclusive,
	 * which gives three parts.
	 */
	private static final int ASSETS_SUFFIX_BEGIN = 101;
	private static final int ASSETS_SUFFIX_END = 103;

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {

		super(context, name, factory, version);
		this.myContext = context;
	}

	/**
	 * 数据库初始化
	 */
	public void onCreate(SQLiteDatabase db) {

		// SQLiteOpenHelper calls this only when the database file is first created. A table added
		// here reaches existing installs only through onUpgrade, which needs a version bump. Every
		// table carries member_id so rows can be kept per logged-in user.
		String product_adv = "create table product_adv(_id integer primary key autoincrement , adv_desc text , adv_url text"
				+ ",id text , other_id text , title text , weburl text , type text , member_id text )";
		String product_table = "create table product_table(_id integer primary key autoincrement , comment_count text , create_time text"
				+ ",faverate_flag text , favorite_count text , id text , logo text , merch_name text , merchant_id text , name text , org_price text"
				+ ",pic_url text , pic_url2 text , price text , summery text , star text , detail_url text , type text , member_id text )";
		String merchant_table = "create table merchant_table(_id integer primary key autoincrement , address text , area text"
				+ ",city text , comment_count text , id text , latitude text , logo text , longitude text , merch_desc text , merch_name text"
				+ ",phone text , province text , star text , faverate_flag text , merch_img text  , member_id text )";
		String join_order = "create table join_order(_id integer primary key autoincrement , order_id text , address text"
				+ ",content text , create_time text , end_time text , head text , join_count text , nickname text , price text , start_time text"
				+ ",title text , username text , joinflag text , member_id text )";
		
		String sqlMyFootPrint = "create table myfootprint(_id integer primary key autoincrement,imageUrl text,content text,commentCount text,"
				+"favoriteCount text,productId text,price_now text,price_before text, name text , member_id text )";

		//添加聊天记录表
		String chat_msg = "create table chat_msg(_id INTEGER PRIMARY KEY , s_msg_id TEXT , msg_content TEXT , member_id TEXT,"
				+ "type NUMERIC,create_time DATETIME , send_flag NUMERIC , read_flag TEXT, other_id TEXT , from_type TEXT , other_logo TEXT , other_name TEXT )";
		
		
		String joinorder_msg = "create table joinorder_msg(_id INTEGER PRIMARY KEY , s_msg_id TEXT , msg_content TEXT , member_id TEXT,"
				+ "create_time DATETIME , send_flag NUMERIC , other_id TEXT , other_type TEXT , from_userid TEXT ,from_userhead  TEXT,"
				+ "from_username TEXT , from_nick TEXT , read_flag TEXT)";
		// Caches a merchant's name and logo by merchant_id. JoinOrderMsgDbDao inserts a row only
		// when that id is absent.
		String merchant = "create table merchant "
				+ "(_id INTEGER PRIMARY KEY , merchant_id TEXT,"
				+ " merchant_name TEXT, merchant_logo TEXT)";
		db.execSQL(sqlMyFootPrint);
		db.execSQL(chat_msg);
		db.execSQL(joinorder_msg);
		db.execSQL(merchant);
		db.execSQL(product_adv);
		db.execSQL(product_table);
		db.execSQL(merchant_table);
		db.execSQL(join_order);
	}

	/**
	 * 数据库升级
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops every table, including chat history, and then rebuilds the schema. A
		// new table must be added both to this list and to onCreate.
		db.execSQL("drop table if exists myfootprint");
		db.execSQL("drop table if exists chat_msg");
		db.execSQL("drop table if exists merchant");
		db.execSQL("drop table if exists joinorder_msg");
		db.execSQL("drop table if exists product_adv");
		db.execSQL("drop table if exists product_table");
		db.execSQL("drop table if exists merchant_table");
		db.execSQL("drop table if exists join_order");
		onCreate(db);
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {

		// The asset is copied only when no openable copy exists. An existing file is never
		// refreshed, so a changed asset does not replace it.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.

			try {
				File dir = new File(DB_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// A file that exists but failed to open is deleted before the copy.
				File dbf = new File(DB_PATH + ASSETS_NAME);
				if (dbf.exists()) {
					dbf.delete();
				}

				// Creates the file as an empty database, whose bytes the copy then overwrites.
				SQLiteDatabase.openOrCreateDatabase(dbf, null);
				copyDataBase();

			} catch (IOException e) {

				// The IOException becomes an Error, so callers that catch only Exception will not
				// catch it.
				throw new Error("数据库创建失败");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// Returns true only if the file exists and opens read-only as SQLite. A file that throws
		// SQLiteException counts as absent. The handle is closed at once, because only the result
		// of opening matters.
		SQLiteDatabase checkDB = null;

		String myPath = DB_PATH + ASSETS_NAME;
		try {
			File file = new File(myPath);
			if (file.exists()) {
				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READONLY);
			}

		} catch (SQLiteException e) {

			// database doesn't exist yet.
		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB == null ? false : true;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException {


		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(ASSETS_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + ASSETS_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream. With a 1024-byte buffer, a 2500-byte asset is written
		// as 1024, 1024 and 452 bytes.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Joins the asset parts into one file in increasing suffix order. If a part is missing, open
	 * throws after the earlier parts have already been written.
	 */
	private void copyBigDataBase() throws IOException {
		
		
		String outFileName = DB_PATH + ASSETS_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		for (int i = ASSETS_SUFFIX_BEGIN; i <= ASSETS_SUFFIX_END; i++) {
			// Open the local db part as the input stream
			InputStream myInput = myContext.getAssets().open(
					ASSETS_NAME + "." + i);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myInput.close();

		}

		myOutput.close();

	}
}
