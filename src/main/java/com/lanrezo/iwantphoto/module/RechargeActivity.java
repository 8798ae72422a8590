/*
 * One screen for two flows chosen by the "order" extra: paying that order from the account
 * balance, or recharging an entered amount. setView shows the matching layout, and the pay button
 * checks login before calling payOrder or recharge, each of which opens the loading dialog and
 * sends its request through InitVolly with its own listener. Both listeners close the dialog and,
 * on ret_code 0, call onSuccess, which broadcasts, requests fresh user info and finishes with
 * RESULT_OK; network errors go to showError. onResume reads the balance from IWantPhotoApp's login
 * entity every time the screen comes back.
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.bean.RechargeBean;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

/**
 * 支付与充值页面：带 "order" (OrderEntity) 时用账户余额支付该订单，不带时给账户充值。
 * 成功后发出 "com.recharge.success" 广播 (支付订单时还发出 "com.order.state.change")，并以 RESULT_OK 返回。
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackBtn;
	private TextView mTitleText, mPopu;
	/** 订单信息 (支付时显示) */
	private LinearLayout orderLlt;
	/** 充值金额 (充值时显示) */
	private LinearLayout amountLlt;
	private TextView orderNumTv, orderNameTv, orderPriceTv, balanceTv;
	private EditText amountEt;
	private Button payBtn;

	/**
	 * Null in recharge mode; every mode-dependent branch tests it.
	 */
	private OrderEntity order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			order = (OrderEntity) intent.getExtras().getSerializable("order");
		}
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mPopu = (TextView) findViewById(R.id.popu);
		orderLlt = (LinearLayout) findViewById(R.id.recharge_order_llt);
		amountLlt = (LinearLayout) findViewById(R.id.recharge_amount_llt);
		orderNumTv = (TextView) findViewById(R.id.recharge_order_num);
		orderNameTv = (TextView) findViewById(R.id.recharge_order_name);
		orderPriceTv = (TextView) findViewById(R.id.recharge_order_price);
		balanceTv = (TextView) findViewById(R.id.recharge_balance);
		amountEt = (EditText) findViewById(R.id.recharge_amount);
		payBtn = (Button) findViewById(R.id.recharge_pay_btn);
	}

	private void setView() {
		if (order != null) {
			mTitleText.setText(getString(R.string.pay_order_sdk));
			orderLlt.setVisibility(View.VISIBLE);
			amountLlt.setVisibility(View.GONE);
			orderNumTv.setText(getString(R.string.order_num) + checkNull(order.getOrder_num()));
			orderNameTv.setText(checkNull(order.getName()));
			orderPriceTv.setText(checkNull(order.getTotal_price()) + "元");
			payBtn.setText(getString(R.string.balance_pay_sdk));
			// 余额不足时可先去充值
			mPopu.setText(getString(R.string.recharge_sdk));
			mPopu.setVisibility(View.VISIBLE);
		} else {
			mTitleText.setText(getString(R.string.account_recharge_sdk));
			orderLlt.setVisibility(View.GONE);
			amountLlt.setVisibility(View.VISIBLE);
			payBtn.setText(getString(R.string.recharge_sdk));
			mPopu.setVisibility(View.GONE);
		}
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mPopu.setOnClickListener(this);
		payBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 充值后回到本页时显示新的余额
		LoginInfoEntity entity = IWantPhotoApp.getmLoginInfoEntity();
		if (entity != null && entity.getBalance() != null) {
			balanceTv.setText(getString(R.string.account_balance) + "：" + entity.getBalance() + "元");
		} else {
			balanceTv.setText(getString(R.string.account_balance) + "：");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.popu:
			// Opens another RechargeActivity without extras, so it starts in recharge mode.
			jumpToPage(RechargeActivity.class, null, false, 0, false);
			break;
		case R.id.recharge_pay_btn:
			// Login is checked for both flows; recharge later reads the member id from this same
			// entity.
			if (IWantPhotoApp.getmLoginInfoEntity() == null) {
				showGoLoginDialog();
				return;
			}
			if (order != null) {
				payOrder();
			} else {
				recharge();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 用账户余额支付订单
	 */
	private void payOrder() {
		showLoadingDialog();
		// Payment sends only the order id; the amount shown comes from the order and is not sent.
		InitVolly.getInstance(mContext).RechargeBalanceAsyncTask(order.getOrder_id(), new BalancePayListener());
	}

	/**
	 * 按输入的金额充值
	 */
	private void recharge() {
		String amount = amountEt.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			ToastUtils.showTip(mContext, getString(R.string.input_amount_sdk));
			return;
		}
		// Accepts digits with an optional dot and one or two decimals: "12.5" passes, while "12.",
		// ".5", "1.234" and "-3" fail, and "0" or "0.00" fail the positive check. The trimmed
		// string, not the parsed number, is sent.
		if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
			ToastUtils.showTip(mContext, getString(R.string.input_right_amount_sdk));
			return;
		}
		showLoadingDialog();
		InitVolly.getInstance(mContext).RechargeAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), amount,
				new RechargeListener());
	}

	/**
	 * 支付或充值成功：通知其他页面，刷新用户信息 (余额)，返回 RESULT_OK
	 */
	private void onSuccess(String msg) {
		// An empty server message falls back to the generic success text.
		ToastUtils.showTip(mContext, TextUtils.isEmpty(msg) ? getString(R.string.pay_success_sdk) : msg);
		Intent intent = new Intent();
		intent.setAction("com.recharge.success");
		// 不是拼单报名，拼单列表不应把某一项标为已报名
		intent.putExtra("position", -1);
		sendBroadcast(intent);
		if (order != null) {
			// 订单已支付，订单列表刷新
			sendBroadcast(new Intent("com.order.state.change"));
		}
		// Started just before finish; its listener writes to IWantPhotoApp and preferences rather
		// than to this screen's views.
		InitVolly.getInstance(mContext).personalInfoAsyncTask(new UserInfoListener());
		// The result is set before finish so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	private void showError(VolleyError error) {
		cancelDialog();
		// Maps Volley error types to messages; any other type shows the generic payment-failure
		// text.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, getString(R.string.net_no));
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, getString(R.string.check_net));
		} else if (error instanceof TimeoutError) {
			ToastUtils.showTip(mContext, getString(R.string.time_out));
		} else {
			ToastUtils.showTip(mContext, getString(R.string.pay_fail_sdk));
		}
	}

	/**
	 * Keeps null fields from showing as "null" in the order texts.
	 */
	private String checkNull(String str) {
		return str == null ? "" : str;
	}

	private class BalancePayListener implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			cancelDialog();
			// A nonzero ret_code shows the server message and keeps the screen open so the user
			// can try again.
			if (response.getRet_code() == 0) {
				onSuccess(response.getRet_msg());
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			showError(error);
		}
	}

	private class RechargeListener implements ResponseListener<RechargeBean> {

		@Override
		public void onResponse(RechargeBean response) {
			cancelDialog();
			// 未付款时显示服务器的提示
			if (response.getRet_code() == 0) {
				onSuccess(response.getRet_msg());
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			showError(error);
		}
	}

	/**
	 * 更新保存的用户信息，账户余额页回来时显示新余额
	 */
	private class UserInfoListener implements ResponseListener<GetBaseInfo<LoginInfoEntity>> {

		@Override
		public void onResponse(GetBaseInfo<LoginInfoEntity> response) {
			// Needs ret_code 0 and a non-empty list, and only the first entity is used.
			if (response.getRet_code() == 0 && response.getEntity() != null && response.getEntity().size() > 0) {
				IWantPhotoApp.setmLoginInfoEntity(response.getEntity().get(0));
				// Stored in memory and saved to preferences so the new balance survives a restart.
				PreferenceUtils.savePersonInfo(mContext, IWantPhotoApp.getmLoginInfoEntity());
			}
		}

		/**
		 * A failure is ignored and the stored user info stays as it was.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}
}
