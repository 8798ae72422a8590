/*
 * Shows one order's details, first from the order passed in the intent extra "orderdetails" and
 * then from the copy the server returns for that order's id. setView fills the text rows and uses
 * the status code to choose which bottom action buttons appear. onClick sends each button to one
 * of three places: another page that receives the entity, a confirmation dialog, or a server
 * request. The listener classes share the entity field and the base activity's mContext. The
 * complete and cancel listeners broadcast "com.order.state.change" and close the page on success.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.RechargeActivity;
import com.lanrezo.iwantphoto.util.ImageUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 * @ClassName: OrderDetailsActivity
 * @Description:订单详情页
 * 
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBaseInfo<OrderEntity>> {

	/**
	 * The order on screen: initData sets it from the intent, and GetOrderDetailRes replaces it
	 * with the server copy; onClick and ShowDialog read whichever copy is current when tapped.
	 */
	private OrderEntity entity;
	private ImageView mBackBtn;
	private TextView mCompanyName;
	private TextView mTitleText;
	private TextView mContentTitle;
	private TextView mContentDesc;
	private TextView mCurrentPprice;
	private ImageView MproductIcon;
	private TextView addressName;
	private TextView addressPhone;
	private TextView address;
	private TextView buyNum;
	private TextView refundInfo, refundReason;
	private TextView totalPriceTV;
	private TextView createTimeTv;
	private TextView payTv;
	/** 右边按钮 */
	private TextView refundTv;
	private TextView completeTv;
	private TextView urgeTv;
	private TextView evaluateTv;
	private TextView contactTv;
	private TextView cancelTv;
	private TextView delTv;
	private TextView statusTv;
	private LinearLayout botLlt;// 底部保护
	private View bot_bound;//底部线
	/**
	 * Divider views shown together with the refund reason row and the refund info row
	 * respectively.
	 */
	private View boundReason;
	private View boundInfo;

	/**
	 * Order number, payment time and completion time rows, each prefixed in setView with its
	 * string-resource label.
	 */
	private TextView order_num, order_pay_time, order_complete_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView, and findView must run before setView and
		// setListenner because both use the views it looks up; initData comes before setView so
		// the intent copy is drawn at once.
		setContentView(R.layout.order_details_act);
		findView();
		initData();
		setView();
		setListenner();
		// The passed order supplies the id for a fresh fetch from the server.
		OrderEntity order = null;
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			order = (OrderEntity) getIntent().getExtras().getSerializable("orderdetails");
		}

		// Without the extra no request is made, and the page keeps only its title.
		if (order != null) {
			InitVolly.getInstance(mContext).getOrderDetailAsyncTask(order.getOrder_id(), new GetOrderDetailRes());
		}
	}

	/**
	 * Looks up every view once; an id absent from order_details_act leaves its field null, and the
	 * first call on it then fails.
	 */
	private void findView() {
		mBackBtn = (ImageView) this.findViewById(R.id.back_btn);
		mTitleText = (TextView) this.findViewById(R.id.title);
		botLlt = (LinearLayout) this.findViewById(R.id.bot_llt);
		bot_bound = this.findViewById(R.id.bot_bound);
		mCompanyName = (TextView) this.findViewById(R.id.company_name);
		mContentTitle = (TextView) this.findViewById(R.id.content_title);
		mContentDesc = (TextView) this.findViewById(R.id.content);
		mCurrentPprice = (TextView) this.findViewById(R.id.current_price);

		/** 底部信息 */
		refundTv = (TextView) this.findViewById(R.id.order_detail_refund_tv);
		totalPriceTV = (TextView) this.findViewById(R.id.order_detail_totalprice_tv);
		createTimeTv = (TextView) this.findViewById(R.id.order_detail_create_time_tv);
		statusTv = (TextView) findViewById(R.id.status_tv);
		refundReason = (TextView ) findViewById(R.id.refund_reason);
		refundInfo = (TextView ) findViewById(R.id.refund_info);
		/** 地址信息 */
		MproductIcon = (ImageView) this.findViewById(R.id.productIcon);
		addressName = (TextView) this.findViewById(R.id.order_detail_name);
		addressPhone = (TextView) this.findViewById(R.id.order_detail_phone);
		address = (TextView) this.findViewById(R.id.order_detail_address);
		buyNum = (TextView) this.findViewById(R.id.order_detail_buynum);

		order_num = (TextView) findViewById(R.id.order_num);
		order_pay_time = (TextView) findViewById(R.id.order_paytime);
		order_complete_time = (TextView) findViewById(R.id.order_complete_time);
		/** 底部按钮 */
		// 退款 完成拍摄 加急请求 立即支付 评价订单 取消订单 删除订单 联系摄影师
		completeTv = (TextView) this.findViewById(R.id.order_complete_tv);
		urgeTv = (TextView) this.findViewById(R.id.order_urge_tv);
		payTv = (TextView) this.findViewById(R.id.pay);
		evaluateTv = (TextView) this.findViewById(R.id.evaluate_order);
		cancelTv = (TextView) this.findViewById(R.id.cancle_order);
		delTv = (TextView) this.findViewById(R.id.delete_order);
		contactTv = (TextView) this.findViewById(R.id.contact);
		
		boundReason = findViewById(R.id.bound_reason);
		boundInfo = findViewById(R.id.bound_info);

	}

	/**
	 * Called once from onCreate and again after each successful detail fetch. It hides only the
	 * action buttons of a cancelled or refunded order; anything else shown on the first pass stays
	 * shown after the refresh. With a null entity only the title is set.
	 */
	private void setView() {
		mTitleText.setText("订单详情");
		if (entity != null) {
			// The refund reason and refund info rows each appear only for a non-empty value, and
			// either one also reveals the bottom bar and its divider.
			if(!TextUtils.isEmpty(entity.getRefund_reason())){
				refundReason.setVisibility(View.VISIBLE);
				refundReason.setText("退款原因：" + entity.getRefund_reason());
				boundReason.setVisibility(View.VISIBLE);
				botLlt.setVisibility(View.VISIBLE);
				bot_bound.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(entity.getRefund_info())){
				refundInfo.setVisibility(View.VISIBLE);
				refundInfo.setText("退款说明：" + entity.getRefund_info());
				boundInfo.setVisibility(View.VISIBLE);
				botLlt.setVisibility(View.VISIBLE);
				bot_bound.setVisibility(View.VISIBLE);
			}
			// The status text shown comes from getStatus, while the button choice below uses
			// getStatus_code.
			statusTv.setText("状态：" + entity.getStatus());
			// Each row is a string-resource label followed by the raw value; Java concatenation
			// turns a null value into the text "null".
			order_num.setText(this.getString(R.string.order_num) + entity.getOrder_num());
			order_pay_time.setText(this.getString(R.string.order_pay_time) + entity.getPay_time());
			order_complete_time.setText(this.getString(R.string.order_complete_time) + entity.getComplete_time());

			/** 公司信息 */
			mCompanyName.setText(entity.getMerchant_name());
			mContentTitle.setText(entity.getName());
			// The summary is HTML-unescaped before display, so an entity such as &amp; shows as
			// the character it stands for.
			mContentDesc.setText(StringEscapeUtils.unescapeHtml(entity.getSummery()));

			totalPriceTV.setText("共" + entity.getBuy_num() + "件商品" + "    合计：" + entity.getTotal_price() + "元");// 共2件商品    合计：111.00元
			createTimeTv.setText(this.getString(R.string.order_create_time) + entity.getCreate_time());
			ImageUtils.getInstance(mContext).asynLoadImage(MproductIcon, entity.getImg_url(), R.drawable.s6, 300);
			addressName.setText(this.getString(R.string.consignee) + entity.getAddress_name());
			mCurrentPprice.setText(entity.getUnit_price());
			addressPhone.setText(this.getString(R.string.phone) + entity.getAddress_phone());
			address.setText(this.getString(R.string.shipping_address) + entity.getAddress_local());
			// An empty buy count shows nothing rather than a bare "x"; a count of "2" shows "x2".
			buyNum.setText(TextUtils.isEmpty(entity.getBuy_num()) ? "" : "x" + entity.getBuy_num());

			// At most one branch runs per status code; a null code or a code matching none of them
			// changes no button visibility, leaving what the layout or an earlier pass set.
			if ("UN_PAY".equals(entity.getStatus_code())) {
				// 未支付
				refundTv.setOnClickListener(this);
				completeTv.setOnClickListener(this);
				urgeTv.setOnClickListener(this);
				payTv.setVisibility(View.VISIBLE);
				evaluateTv.setOnClickListener(this);
				cancelTv.setVisibility(View.VISIBLE);
				delTv.setOnClickListener(this);
				contactTv.setVisibility(View.VISIBLE);
				botLlt.setVisibility(View.VISIBLE);
				bot_bound.setVisibility(View.VISIBLE);
			} else if ("CANCEL".equals(entity.getStatus_code()) || "ALL_REFUND".equals(entity.getStatus_code()) || "PART_REFUND".equals(entity.getStatus_code())) {
				// 已取消或已退款，不显示操作按钮
				payTv.setVisibility(View.GONE);
				cancelTv.setVisibility(View.GONE);
				contactTv.setVisibility(View.GONE);
				refundTv.setVisibility(View.GONE);
				completeTv.setVisibility(View.GONE);
				urgeTv.setVisibility(View.GONE);
			} else if ("STARTING".equals(entity.getStatus_code()) || "MAKEING".equals(entity.getStatus_code())) {
				// 已支付 商家完成拍片
				// 退款 完成拍摄 加急请求
				refundTv.setVisibility(View.VISIBLE);
				completeTv.setVisibility(View.VISIBLE);
				urgeTv.setVisibility(View.VISIBLE);
				botLlt.setVisibility(View.VISIBLE);
				bot_bound.setVisibility(View.VISIBLE);
			} else if ("WAIT_EVALUATE".equals(entity.getStatus_code())) {
				// 已完成 ,未评价
				// 评价订单
				evaluateTv.setVisibility(View.VISIBLE);
				botLlt.setVisibility(View.VISIBLE);
				bot_bound.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Every button routes to onClick whether or not setView made it visible; views set to GONE
	 * receive no taps.
	 */
	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		refundTv.setOnClickListener(this);
		completeTv.setOnClickListener(this);
		urgeTv.setOnClickListener(this);
		payTv.setOnClickListener(this);
		evaluateTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		delTv.setOnClickListener(this);
		contactTv.setOnClickListener(this);
	}

	/**
	 * Reads the same "orderdetails" extra that onCreate later uses for the fetch; entity stays
	 * null when the extra is missing.
	 */
	private void initData() {
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			this.entity = (OrderEntity) intent.getExtras().getSerializable("orderdetails");
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The refund and pay pages get the entity under "order" and the
		// comment page under "order_comment". The chat page gets the merchant's id, name and logo.
		// Urge, complete and cancel act through server requests that carry the logged-in user's
		// id.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.order_detail_refund_tv:
			Bundle bundleRefund = new Bundle();
			bundleRefund.putSerializable("order", entity);
			this.jumpToPage(OrderRefundActivity.class, bundleRefund, false, 0, true);// 申请退款
			break;
		case R.id.pay:
			Bundle bundlePay = new Bundle();
			bundlePay.putSerializable("order", entity);
			jumpToPage(RechargeActivity.class, bundlePay, false, 0, true);// 充值
			break;
		case R.id.evaluate_order:
			Bundle bundleComment = new Bundle();
			bundleComment.putSerializable("order_comment", this.entity);
			// Evaluating closes this page right after starting the comment page; the refund and
			// pay jumps leave it open underneath.
			this.jumpToPage(OrderCommentActivity.class, bundleComment, false, 0, false);// 评价订单
			finish();
			break;
		case R.id.cancle_order:
			ShowDialog(mContext, entity);
			break;
		case R.id.order_urge_tv:
			// UrgeListner only shows a tip, so the page stays open and unchanged after an urge.
			InitVolly.getInstance(mContext).OrderUrgentAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), entity.getOrder_id(), new UrgeListner());
			break;
		case R.id.order_complete_tv:// 完成拍摄
			InitVolly.getInstance(mContext).OrderCompleteAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), entity.getOrder_id(), new CompleteListner());
			break;
		case R.id.contact:// 联系摄影师
			Bundle bundleContact = new Bundle();
			bundleContact.putString("discuss_id", entity.getMerchant_id());
			bundleContact.putString("discuss_name", entity.getMerchant_name());
			bundleContact.putString("discuss_head", entity.getMerchant_logo());
			this.jumpToPage(DiscussActivity.class, bundleContact, false, 0, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBaseInfo<OrderEntity> response) {
		if (response.getRet_code() == 0) {
			ToastUtils.showTip(mContext, "下订单成功，请付款");
			Bundle bundle = new Bundle();
			jumpToPage(RechargeActivity.class, bundle, true, 1001, false);// 充值
		} else {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	/**
	 * A zero ret_code shows a fixed success tip; any other code shows the server's ret_msg.
	 */
	private class UrgeListner implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(mContext, "加急成功");
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}

	}

	/**
	 * On a zero ret_code it shows the server's message, broadcasts the "com.order.state.change"
	 * action, then closes this page; any other code keeps the page open and shows the message.
	 */
	private class CompleteListner implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(mContext, response.getRet_msg());
				Intent intent = new Intent();
				intent.setAction("com.order.state.change");
				sendBroadcast(intent);
				finish();
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}

	}

	/**
	 * 从充值页返回后关闭本页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1001 closes this page whatever resultCode the returning page set.
		if (requestCode == 1001) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the detail fetched in onCreate; only the first element of getEntity() is taken as
	 * the order.
	 */
	private class GetOrderDetailRes implements ResponseListener<GetBaseInfo<OrderEntity>> {

		@Override
		public void onResponse(GetBaseInfo<OrderEntity> response) {
			if (response.getRet_code() == 0) {
				entity = response.getEntity().get(0);
				// Redraws with the server copy. setView hides the buttons of a cancelled or refunded
				// order; anything else shown from the intent copy stays shown.
				setView();
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
			// On a network failure the intent copy stays on screen and only a tip is shown.
			ToastUtils.showTip(mContext, "网络异常");
		}

	}

	@SuppressLint("NewApi")
    public void ShowDialog(Context context, final OrderEntity entity) {

		View DialogView = LayoutInflater.from(context).inflate(R.layout.merchant_phone_promp_dialog, null);
		TextView title = (TextView) DialogView.findViewById(R.id.title);
		Button cancelBtn = (Button) DialogView.findViewById(R.id.cancel_btn);
		final Button okBtn = (Button) DialogView.findViewById(R.id.ok_btn);
		title.setText("确定取消订单？");
		final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView);
		final AlertDialog dialog = builder.create();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InitVolly.getInstance(context).cancelOrderAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), entity.getOrder_id(), new cancelResponse());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Follows the same success path as CompleteListner (tip, "com.order.state.change" broadcast,
	 * finish), but with a fixed "cancelled" tip instead of the server message.
	 */
	private class cancelResponse implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(mContext, "订单已取消");
				Intent intent = new Intent("com.order.state.change");
				sendBroadcast(intent);
				finish();
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
	}

}
