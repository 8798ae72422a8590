/*
 * Shows one product passed in the launching Intent as "productDetails", lets the user pick a
 * quantity and a delivery address, and submits an order through InitVolly. The quantity lives only
 * in the mBuyNum text field: the plus and minus buttons rewrite that text, and the TextWatcher
 * recomputes the item count and total and keeps the text from being empty or "0". The address
 * comes back from EditAddressListActivity in onActivityResult and is kept in addressBean, which
 * submitting requires. A successful order either closes the screen when the total is zero or opens
 * RechargeActivity, whose OK result closes this screen too.
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.EditAddressListActivity;
import com.lanrezo.iwantphoto.module.personal.adapter.AddressAdapter;
import com.lanrezo.iwantphoto.module.personal.bean.AddressBean;
import com.lanrezo.iwantphoto.module.personal.bean.AddressEntity;
import com.lanrezo.iwantphoto.util.ImageUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<GetBaseInfo<OrderEntity>> {

	private TextView mTitleText, mCurrentPprice, mOriginalPprice, mTotalNum,
			mTotalMoney, mCompanyName, mContentTitle, mContentDesc,
			pleaseSelTv, nameTv, phoneTv, addressTv;
	private ImageView mBackBtn, mAdd, mSubtract, MproductIcon;
	private Button mConfirmBtn;
	private EditText mBuyNum;
	private ProductBean entity;
	private RelativeLayout addressSelRlt;
	private LinearLayout hasSelLlt;

	/**
	 * Filled by AddressListRepListener when the address request returns; the adapter built in
	 * findView wraps this same list instance, so it must be changed in place rather than
	 * reassigned.
	 */
	private List<AddressBean> addresslist = new ArrayList<AddressBean>();
	private AddressAdapter adapter;
	/**
	 * Stays null until an address is picked, and the confirm button refuses to submit while it is
	 * null.
	 */
	private AddressBean addressBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order_layout);

		// findView and initData must both run before setView, which reads the views and entity.
		findView();
		initData();
		setView();
		setListenner();

		// Needs a logged-in user, since the address request is keyed by the login entity's id;
		// results arrive in AddressListRepListener.
		InitVolly.getInstance(mContext).getAddressListAsyncTask(
				IWantPhotoApp.getmLoginInfoEntity().getId(),
				new AddressListRepListener());
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mCurrentPprice = (TextView) findViewById(R.id.current_price);
		mOriginalPprice = (TextView) findViewById(R.id.original_price);
		mBuyNum = (EditText) findViewById(R.id.buy_num);
		mSubtract = (ImageView) findViewById(R.id.subtract);
		mAdd = (ImageView) findViewById(R.id.add);
		mTotalNum = (TextView) findViewById(R.id.total_num);
		mTotalMoney = (TextView) findViewById(R.id.total_money);
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
		MproductIcon = (ImageView) findViewById(R.id.productIcon);
		mCompanyName = (TextView) findViewById(R.id.company_name);
		mContentTitle = (TextView) findViewById(R.id.content_title);
		mContentDesc = (TextView) findViewById(R.id.content);
		
		addressSelRlt = (RelativeLayout) findViewById(R.id.confirm_order_address_sel_rlt);
		hasSelLlt = (LinearLayout) findViewById(R.id.address_sel_llt);

		pleaseSelTv = (TextView) findViewById(R.id.address_sel_tv);
		nameTv = (TextView) findViewById(R.id.con_order_address_name);
		phoneTv = (TextView) findViewById(R.id.con_order_address_phone);
		addressTv = (TextView) findViewById(R.id.con_order_address);
		adapter = new AddressAdapter(addresslist, mContext);
	}

	/**
	 * With a null entity nothing is filled in, not even the title.
	 */
	private void setView() {
		if (entity != null) {
			mTitleText.setText(getResources().getString(R.string.confirm_order));
			mOriginalPprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			mCurrentPprice.setText(entity.getPrice() + "元");
			mOriginalPprice.setText("原价:" + entity.getOrg_price());
			mCompanyName.setText(entity.getMerch_name());
			mTotalNum
					.setText("共" + mBuyNum.getText().toString() + "件商品");
			// The text in mBuyNum must already be numeric here or parseInt throws; for a price of
			// "12.5" and a quantity of 2 this shows "合计:25.0元".
			mTotalMoney.setText("合计:"
					+ Double.parseDouble(entity.getPrice())
					* Integer.parseInt(mBuyNum.getText().toString()) + "元");
			ImageUtils.getInstance(mContext).asynLoadImage(MproductIcon,
					entity.getPic_url(), R.drawable.s6, 300);
			mContentTitle.setText(entity.getName());
			mContentDesc.setText(StringEscapeUtils.unescapeHtml(entity
					.getSummery()));
			
			
			// On first creation addressBean is always null, so the "please select" prompt is
			// shown.
			if(addressBean == null){
				pleaseSelTv.setVisibility(View.VISIBLE);
				hasSelLlt.setVisibility(View.GONE);
			}else {
				pleaseSelTv.setVisibility(View.GONE);
				hasSelLlt.setVisibility(View.VISIBLE);
			}
		}

	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mBuyNum.addTextChangedListener(new editTextWatcher());
		mSubtract.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		addressSelRlt.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// The launching Intent must carry extras; if the "productDetails" entry is absent, entity
		// is null, and setView and the confirm button then do nothing with it.
		entity = (ProductBean) intent.getExtras().getSerializable(
				"productDetails");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_order_address_sel_rlt:
			// Request code 1002 is the one onActivityResult treats as an address pick.
			jumpToPage(EditAddressListActivity.class, null, true, 1002, false);
			break;
		case R.id.subtract:
			// Subtracting from "1" yields "0", which onTextChanged at once turns back into "1", so
			// the quantity cannot drop below 1 this way.
			if (mBuyNum.getText().toString().length() != 0) {
				mBuyNum.setText(Integer.parseInt(mBuyNum.getText().toString())
						- 1 + "");
			}
			break;
		case R.id.add:
			// The cap is a string match, so only the exact text "99" blocks the increment.
			if ((mBuyNum.getText().toString().trim()).equals("99")) {
				ToastUtils.showTip(mContext, "已达到最大订单数");
				return;
			}
			if (mBuyNum.getText().toString().length() != 0) {
				mBuyNum.setText(Integer.parseInt(mBuyNum.getText().toString())
						+ 1 + "");
			}
			break;
		case R.id.confirm_btn:
			if (TextUtils.isEmpty(mBuyNum.getText().toString().trim())) {
				ToastUtils.showTip(mContext, "订单数不能为空");
				return;
			}
			if(addressBean == null) {
				ToastUtils.showTip(mContext, "请先选择收货地址");
				return;
			}
			// The quantity is sent as the raw text of the field; with a null entity no request is
			// made.
			if (entity != null)
				InitVolly.getInstance(mContext).createOrderAsyncTask(
						entity.getId(), "1", mBuyNum.getText().toString(),
						addressBean.id, this);
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponse(GetBaseInfo<OrderEntity> response) {
		// A ret_code of 0 means success; an empty entity list then does nothing at all.
		if (response.getRet_code() == 0) {
			if (response.getEntity().size() > 0) {// 下单成功
				OrderEntity entity = response.getEntity().get(0);
				// 如果总金额为０
				if (entity != null
						&& ("0".equals(entity.getTotal_price())
								|| TextUtils.isEmpty(entity.getTotal_price())
								|| entity.getTotal_price().equals("0.0")
								|| entity.getTotal_price().equals("0.00"))) {
					ToastUtils.showTip(mContext, "您已下订单成功，稍后商户会联系您商定具体价格");
					finish();
				} else {
					ToastUtils.showTip(mContext, "您已下订单成功，请付款");
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", entity);
					// Request code 1001 makes onActivityResult finish this screen once payment
					// returns RESULT_OK.
					jumpToPage(RechargeActivity.class, bundle, true, 1001,
							false);
				}
			}
		} else {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every Volley error gets the same retry message.
		ToastUtils.showTip(mContext, "下单失败，请稍后重试");

	}

	private class editTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is skipped here because parseInt would throw; onTextChanged replaces
			// empty text with "1" anyway.
			if (mBuyNum.getText().toString().length() != 0) {
				mTotalNum.setText("共" + mBuyNum.getText().toString() + "件商品");
				mTotalMoney.setText("合计:"
						+ Double.parseDouble(entity.getPrice())
						* Integer.parseInt(mBuyNum.getText().toString()) + "元");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Reads the whole field rather than the changed span: "0" becomes "1", other text only
			// has the cursor moved to its end, and empty text also becomes "1".
			Editable editable = mBuyNum.getText();
			int len = editable.length();
			String num = editable + "";
			if ("0".equals(num) && num.length() == 1) {
				mBuyNum.setText("1");
			} else {
				Selection.setSelection(editable, len);
			}

			if (num.length() == 0) {
				mBuyNum.setText("1");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001)
				finish();
			if (requestCode == 1002) {
				// The returned Intent must hold an AddressBean under "address".
				addressBean = (AddressBean) data.getExtras().getSerializable("address");
				pleaseSelTv.setVisibility(View.GONE);
				hasSelLlt.setVisibility(View.VISIBLE);
				nameTv.setText(getString(R.string.consignee) + addressBean.name);
				phoneTv.setText(getString(R.string.phone) + addressBean.phone);
				// Province, city and the remaining part are joined with no separator before being
				// HTML-unescaped.
				addressTv.setText(getString(R.string.shipping_address)
						+ StringEscapeUtils.unescapeHtml(addressBean.province
								+ addressBean.city + addressBean.local));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private class AddressListRepListener implements
			ResponseListener<AddressEntity> {

		@Override
		public void onResponse(AddressEntity response) {
			if (response.getRet_code() == 0) {
				// An empty or failed response leaves the previous list untouched.
				if (response.getEntityList().size() > 0) {
					addresslist.clear();
					addresslist.addAll(response.getEntityList());
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}
}
