/*
 * Lets a user reset a password by phone number and SMS code. The code button validates the number,
 * asks the server for a code through the shared InitVolly client, and starts a 60-second MyCount
 * countdown that locks the button until it ends. The confirm button validates all four fields,
 * shows a progress dialog and sends the reset request, with this activity as the listener.
 * GetCodeResponce handles the code request separately, so the two server replies never share a
 * handler.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class UpdatePwdActivity extends BaseActivity implements OnClickListener,ResponseListener<GetBase>{
	private EditText mPhone,mPassWord,mAgainPwd,mCode;
	private TextView mTitleText;
	private ImageView mBackBtn;
	private Button mResetCode,mConfirmBtn;
	private ProgressDialog mLoadingDialog;
	/**
	 * Created on the first code request and reused after that; onDestroy and GetCodeResponce both
	 * depend on it having been created by then.
	 */
	private MyCount myCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd_layout);
		findView();
		setView();
		setListenner();
	}
	private void findView(){
		mTitleText = (TextView) findViewById(R.id.title);
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mResetCode = (Button) findViewById(R.id.btn_reset_code);
		mConfirmBtn = (Button)findViewById(R.id.confirm_btn);
		mPhone = (EditText) findViewById(R.id.login_account);
		mPassWord = (EditText) findViewById(R.id.new_pwd);
		mAgainPwd = (EditText)findViewById(R.id.again_pwd);
		mCode = (EditText)findViewById(R.id.input_code);
	}
	private void setView(){
		mTitleText.setText(getResources().getString(R.string.update_pwd));
	}
	private void setListenner(){
		mConfirmBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mResetCode.setOnClickListener(this);
	}
	private void reSend(){
		String phone = mPhone.getText().toString().trim();
		// Only the length is checked: any 11 characters pass, and no request is sent otherwise.
		if (phone==null||phone.length()!=11) {
			ToastUtils.showTip(mContext, "请输入正确的手机号码！");
			return;
		}
		InitVolly.getInstance(mContext).getCodeAsyncTask(phone, new GetCodeResponce());
		// Both branches restart the countdown and lock the button, so a second request waits out a
		// fresh 60 seconds.
		if(myCount==null){
			// 60 000 ms with 1 000 ms ticks gives about 60 onTick calls before onFinish unlocks
			// the button.
			myCount = new MyCount(1000*60, 1000);
			myCount.start();
			mResetCode.setClickable(false);
		}else{
			myCount.start();
			mResetCode.setClickable(false);
		}
	}
	private void updatePwd(){
		String phone = mPhone.getText().toString().trim();
		String pwd = mPassWord.getText().toString().trim();
		String again_pwd = mAgainPwd.getText().toString().trim();
		String code=mCode.getText().toString().trim();
		// The checks run in order (phone, code, empty password, matching confirmation), and only
		// the first failure is shown.
		if (phone==null||phone.length()!=11) {
			ToastUtils.showTip(mContext, "请输入正确的手机号!");
			return;
		}
		if(code==null||code.length()==0){
			ToastUtils.showTip(mContext, "验证码不能为空");
			return;
		}
		if (pwd==null||pwd.length()==0) {
			ToastUtils.showTip(mContext, "请输入密码!");
			return;
		}
		if (!pwd.equals(again_pwd)) {
			ToastUtils.showTip(mContext, "两次密码输入不一致！");
			return;
		}
		mLoadingDialog = new ProgressDialog(this);
		mLoadingDialog.setMessage(getResources().getText(R.string.update_pwd));
		mLoadingDialog.show();
		// again_pwd is sent, which equals pwd once the check above has passed.
		InitVolly.getInstance(mContext).forgetPwdAsyncTask(again_pwd, code, phone, this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks, so the timer no longer updates the button after the activity is
		// gone.
		if(myCount!=null){
			myCount.cancel();
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			updatePwd();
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
	@Override
	public void onResponse(GetBase response) {
		// Code 0 counts as success; code 1 shows the server message; any other code shows nothing.
		// The dialog is closed in every case.
		if(response.getRet_code()==0){
			ToastUtils.showTip(mContext, "修改密码成功");
			// Stores the phone as the saved account and clears the saved password, so the old
			// password cannot be reused.
			PreferenceUtils.putString(pref, "account",mPhone.getText().toString().trim());
			PreferenceUtils.putString(pref, "password", "");
			finish();
		}else if(response.getRet_code()==1){
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Only a NetworkError gets a message; other Volley errors just close the dialog.
		if(error instanceof NetworkError){
			ToastUtils.showTip(mContext, "网络无链接");
		}
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
	}
	private class GetCodeResponce implements ResponseListener<GetBase>{
		@Override
		public void onResponse(GetBase response) {
			if(response.getRet_code()==0){
				ToastUtils.showTip(mContext, "获取验证码成功");
			}else{
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}
		@Override
		public void onErrorResponse(VolleyError error) {
			// No code was sent: say so and give the button back at once.
			ToastUtils.showTip(mContext, getString(R.string.net_no));
			myCount.cancel();
			// cancel() on a CountDownTimer does not call onFinish itself, so it is called directly
			// to restore the button.
			myCount.onFinish();
			
		}
	}
	private class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mResetCode.setClickable(true);
			mResetCode.setText(R.string.verificationCode);
			mResetCode.setBackgroundResource(R.drawable.btn_green);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			mResetCode.setBackgroundResource(R.drawable.btn_normal);
			// Shows whole seconds left, rounded down; for example 59 400 ms shows "(59)".
			mResetCode.setText(getResources().getString(R.string.reset_verificationCode)+"("+millisUntilFinished / 1000 + ")");
		}
		
	}
}
