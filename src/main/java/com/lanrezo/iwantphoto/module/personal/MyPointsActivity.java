/*
 * Pages through the logged-in user's points records in a pull-to-refresh list and shows the points
 * total. mCurPage is the shared page cursor. onRefresh resets it to 1 and onLoadMore advances it,
 * while the response and error callbacks read it to choose between replace and append and to roll
 * it back. Every request goes through initData to InitVolly with the page number and size as
 * strings. A Handler stops the list's indicators two seconds after each request, whether or not
 * the reply has come.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MyPointsAdapter;
import com.lanrezo.iwantphoto.bean.MyPointsBean;
import com.lanrezo.iwantphoto.bean.MyPointsEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyPointsActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<MyPointsEntity>,XListView.IXListViewListener{

	private ImageView mBackBtn;
	private TextView mTitleText;
	private List<MyPointsBean> mList;
	private MyPointsAdapter mAdapter;
	private TextView mPoints;
	private XListView mPointsLV;
	
	/**
	 * 1-based number of the page most recently requested; the callbacks assume it still matches
	 * the reply they are handling.
	 */
	private int mCurPage = 1;
	/**
	 * Page size sent with every request, fixed at 20 records.
	 */
	private int page_size = 20;
	Handler mHandler = new Handler(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_points_layout);
		findView();
		initData(IWantPhotoApp.getmLoginInfoEntity().getId(),
				mCurPage + "", page_size + "");
		setView();
		setListener();
	}

	private void findView() {
		this.mBackBtn = (ImageView) findViewById(R.id.back_btn);
		this.mTitleText = (TextView) findViewById(R.id.title);
		this.mPoints =(TextView) findViewById(R.id.my_point);
		this.mPointsLV = (XListView) findViewById(R.id.my_point_lv);
	}

	private void setView() {
		this.mTitleText.setText(getResources().getString(R.string.my_point));
		// Shows the integral cached in the login info until a successful reply overwrites it with
		// total_integral.
		this.mPoints.setText(IWantPhotoApp.getmLoginInfoEntity().getIntegral()+"积分");
		this.mList = new ArrayList<MyPointsBean>();
		this.mAdapter = new MyPointsAdapter(mList, mContext);
		this.mPointsLV.setAdapter(mAdapter);
		this.mPointsLV.setXListViewListener(this);
		// Load-more is enabled here, but the footer stays hidden and unclickable until a first
		// page with records arrives.
		this.mPointsLV.setPullLoadEnable(true);
		this.mPointsLV.setHeaderDividersEnabled(false);
		this.mPointsLV.setFooterDividersEnabled(false);
		this.mPointsLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		this.mPointsLV.getmFooterView().setOnClickListener(null);
	}

	private void setListener() {
		this.mBackBtn.setOnClickListener(this);
	}
	
	private void initData(String merchant_id, String page_no, String page_size) {
		InitVolly.getInstance(mContext).getPointsListAsyncTask(merchant_id, page_no, page_size, this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// A failed load-more gives its page back, so the next one asks for it again.
		if (mCurPage > 1) {
			mCurPage--;
		}
	}

	@Override
	public void onResponse(MyPointsEntity response) {
		if(response.getRet_code() == 0){
			// Page 1 (initial load or refresh) replaces the list; later pages append, e.g. 20
			// records on page 1 plus 20 on page 2 leave 40 rows.
			if(mCurPage == 1){
				mList.clear();
			}
			mList.addAll(response.getEntityList());
			mAdapter.notifyDataSetChanged();
			this.mPoints.setText(response.getTotal_integral()+"积分");
		}
		// The footer is decided only on page 1: records present give a normal, clickable footer,
		// while an empty list hides it and drops its click listener.
		if(mCurPage == 1){
			if(mList.size() > 0){
				mPointsLV.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
				mPointsLV.setFooterClick();
			}else{
				mPointsLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
				mPointsLV.getmFooterView().setOnClickListener(null);
			}
		}
		
		// A load-more the server refused gives its page back too.
		if (response.getRet_code() != 0 && mCurPage > 1) {
			mCurPage--;
		}
	}

	@Override
	public void onRefresh() {
		mCurPage = 1;
		// The indicators are stopped on a fixed 2000 ms timer instead of from the response
		// callbacks.
		mHandler.postDelayed(loadRunnable, 2000);
		initData(IWantPhotoApp.getmLoginInfoEntity().getId(),
				mCurPage + "", page_size + "");
	}

	@Override
	public void onLoadMore() {
		// The cursor moves before the request, so initData sends the new number, e.g. 1 becomes 2.
		mCurPage++;
		mHandler.postDelayed(loadRunnable, 2000);
		initData(IWantPhotoApp.getmLoginInfoEntity().getId(),
				mCurPage + "", page_size + "");
	}
	/**
	 * One runnable serves both refresh and load-more; each request posts it again.
	 */
	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			onLoad();
		}
	};
	  
	/**
	 * Stops both indicators whichever action started them.
	 */
	private void onLoad() {
		mPointsLV.stopRefresh();
		mPointsLV.stopLoadMore();
	}
}
