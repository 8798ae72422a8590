/*
 * Lets the user pick one of three fixed refund reasons, add a free-text note, and send a refund
 * request for the order passed under the "order" extra. The chosen reason is held in because and
 * mirrored by which of the three icons shows sel_blue; onClick updates both together. isRefunding
 * blocks repeated submits until onResponse or onErrorResponse clears it. Success broadcasts
 * "com.order.state.change" and closes the page.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

/**
 * 
 * @ClassName: OrderRefundActivity
 * @Description:申请退款
 * 
 */
public class OrderRefundActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBase> {
	private OrderEntity order;
	private ImageView mBackBtn;
	private TextView mTitleText;
	private Button submitBtn;
	private RelativeLayout toobusyRlt;
	private RelativeLayout nowantRlt;
	private RelativeLayout discontentRlt;
	private EditText introEdit;
	private ImageView toobusyIv;
	private ImageView nowantIv;
	private ImageView discontentIv;
	/**退款原因*/
	private String[] reasons = {"摄影师/机构太忙","我不想拍了","拍照效果不满意"};
	/**
	 * Starts as reasons[0] from setView, so submitting without touching any row sends the first
	 * reason.
	 */
	private String because;
	private boolean isRefunding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_refund_act);
		// order stays null when the extra is missing, and the submit branch reads its id.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			order = (OrderEntity) this.getIntent().getExtras().getSerializable("order");
		}
		findView();
		setView();
		setListenner();

	}

	private void findView() {
		mBackBtn = (ImageView) this.findViewById(R.id.back_btn);
		mTitleText = (TextView) this.findViewById(R.id.title);
		submitBtn = (Button) this.findViewById(R.id.submit_btn);
		
		toobusyRlt = (RelativeLayout) this.findViewById(R.id.refund_toobusy_rlt);
		nowantRlt = (RelativeLayout) this.findViewById(R.id.refund_nowant_rlt);
		discontentRlt = (RelativeLayout) this.findViewById(R.id.refund_discontent_rlt);
		introEdit = (EditText) this.findViewById(R.id.refund_intro_edit);
		
		toobusyIv = (ImageView) this.findViewById(R.id.refund_toobusy_iv);
		nowantIv = (ImageView) this.findViewById(R.id.refund_nowant_iv);
		discontentIv = (ImageView) this.findViewById(R.id.refund_discontent_iv);
	}

	private void setView() {
		mTitleText.setText("申请退款");
		// Preselects the first reason and paints the first row's icon blue to match.
		because = reasons[0];
		toobusyIv.setBackgroundResource(R.drawable.sel_blue);
		nowantIv.setBackgroundResource(R.drawable.sel_gray);
		discontentIv.setBackgroundResource(R.drawable.sel_gray);
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		toobusyRlt.setOnClickListener(this);
		nowantRlt.setOnClickListener(this);
		discontentRlt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.submit_btn:
			// The note is trimmed, so a note of only spaces goes out as an empty string.
			String order_id = order.getOrder_id();
			String refund_reason = because;
			String refund_info = introEdit.getText().toString().trim();
			// The first tap sends the request and the flag becomes true; later taps before a
			// response only set it true again and send nothing. Example: three quick taps give one
			// request and one tip.
			if(!isRefunding){
				ToastUtils.showTip(mContext, "申请退款中，请稍候");
				InitVolly.getInstance(this.mContext).OrderRefundAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), order_id, refund_reason, refund_info,this);
			}
			isRefunding = true;
			break;
		case R.id.refund_toobusy_rlt:
			because = reasons[0];
			// Each row sets its reason, paints its own icon blue and the other two gray, so
			// exactly one row looks selected at a time.
			toobusyIv.setBackgroundResource(R.drawable.sel_blue);
			nowantIv.setBackgroundResource(R.drawable.sel_gray);
			discontentIv.setBackgroundResource(R.drawable.sel_gray);
			break;
		case R.id.refund_nowant_rlt:
			because = reasons[1];
			toobusyIv.setBackgroundResource(R.drawable.sel_gray);
			nowantIv.setBackgroundResource(R.drawable.sel_blue);
			discontentIv.setBackgroundResource(R.drawable.sel_gray);
			break;
		case R.id.refund_discontent_rlt:
			because = reasons[2];
			toobusyIv.setBackgroundResource(R.drawable.sel_gray);
			nowantIv.setBackgroundResource(R.drawable.sel_gray);
			discontentIv.setBackgroundResource(R.drawable.sel_blue);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponse(GetBase response) {
		// Cleared before anything else, so after a failed reply the user can submit again.
		isRefunding = false;
		if (response.getRet_code() == 0) {
			ToastUtils.showTip(mContext, "申请退款成功");

			Intent intent = new Intent("com.order.state.change");
			sendBroadcast(intent);
			
			finish();
		}else{
			ToastUtils.showTip(mContext, response.getRet_msg());
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		isRefunding = false;
		// Network errors show a connectivity tip; server, auth, parse and timeout errors show a
		// generic refund-failure tip; an error of any other type shows no tip.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, "网络无链接");
		} else if (error instanceof ServerError) {
			System.out.println("4");
			ToastUtils.showTip(mContext, "申请退款失败");
		} else if (error instanceof AuthFailureError) {
			System.out.println("3");
			ToastUtils.showTip(mContext, "申请退款失败");
		} else if (error instanceof ParseError) {
			System.out.println("2");
			ToastUtils.showTip(mContext, "申请退款失败");
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, "请检查您的网络");
		} else if (error instanceof TimeoutError) {
			System.out.println("1");
			ToastUtils.showTip(mContext, "申请退款失败");
		}
	}

}
