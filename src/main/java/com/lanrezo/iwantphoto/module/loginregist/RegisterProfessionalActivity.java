/*
 * Runs the professional sign-up screen, which adds an email, a recommendation code and a choice of
 * one of five identities to the usual sign-up fields. setView builds professList in a fixed order
 * and selects the first entry. Each entry's listener redraws all entries as unselected, marks the
 * clicked one and stores its position plus one in selPro. reSend requests a verification code and
 * starts the shared MyCount lock. The confirm click validates the fields and sends them along with
 * selPro, and the reply returns to this activity's onResponse or onErrorResponse; on success the
 * account and login entity are saved and FavouriteActivity opens.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class RegisterProfessionalActivity extends Activity implements View.OnClickListener,
		ResponseListener<GetBaseInfo<LoginInfoEntity>> {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private EditText phoneEdit, emailEdit, recomCodeEdit, identyCodeEdit, passEdit, passAgainEdit, nickEdit;
	private Button mResetCode, mConfirmBtn;
	private Context mContext;
	/**
	 * Identity entries in display order. An entry's index plus one is the value sent as selPro, so
	 * reordering the list changes what gets sent.
	 */
	private List<TextView> professList;
	/**
	 * Created on the first code request and reused; cancelled in onDestroy and by a failed code
	 * request.
	 */
	private MyCount myCount;
	/**
	 * Check marks drawn to the left of each identity. setCompoundDrawables uses a drawable's
	 * existing bounds, so findView sets them once from each drawable's minimum size.
	 */
	private Drawable selDrawable, noDrawable;
	/**
	 * Selected identity, from 1 to 5. It starts at 1 to match the first entry, which setView draws
	 * as selected.
	 */
	private int selPro;
	/**
	 * Loaded in onCreate; onResponse writes the account and a cleared password into it.
	 */
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.professional_register_layout);
		pref = PreferenceUtils.getSharedPreference(this);
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mResetCode = (Button) findViewById(R.id.btn_reset_code);
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);

		phoneEdit = (EditText) findViewById(R.id.phone_num);
		emailEdit = (EditText) findViewById(R.id.email);
		recomCodeEdit = (EditText) findViewById(R.id.recommended_code);
		identyCodeEdit = (EditText) findViewById(R.id.input_code);
		passEdit = (EditText) findViewById(R.id.password);
		passAgainEdit = (EditText) findViewById(R.id.pwd_again);
		nickEdit = (EditText) findViewById(R.id.nick);
		noDrawable = getResources().getDrawable(R.drawable.checked_normal);
		noDrawable.setBounds(0, 0, noDrawable.getMinimumWidth(), noDrawable.getMinimumHeight());
		selDrawable = getResources().getDrawable(R.drawable.checked_selected);
		selDrawable.setBounds(0, 0, selDrawable.getMinimumWidth(), selDrawable.getMinimumHeight());
	}

	private void setView() {
		mBackBtn.setOnClickListener(this);
		professList = new ArrayList<TextView>();
		professList.add((TextView) findViewById(R.id.regist_identity_photographer));
		professList.add((TextView) findViewById(R.id.regist_identity_dresser));
		professList.add((TextView) findViewById(R.id.regist_identity_repair_figure));
		professList.add((TextView) findViewById(R.id.regist_identity_model));
		professList.add((TextView) findViewById(R.id.regist_identity_other));
		mTitleText.setText(getResources().getString(R.string.professional_register));
		// Only the first entry gets the selected mark here; the others keep whatever the layout
		// gives them until an entry is clicked.
		professList.get(0).setCompoundDrawables(selDrawable, null, null, null);
		selPro = 1;
	}

	private void setListenner() {
		mResetCode.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);

		for (int i = 0; i < professList.size(); i++) {
			// Copied into a final local so the anonymous listener captures a fixed value per
			// entry. For example, tapping the fourth entry gives clickIndex 3, so selPro becomes
			// 4.
			final int clickIndex = i;
			professList.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every entry is reset first, so exactly one shows the selected mark after any
					// tap.
					for (int j = 0; j < professList.size(); j++) {
						professList.get(j).setCompoundDrawables(noDrawable, null, null, null);
					}
					professList.get(clickIndex).setCompoundDrawables(selDrawable, null, null, null);
					selPro = clickIndex + 1;
				}
			});

		}
	}

	private void reSend() {
		String phone = phoneEdit.getText().toString().trim();
		// Requires exactly 11 characters after trimming. A reused MyCount restarts the full
		// 60-second lock on every request.
		if (phone != null && phone.length() == 11) {
			InitVolly.getInstance(this).getCodeAsyncTask(phone, new GetCodeResponce());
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
			ToastUtils.showTip(this, getString(R.string.please_input_right_phone));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myCount != null) {
			// Stops pending ticks from touching mResetCode after the activity is gone.
			myCount.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// 专业摄影师、化妆师、修图师、模特、其他身份注册
			String phone = phoneEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			String recomCode = recomCodeEdit.getText().toString().trim();
			String identyCode = identyCodeEdit.getText().toString().trim();
			String pass = passEdit.getText().toString().trim();
			String passAgain = passAgainEdit.getText().toString().trim();
			String nick = nickEdit.getText().toString().trim();
			// Checks stop at the first failure, in this order: phone length of 11, nickname, code,
			// both password fields, then matching passwords. The code only has to be non-empty; no
			// length is checked.
			if (TextUtils.isEmpty(phone) || phone.length() != 11) {
				ToastUtils.showTip(this, getString(R.string.please_input_right_phone));
				return;
			}
			if (TextUtils.isEmpty(nick)) {
				ToastUtils.showTip(this, "昵称不能为空");
				return;
			}
			if (TextUtils.isEmpty(identyCode)) {
				ToastUtils.showTip(this, "验证码不能为空");
				return;
			}
			if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(passAgain)) {
				ToastUtils.showTip(this, "密码不能为空");
				return;
			}
			if (!pass.equals(passAgain)) {
				ToastUtils.showTip(this, "两次密码不一致");
				return;
			}

			// The phone fills two slots. An empty email is replaced by "a", and the recommendation
			// code is passed even when it is empty.
			InitVolly.getInstance(this).registerAsyncTask(phone, nick, pass, passAgain, phone,
					selPro + "", identyCode, TextUtils.isEmpty(email) ? "a" : email, recomCode, this);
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
			// Also called directly by GetCodeResponce to unlock the button as soon as the request
			// fails.
			mResetCode.setClickable(true);
			mResetCode.setText(R.string.verificationCode);
			mResetCode.setBackgroundResource(R.drawable.btn_green);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mResetCode.setBackgroundResource(R.drawable.btn_normal);
			// With 59400 ms left, integer division shows (59).
			mResetCode.setText(getResources().getString(R.string.reset_verificationCode) + "("
					+ millisUntilFinished / 1000 + ")");
		}
	}

	private class GetCodeResponce implements ResponseListener<GetBase> {

		@Override
		public void onErrorResponse(VolleyError error) {
			// No code was sent: say so and give the button back at once.
			ToastUtils.showTip(RegisterProfessionalActivity.this, getString(R.string.net_no));
			// Cancelling before onFinish stops later ticks from overwriting the restored label.
			myCount.cancel();
			myCount.onFinish();

		}

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(RegisterProfessionalActivity.this, "获取验证码成功");
			} else {
				ToastUtils.showTip(RegisterProfessionalActivity.this, response.getRet_msg());
			}
		}

	}

	@Override
	public void onResponse(GetBaseInfo<LoginInfoEntity> response) {
		// The reply's first entity becomes the app-wide login info and is saved to preferences;
		// the logout flag is cleared.
		if (response.getRet_code() == 0) {
			ToastUtils.showTip(this, "注册成功");
			PreferenceUtils.putString(pref, "account", phoneEdit.getText().toString().trim());
			PreferenceUtils.putString(pref, "password", "");
			IWantPhotoApp.setmLoginInfoEntity(response.getEntity().get(0));
			PreferenceUtils.savePersonInfo(this, IWantPhotoApp.getmLoginInfoEntity());
			PreferenceUtils.setLogOut(this, false);

			// Opens FavouriteActivity, then finishes so that going back skips this screen.
			Intent intent = new Intent(this, FavouriteActivity.class);
			startActivity(intent);
			finish();

		} else if (response.getRet_code() == 1) {
			ToastUtils.showTip(this, response.getRet_msg());
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only a NetworkError shows a tip; other failures are silent.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(this, "网络无链接");
		}
	}

}
