/*
 * Process-wide state lives in statics set up in onCreate: the application instance, the restored
 * login and the unread list; the Volley queues are built there before the file directory is
 * prepared. Other code reads the login through the static getter, and null there means no one is
 * logged in.
 */
package com.lanrezo.iwantphoto.framework;

import android.app.Application;

import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存登录用户、未读消息列表和当前城市，建立 Volley 请求队列。
 */
public class IWantPhotoApp extends Application {
	private static IWantPhotoApp mApplication;
	/** 当前登录的用户；未登录时为 null */
	private static LoginInfoEntity mLoginInfoEntity;
	/** 未读消息的 msg_id */
	private static List<String> mNoReadList = new ArrayList<String>();

	/** 当前城市和经纬度。本版本没有定位服务，固定为北京市 (与地图页的默认位置一致)。 */
	public String curCity = "北京市";
	public double lat = 39.963175;
	public double lon = 116.400244;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		// 上次登录后未注销时，恢复保存的用户信息
		if (!PreferenceUtils.getLogOut(this)) {
			mLoginInfoEntity = PreferenceUtils.getPersonInfo(this);
		}
		InitVolly.initVolly(this);
		InitVolly.initVollyUpload(this);
		initFile();
	}

	public static IWantPhotoApp getApplication() {
		return mApplication;
	}

	public static LoginInfoEntity getmLoginInfoEntity() {
		return mLoginInfoEntity;
	}

	public static void setmLoginInfoEntity(LoginInfoEntity loginInfoEntity) {
		mLoginInfoEntity = loginInfoEntity;
	}

	public static List<String> getNoReadList() {
		// Returns the list itself, so every caller sees and changes one shared list.
		return mNoReadList;
	}

	/**
	 * 应用文件目录 (外部存储上的应用专属目录，不可用时用内部目录)，不存在时先创建；
	 * 返回的路径以分隔符结尾，可直接接文件名。
	 */
	public static String initFile() {
		// Relies on mApplication, which is set in onCreate, so it cannot run before the
		// application has started.
		File dir = mApplication.getExternalFilesDir(null);
		if (dir == null) {
			dir = mApplication.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Because the path ends with the separator, initFile() + "a.jpg" names a file inside the
		// directory.
		return dir.getAbsolutePath() + File.separator;
	}
}
