/*
 * Shows the About screen with a back button, a feedback entry and a version check. onCreate
 * inflates the layout, then looks up the views, sets the title and wires the clicks, in that
 * order, since each step uses views found by the step before. The version check is sent through
 * the shared InitVolly instance with this activity as the callback, so onResponse and
 * onErrorResponse turn the reply into toast tips.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.os.Bundle;
import android.view.View;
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
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.UpdateVersionEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class AboutActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBaseInfo<UpdateVersionEntity>> {
	
	private ImageView mBackBtn;
	private TextView mTitleText;

	private RelativeLayout mFeedBackBtn, mCheckVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_layout);
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);

		mFeedBackBtn = (RelativeLayout) findViewById(R.id.feedback_btn);
		mCheckVersion = (RelativeLayout) findViewById(R.id.check_version);
	}

	private void setView() {
		this.mTitleText.setText(getResources().getString(R.string.about));
	}

	private void setListenner() {
		this.mBackBtn.setOnClickListener(this);
		mFeedBackBtn.setOnClickListener(this);
		mCheckVersion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; ids other than the three wired in setListenner fall to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.back_btn:// 给界面添加返回按钮
			finish();
			break;
		
		case R.id.feedback_btn:
			jumpToPage(FeedBackActivity.class, null, false, 0, false);
			break;
			
		case R.id.check_version:
			InitVolly.getInstance(mContext).checkVersionAsyncTask(mContext, this);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBaseInfo<UpdateVersionEntity> response) {
		// Only ret_code 1 is acted on, by showing the server's message; any other code shows
		// nothing.
		if (response.getRet_code() == 1) {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	/**
	 * An error that is none of these subclasses, such as a plain VolleyError, shows no tip.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// The checks run top to bottom and the first match wins. In Volley, NoConnectionError is a
		// subtype of NetworkError. Server, auth, parse and timeout errors print and show a tip.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, "网络无链接");
		} else if (error instanceof ServerError) {
			// The printed digit tags the error kind on standard output: 4 for server, 3 for auth,
			// 2 for parse and 1 for timeout.
			System.out.println("4");
			ToastUtils.showTip(mContext, "检查更新失败");
		} else if (error instanceof AuthFailureError) {
			System.out.println("3");
			ToastUtils.showTip(mContext, "检查更新失败");
		} else if (error instanceof ParseError) {
			System.out.println("2");
			ToastUtils.showTip(mContext, "检查更新失败");
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, "请检查您的网络");
		} else if (error instanceof TimeoutError) {
			System.out.println("1");
			ToastUtils.showTip(mContext, "检查更新失败");
		}
	}
}
