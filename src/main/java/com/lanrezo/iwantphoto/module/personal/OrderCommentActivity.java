/*
 * Lets the user rate an order on three star bars plus free text, then submits the review to the
 * server. The OrderEntity passed in the launching intent under "order_comment" supplies the order
 * id and the other party's id. The submit click reads the ratings and text and hands them to
 * InitVolly, with this activity as the listener. On success it shows a tip, broadcasts the
 * "com.order.state.change" action for any receiver registered for it, and closes. A refusal shows
 * the server's message, and transport errors show a tip or print a marker.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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
 * 评价
 */
public class OrderCommentActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<GetBase> {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private EditText contentEdit;
	private RatingBar photoRb;
	private RatingBar attitudeRb;
	private RatingBar speedRb;
	private Button submitBtn;
	/**
	 * Order being rated; its other_id and order_id are what the submit request sends.
	 */
	private OrderEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment_act);
		// The extras are read only when the intent has them.
		if (getIntent() != null && getIntent().getExtras() != null) {
			entity = (OrderEntity) getIntent().getExtras().getSerializable(
					"order_comment");
		}
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		this.mBackBtn = (ImageView) findViewById(R.id.back_btn);
		this.mTitleText = (TextView) findViewById(R.id.title);
		this.submitBtn = (Button) findViewById(R.id.submit_btn);
		this.contentEdit = (EditText) findViewById(R.id.comment_edit);
		this.photoRb = (RatingBar) findViewById(R.id.comment_photo_rb);
		this.attitudeRb = (RatingBar) findViewById(R.id.comment_atti_rb);
		this.speedRb = (RatingBar) findViewById(R.id.comment_speed_rb);
	}

	private void setView() {
		this.mTitleText.setText("评价");
	}

	private void setListenner() {
		this.mBackBtn.setOnClickListener(this);
		this.submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.submit_btn:
			// The cast truncates each float rating toward zero, so 3.5 stars is sent as "3".
			String photostar = (int) photoRb.getRating() + "";
			String attitudestar = (int) attitudeRb.getRating() + "";
			String speedstar = (int) speedRb.getRating() + "";
			// trim drops surrounding whitespace, so text made only of spaces is sent as an empty
			// string.
			String content = contentEdit.getText().toString().trim();
			String other_id = entity.getOther_id();
			String order_id = entity.getOrder_id();
			// Arguments go in this order: user id, other id, order id, content, the fixed "1",
			// then the photo, attitude and speed stars.
			InitVolly.getInstance(mContext).OrderCommentAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(), other_id,
					order_id, content, "1", photostar, attitudestar,
					speedstar, this);
			break;
		}
	}

	@Override
	public void onResponse(GetBase response) {
		if (response.getRet_code() == 0) {
			ToastUtils.showTip(mContext, "评价成功");
			Intent intent = new Intent();
			// The broadcast carries no extras, so receivers learn only that some order's state
			// changed.
			intent.setAction("com.order.state.change");
			sendBroadcast(intent);
			finish();
		} else {
			// A non-zero ret code keeps the screen open with the entered rating, so the user can
			// submit again.
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network errors show a tip; server, auth, parse and timeout errors only print a marker;
		// other types are ignored and the screen stays open.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, "网络无链接");
		} else if (error instanceof ServerError) {
			System.out.println("4");
		} else if (error instanceof AuthFailureError) {
			System.out.println("3");
		} else if (error instanceof ParseError) {
			System.out.println("2");
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, "请检查您的网络");
		} else if (error instanceof TimeoutError) {
			System.out.println("1");
		}

	}

}
