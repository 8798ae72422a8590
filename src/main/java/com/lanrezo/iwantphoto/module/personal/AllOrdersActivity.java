/*
 * Shows the signed-in member's orders in four swipeable tabs (all orders, unpaid, in making and
 * waiting for evaluation), each an XListView with its own list, adapter and page counter. Every
 * fetch goes through InitVolly.getAllOrderListAsyncTask with the member id, a status string, a
 * page number and a page size. The activity itself handles replies for the first tab, and one
 * inner response class handles each other tab. A page counter of 1 makes the reply replace the
 * list, a higher one appends to it, and a failed load-more steps the counter back.
 * Pull-to-refresh, load-more, tab selection and an order state broadcast all start fetches, while
 * a delayed runnable stops the list indicators and a bar under the tabs follows the pager's
 * scroll.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.ViewPagerAdapter;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.adapter.OrderAllAdapter;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有订单
 * 
 */
public class AllOrdersActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<GetBaseListInfo<OrderEntity>>,
		AdapterView.OnItemClickListener {
	/**
	 * Indicator bar under the tabs; setView and onWindowFocusChanged set its width, and tabMove
	 * shifts it through its left margin.
	 */
	private ImageView mProgressImageView;

	private TextView mTitleText;

	private TextView mTab1;

	private TextView mTab2;

	private TextView mTab3;

	private TextView mTab4;

	private ImageView mBackBtn;

	private ViewPager mAllOrdersViewPager;

	/**
	 * Index of the selected pager page, 0 to 3; setView opens the pager on it and onPageSelected
	 * updates it.
	 */
	private int mCurrentPage = 0;

	/**
	 * Stays true until the first window focus change, so onWindowFocusChanged measures the tab and
	 * pager widths only once.
	 */
	private boolean isFirst = true;

	/**
	 * Pager pages in tab order; initViewpager fills it and setView hands it to the pager adapter,
	 * so initViewpager must run first.
	 */
	private List<View> views;

	private XListView mAllOrders;

	private XListView mNoPay;

	private XListView mOnGoing;

	private XListView mWaitAppraise;

	/**
	 * Width in pixels of one tab, measured once layout has happened; it is both the bar's width
	 * and its step per page.
	 */
	private Integer mImageViewW = 0;

	/**
	 * Layout params of the indicator bar, shared by setView, tabMove and onWindowFocusChanged,
	 * each of which edits them and sets them back on the bar.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	private Integer moveI;// 每次平移的距离,单位是像素

	/**
	 * Pager width plus page margin in pixels, the scroll distance of one full page; tabMove
	 * divides by it.
	 */
	private Integer mViewPagerW = 0;

	/**
	 * Tab indices 0 to 3, one passed to each OrderAllAdapter.
	 */
	private int TAG_1 = 0;

	private int TAG_2 = 1;

	private int TAG_3 = 2;

	private int TAG_4 = 3;

	/**
	 * 所有状态 = ""
	 */
	private final static String ALL = "";

	/** 未付款 = ”UN_PAY” */
	private final static String UN_PAY = "UN_PAY";

	/** 制作中 = "MAKEING" */
	private final static String STARTING = "MAKEING";
	/** 等待评价 = "WAIT_EVALUATE" */
	private final static String WAIT_EVALUATE = "WAIT_EVALUATE";

	private ViewPagerAdapter mAdapter;

	/**
	 * Each tab's counter starts at 1, and a reply for page 1 replaces the list while higher pages
	 * append; every request asks for 20 rows.
	 */
	private int allCurPage = 1;

	private int allPage_size = 20;

	private int noPayCurPage = 1;

	private int noPayPage_size = 20;

	private int goingCurPage = 1;

	private int goingPage_size = 20;

	private int waitAppraiseCurPage = 1;

	private int waitAppraisePage_size = 20;

	/**
	 * Row lists backing the four adapters; replies clear and append them in place, so each adapter
	 * keeps working on the same list object.
	 */
	private List<OrderEntity> mAllList;

	private List<OrderEntity> mNoPayList;

	private List<OrderEntity> startingList;

	private List<OrderEntity> mWaitAppraiseList;

	private OrderAllAdapter mAllOrderAdapter;

	private OrderAllAdapter mNoPayOrderAdapter;

	private OrderAllAdapter startingAdapter;

	private OrderAllAdapter mWaitAppraiseAdapter;

	// 延时结束列表的刷新和加载更多
	Handler mHandler = new Handler();
	/**
	 * Runs onLoad, which stops refresh and load-more on all four lists, not just the one that
	 * started; it is posted with a fixed 2000 ms delay whether or not the reply has arrived.
	 */
	Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			onLoad();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_orders_layout);

		// Registered before any fetch, so an order state change during the first load still
		// triggers a reload; onDestroy unregisters it.
		registerReceiver(broadcastReceiver, broadcastFilter());

		findView();

		// 获取全部订单
		showLoadingDialog();
		// onResponse uses mAllList and mAllOrderAdapter, which initViewpager creates below, so
		// handling this reply relies on them existing by then.
		initData(IWantPhotoApp.getmLoginInfoEntity().getId(), ALL, allCurPage
				+ "", allPage_size + "");

		// Must run before setView, which builds the pager adapter from views.
		initViewpager();

		setView();

		SetListenner();

	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mAllOrdersViewPager = (ViewPager) findViewById(R.id.all_orders_viewpager);
		mProgressImageView = (ImageView) findViewById(R.id.imageView_tiao);
		mTab1 = (TextView) findViewById(R.id.all_orders);
		mTab2 = (TextView) findViewById(R.id.no_pay);
		mTab3 = (TextView) findViewById(R.id.on_going);
		mTab4 = (TextView) findViewById(R.id.wait_appraise);

	}

	private void setView() {
		mTitleText.setText(getResources().getString(R.string.all_orders));
		layoutParams = (RelativeLayout.LayoutParams) mProgressImageView
				.getLayoutParams();
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// The bar starts at a quarter of the screen width, e.g. 1080 px gives 270 px;
		// onWindowFocusChanged later replaces this with the measured tab width.
		layoutParams.width = width / 4;
		mProgressImageView.setLayoutParams(layoutParams);
		mAdapter = new ViewPagerAdapter(views);
		mAllOrdersViewPager.setAdapter(mAdapter);
		mAllOrdersViewPager.setCurrentItem(mCurrentPage);
		// The first tab starts highlighted to match page 0.
		mTab1.setSelected(true);
		mTab2.setSelected(false);
		mTab3.setSelected(false);
		mTab4.setSelected(false);
	}

	private void SetListenner() {
		mBackBtn.setOnClickListener(this);
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);
		mTab4.setOnClickListener(this);

		// Page selection drives both the tab highlight and the fetch for that tab; scroll events
		// move the indicator bar.
		mAllOrdersViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int pageId) {
						// The "all" page is not fetched here, since onCreate already loads it. The
						// other pages are fetched again each time they are selected, from page 1,
						// so the reply replaces the list.
						if (pageId == 0) {
							mTab1.setSelected(true);
							mTab2.setSelected(false);
							mTab3.setSelected(false);
							mTab4.setSelected(false);
						} else if (pageId == 1) {
							mTab1.setSelected(false);
							mTab2.setSelected(true);
							mTab3.setSelected(false);
							mTab4.setSelected(false);
							// 获取未付款
							noPayCurPage = 1;
							InitVolly
									.getInstance(mContext)
									.getAllOrderListAsyncTask(
											IWantPhotoApp.getmLoginInfoEntity()
													.getId(),
											UN_PAY,
											noPayCurPage + "",
											noPayPage_size + "",
											new noPayResponse());
						} else if (pageId == 2) {
							mTab1.setSelected(false);
							mTab2.setSelected(false);
							mTab3.setSelected(true);
							mTab4.setSelected(false);

							// 获取制作中
							goingCurPage = 1;
							InitVolly
									.getInstance(mContext)
									.getAllOrderListAsyncTask(
											IWantPhotoApp.getmLoginInfoEntity()
													.getId(),
											STARTING,
											goingCurPage + "",
											goingPage_size + "",
											new StartingResponse());
						} else if (pageId == 3) {
							mTab1.setSelected(false);
							mTab2.setSelected(false);
							mTab3.setSelected(false);
							mTab4.setSelected(true);

							// 获取等待评价
							waitAppraiseCurPage = 1;
							InitVolly
									.getInstance(mContext)
									.getAllOrderListAsyncTask(
											IWantPhotoApp.getmLoginInfoEntity()
													.getId(),
											WAIT_EVALUATE,
											waitAppraiseCurPage + "",
											waitAppraisePage_size + "",
											new waitAppraisResponse());
						}
						mCurrentPage = pageId;

					}

					@Override
					public void onPageScrolled(int pageId, float positionOffset,
							int positionOffsetPixels) {
						// Called repeatedly during a swipe, so the bar tracks the finger instead
						// of jumping when the page is selected.
						tabMove(pageId, positionOffsetPixels);
					}

					@Override
					public void onPageScrollStateChanged(int pageId) {

					}
				});
	}

	/**
	 * 请求订单列表
	 */
	private void initData(String member_id, String status, String page_no,
			String page_size) {
		// Replies go to this activity's onResponse and onErrorResponse, so this path serves only
		// the all-orders tab.
		InitVolly.getInstance(mContext).getAllOrderListAsyncTask(member_id,
				status, page_no, page_size, this);
	}

	private void initViewpager() {
		views = new ArrayList<View>();
		// All four pages inflate the same layout, so every list has the same id and is looked up
		// inside its own inflated view.
		View all_orders = inflater.inflate(R.layout.all_orders, null);
		mAllOrders = (XListView) all_orders
				.findViewById(R.id.all_orders_content);
		mAllOrders.setXListViewListener(new AllXListViewLis());
		mAllOrders.setPullLoadEnable(true);
		mAllOrders.setHeaderDividersEnabled(false);
		mAllList = new ArrayList<OrderEntity>();
		mAllOrderAdapter = new OrderAllAdapter(mAllList, mContext, TAG_1, this);
		mAllOrders.setAdapter(mAllOrderAdapter);
		mAllOrders.setOnItemClickListener(this);
		// The footer starts hidden and unclickable; the first page-1 reply shows it only if the
		// list has rows.
		mAllOrders.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mAllOrders.getmFooterView().setOnClickListener(null);

		View no_pay = inflater.inflate(R.layout.all_orders, null);
		mNoPay = (XListView) no_pay.findViewById(R.id.all_orders_content);
		mNoPay.setPullLoadEnable(true);
		mNoPay.setHeaderDividersEnabled(false);
		mNoPay.setOnItemClickListener(this);
		mNoPay.setXListViewListener(new NopayXListViewLis());

		mNoPayList = new ArrayList<OrderEntity>();
		mNoPayOrderAdapter = new OrderAllAdapter(mNoPayList, mContext, TAG_2,
				this);
		mNoPay.setAdapter(mNoPayOrderAdapter);
		mNoPay.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mNoPay.getmFooterView().setOnClickListener(null);

		View on_going = inflater.inflate(R.layout.all_orders, null);
		mOnGoing = (XListView) on_going.findViewById(R.id.all_orders_content);
		mOnGoing.setOnItemClickListener(this);
		mOnGoing.setPullLoadEnable(true);
		mOnGoing.setHeaderDividersEnabled(false);
		mOnGoing.setXListViewListener(new GoingXListViewLis());
		startingList = new ArrayList<OrderEntity>();
		startingAdapter = new OrderAllAdapter(startingList, mContext, TAG_3,
				this);
		mOnGoing.setAdapter(startingAdapter);
		mOnGoing.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mOnGoing.getmFooterView().setOnClickListener(null);

		View wait_appraise = inflater.inflate(R.layout.all_orders, null);
		mWaitAppraise = (XListView) wait_appraise
				.findViewById(R.id.all_orders_content);
		mWaitAppraise.setOnItemClickListener(this);
		mWaitAppraise.setPullLoadEnable(true);
		mWaitAppraise.setHeaderDividersEnabled(false);
		mWaitAppraise.setXListViewListener(new WaitAppraiseXListViewLis());
		mWaitAppraiseList = new ArrayList<OrderEntity>();
		mWaitAppraiseAdapter = new OrderAllAdapter(mWaitAppraiseList, mContext,
				TAG_4, this);
		mWaitAppraise.setAdapter(mWaitAppraiseAdapter);
		mWaitAppraise.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mWaitAppraise.getmFooterView().setOnClickListener(null);
		// This adding order gives the page indices 0 to 3 that onPageSelected, onClick and tabMove
		// rely on.
		views.add(all_orders);
		views.add(no_pay);
		views.add(on_going);
		views.add(wait_appraise);

	}

	/**
	 * Refresh and load-more for the all-orders tab; the other three listener classes follow the
	 * same pattern with their own status, counter and reply handler.
	 */
	private class AllXListViewLis implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Posted before the request, so the indicator stops after 2000 ms even if the reply is
			// slower or never comes.
			mHandler.postDelayed(loadRunnable, 2000);
			allCurPage = 1;
			initData(IWantPhotoApp.getmLoginInfoEntity().getId(), ALL, allCurPage
					+ "", allPage_size + "");
		}

		@Override
		public void onLoadMore() {
			// The counter is raised before sending, so the request asks for the next page, e.g.
			// page 2 after page 1 is shown, and its reply is appended; onErrorResponse takes the
			// step back on failure.
			allCurPage++;
			initData(IWantPhotoApp.getmLoginInfoEntity().getId(), ALL, allCurPage
					+ "", allPage_size + "");
			mHandler.postDelayed(loadRunnable, 2000);

		}

	}

	private class NopayXListViewLis implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Same refresh as the all-orders tab, for UN_PAY, with replies going to a new
			// noPayResponse.
			mHandler.postDelayed(loadRunnable, 2000);
			noPayCurPage = 1;
			InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(), UN_PAY,
					noPayCurPage + "", noPayPage_size + "", new noPayResponse());
		}

		@Override
		public void onLoadMore() {
			// Raised before the request; noPayResponse steps it back if the request fails.
			noPayCurPage++;
			InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(), UN_PAY,
					noPayCurPage + "", noPayPage_size + "", new noPayResponse());

			mHandler.postDelayed(loadRunnable, 2000);

		}

	}

	private class GoingXListViewLis implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			mHandler.postDelayed(loadRunnable, 2000);
			// Reset to 1 so StartingResponse replaces the in-making list.
			goingCurPage = 1;
			InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(), STARTING,
					goingCurPage + "", goingPage_size + "",
					new StartingResponse());
		}

		@Override
		public void onLoadMore() {
			// Raised before the request; StartingResponse steps it back if the request fails.
			goingCurPage++;
			InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(), STARTING,
					goingCurPage + "", goingPage_size + "",
					new StartingResponse());

			mHandler.postDelayed(loadRunnable, 2000);

		}

	}

	private class WaitAppraiseXListViewLis implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			mHandler.postDelayed(loadRunnable, 2000);
			// Reset to 1 so waitAppraisResponse replaces the waiting-evaluation list.
			waitAppraiseCurPage = 1;
			InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(),
					WAIT_EVALUATE, waitAppraiseCurPage + "",
					waitAppraisePage_size + "", new waitAppraisResponse());
		}

		@Override
		public void onLoadMore() {
			// Raised before the request; waitAppraisResponse steps it back if the request fails.
			waitAppraiseCurPage++;
			InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(),
					WAIT_EVALUATE, waitAppraiseCurPage + "",
					waitAppraisePage_size + "", new waitAppraisResponse());

			mHandler.postDelayed(loadRunnable, 2000);

		}
	}

	/**
	 * Stops both indicators on every list, so a delayed call from one tab also ends any refresh
	 * still showing on another.
	 */
	private void onLoad() {
		mAllOrders.stopRefresh();
		mAllOrders.stopLoadMore();
		mNoPay.stopRefresh();
		mNoPay.stopLoadMore();
		mOnGoing.stopRefresh();
		mOnGoing.stopLoadMore();
		mWaitAppraise.stopRefresh();
		mWaitAppraise.stopLoadMore();
	}

	/**
	 * 选项卡随着划页而平移的方法
	 * 
	 * @param pageId
	 * @param positionOffsetPixels
	 */
	private void tabMove(int pageId, int positionOffsetPixels) {

		// Offset is the tab width times the page index plus the scrolled fraction of a page, e.g.
		// tab 270 px, pager 1080 px, page 1 scrolled 540 px gives 270 + 540 / 1080 * 270 = 405 px;
		// the double cast keeps the fraction from truncating to 0.
		moveI = (int) (mImageViewW * pageId + (double) positionOffsetPixels
				/ mViewPagerW * mImageViewW);
		layoutParams.leftMargin = moveI;
		mProgressImageView.setLayoutParams(layoutParams);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Widths read 0 before layout, so they are taken on the first focus change, once the views
		// have been measured.
		if (isFirst) {
			isFirst = false;
			int wh = mTab1.getWidth();
			// The page margin is added because one full page scroll covers the pager width plus
			// the margin.
			mViewPagerW = mAllOrdersViewPager.getWidth()
					+ mAllOrdersViewPager.getPageMargin();
			mImageViewW = wh;
			layoutParams.width = wh;
			mProgressImageView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 全部
		case R.id.all_orders:
			// Changing the pager page fires onPageSelected, which updates the highlights and
			// fetches that tab, so a click does no fetching itself.
			mAllOrdersViewPager.setCurrentItem(0);
			break;
		// 未付款
		case R.id.no_pay:
			mAllOrdersViewPager.setCurrentItem(1);
			break;
		// 进行中
		case R.id.on_going:
			mAllOrdersViewPager.setCurrentItem(2);
			break;
		// 待评价
		case R.id.wait_appraise:
			mAllOrdersViewPager.setCurrentItem(3);
			break;
		// 返回键
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponse(GetBaseListInfo<OrderEntity> response) {
		// A non-zero return code leaves the list untouched.
		if (response.getRet_code() == 0) {
			// A page-1 reply (first load, refresh or broadcast reload) replaces the list; later
			// pages append.
			if (allCurPage == 1) {
				mAllList.clear();
			}
			mAllList.addAll(response.getEntityList());
			mAllOrderAdapter.notifyDataSetChanged();
		}

		// The footer is decided only after a page-1 reply and from the list as it then stands, so
		// this also runs when the return code was non-zero.
		if (allCurPage == 1) {
			
			
			if (mAllList.size() > 0) {
				
				mAllOrders.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
				mAllOrders.setFooterClick();
			} else {
				mAllOrders.getmFooterView().setState(XListViewFooter.STATE_HIDE);
				mAllOrders.getmFooterView().setOnClickListener(null);
			}

		}

		// Closes the loading dialog shown in onCreate on every reply; the other tabs' handlers
		// never touch it.
		cancelDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (allCurPage > 1) {
			allCurPage--;
		}
		cancelDialog();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private IntentFilter broadcastFilter() {
		final IntentFilter filter = new IntentFilter();
		// Senders of an order state change must use this exact action.
		filter.addAction("com.order.state.change");
		return filter;
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any order state change reloads all four tabs from page 1 and with the same
			// response handlers as the tabs use.
			if (intent.getAction().equals("com.order.state.change")) {
				allCurPage = 1;
				noPayCurPage = 1;
				goingCurPage = 1;
				waitAppraiseCurPage = 1;
				// All four counters are reset first, so each reply handler sees page 1 and
				// replaces its list.
				initData(IWantPhotoApp.getmLoginInfoEntity().getId(), ALL,
						allCurPage + "", allPage_size + "");
				// 获取未付款
				InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
						IWantPhotoApp.getmLoginInfoEntity().getId(), UN_PAY,
						noPayCurPage + "", noPayPage_size + "",
						new noPayResponse());

				// 获取制作中
				InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
						IWantPhotoApp.getmLoginInfoEntity().getId(), STARTING,
						goingCurPage + "", goingPage_size + "",
						new StartingResponse());

				// 获取等待评价
				InitVolly.getInstance(mContext).getAllOrderListAsyncTask(
						IWantPhotoApp.getmLoginInfoEntity().getId(),
						WAIT_EVALUATE, waitAppraiseCurPage + "",
						waitAppraisePage_size + "", new waitAppraisResponse());
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle;
		// The parent's tag picks which list was tapped; a missing tag or a value outside 0 to 3
		// does nothing.
		if (parent != null && parent.getTag() != null) {

			// The row id, not the position, is the index into the list, and it is checked against
			// the list size, so an id of -1 or one past the last row returns without opening
			// anything.
			int postion = (int) (id);
			switch ((Integer) (parent.getTag())) {
			case 0:
				if (postion < 0 || postion >= mAllList.size()) {
					return;
				}
				bundle = new Bundle();
				bundle.putSerializable("orderdetails", mAllList.get((int) id));
				// The tapped OrderEntity goes to OrderDetailsActivity as a Serializable under the
				// key orderdetails.
				jumpToPage(OrderDetailsActivity.class, bundle, false, 0, false);

				break;
			case 1:
				if (postion < 0 || postion >= mNoPayList.size()) {
					return;
				}
				bundle = new Bundle();
				bundle.putSerializable("orderdetails",
						mNoPayList.get((int) id));
				jumpToPage(OrderDetailsActivity.class, bundle, false, 0, false);

				break;
			case 2:
				if (postion < 0 || postion >= startingList.size()) {
					return;
				}
				bundle = new Bundle();
				bundle.putSerializable("orderdetails",
						startingList.get((int) id));
				jumpToPage(OrderDetailsActivity.class, bundle, false, 0, false);
				break;
			case 3:
				if (postion < 0 || postion >= mWaitAppraiseList.size()) {
					return;
				}
				bundle = new Bundle();
				bundle.putSerializable("orderdetails",
						mWaitAppraiseList.get((int) id));
				jumpToPage(OrderDetailsActivity.class, bundle, false, 0, false);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Reply handler for the unpaid tab; it works like the activity's onResponse but on mNoPayList
	 * and noPayCurPage, and it leaves the loading dialog alone.
	 */
	private class noPayResponse implements
			ResponseListener<GetBaseListInfo<OrderEntity>> {

		@Override
		public void onResponse(GetBaseListInfo<OrderEntity> response) {
			if (response.getRet_code() == 0) {
				if (noPayCurPage == 1) {
					mNoPayList.clear();
				}
				mNoPayList.addAll(response.getEntityList());
				mNoPayOrderAdapter.notifyDataSetChanged();
			}
			if (noPayCurPage == 1) {
				
				if (mNoPayList.size() > 0) {
				
					mNoPay.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
					mNoPay.setFooterClick();
				} else {
					mNoPay.getmFooterView().setState(XListViewFooter.STATE_HIDE);
					mNoPay.getmFooterView().setOnClickListener(null);
				}
			}

		}

		/**
		 * The list keeps its rows and a failed load-more gives its page back. The delayed onLoad
		 * still stops the indicator.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			if (noPayCurPage > 1) {
				noPayCurPage--;
			}
		}
	}

	/**
	 * Reply handler for the in-making tab, the same pattern on startingList and goingCurPage.
	 */
	private class StartingResponse implements
			ResponseListener<GetBaseListInfo<OrderEntity>> {
		@Override
		public void onResponse(GetBaseListInfo<OrderEntity> response) {
			if (response.getRet_code() == 0) {
				if (goingCurPage == 1) {
					startingList.clear();
				}
				startingList.addAll(response.getEntityList());
				startingAdapter.notifyDataSetChanged();
			}

			if (goingCurPage == 1) {
				
				if (startingList.size() > 0) {
					
					mOnGoing.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
					mOnGoing.setFooterClick();
				} else {
					mOnGoing.getmFooterView().setState(XListViewFooter.STATE_HIDE);
					mOnGoing.getmFooterView().setOnClickListener(null);
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// The counter never drops below 1, so a failed refresh keeps it at page 1.
			if (goingCurPage > 1) {
				goingCurPage--;
			}
		}
	}

	/**
	 * Reply handler for the waiting-evaluation tab, the same pattern on mWaitAppraiseList and
	 * waitAppraiseCurPage.
	 */
	private class waitAppraisResponse implements
			ResponseListener<GetBaseListInfo<OrderEntity>> {
		@Override
		public void onResponse(GetBaseListInfo<OrderEntity> response) {
			if (response.getRet_code() == 0) {
				if (waitAppraiseCurPage == 1) {
					mWaitAppraiseList.clear();
				}
				mWaitAppraiseList.addAll(response.getEntityList());
				mWaitAppraiseAdapter.notifyDataSetChanged();
			}

			if (waitAppraiseCurPage == 1) {
				
				if (mWaitAppraiseList.size() > 0) {
					mWaitAppraise.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
					mWaitAppraise.setFooterClick();
				} else {
					mWaitAppraise.getmFooterView().setState(XListViewFooter.STATE_HIDE);
					mWaitAppraise.getmFooterView().setOnClickListener(null);
				}
			}

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// As in the other handlers, only a failed load-more past page 1 is stepped back.
			if (waitAppraiseCurPage > 1) {
				waitAppraiseCurPage--;
			}
		}
	}

}
