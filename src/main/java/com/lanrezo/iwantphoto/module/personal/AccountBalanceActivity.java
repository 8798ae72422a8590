/*
 * Shows the logged-in user's balance, with a recharge button and a bills link in the title bar.
 * The login entity is read from IWantPhotoApp in initData and again on every onResume, so the
 * balance text follows whatever entity the app holds each time the screen comes back to the front.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.RechargeActivity;

/**
 * @ClassName: AccountBalanceActivity
 * @Description: 账户余额页面
 */
public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackBtn;
	private Button rechargeBtn;
	private TextView mTitleText, mPopu, balance;

	/**
	 * The last non-null login entity seen; it is kept when the app's entity later turns null.
	 */
	private LoginInfoEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_balance_layout);
		findView();
		// initData runs before setView, but the balance text is only written in onResume, which
		// the lifecycle calls after onCreate.
		initData();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mPopu = (TextView) findViewById(R.id.popu);
		balance = (TextView) findViewById(R.id.balance);
		rechargeBtn = (Button) findViewById(R.id.recharge_btn);
	}

	private void setView() {
		mTitleText.setText(getResources().getString(R.string.account_balance));
		mPopu.setText(getResources().getString(R.string.bills));
		mPopu.setVisibility(View.VISIBLE);
	}

	private void setListenner() {
		this.mBackBtn.setOnClickListener(this);
		this.mPopu.setOnClickListener(this);
		this.rechargeBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A null from the app leaves the earlier entity in place rather than clearing it.
		if (IWantPhotoApp.getmLoginInfoEntity() != null) {
			entity = IWantPhotoApp.getmLoginInfoEntity();
		}

		if (entity != null) {
			// A balance of "25.00" shows as "25.00元"; a null balance, or no entity at all, shows
			// empty text.
			balance.setText(entity.getBalance() != null ? entity.getBalance() + "元" : "");
		} else {
			balance.setText("");
		}
	}

	private void initData() {
		if (IWantPhotoApp.getmLoginInfoEntity() != null) {
			entity = IWantPhotoApp.getmLoginInfoEntity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_btn:
			jumpToPage(RechargeActivity.class, null, false, 0, false);
			break;
		case R.id.back_btn:// 给界面添加返回按钮
			finish();
			break;
		case R.id.popu:// 账单
			jumpToPage(BillActivity.class, null, false, 0, false);
			break;
		default:
			break;
		}
	}

}
