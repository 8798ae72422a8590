/*
 * The loading dialog with the login text; the back-key behaviour and the finishing-activity check
 * come unchanged from LoadingDialog.
 */
package com.lanrezo.iwantphoto.ui;

import android.app.Activity;
import android.content.Context;

import com.lanrezo.iwantphoto.R;

/**
 * 登录请求进行中时显示的对话框 ("正在登录…")；type 的含义同 LoadingDialog。
 */
public class LoginDialog extends LoadingDialog {

	public LoginDialog(Context context, Activity activity, int type) {
		super(context, activity, type, R.string.loading_dialog_login);
	}
}
