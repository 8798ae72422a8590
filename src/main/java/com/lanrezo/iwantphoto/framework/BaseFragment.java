/*
 * Shared base for fragments: onAttach fills in the host activity, an inflater and the preference
 * file, after which jumpToPage can start pages and the two dialogs can be shown. Both dialogs are
 * created on first use and reused, and onDestroy closes any that are still showing. Subclasses
 * that override onAttach must call super first, or these fields stay null.
 */
package com.lanrezo.iwantphoto.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.ui.LoadingDialog;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Fragment 的基类：提供所在的 Activity、布局填充器、偏好设置、数据库适配器、分享服务，
 * 以及页面跳转、加载对话框和登录提示对话框。它也是子类控件的点击监听器。
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/** 所在的 Activity，从 onAttach 起可用 */
	protected Activity mContext;
	protected LayoutInflater inflater;
	/**
	 * Like mContext, inflater and pref stay null until onAttach runs.
	 */
	protected SharedPreferences pref;
	/** 由需要数据库的子类在第一次使用时创建 */
	protected DatabaseAdapter dbAdapter;
	/** 分享服务 */
	protected final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Each dialog is null until first shown, then built once and kept for the fragment's lifetime.
	 */
	private LoadingDialog loadingDialog;
	private GoLoginDialog goLoginDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		inflater = LayoutInflater.from(activity);
		pref = PreferenceUtils.getSharedPreference(activity);
	}

	/**
	 * 子类在处理自己的控件前先调用；基类本身没有要处理的控件。
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 跳转到指定页面
	 * 
	 * @param cls 目标页面
	 * @param bundle 作为 extras 传给目标页面，可为 null
	 * @param forResult 为 true 时以 requestCode 启动，结果回到本 Fragment 的 onActivityResult
	 * @param requestCode 请求码，forResult 为 false 时不用
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean forResult,
			int requestCode) {
		jumpToPage(cls, bundle, forResult, requestCode, false);
	}

	/**
	 * 跳转到指定页面
	 * 
	 * @param finishThis 为 true 时跳转后关闭所在的 Activity
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean forResult,
			int requestCode, boolean finishThis) {
		// Needs mContext, so a jump works only while the fragment is attached.
		Intent intent = new Intent(mContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (forResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
		// The host finishes only after the new page was requested, so the page being left never
		// closes before its successor is started.
		if (finishThis) {
			mContext.finish();
		}
	}

	/**
	 * 显示加载对话框
	 */
	protected void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext, mContext, LoadingDialog.TYPE_DISMISS);
		}
		loadingDialog.show();
	}

	/**
	 * 取消加载对话框
	 */
	protected void cancelDialog() {
		// Does nothing if the dialog was never shown, so it can be called on every answer path.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 提示用户登录，确定后打开登录页
	 */
	protected void showGoLoginDialog() {
		if (goLoginDialog == null) {
			goLoginDialog = new GoLoginDialog(mContext);
		}
		goLoginDialog.show();
	}

	@Override
	public void onDestroy() {
		// Dismissing here, before super.onDestroy, keeps a still-visible dialog from outliving
		// this fragment.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (goLoginDialog != null && goLoginDialog.isShowing()) {
			goLoginDialog.dismiss();
		}
		super.onDestroy();
	}
}
