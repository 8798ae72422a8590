/*
 * Shared base for activities that hold fragments: onCreate fills in a context, an inflater and the
 * preference file, after which subclasses can jump to pages and show a loading dialog or a login
 * prompt. Both dialogs are built on first use and reused, and onDestroy closes any that are still
 * showing. Subclasses must call super.onCreate before using these fields.
 */
package com.lanrezo.iwantphoto.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.ui.LoadingDialog;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 含 Fragment 的页面 (主页面) 的基类：提供上下文、布局填充器、偏好设置、数据库适配器、分享服务，
 * 以及页面跳转、加载对话框和登录提示对话框。
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * From onCreate on this refers to the activity itself, which lets inner classes of subclasses
	 * pass it without naming the outer class.
	 */
	protected Context mContext;
	protected LayoutInflater inflater;
	/** 应用的偏好设置文件 (PreferenceUtils.getSharedPreference) */
	protected SharedPreferences pref;
	/** 由需要数据库的子类在第一次使用时创建 */
	protected DatabaseAdapter dbAdapter;
	/** 分享服务 */
	protected final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private LoadingDialog loadingDialog;
	private GoLoginDialog goLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These fields are set after super.onCreate, so a subclass that reads them before calling
		// super sees null.
		mContext = this;
		inflater = LayoutInflater.from(this);
		pref = PreferenceUtils.getSharedPreference(this);
	}

	/**
	 * 跳转到指定页面
	 * 
	 * @param cls 目标页面
	 * @param bundle 作为 extras 传给目标页面，可为 null
	 * @param forResult 为 true 时以 requestCode 启动并等待结果
	 * @param requestCode 请求码，forResult 为 false 时不用
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean forResult,
			int requestCode) {
		jumpToPage(cls, bundle, forResult, requestCode, false);
	}

	/**
	 * 跳转到指定页面
	 * 
	 * @param finishThis 为 true 时跳转后关闭当前页面
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean forResult,
			int requestCode, boolean finishThis) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (forResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
		// finish comes after the start call, so the new page has already been requested when this
		// one closes.
		if (finishThis) {
			finish();
		}
	}

	/**
	 * 显示加载对话框
	 */
	protected void showLoadingDialog() {
		// Built once and reused, so repeated calls show the same dialog instead of stacking new
		// ones.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, this, LoadingDialog.TYPE_DISMISS);
		}
		loadingDialog.show();
	}

	/**
	 * 取消加载对话框
	 */
	protected void cancelDialog() {
		// A call made before any show does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 提示用户登录，确定后打开登录页
	 */
	protected void showGoLoginDialog() {
		if (goLoginDialog == null) {
			goLoginDialog = new GoLoginDialog(this);
		}
		goLoginDialog.show();
	}

	@Override
	protected void onDestroy() {
		// 关闭仍在显示的对话框，避免窗口泄漏
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (goLoginDialog != null && goLoginDialog.isShowing()) {
			goLoginDialog.dismiss();
		}
		super.onDestroy();
	}
}
