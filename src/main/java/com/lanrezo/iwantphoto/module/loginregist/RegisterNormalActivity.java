/*
 * Runs the ordinary sign-up screen, where the user enters a phone number, nickname, password twice
 * and a verification code. Clicks pass through onClick to reSend or register. reSend asks for a
 * code, with the answer handled by GetCodeResponce, and starts the shared MyCount timer, which
 * locks the code button for sixty seconds. register checks the fields in a fixed order and sends a
 * single request whose reply comes back to this activity's own onResponse or onErrorResponse. On
 * success the returned login entity is stored in the app and in preferences, and the user moves on
 * to FavouriteActivity.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class RegisterNormalActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<GetBaseInfo<LoginInfoEntity>> {

	private ImageView mBackBtn;
	private TextView mRegisterText;
	private Button mRegisterBtn, mResetCode;
	/**
	 * Created on the first code request and reused for later ones; onDestroy and a failed code
	 * request both cancel this same instance.
	 */
	private MyCount myCount;
	private EditText mPhone, mPassWord, mAgainPwd, mCode, nickEdit;
	/**
	 * Null until the first submit, then created anew for each submitted registration; either
	 * response callback dismisses it.
	 */
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_register_layout);

		findView();

		setView();

		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mRegisterText = (TextView) findViewById(R.id.title);
		mRegisterBtn = (Button) findViewById(R.id.confirm_btn);
		mResetCode = (Button) findViewById(R.id.btn_reset_code);
		mPhone = (EditText) findViewById(R.id.login_account);
		mPassWord = (EditText) findViewById(R.id.pass_word);
		mAgainPwd = (EditText) findViewById(R.id.again_pwd);
		mCode = (EditText) findViewById(R.id.input_code);
		nickEdit = (EditText) findViewById(R.id.nick);
	}

	private void setView() {
		mRegisterText.setText(getResources().getString(R.string.normal_register));
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mResetCode.setOnClickListener(this);
	}

	/**
	 * The phone must be exactly 11 characters after trimming, otherwise only a tip is shown.
	 * Calling start on a reused MyCount begins a fresh 60-second run, so every request locks the
	 * button for the full minute.
	 */
	private void reSend() {
		String phone = mPhone.getText().toString().trim();
		if (phone != null && phone.length() == 11) {
			InitVolly.getInstance(mContext).getCodeAsyncTask(phone, new GetCodeResponce());
			if (myCount == null) {
				myCount = new MyCount(60 * 1000, 1000);
				myCount.start();
				// Stays unclickable until MyCount.onFinish makes it clickable again.
				mResetCode.setClickable(false);
			} else {
				myCount.start();
				mResetCode.setClickable(false);
			}
		} else {
			ToastUtils.showTip(mContext, getString(R.string.please_input_right_phone));
		}
	}

	/**
	 * Checks run in order: phone, nickname, code, then passwords. The first failure shows a tip
	 * and nothing is sent; for example, a 10-digit phone stops at the first check even if every
	 * other field is filled. Here the code must be exactly 6 characters long.
	 */
	private void register() {
		String phone = mPhone.getText().toString().trim();
		String pwd = mPassWord.getText().toString().trim();
		String again_pwd = mAgainPwd.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		String nick = nickEdit.getText().toString().trim();

		if (phone != null && phone.length() == 11) {
			if (TextUtils.isEmpty(nick)) {
				ToastUtils.showTip(mContext, "昵称不能为空！");
				return;
			} else if (code != null && code.length() == 6) {
				if (pwd == null || pwd.length() == 0) {
					ToastUtils.showTip(mContext, "请输入密码!");
				} else if (!pwd.equals(again_pwd)) {
					ToastUtils.showTip(mContext, "两次密码输入不一致！");
				} else {
					// Shown before the request so that whichever callback answers has a dialog to
					// dismiss.
					mLoadingDialog = new ProgressDialog(this);
					mLoadingDialog.setMessage(getResources().getText(R.string.register));
					mLoadingDialog.show();
					// The phone number is passed in two argument slots.
					InitVolly.getInstance(mContext).registerAsyncTask(phone, nick, pwd, again_pwd, phone,
							"0", code, "a","" ,this);
				}
			} else {
				ToastUtils.showTip(mContext, "验证码不正确!");
			}
		} else {
			ToastUtils.showTip(mContext, getString(R.string.please_input_right_phone));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks that would otherwise keep relabelling mResetCode after the activity
		// is gone.
		if (myCount != null) {
			myCount.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			register();
			break;

		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_reset_code:
			reSend();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证码倒计时器类
	 */
	private class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Also called directly by GetCodeResponce to unlock the button early.
			mResetCode.setClickable(true);
			mResetCode.setText(R.string.verificationCode);
			mResetCode.setBackgroundResource(R.drawable.btn_green);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// With a 60000 ms run and a 1000 ms interval, integer division labels the button with,
			// for example, (59) when 59400 ms remain.
			mResetCode.setBackgroundResource(R.drawable.btn_normal);
			mResetCode.setText(getResources().getString(R.string.reset_verificationCode) + "("
					+ millisUntilFinished / 1000 + ")");
		}
	}

	private class GetCodeResponce implements ResponseListener<GetBase> {

		@Override
		public void onErrorResponse(VolleyError error) {
			// No code was sent: say so and give the button back at once.
			ToastUtils.showTip(mContext, getString(R.string.net_no));
			// Cancelling first stops later ticks from relabelling the button after onFinish has
			// reset it.
			myCount.cancel();
			myCount.onFinish();

		}

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(mContext, "获取验证码成功");
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only a NetworkError shows a tip; any other error just closes the dialog.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext,"网络无链接");
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onResponse(GetBaseInfo<LoginInfoEntity> response) {
		if (response.getRet_code() == 0)
		{
			ToastUtils.showTip(mContext, "注册成功");
			// Saves the phone as the account and clears the stored password. The first entity in
			// the reply becomes the app-wide login info, and the logout flag is cleared.
			PreferenceUtils.putString(pref, "account", mPhone.getText().toString().trim());
			PreferenceUtils.putString(pref, "password", "");
			IWantPhotoApp.setmLoginInfoEntity(response.getEntity().get(0));
			PreferenceUtils.savePersonInfo(mContext, IWantPhotoApp.getmLoginInfoEntity());
			PreferenceUtils.setLogOut(this,false);
			jumpToPage(
					FavouriteActivity.class, 
					null, 
					false, 
					0, 
					false);
			// Finishing means that going back from FavouriteActivity skips this screen.
			finish();
		} else if (response.getRet_code() == 1)
		{
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
		// Runs for every ret_code, including values other than 0 and 1, which show no tip.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

}
