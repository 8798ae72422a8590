/*
 * A login prompt dialog that closes when tapped outside. Confirm starts LoginActivity from the
 * context it was built with and then closes; cancel only closes.
 */
package com.lanrezo.iwantphoto.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.module.loginregist.LoginActivity;

/**
 * 未登录时的提示对话框："去登录" 打开登录页，"取消" 关闭对话框。
 */
public class GoLoginDialog extends Dialog implements View.OnClickListener {
	private Context mContext;

	public GoLoginDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.mContext = context;
		// A tap outside the dialog closes it, the same as the cancel button.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_login_dialog);
		findViewById(R.id.go_login_cancel).setOnClickListener(this);
		findViewById(R.id.go_login_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_login_confirm:
			Intent intent = new Intent(mContext, LoginActivity.class);
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK, or the platform throws.
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			// The dialog is closed after the login page is started, so it is gone when the user
			// comes back.
			dismiss();
			break;
		case R.id.go_login_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
