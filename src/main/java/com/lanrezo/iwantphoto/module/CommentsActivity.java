/*
 * Shows paged comments for a merchant, and optionally for a product, in an XListView, with this
 * activity as both the list listener and the response listener. onCreate reads the ids and asks
 * for page 1. onRefresh resets mCurPage and onLoadMore increments it, and each response either
 * replaces commentList (page 1) or appends to it. Both pull actions post loadRunnable on mHandler
 * to stop the list indicators two seconds later, whatever the request's outcome.
 */
package com.lanrezo.iwantphoto.module;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.MerchantCommentBean;
import com.lanrezo.iwantphoto.bean.MerchantCommentEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.module.merchant.adapter.MerchantCommentAdapter;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivity
        implements View.OnClickListener, ResponseListener<MerchantCommentEntity>, XListView.IXListViewListener {
	private XListView commentLv;
	private TextView mTitleText;
	private ImageView mBackBtn;
	private MerchantCommentAdapter commentAdapter;
	private List<MerchantCommentBean> commentList;
	private String merchId;
	private String other_id;
	private int mCurPage = 1;
	private int page_size = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_act);
		findView();
		setView();
		setListenner();
		// Extras are read after the views are set up but before the first request. Without them,
		// merchId and other_id stay null; with extras but no product_id, other_id is empty.
		if (getIntent() != null && getIntent().getExtras() != null) {
			merchId = getIntent().getExtras().getString("merchant_id");
			other_id = getIntent().getExtras().getString("product_id", "");
		}
		getMerComments();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		commentLv = (XListView) findViewById(R.id.comment_xlv);
	}

	private void setView() {
		mTitleText.setText(getString(R.string.comments_about));
		commentList = new ArrayList<MerchantCommentBean>();
		commentAdapter = new MerchantCommentAdapter(commentList, mContext);
		commentLv.setAdapter(commentAdapter);
		commentLv.setXListViewListener(this);
		commentLv.setPullLoadEnable(true);
		commentLv.setHeaderDividersEnabled(false);
		commentLv.setFooterDividersEnabled(false);
		// The footer starts hidden and unclickable, and the first-page response decides whether it
		// is enabled.
		commentLv.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		commentLv.getmFooterView().setOnClickListener(null);
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn :
				finish();
				break;
			default :
				break;
		}
	}

	@Override
	public void onResponse(MerchantCommentEntity response) {
		// For page 1 the old comments are cleared before the new ones are added, so a refresh
		// replaces the list instead of duplicating it.
		if (response.getRet_code() == 0) {
			if (mCurPage == 1) {
				commentList.clear();
			}
			commentList.addAll(response.getList());
			commentAdapter.notifyDataSetChanged();
		}
		// Footer is only clickable when the first page returned comments
		if (mCurPage == 1) {
			if (commentList.size() > 0) {
				commentLv.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
				commentLv.setFooterClick();
			} else {
				commentLv.getmFooterView().setState(XListViewFooter.STATE_HIDE);
				commentLv.getmFooterView().setOnClickListener(null);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only network, no-connection and timeout errors show a tip. The other error types pass
		// silently, and mCurPage is not changed here.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, getString(R.string.check_net));
		} else if (error instanceof ServerError) {

		} else if (error instanceof AuthFailureError) {

		} else if (error instanceof ParseError) {

		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, getString(R.string.check_net));
		} else if (error instanceof TimeoutError) {
			ToastUtils.showTip(mContext, getString(R.string.net_no));
		}
	}

	@Override
	public void onRefresh() {
		mCurPage = 1;
		getMerComments();
		// The delayed call stops both indicators, so the list cannot stay stuck refreshing even if
		// no response arrives.
		mHandler.postDelayed(loadRunnable, 2000);
	}

	@Override
	public void onLoadMore() {
		mCurPage++;
		getMerComments();
		mHandler.postDelayed(loadRunnable, 2000);
	}

	/**
	 * The Handler is created with the activity, so loadRunnable runs on the main thread, where the
	 * list views may be touched.
	 */
	Handler mHandler = new Handler();

	private void onLoad() {
		commentLv.stopRefresh();
		commentLv.stopLoadMore();
	}

	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			onLoad();
		}
	};

	private void getMerComments() {
		// Page 2 with the default size is sent as "2" and "20", along with merchId and other_id as
		// read in onCreate.
		InitVolly.getInstance(mContext).getMerchantCommentTask(merchId,
		        other_id, "1", mCurPage + "", page_size + "", this);
	}
}
