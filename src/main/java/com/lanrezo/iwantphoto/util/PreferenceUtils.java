/*
 * Reads and writes app settings in one private SharedPreferences file named by appKey. Each setter
 * commits synchronously, so the value is on disk when the call returns. The first-launch and
 * logged-out flags both read as true until they are set. Login info is kept separately: the whole
 * LoginInfoEntity goes through Java serialization, then Base64, and is stored under "oAuth_1" in a
 * file named "base64". getPersonInfo reverses these steps and returns null on any failure.
 */
package com.lanrezo.iwantphoto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.lanrezo.iwantphoto.bean.LoginInfoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

/**
 * SharedPreference 帮助类
 */

public class PreferenceUtils {
	// 存储登录时用户输入的账号（密码不存，PWD 只存空串）
	public static final String NAME = "account";
	public static final String PWD = "password";
	/**
	 * Holds the string "first"; the first-launch getter and setter below use KEY_ISFIRST
	 * ("isfirst") instead.
	 */
	public static final String KEY_FIRST = "first"; // 是否第一次启动app
	// key
	private static final String appKey = "sheying";
	/**
	 * 收藏的店铺
	 */
	private static final String FAVNAMES = "FAVNAMES";
	private static final String FAVIDS = "FAVIDS";
	private static final String isLogOut = "isLogOut";

	private static final String KEY_ISFIRST = "isfirst";
	/**
	 * Returns the same file the Context-taking methods use, so the SharedPreferences-taking
	 * methods below share their storage.
	 */
	public static SharedPreferences getSharedPreference(Context context) {
		return context.getSharedPreferences(appKey,
				Context.MODE_PRIVATE);
	}

	public static void putString(SharedPreferences pref, String key,
			String value) {
		Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获得是否是第一次使用
	 */
	 public static boolean getIsFirst(SharedPreferences pref){
		 // Defaults to true, so a fresh install counts as a first launch until setIsFirst(false)
		 // is stored.
		 return pref.getBoolean(KEY_ISFIRST, true);
	 }
	 
	 /**
	  * 设置是否第一次启动app
	  * @param pref
	  * @param isFirst
	  */
	 public static void setIsFirst(SharedPreferences pref,boolean isFirst){
		 Editor editor = pref.edit();
		 editor.putBoolean(KEY_ISFIRST, isFirst);
		 editor.commit();
	 }
	 
	/**
	 * 获取注销标志
	 * 
	 * @param context
	 * @return true表示已经注销，false表示未注销
	 */
	public static boolean getLogOut(Context context) {
		SharedPreferences pref = context.getSharedPreferences(appKey,
				Context.MODE_PRIVATE);
		// Defaults to true, so a user who never logged in reads as logged out.
		return pref.getBoolean(isLogOut, true);
	}

	/**
	 * 注销当前用户
	 * 
	 * @param context
	 * @param isLogout
	 *            true表示注销，false表示登录状态
	 */
	public static void setLogOut(Context context, boolean isLogout) {
		SharedPreferences pref = context.getSharedPreferences(appKey,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(isLogOut, isLogout);
		editor.commit();
	}

	/**
	 * 获取保存的收藏店铺名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getFavName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(appKey,
				Context.MODE_PRIVATE);
		// Returns null until a value is saved.
		return pref.getString(FAVNAMES, null);
	}

	/**
	 * 设置店铺名称,以"&"分割
	 * 
	 * @param context
	 * @param names
	 */
	public static void setFavName(Context context, String names) {
		SharedPreferences pref = context.getSharedPreferences(appKey,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(FAVNAMES, names);
		editor.commit();
	}

	public static String getFavIds(Context context) {
		SharedPreferences pref = context.getSharedPreferences(appKey,
				Context.MODE_PRIVATE);
		// Returns null until a value is saved.
		return pref.getString(FAVIDS, null);
	}

	/**
	 * 设置店铺id,以"&"分割
	 * 
	 * @param context
	 * @param ids
	 */
	public static void setFavIds(Context context, String ids) {
		SharedPreferences pref = context.getSharedPreferences(appKey,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(FAVIDS, ids);
		editor.commit();
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param personInfo
	 */
	public static void savePersonInfo(Context context,
			LoginInfoEntity personInfo) {
		// Mode 0 is MODE_PRIVATE; this file is distinct from the appKey settings file.
		SharedPreferences preferences = context.getSharedPreferences("base64",
				0);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos); // 将user对象写入内存中
			oos.writeObject(personInfo);
			// Base64 turns the serialized bytes into text, since SharedPreferences stores strings
			// and not byte arrays.
			String oAuth_Base64 = new String(Base64.encodeBase64(baos
					.toByteArray()));
			Editor editor = preferences.edit();
			editor.putString("oAuth_1", oAuth_Base64);
			editor.commit();// 使存入持久化。
		} catch (IOException e) {
		}
		Log.i("ok", "存储成功");
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static LoginInfoEntity getPersonInfo(Context context) {
		LoginInfoEntity personInfo = null;
		SharedPreferences preferences = context.getSharedPreferences("base64",
				0);
		// With no saved value, "" decodes to zero bytes; ObjectInputStream then fails to read its
		// stream header and throws an IOException, so null is returned.
		String productBase64 = preferences.getString("oAuth_1", "");
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		try {
			ObjectInputStream bis = new ObjectInputStream(bais);
			try {
				// The stored object must deserialize as LoginInfoEntity; a missing class or a
				// corrupt stream leaves personInfo null.
				personInfo = (LoginInfoEntity) bis.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return personInfo;
	}

}
