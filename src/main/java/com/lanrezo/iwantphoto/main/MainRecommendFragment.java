/*
 * Shows recommended products in a pull-to-refresh grid, loaded page by page through InitVolly,
 * with this fragment as the response listener. onActivityCreated must run findView before setView,
 * and setView creates mList and the adapter before the first request. onResponse replaces mList on
 * page 1 or appends to it on later pages. Pull-down resets curPage to 1 and pull-up advances it,
 * while onErrorResponse moves it back. A receiver is registered at the end of onActivityCreated
 * and unregistered in onDestroy, and it flips favourite flags and counts in the same mList.
 */
package com.lanrezo.iwantphoto.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MainProductGridAdapter;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.util.NetUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendFragment extends BaseFragment
		implements ResponseListener<GetBaseListInfo<ProductBean>> {
	private TextView mTitleText;

	private PullToRefreshGridView mRecommendContent;
	private MainProductGridAdapter mRecommendAdapter;
	private List<ProductBean> mList;
	private TextView recommendNoTv;
	/**
	 * curPage is 1-based and changes only in the refresh handlers and onErrorResponse, and
	 * page_size stays 20; both go to the server as decimal strings.
	 */
	private int curPage = 1;
	private int page_size = 20;
	// Toggles the favourite state of a product changed elsewhere in the app
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.product.favourite.change")) {
				String id = intent.getStringExtra("product_id");
				// There is no break, so every entry whose id matches is toggled. For example, flag
				// "1" with count "5" becomes flag "0" with count "4", while flag "0" with an empty
				// count becomes "1" with "1".
				for (int i = 0; i < mList.size(); i++) {
					if (id.equals(mList.get(i).getId())) {
						ProductBean localEntity = mList.get(i);
						if (localEntity.getFaverate_flag().equals("1")) {
							localEntity.setFaverate_flag("0");
							String count = localEntity.getFavorite_count();
							if (TextUtils.isEmpty(count)) {
								count = "0";
							} else {
								count = (Integer.parseInt(count) - 1) + "";
							}
							localEntity.setFavorite_count(count);
						} else {
							localEntity.setFaverate_flag("1");
							String count = localEntity.getFavorite_count();
							if (TextUtils.isEmpty(count)) {
								count = "1";
							} else {
								count = (Integer.parseInt(count) + 1) + "";
							}
							localEntity.setFavorite_count(count);
						}
						mRecommendAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_recommend_fragment,
				container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		setView();
		// The dialog opened here is closed by cancelDialog in both onResponse and onErrorResponse.
		showLoadingDialog();
		getRecomList();
		setListenner();
		initIndicator();
		// The receiver is registered last, once mList and mRecommendAdapter exist, because
		// onReceive reads both.
		mContext.registerReceiver(broadcastReceiver, broadcastFilter());
	}

	private void findView() {
		mTitleText = (TextView) this.getView().findViewById(R.id.title);
		mRecommendContent = (PullToRefreshGridView) this.getView()
				.findViewById(R.id.recommend_content);
		recommendNoTv = (TextView) this.getView()
				.findViewById(R.id.recommend_no);
	}

	private void setView() {
		mList = new ArrayList<ProductBean>();
		mTitleText.setText(getResources().getString(R.string.recommend));
		mRecommendAdapter = new MainProductGridAdapter(mList, mContext);
		mRecommendContent.setAdapter(mRecommendAdapter);

	}

	private void setListenner() {
		mRecommendContent.setOnItemClickListener(
				new recommendOnItemClickListenner());
		mRecommendContent.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Resetting to page 1 makes onResponse clear mList before adding the fresh
						// results, but only when that page returns entries.
						curPage = 1;
						getRecomList();
						// The refresh indicator stops two seconds later, whether or not the
						// request has finished.
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						curPage++;
						getRecomList();
						new GetDataTask().execute();
					}

				});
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
	public void onResponse(GetBaseListInfo<ProductBean> response) {
		// A non-zero ret_code leaves mList unchanged, but the empty-state view and the dialog
		// below are still updated.
		if (response.getRet_code() == 0) {
			if (response.getEntityList().size() > 0) {
				if (curPage == 1) {
					mList.clear();
				}
				mList.addAll(response.getEntityList());
				mRecommendAdapter.notifyDataSetChanged();
			}
		}
		// The empty-state text is decided from the whole list, not from the last page. An empty
		// later page leaves earlier items on screen.
		if (mList.size() <= 0) {
			recommendNoTv.setVisibility(View.VISIBLE);
		} else {
			recommendNoTv.setVisibility(View.GONE);
		}
		cancelDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed pull-up asks for the same page again next time.
		if (curPage > 1) {
			curPage--;
		}
		cancelDialog();
	}

	private void initIndicator() {
		// The (true, false) proxy sets the header labels used for pull-down refresh, and (false,
		// true) sets the footer labels used for pull-up loading.
		ILoadingLayout startLabels = mRecommendContent
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("松开刷新...");

		ILoadingLayout endLabels = mRecommendContent
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("下拉加载更多...");
		endLabels.setRefreshingLabel("加载中...");
		endLabels.setReleaseLabel("松开加载...");
	}

	private void getRecomList() {
		// Page 3 with the default size is sent as "3" and "20".
		InitVolly.getInstance(mContext).getRecommendListAsyncTask1("1",
				curPage + "", page_size + "", this);
	}

	// Ends the pull-to-refresh animation after a fixed delay
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mRecommendContent.onRefreshComplete();
		}
	}

	private class recommendOnItemClickListenner
			implements
				AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int clickId,
				long id) {
			// The click position is used directly as an index into mList, which is the same list
			// the adapter shows.
			ProductBean entity = mList.get(clickId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("productDetails", entity);
			bundle.putInt("position", 0);
			jumpToPage(ProductDetailsActivity.class, bundle, false, 0);
		}
	}

	private IntentFilter broadcastFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.product.favourite.change");
		return filter;
	}

}
