/*
 * Shows a paged list of join-order entries and keeps it in step with requests and broadcasts.
 * getList asks InitVolly for page curPage with 20 rows and names this fragment as the listener.
 * onResponse and onErrorResponse read the shared curPage and isRefresh fields to decide whether
 * rows are replaced, appended or the page number is rolled back. Pull-to-refresh and load-more set
 * those fields, send a request, and post a runnable that stops the list indicators after 2000 ms.
 * A receiver registered in onActivityCreated and unregistered in onDestroy either marks a row as
 * joined or reloads the first page.
 */
package com.lanrezo.iwantphoto.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MainJoinOrderListAdapter;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderDetailsActivity;
import com.lanrezo.iwantphoto.module.joinorder.StartJoinOrderActivity;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.NetUtils;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 参与拼单 （主页）
 */

public class MainJoinOrderFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, ResponseListener<GetBaseListInfo<JoinOrderEntity>> {

	private XListView mJoinOrderContent;
	private TextView mTitleText,mPopu,joinorderNoTv;
	private ImageView mBackBtn;
	private MainJoinOrderListAdapter mJoinOrderAdapter;
	private List<JoinOrderEntity> mList;
	private int curPage = 1;
	private int page_size = 20;
	private boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_joinorder_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		setView();
		setListenner(); 
		// 隐藏列表底部
		mJoinOrderContent.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mJoinOrderContent.getmFooterView().setOnClickListener(null);
		// The dialog opened here is closed by cancelDialog in both onResponse and onErrorResponse.
		showLoadingDialog();
		getList();
		// This registration pairs with unregisterReceiver in onDestroy. The filter holds only the
		// two actions that onReceive tests.
		mContext.registerReceiver(broadcastReceiver, broadcastFilter());
	}

	private void findView() {
		mTitleText = (TextView) getView().findViewById(R.id.title);
		mBackBtn = (ImageView) getView().findViewById(R.id.back_btn);
		mPopu=(TextView)getView().findViewById(R.id.popu);
		mJoinOrderContent = (XListView) getView().findViewById(R.id.join_order_content);
		joinorderNoTv=(TextView)getView().findViewById(R.id.joinorder_no);
	}

	@SuppressWarnings("deprecation")
	private void setView() {
		mJoinOrderContent.setXListViewListener(this);
		mJoinOrderContent.setPullLoadEnable(true);
		mJoinOrderContent.setHeaderDividersEnabled(false);
		mTitleText.setText(getResources().getString(R.string.join_order));
		mBackBtn.setVisibility(View.GONE);
		mPopu.setVisibility(View.VISIBLE);
		mPopu.setText(getResources().getString(R.string.start_order));
		mPopu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.launch, 0, 0, 0);;
		mList = new ArrayList<JoinOrderEntity>();
		// The adapter is given this same list object. Later code changes mList in place and calls
		// notifyDataSetChanged rather than assigning a new list.
		mJoinOrderAdapter = new MainJoinOrderListAdapter(mList, mContext, new signUpResponse());
		mJoinOrderContent.setAdapter(mJoinOrderAdapter);
		
	}

	private void setListenner() {
		mJoinOrderContent.setOnItemClickListener(new joinOrderItemClickListener());
		mPopu.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!NetUtils.isConnected(mContext)) {
			ToastUtils.showTip(mContext, getString(R.string.net_no));
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.popu:
			// When getLogOut returns true, a login dialog is shown instead. Request code 1001 is
			// the code that onActivityResult checks before it reloads.
			if (PreferenceUtils.getLogOut(mContext)) {
				showGoLoginDialog();
			} else {
				jumpToPage(StartJoinOrderActivity.class, null, true, 1001);
			}
			break;
		default:
			break;
		}
	}

	private class joinOrderItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int clickid, long id) {
			// The row id, not the clicked position, indexes mList. Any id outside 0 to size-1,
			// such as -1, does nothing.
			int postion = (int) id;
			if ( postion>=0 && postion < mList.size()) {
				JoinOrderEntity joinOrder = mList.get(postion);
				Bundle bundle = new Bundle();
				bundle.putSerializable("joinOrderDetails", joinOrder);
				jumpToPage(JoinOrderDetailsActivity.class, bundle, false, 0);
			}
		}
	}
	
	@Override
	public void onResponse(GetBaseListInfo<JoinOrderEntity> response) {
		// Only ret_code 0 changes the list. On a refresh, a non-empty page replaces the rows. On
		// load-more, rows are appended. An empty refresh result clears the old rows.
		if (response.getRet_code() == 0) {
			if (response.getEntityList().size() > 0) {
				if (isRefresh) {
					mList.clear();
				}
				mList.addAll(response.getEntityList());
			} else if (isRefresh) {
				mList.clear();
			}
			mJoinOrderAdapter.notifyDataSetChanged();
		}
		// This runs on every response, including one with a non-zero ret_code, but only while on
		// the first page. If rows are present, the footer shows in its normal state with its click
		// set; if the list is empty, the footer is hidden and its click is removed.
		if (curPage == 1) {
			if (mList.size() > 0) {
				mJoinOrderContent.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
				mJoinOrderContent.setFooterClick();
			} else {
				mJoinOrderContent.getmFooterView().setState(XListViewFooter.STATE_HIDE);
				mJoinOrderContent.getmFooterView().setOnClickListener(null);
			}
		}
		cancelDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only a failed load-more undoes its page step. Example: onLoadMore moves curPage from 2
		// to 3. If that request fails, curPage returns to 2, so the next load-more asks for page 3
		// again.
		if (!isRefresh && curPage > 1) {
			curPage = curPage - 1;
		}
		cancelDialog();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// The indicators stop after 2000 ms whether or not the response has arrived. curPage is
		// reset before getList because getList reads it.
		mHandler.postDelayed(loadRunnable, 2000);
		curPage = 1;
		getList();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page number advances before the request and steps back if the request fails.
		curPage = curPage + 1;
		getList();
		mHandler.postDelayed(loadRunnable, 2000);
	}

	/**
	 * The Handler is created with the fragment and uses the looper of the creating thread, so
	 * loadRunnable runs on that thread.
	 */
	Handler mHandler = new Handler();
	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			onLoad();
		}
	};

	private void onLoad() {
		mJoinOrderContent.stopRefresh();
		mJoinOrderContent.stopLoadMore();
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 matches the request code used to open StartJoinOrderActivity. The reload reuses the
		// first page as a refresh.
		if (requestCode == 1001) {
			isRefresh = true;
			curPage = 1;
			getList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This listener is passed to the adapter. A ret_code of 0 shows a success toast, any other
	 * code shows the server's ret_msg, and request errors are ignored.
	 */
	private class signUpResponse implements ResponseListener<GetBase> {
		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(mContext, "参与拼单成功");
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context mContext, Intent intent) {
			if (intent.getAction().equals("com.recharge.success")) {
				// A missing position extra becomes 0, and an index outside mList ends handling
				// without any change.
				int position = intent.getIntExtra("position", 0);
				if (position < 0 || position >= mList.size()) {
					return;
				}
				int join_count = 0;
				// An empty or null count is taken as 0, so "4" becomes "5" and "" becomes "1". Any
				// other count must be numeric for parseInt.
				if (!TextUtils.isEmpty(mList.get(position).getJoin_count())) {
					join_count = Integer.parseInt(mList.get(position).getJoin_count());
				}
				mList.get(position).setJoinflag("1");
				mList.get(position).setJoin_count((join_count + 1) + "");
				mJoinOrderAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("com.login.state.change")) {
				// A login change reloads the first page as a refresh, so onResponse replaces the
				// rows.
				isRefresh = true;
				curPage = 1;
				getList();
			}
		}
	};

	private IntentFilter broadcastFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.recharge.success");
		filter.addAction("com.login.state.change");
		return filter;
	}

	/**
	 * Both paging values are sent as strings. The result comes back to this fragment's onResponse
	 * or onErrorResponse.
	 */
	private void getList() {
		InitVolly.getInstance(mContext).getJoinOrderListAsyncTask(curPage + "", page_size + "", this);
	}
}
