/*
 * Shows the current user's join orders on two swipeable pages: page 0 holds orders requested with
 * type "2" and page 1 those requested with type "1". Each page is an XListView with its own list,
 * adapter and page counter. Involvement replies come back to this activity's own onResponse, while
 * launched replies go to the inner mLauncheResponse. A pull-to-refresh resets a counter to 1 and
 * load-more increments it; a page-1 reply replaces the list and later pages append to it. The
 * launched list is fetched only when its page is first shown, and edits and deletions from its
 * adapter lead to reloads.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MyJoinOrderInvolvementAdapter;
import com.lanrezo.iwantphoto.adapter.MyJoinOrderLaunchedAdapter;
import com.lanrezo.iwantphoto.adapter.ViewPagerAdapter;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderDetailsActivity;
import com.lanrezo.iwantphoto.module.joinorder.StartJoinOrderActivity;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyJoinOrderActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBaseListInfo<JoinOrderEntity>>,
		SetItemOnclickListener {

	private ImageView mBackBtn;
	private ViewPager mViewPager;
	/**
	 * Index of the ViewPager page in view: 0 is the involvement page and 1 the launched page.
	 */
	private int mCurrentPage = 0;
	private ViewPagerAdapter mAdapter;
	private XListView mInvolvementLV;
	private XListView mLaunchedLV;
	private List<View> views;
	private MyJoinOrderInvolvementAdapter mJoinOrderInvolvementAdapter;
	private MyJoinOrderLaunchedAdapter mJoinOrderLaunchedAdapter;
	private List<JoinOrderEntity> mInvolvementList;
	private List<JoinOrderEntity> mLaunchedList;
	/**
	 * Counters are 1-based and must be set before a request is issued, because the reply handler
	 * reads them to decide between replacing and appending.
	 */
	private int involvementCurPage = 1;
	private int involvementPage_Size = 20;
	private int launchCurPage = 1;
	private int launchPage_Size = 20;
	private String launchType = "1";//"1"是我发起的，"2"是我参与的
	private String involvementType = "2";
	private TextView launchedTv;
	private TextView involvementTv;
	/**
	 * Runs loadRunnable on the main thread a fixed delay after a pull.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_join_order_layout);
		findView();
		getInvolvementList(involvementCurPage + "", involvementPage_Size + "");
		// initViewpager must run before setView, because setView hands the views list it fills to
		// the pager adapter.
		initViewpager();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
		launchedTv = (TextView) findViewById(R.id.launched);
		involvementTv = (TextView) findViewById(R.id.involvement);
	}

	private void setView() {
		mAdapter = new ViewPagerAdapter(views);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(mCurrentPage);
		// Starts with the involvement tab highlighted, the same styling onPageSelected applies for
		// page 0.
		involvementTv.setBackgroundResource(R.drawable.my_join_order_left_tv_sel);
		involvementTv.setTextColor(Color.parseColor("#888888"));
		launchedTv.setBackgroundResource(R.drawable.my_join_order_right_tv_nor);
		launchedTv.setTextColor(getResources().getColor(R.color.white));
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		involvementTv.setOnClickListener(this);
		launchedTv.setOnClickListener(this);
		mLaunchedLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the list index and bounds-checked, so
				// rows whose id falls outside the list (such as -1) do nothing.
				int index = (int) id;
				if (index >= 0 && index < mLaunchedList.size()) {
					JoinOrderEntity joinOrder = mLaunchedList.get(index);
					Bundle bundle = new Bundle();
					bundle.putSerializable("joinOrderDetails", joinOrder);
					bundle.putString("isMy", "1");
					// Request code 10000 lets onActivityResult reload both lists when the details
					// page returns result 10001.
					jumpToPage(JoinOrderDetailsActivity.class, bundle, true, 10000, false);
				}
			}
		});
		mInvolvementLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = (int) id;
				if (index >= 0 && index < mInvolvementList.size()) {
					JoinOrderEntity joinOrder = mInvolvementList.get(index);
					Bundle bundle = new Bundle();
					bundle.putSerializable("joinOrderDetails", joinOrder);
					bundle.putString("isMy", "0");
					// The involvement details page is opened without asking for a result, so
					// nothing is reloaded when it closes.
					jumpToPage(JoinOrderDetailsActivity.class, bundle, false, 0, false);
				}
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageId) {
				if (pageId == 0) {
					involvementTv.setBackgroundResource(R.drawable.my_join_order_left_tv_sel);
					involvementTv.setTextColor(Color.parseColor("#888888"));
					launchedTv.setBackgroundResource(R.drawable.my_join_order_right_tv_nor);
					launchedTv.setTextColor(getResources().getColor(R.color.white));
				} else if (pageId == 1) {
					involvementTv.setBackgroundResource(R.drawable.my_join_order_left_tv_nor);
					involvementTv.setTextColor(getResources().getColor(R.color.white));
					launchedTv.setBackgroundResource(R.drawable.my_join_order_right_tv_sel);
					launchedTv.setTextColor(Color.parseColor("#888888"));
					// The launched list loads lazily on first view; while it stays empty, each
					// selection of this page requests it again.
					if (mLaunchedList.size() == 0) {
						getLaunchList(launchCurPage + "", launchPage_Size + "");
					}
				}
				mCurrentPage = pageId;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initViewpager() {
		views = new ArrayList<View>();
		// Both pages inflate the same layout, so each gets its own XListView instance.
		View involvement = inflater.inflate(R.layout.all_orders, null);
		mInvolvementLV = (XListView) involvement.findViewById(R.id.all_orders_content);
		mInvolvementLV.setPullLoadEnable(true);
		mInvolvementLV.setHeaderDividersEnabled(false);
		mInvolvementLV.setXListViewListener(new InvolvementXListViewLis());
		// The footer stays hidden and unclickable until a page-1 reply shows there are rows.
		mInvolvementLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mInvolvementLV.getmFooterView().setOnClickListener(null);

		View launched = inflater.inflate(R.layout.all_orders, null);
		mLaunchedLV = (XListView) launched.findViewById(R.id.all_orders_content);
		mLaunchedLV.setPullLoadEnable(true);
		mLaunchedLV.setHeaderDividersEnabled(false);
		mLaunchedLV.setXListViewListener(new LaunchXListViewLis());
		mLaunchedLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mLaunchedLV.getmFooterView().setOnClickListener(null);
		// The adapters keep these list objects, so every later update clears and refills them in
		// place rather than replacing them.
		mInvolvementList = new ArrayList<JoinOrderEntity>();
		mJoinOrderInvolvementAdapter = new MyJoinOrderInvolvementAdapter(mInvolvementList, mContext);
		mInvolvementLV.setAdapter(mJoinOrderInvolvementAdapter);
		mLaunchedList = new ArrayList<JoinOrderEntity>();
		// The launched adapter gets this activity as its item listener, so its edit and delete
		// actions call editItem and deleteItem with a row position.
		mJoinOrderLaunchedAdapter = new MyJoinOrderLaunchedAdapter(mLaunchedList, mContext, this);
		mLaunchedLV.setAdapter(mJoinOrderLaunchedAdapter);
		views.add(involvement);
		views.add(launched);
	}

	private void onLoad() {
		// Stops the indicators on both lists, whichever one was pulled.
		mInvolvementLV.stopRefresh();
		mInvolvementLV.stopLoadMore();
		mLaunchedLV.stopRefresh();
		mLaunchedLV.stopLoadMore();
	}

	private class InvolvementXListViewLis implements XListView.IXListViewListener {

		public void onRefresh() {
			// The indicator stops after a fixed two seconds, not when the reply arrives. The
			// counter is reset first so the reply replaces the list.
			mHandler.postDelayed(loadRunnable, 2000);
			involvementCurPage = 1;
			getInvolvementList(involvementCurPage + "", involvementPage_Size + "");
		}

		@Override
		public void onLoadMore() {
			// Example: from page 1 this requests page 2 and its reply is appended; if it fails,
			// onErrorResponse steps the counter back to 1.
			involvementCurPage = involvementCurPage + 1;
			getInvolvementList(involvementCurPage + "", involvementPage_Size + "");
			mHandler.postDelayed(loadRunnable, 2000);
		}
	}

	private class LaunchXListViewLis implements XListView.IXListViewListener {

		public void onRefresh() {
			mHandler.postDelayed(loadRunnable, 2000);
			launchCurPage = 1;
			getLaunchList(launchCurPage + "", launchPage_Size + "");
		}

		@Override
		public void onLoadMore() {
			launchCurPage = launchCurPage + 1;
			getLaunchList(launchCurPage + "", launchPage_Size + "");
			mHandler.postDelayed(loadRunnable, 2000);
		}
	}

	/**
	 * Shared by both pages; each pull posts it once.
	 */
	Runnable loadRunnable = new Runnable() {

		public void run() {
			onLoad();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn :
				finish();
				break;
			case R.id.involvement :
				mViewPager.setCurrentItem(0);
				break;
			case R.id.launched :
				mViewPager.setCurrentItem(1);
				break;
		}
	}

	private void getInvolvementList(String page_no, String page_size) {
		// Requests the logged-in user's orders; the reply is delivered to this activity's
		// onResponse.
		InitVolly.getInstance(mContext).getMyJoinOrderListAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), involvementType, page_no, page_size, this);
	}

	private void getLaunchList(String page_no, String page_size) {
		// A separate listener keeps launched replies apart from the involvement ones the activity
		// itself handles.
		InitVolly.getInstance(mContext).getMyJoinOrderListAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), launchType, page_no, page_size,
				new mLauncheResponse());
	}

	@Override
	public void onResponse(GetBaseListInfo<JoinOrderEntity> response) {
		// Only return code 0 changes the list; any other code leaves it untouched, but the footer
		// check below still runs.
		if (response.getRet_code() == 0) {
			if (involvementCurPage == 1) {
				mInvolvementList.clear();
			}
			mInvolvementList.addAll(response.getEntityList());
			mJoinOrderInvolvementAdapter.notifyDataSetChanged();
		}
		// The footer is adjusted only after a page-1 reply: shown and clickable when there are
		// rows, hidden and unclickable when empty. Replies for later pages leave it as it is.
		if (involvementCurPage == 1) {
			if (mInvolvementList.size() > 0) {
				mInvolvementLV.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
				mInvolvementLV.setFooterClick();
			} else {
				mInvolvementLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
				mInvolvementLV.getmFooterView().setOnClickListener(null);
			}
		}
	}

	private class mLauncheResponse implements ResponseListener<GetBaseListInfo<JoinOrderEntity>> {

		@Override
		public void onResponse(GetBaseListInfo<JoinOrderEntity> response) {
			// Same handling as the activity's onResponse, keyed on launchCurPage and the launched
			// list and footer.
			if (response.getRet_code() == 0) {
				if (launchCurPage == 1) {
					mLaunchedList.clear();
				}
				mLaunchedList.addAll(response.getEntityList());
				mJoinOrderLaunchedAdapter.notifyDataSetChanged();
			}
			if (launchCurPage == 1) {
				if (mLaunchedList.size() > 0) {
					mLaunchedLV.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
					mLaunchedLV.setFooterClick();
				} else {
					mLaunchedLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
					mLaunchedLV.getmFooterView().setOnClickListener(null);
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed load-more gives its page back, so the next one asks for it again.
			if (launchCurPage > 1) {
				launchCurPage--;
			}
			ToastUtils.showTip(mContext, "网络异常");
		}

	}

	/**
	 * Errors leave the list as it is; the loading indicator is still cleared by loadRunnable.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (involvementCurPage > 1) {
			involvementCurPage--;
		}
		ToastUtils.showTip(mContext, "网络异常");
	}

	@Override
	public void editItem(int position) {
		Bundle bundle = new Bundle();
		// The adapter's position indexes mLaunchedList directly; request code 10000 makes a 10001
		// result reload both lists.
		bundle.putSerializable("joinOrderLaunchedList", mLaunchedList.get(position));
		jumpToPage(StartJoinOrderActivity.class, bundle, true, 10000, false);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the result code that means data changed. Both lists are then requested again
		// from page 1, so the replies replace them.
		if (requestCode == 10000) {
			if(resultCode==10001){
				launchCurPage = 1;
				involvementCurPage = 1;
				getLaunchList(launchCurPage + "", launchPage_Size + "");
				getInvolvementList(involvementCurPage + "", involvementPage_Size + "");
			}
		}
		
	}
	@Override
	public void deleteItem(int position) {
		// Deletion waits for confirmation in a dialog.
		ShowDialog(mContext, position);
	}
	/**
	 * The Builder constructor that takes a theme needs API level 11, which is why the NewApi lint
	 * check is suppressed.
	 */
	@SuppressLint("NewApi")
	public void ShowDialog(final Context context, final int position) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.merchant_phone_promp_dialog, null);
		TextView title = (TextView) DialogView.findViewById(R.id.title);
		Button cancelBtn = (Button) DialogView.findViewById(R.id.cancel_btn);
		Button okBtn = (Button) DialogView.findViewById(R.id.ok_btn);
		title.setText("确定删除拼单？");
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The order id is read from the launched list when OK is pressed, using the
				// position captured when the dialog was opened.
				InitVolly.getInstance(mContext).JoinOrderDeleteAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(),
						mLaunchedList.get(position).getOrder_id(), new JoinOrderDeleteListener());
				builder.dismiss();
			}
		});
		builder.show();
	}

	private class JoinOrderDeleteListener implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(mContext, "删除成功");
				// Reloading the launched list from page 1 replaces it, which drops the deleted
				// order; the involvement list is not reloaded.
				launchCurPage = 1;
				getLaunchList(launchCurPage + "", launchPage_Size + "");
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		/**
		 * A failed delete shows nothing and leaves the list unchanged.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}
}
