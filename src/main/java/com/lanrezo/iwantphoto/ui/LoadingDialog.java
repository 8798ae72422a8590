/*
 * A modal loading dialog whose text comes from a string resource. A tap outside does nothing,
 * while the back key cancels it. On cancel, TYPE_FINISH also finishes the given activity. show
 * does nothing once that activity is finishing.
 */
package com.lanrezo.iwantphoto.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;

/**
 * 加载中对话框：转圈加提示文字，点击外部不消失。
 * type 决定返回键的作用：TYPE_FINISH (1) 关闭对话框并关闭所在的 Activity，
 * TYPE_DISMISS (2) 只关闭对话框。
 */
public class LoadingDialog extends Dialog {
	public static final int TYPE_FINISH = 1;
	public static final int TYPE_DISMISS = 2;

	private Activity mActivity;
	private int mType;
	private int mTextRes;

	public LoadingDialog(Context context, Activity activity, int type) {
		// Uses the generic loading text; subclasses pass their own through the protected
		// constructor.
		this(context, activity, type, R.string.loading);
	}

	protected LoadingDialog(Context context, Activity activity, int type, int textRes) {
		super(context, R.style.CustomProgressDialog);
		this.mActivity = activity;
		this.mType = type;
		this.mTextRes = textRes;
		// With outside taps ignored and cancelable on, the back key (or a call to cancel) is the
		// only user way out, and it reaches the listener below.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// TYPE_DISMISS or a null activity only closes the dialog; dismiss() alone never
				// calls this listener.
				if (mType == TYPE_FINISH && mActivity != null) {
					mActivity.finish();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		((TextView) findViewById(R.id.loading_dialog_tv)).setText(mTextRes);
	}

	@Override
	public void show() {
		// 所在页面已关闭时不再显示，避免窗口泄漏
		if (mActivity != null && mActivity.isFinishing()) {
			return;
		}
		super.show();
	}
}
