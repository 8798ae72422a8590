/*
 * Shows a paged grid of products for one id, with a header banner of ads, both filled from one
 * network call whose reply arrives in onResponse. onActivityCreated sends the first request,
 * builds the banner header and grid, and registers a broadcast receiver that onDestroy
 * unregisters. curPage decides whether a reply replaces the grid (page 1) or appends to it;
 * pull-to-refresh resets it, load-more raises it, and errors or empty pages lower it again. A
 * Handler moves the banner on every four seconds, and each page change schedules the next move.
 * Every reply or error broadcasts "com.product.load.success".
 */
package com.lanrezo.iwantphoto.module.product;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MainProductGridAdapter;
import com.lanrezo.iwantphoto.adapter.MyViewPagerAdapter;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.customview.HeaderGridView;
import com.lanrezo.iwantphoto.customview.MyViewPagets;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.ui.PullToRefreshLayout;
import com.lanrezo.iwantphoto.util.DensityUtil;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is silenced because of the one-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ProductCatFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, ResponseListener<GetBaseTwoListInfo<ProductBean,AdvEntity>> {

	private static final int MSG_CHANGE_PHOTO1 = 1;
	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private static final int PHOTO_CHANGE_TIME = 4000;
	private MyViewPagets advVp;
	private LinearLayout mGroup;
	private MyViewPagerAdapter advVpAdapter;
	private TextView productNoTv;
	/**
	 * advIvList, mAdvList and tipList are parallel: index j holds the page view, the ad and the
	 * indicator dot of the same banner item.
	 */
	private List<View> advIvList = new ArrayList<View>();
	private List<AdvEntity> mAdvList = new ArrayList<AdvEntity>();
	private List<ImageView> tipList = new ArrayList<ImageView>();
	private HeaderGridView mGv;
	private List<ProductBean> albumList = new ArrayList<ProductBean>();
	private MainProductGridAdapter albumAdapter;

	private int MSG_CHANGE_LIST = 1001;
	/**
	 * Set after the first banner build so the initial timer message is posted at most once.
	 */
	private boolean isFirstSendMessage = false;
	private PullToRefreshLayout pullrefresh_lt;
	/**
	 * One-based page number sent with each request.
	 */
	private int curPage = 1;
	private int page_size = 20;
	private String mProductId;

	/**
	 * Leaves mProductId null, so requests go out with a null id.
	 */
	public ProductCatFragment() {
		
	}

	public ProductCatFragment(String productId) {
		mProductId = productId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pro_cat_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDataBase();
		getProductList();
		pullrefresh_lt = (PullToRefreshLayout) getView().findViewById(
				R.id.pullrefresh_lt);
		pullrefresh_lt.setOnRefreshListener(this);

		productNoTv = (TextView) getView().findViewById(R.id.product_no);
		mGv = (HeaderGridView) getView().findViewById(R.id.all_product_content);
		// The header holds the banner pager and its dot row and scrolls with the grid.
		View head = inflater.inflate(R.layout.gridview_head, null);
		mGroup = (LinearLayout) head.findViewById(R.id.viewGroup);
		advVp = (MyViewPagets) head.findViewById(R.id.viewPager);
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams lays = (LinearLayout.LayoutParams) advVp
				.getLayoutParams();
		// Keeps the banner at a 32:13 width-to-height ratio; a 1080 px wide screen gives 13 * 1080
		// / 32 = 438 px after integer division.
		lays.height = 13 * screenWidth / 32;
		advVp.setLayoutParams(lays);
		mGv.addHeaderView(head);
		advVpAdapter = new MyViewPagerAdapter(advIvList, mContext, mAdvList);
		albumAdapter = new MainProductGridAdapter(albumList, mContext);
		advVp.setAdapter(advVpAdapter);
		mGv.setAdapter(albumAdapter);
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item id, not the position, is the index into albumList, and the same index
				// goes to the detail screen as "position".
				clickPos = (int) id;
				ProductBean entity = albumList.get(clickPos);
				Bundle bundle = new Bundle();
				bundle.putSerializable("productDetails",entity);
				bundle.putInt("position", clickPos);
				jumpToPage(ProductDetailsActivity.class, bundle, false, 0);
			}
		});

		// Paired with unregisterReceiver in onDestroy.
		mContext.registerReceiver(broadcastReceiver, broadcastFilter());
	}
	
	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(broadcastReceiver);
		// Stops the banner auto-advance, which would otherwise keep posting itself.
		mHandler.removeMessages(MSG_CHANGE_PHOTO1);
		super.onDestroy();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (curPage > 1) {
			curPage--;
		}
		// Sent on failure as well as success, so listeners hear the end of every request.
		Intent intent = new Intent("com.product.load.success");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Rebuilds the banner pages and dots from mAdvList: one ImageView page and one 6dp dot with
	 * 8dp side margins per ad, the first dot blue and the rest gray.
	 */
	private void initAdvViewPager() {
		advIvList.clear();
		mGroup.removeAllViews();
		tipList.clear();
		advVp.removeAllViews();
		int size = DensityUtil.dip2px(mContext, 6f);
		int margin = DensityUtil.dip2px(mContext, 8f);

		LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, size);
		groupParams.setMargins(0, DensityUtil.dip2px(mContext, 2), 0, 0);
		mGroup.setLayoutParams(groupParams);
		for (int j = 0; j < mAdvList.size(); j++) {
			ImageView iv = new ImageView(mContext);
			InitVolly.getInstance(mContext).getNetWorkImageByXutils(mContext,iv,mAdvList.get(j).getAdv_url(),Constants.image_default_top);
			advIvList.add(iv);
			ImageView imageView = new ImageView(mContext);
			android.widget.LinearLayout.LayoutParams mlayout = new LinearLayout.LayoutParams(
					size, size);
			mlayout.setMargins(margin, 0, margin, 0);
			imageView.setLayoutParams(mlayout);
			tipList.add(imageView);
			if (j == 0) {
				tipList.get(j).setBackgroundResource(
						R.drawable.circle_blue_banner);
			} else {
				tipList.get(j)
						.setBackgroundResource(R.drawable.circle_gray_banner);
			}
			mGroup.addView(imageView);
		}
		// A fresh adapter is set, so the pager picks up the rebuilt page list.
		advVpAdapter = new MyViewPagerAdapter(advIvList, mContext, mAdvList);
		advVp.removeAllViews();
		advVp.setAdapter(advVpAdapter);
		advVpAdapter.notifyDataSetChanged();
		advVp.setCurrentItem(0);
		advVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				int selectItem = 0;
				if (advIvList.size() != 0) {
					// The modulo maps the pager position onto a dot index; with 3 ads, position 7
					// selects dot 1.
					selectItem = arg0 % advIvList.size();
				}
				setImageBackground(selectItem);
				// Clearing before posting keeps a single pending tick, so a manual swipe restarts
				// the four-second countdown.
				mHandler.removeMessages(MSG_CHANGE_PHOTO1);
				mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO1,
						PHOTO_CHANGE_TIME);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Only the first build posts a tick, and only for two or more ads; later ticks come from
		// onPageSelected.
		if (!isFirstSendMessage) {
			if (mAdvList.size() > 1) {
				mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO1,
						PHOTO_CHANGE_TIME);
			}
		}

		// Set even when no tick was posted, so a first list with one ad leaves later, longer lists
		// without the automatic advance.
		isFirstSendMessage = true;
	}

	// Advances the banner to the next page on each timer tick
	private Handler mHandler = new Handler() {

		// Moving to the next item fires onPageSelected, which posts the following tick, so the
		// ticks form a chain.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHANGE_PHOTO1: {
				int currentItem = advVp.getCurrentItem();
				currentItem++;
				advVp.setCurrentItem(currentItem, true);
				break;
			}
			}
		}

	};

	/**
	 * Marks the dot at the given index blue and all others gray; an index out of range leaves
	 * every dot gray.
	 */
	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < tipList.size(); i++) {
			if (i == selectItemsIndex) {
				tipList.get(i).setBackgroundResource(
						R.drawable.circle_blue_banner);
			} else {
				tipList.get(i)
						.setBackgroundResource(R.drawable.circle_gray_banner);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Page 1 makes onResponse clear the grid before adding the reply.
		curPage = 1;
		getProductList();
		// The pull indicator is closed after a fixed two seconds, whether or not the request has
		// finished.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullrefresh_lt.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0,2000);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Taken back by onErrorResponse or by an empty reply.
		curPage++;

		getProductList();
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullrefresh_lt.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0,2000);
	}
	
	
	/**
	 * Listens for favourite changes and login state changes.
	 */
	private IntentFilter broadcastFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.product.favourite.change");
		filter.addAction("com.login.state.change");
		return filter;
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			if(action.equals("com.product.favourite.change")){
				String id = arg1.getStringExtra("product_id");
				// Every item with a matching id is toggled, not only the first.
				for (int i = 0;i<albumList.size();i++) {
					if(id.equals(albumList.get(i).getId())){
						ProductBean localEntity = albumList.get(i);
						// Flips the flag between "1" and "0" and moves the count with it: flag "1"
						// and count "5" become "0" and "4". An empty count becomes "0" when the
						// flag is cleared and "1" when it is set.
						if (localEntity.getFaverate_flag().equals("1")) {
							localEntity.setFaverate_flag("0");
							String count = localEntity.getFavorite_count();
							if(TextUtils.isEmpty(count)){
								count = "0";
							}else{
								count = Integer.parseInt(count)-1+"";
							}
							localEntity.setFavorite_count(count);
						} else {
							localEntity.setFaverate_flag("1");
							String count = localEntity.getFavorite_count();
							if(TextUtils.isEmpty(count)){
								count = "1";
							}else{
								count = Integer.parseInt(count)+1+"";
							}
							localEntity.setFavorite_count(count);
						}
						albumAdapter.notifyDataSetChanged();
					}
				}
			}else if(action.equals("com.login.state.change")){
				// Refetches from page 1, which replaces the list.
				curPage = 1;
				getProductList();
			}
		}
	};
	private int clickPos;

	@Override
	public void onResponse(GetBaseTwoListInfo<ProductBean, AdvEntity> response) {
		// A nonzero ret_code leaves both lists untouched, but the broadcast and empty-view check
		// below still run.
		if (response.getRet_code() == 0) {
			// An empty ad list keeps the banner already shown.
			if (response.getAdvList().size() > 0) {
				mAdvList.clear();
				mAdvList.addAll(response.getAdvList());
				advVpAdapter.notifyDataSetChanged();
				initAdvViewPager();
			}
			if(response.getEntityList().size() >0){
				// The first page replaces the grid; later pages append to it.
				if (curPage == 1) {
					albumList.clear();
					
				}
				albumList.addAll(response.getEntityList());
				albumAdapter.notifyDataSetChanged();
			} else if (curPage > 1) {
				// An empty page past the last one gives its number back.
				curPage--;
			}
		}
		
		Intent intent = new Intent("com.product.load.success");
		mContext.sendBroadcast(intent);
		// The "no product" text shows only when both the banner and the grid are empty.
		if(mAdvList.size()> 0 || albumList.size() > 0){
			productNoTv.setVisibility(View.GONE);
		}else{
			productNoTv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Requests page curPage of 20 items for mProductId, with this fragment receiving the reply or
	 * error.
	 */
	private void getProductList() {
		InitVolly
		.getInstance(mContext)
		.getProductListAsyncTask1("","1",mProductId,"",curPage + "", page_size + "", this);
	}
	private void initDataBase() {
		// Creates the inherited dbAdapter only if none exists yet.
		if (dbAdapter == null) {
			dbAdapter = new DatabaseAdapter(mContext);
		}
	}
}
