/*
 * Shows a paged list of merchants for one city, narrowed by district and sort order, and loads
 * each page through InitVolly. The fragment itself listens for page-1 results and replaces the
 * list with them; LoadMoreResponse listens for later pages and appends them. CITY, curArea,
 * curOrder, curPage and page_size are shared state sent with every request. A new city can come
 * from SelCityActivity's result, the empty-state city link, a "location_city" broadcast, or the
 * application's current city in onResume. Each of these resets the paging and filters, rebuilds
 * the district list from the parsed province asset, and reloads.
 */
package com.lanrezo.iwantphoto.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.lanrezo.iwantphoto.adapter.AreaAdapter;
import com.lanrezo.iwantphoto.adapter.MainMerchantListAdapter;
import com.lanrezo.iwantphoto.adapter.OrderByAdapter;
import com.lanrezo.iwantphoto.bean.AreaEntity;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.OrderByEntity;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.SelCityActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantSearchActivity;
import com.lanrezo.iwantphoto.module.personal.XmlParserHandler;
import com.lanrezo.iwantphoto.module.personal.bean.CityModel;
import com.lanrezo.iwantphoto.module.personal.bean.DistrictModel;
import com.lanrezo.iwantphoto.module.personal.bean.ProvinceModel;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.NetUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MainMerchantFragment extends BaseFragment implements
		XListView.IXListViewListener, View.OnClickListener,
		ResponseListener<GetBaseListInfo<MerchantEntity>> {
	private TextView mTitleText;
	private XListView mMerchantContent;
	/**
	 * merchantNoTv and merchantCityTv are the empty-state views; onResponse shows them only when
	 * mList is empty, and tapping merchantCityTv reloads using its text as the city.
	 */
	private TextView merchantCityTv, merchantNoTv;
	private RelativeLayout mArea, mOrderBy;
	private TextView mAreaType, mOrderByType;
	private PopupWindow mAreaPop, mOrderByPop;

	private ListView mAreaLv;
	private ListView mOrderByLv;
	private AreaAdapter mAreaAdapter;
	private OrderByAdapter mOrderByAdapter;
	/**
	 * Backing list shared with mMerchantAdapter; onResponse replaces its contents,
	 * LoadMoreResponse appends to it, and the item click indexes into it.
	 */
	private ArrayList<MerchantEntity> mList;
	private MainMerchantListAdapter mMerchantAdapter;
	private List<OrderByEntity> mOrderByList;
	private List<AreaEntity> mAreaList;
	private TextView selCityTv; // 选择城市
	private ImageView mPopu; // 搜索
	/**
	 * One-based page number, sent to the server as a string together with page_size.
	 */
	private int curPage = 1;
	private int page_size = 20;
	/**
	 * An empty curArea means no district filter, which is what the "全部" row sets.
	 */
	private String curArea = "";
	/**
	 * Empty until a sort row is picked; after that it holds the row's one-based position as a
	 * string, "1" to "4".
	 */
	private String curOrder = "";
	private boolean isLoading = false;
	/**
	 * The four sort labels; the label at index i becomes the OrderByEntity with id i+1.
	 */
	private String[] orderString = { "按照评分排序", "按照销量排序", "按照评论最多",
			"按照收藏最多" };
	private String CITY = "广州市";
	private String selCityHint = "选择城市";
	/**
	 * Every city of every province from province_data.xml, flattened by initProvinceDatas and
	 * searched by name in getAreaData.
	 */
	private List<CityModel> allCityList = new ArrayList<CityModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater
				.inflate(R.layout.main_merchant_fragment, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("BBBBBBBBBBB____onActivityCreated");
		// Registered here for the single "location_city" action from broadcastFilter.
		mContext.registerReceiver(broadcastReceiver, broadcastFilter());
		// findView must run before setView, which uses the looked-up views; setView also creates
		// mList and mMerchantAdapter, which the first response needs.
		findView();
		setView();
		if (mAreaList == null) {
			mAreaList = new ArrayList<AreaEntity>();
		}
		// initAreaPop creates mAreaAdapter around mAreaList, so mAreaList must exist first, and
		// both must exist before getAreaData calls notifyDataSetChanged.
		if (mAreaPop == null) {
			initAreaPop();
		}
		showLoadingDialog();
		getMerchList(CITY, // 地区
				curArea,// 区域
				curOrder, // 排序
				"", // 关键字
				curPage + "", // 页号
				page_size + "" // 页面大小
				);
		setListenner();
		// The province asset must be parsed before getAreaData, which looks the city up in
		// allCityList; if parsing fails, the district list holds only the "全部" row.
		initProvinceDatas();
		getAreaData(CITY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 1005 is the request code used when opening SelCityActivity from the city text in
			// onClick.
			if (requestCode == 1005) {
				if (data != null && data.getStringExtra("city") != null) {
					CITY = data.getStringExtra("city");
					selCityTv.setText(CITY);
					// A new city starts again at page 1 with no district or sort filter, and the
					// merchant and district lists are cleared so the old city's rows are not shown
					// while the request runs.
					curPage = 1;
					page_size = 20;
					curOrder = "";
					curArea = "";
					mAreaType.setText("全部");
					mAreaList.clear();
					mAreaAdapter.notifyDataSetChanged();
					mList.clear();
					mMerchantAdapter.notifyDataSetChanged();
					getAreaData(CITY);
					showLoadingDialog();
					getMerchList(CITY, // 地区
							curArea,// 区域
							curOrder, // 排序
							"", // 关键字
							curPage + "", // 页号
							page_size + "" // 页面大小
							);

				}
			}
		}
	}

	private void findView() {
		mTitleText = (TextView) getView().findViewById(R.id.title);
		mPopu = (ImageView) getView().findViewById(R.id.popu);
		mMerchantContent = (XListView) getView().findViewById(
				R.id.merchant_content);
		mArea = (RelativeLayout) getView().findViewById(R.id.area);
		mOrderBy = (RelativeLayout) getView().findViewById(R.id.order_by);
		mAreaType = (TextView) getView().findViewById(R.id.area_type);
		mOrderByType = (TextView) getView().findViewById(R.id.orderby_type);
		selCityTv = (TextView) getView().findViewById(R.id.left_tv);
		merchantNoTv = (TextView) getView().findViewById(R.id.merchant_no);
		merchantCityTv = (TextView) getView().findViewById(R.id.merchant_city);
	}

	private void setView() {

		mMerchantContent.setXListViewListener(this);
		mMerchantContent.setPullLoadEnable(true);
		mMerchantContent.setHeaderDividersEnabled(false);
		// The footer stays hidden and unclickable until a first page comes back with rows.
		mMerchantContent.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mMerchantContent.getmFooterView().setOnClickListener(null);
		mTitleText.setText(getResources().getString(R.string.merchant));
		mPopu.setVisibility(View.VISIBLE);
		mPopu.setImageResource(R.drawable.search_bg);
		mList = new ArrayList<MerchantEntity>();
		mMerchantAdapter = new MainMerchantListAdapter(mList, mContext);
		mMerchantContent.setAdapter(mMerchantAdapter);
		mOrderByList = new ArrayList<OrderByEntity>();
		for (int i = 0; i < orderString.length; i++) {
			// Builds entries with ids 1 to 4, the same numbers orderByItemClick sends as curOrder.
			mOrderByList.add(new OrderByEntity(i + 1, orderString[i]));
		}
		mOrderByAdapter = new OrderByAdapter(mOrderByList, mContext);
		selCityTv.setVisibility(View.VISIBLE);
		selCityTv.setText(CITY);

	}

	private void setListenner() {
		mMerchantContent.setOnItemClickListener(new merchantItemClickListenner());
		mArea.setOnClickListener(this);
		mOrderBy.setOnClickListener(this);
		mPopu.setOnClickListener(this);
		selCityTv.setOnClickListener(this);
		merchantCityTv.setOnClickListener(this);
	}

	/**
	 * Fills the district list with a "全部" row whose fields are all empty, then the districts of
	 * the first allCityList entry whose name equals CITY. Each district's zipcode becomes its
	 * code, id and level, and its parent id is the city name. If no city matches, only the "全部"
	 * row remains.
	 */
	private void getAreaData(String city) {
		mAreaList.clear();
		AreaEntity area = new AreaEntity();
		area.setCode("");
		area.setId("");
		area.setLevel("");
		area.setName("全部");
		area.setParentId("");
		mAreaList.add(area);
		for (int i = 0; i < allCityList.size(); i++) {
			if (allCityList.get(i).getName().equals(CITY)) {

				List<DistrictModel> districtList = allCityList.get(i)
						.getDistrictList();
				for (int j = 0; j < districtList.size(); j++) {
					DistrictModel model = districtList.get(j);
					AreaEntity entity = new AreaEntity();
					entity.setCode(model.getZipcode());
					entity.setId(model.getZipcode());
					entity.setLevel(model.getZipcode());
					entity.setName(model.getName());
					entity.setParentId(allCityList.get(i).getName());
					mAreaList.add(entity);
				}

				break;
			}
		}

		mAreaAdapter.notifyDataSetChanged();

	}

	private void initOrderByPop() {
		// The sort popup reuses the area list layout, so both popups share the same list and
		// cancel-icon ids.
		View orderByPop = inflater.inflate(R.layout.area_layout, null);
		mOrderByPop = new PopupWindow(orderByPop,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mOrderByLv = (ListView) orderByPop.findViewById(R.id.area_listview);
		ImageView cacelIv = (ImageView) orderByPop
				.findViewById(R.id.bottom_cacel_iv);
		mOrderByLv.setAdapter(mOrderByAdapter);
		mOrderByLv.setOnItemClickListener(new orderByItemClick());
		// PopupWindow needs a background for outside touches to dismiss it, so an empty
		// BitmapDrawable is set alongside setOutsideTouchable.
		mOrderByPop.setBackgroundDrawable(new BitmapDrawable());
		mOrderByPop.setFocusable(true);
		mOrderByPop.setOutsideTouchable(true);
		cacelIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOrderByPop.dismiss();
			}
		});

		// Undoes what showOrderByPop set: full window alpha, the down arrow and the normal text
		// color. It runs however the popup closes: cancel icon, outside touch or item pick.
		mOrderByPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
				Drawable drawable = getResources().getDrawable(
						R.drawable.choose_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mOrderByType
						.setCompoundDrawables(null, null, drawable, null);
				mOrderByType.setTextColor(getResources().getColor(
						R.color.black_18));
			}
		});
	}

	/**
	 * Built once. mAreaAdapter wraps mAreaList itself, so the later clear and add calls show up
	 * after notifyDataSetChanged without making a new adapter.
	 */
	private void initAreaPop() {
		View areaPop = inflater.inflate(R.layout.area_layout, null);
		mAreaPop = new PopupWindow(areaPop,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView cacelIv = (ImageView) areaPop
				.findViewById(R.id.bottom_cacel_iv);
		mAreaLv = (ListView) areaPop.findViewById(R.id.area_listview);
		mAreaAdapter = new AreaAdapter(mAreaList, mContext);
		mAreaLv.setAdapter(mAreaAdapter);
		mAreaLv.setOnItemClickListener(new areaItemClick());
		mAreaPop.setBackgroundDrawable(new BitmapDrawable());
		mAreaPop.setFocusable(true);
		mAreaPop.setOutsideTouchable(true);
		cacelIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAreaPop.dismiss();
			}
		});
		mAreaPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
				Drawable drawable = getResources().getDrawable(
						R.drawable.choose_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mAreaType.setCompoundDrawables(null, null, drawable, null);
				mAreaType
						.setTextColor(getResources().getColor(R.color.black_18));
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5f dims it while a popup is open, and
		// 1.0f restores it on dismiss.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0f-1.0f
		getActivity().getWindow().setAttributes(lp);
	}

	private void showOrderByPop() {
		// The sort popup is built lazily on the first tap, unlike the area popup, which is built
		// in onActivityCreated.
		if (mOrderByPop == null) {
			initOrderByPop();
		}
		mOrderByPop.showAsDropDown(mOrderBy);
		backgroundAlpha(0.5f);
		Drawable drawable = getResources().getDrawable(R.drawable.choose_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mOrderByType.setCompoundDrawables(null, null, drawable, null);
		mOrderByType.setTextColor(getResources().getColor(R.color.blue_c9));

	}

	private void showAreaPop() {
		if (mAreaPop == null) {
			initAreaPop();
		}
		mAreaPop.showAsDropDown(mArea);
		backgroundAlpha(0.5f);
		Drawable drawable = getResources().getDrawable(R.drawable.choose_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mAreaType.setCompoundDrawables(null, null, drawable, null);
		mAreaType.setTextColor(getResources().getColor(R.color.blue_c9));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only shows a tip; the code below still runs when offline.
		if (!NetUtils.isConnected(mContext)) {
			ToastUtils.showTip(mContext, getString(R.string.net_no));
		}

		// selCityHint is the "选择城市" placeholder. While CITY is empty or that text, the city falls
		// back to the application's curCity and both lists are reloaded.
		if (TextUtils.isEmpty(CITY) || CITY.equals(selCityHint)) {
			// If curCity is empty too, CITY stays empty, so the same fallback runs again on the
			// next resume.
			CITY = selCityHint;
			CITY = IWantPhotoApp.getApplication().curCity;
			selCityTv.setText(CITY);
			getMerchList(CITY, // 地区
					curArea,// 区域
					curOrder, // 排序
					"", // 关键字
					curPage + "", // 页号
					page_size + "" // 页面大小
					);
			getAreaData(CITY);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops any pending stopRefresh/stopLoadMore so it does not fire after the fragment stops.
		mHandler.removeCallbacks(loadRunnable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated, which runs again for a new view.
		mContext.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// left_tv is the city text, popu is the search icon, and merchant_city is the empty-state
		// city link.
		switch (v.getId()) {
		case R.id.area:
			showAreaPop();
			break;
		case R.id.order_by:
			showOrderByPop();
			break;
		case R.id.merchant_city:
			// Uses the empty-state link's text as the city and then does the same reset and reload
			// as the SelCityActivity result.
			CITY = merchantCityTv.getText().toString();
			selCityTv.setText(CITY);
			curPage = 1;
			page_size = 20;
			curOrder = "";
			curArea = "";
			mAreaType.setText("全部");
			mAreaList.clear();
			mAreaAdapter.notifyDataSetChanged();
			mList.clear();
			mMerchantAdapter.notifyDataSetChanged();
			getAreaData(CITY);
			showLoadingDialog();
			getMerchList(CITY, // 地区
					curArea,// 区域
					curOrder, // 排序
					"", // 关键字
					curPage + "", // 页号
					page_size + "" // 页面大小
					);
			break;
		case R.id.popu:

			Bundle bundle = new Bundle();
			// The search screen gets the current city under the "city" key.
			bundle.putString("city", CITY);
			jumpToPage(MerchantSearchActivity.class, bundle, false, 0);
			break;
		case R.id.left_tv:

			// Requests a result with code 1005, which onActivityResult handles.
			jumpToPage(SelCityActivity.class, null, true, 1005); // 跳转到选中的城市
			break;
		default:
			break;
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// In Volley, NoConnectionError extends NetworkError, so a no-connection failure matches
		// this first branch.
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
		// The loading dialog is closed for every error type, including those that only print a
		// code.
		cancelDialog();
	}

	@Override
	public void onResponse(GetBaseListInfo<MerchantEntity> response) {
		// A non-zero ret_code leaves mList as it is, but the empty-state check and cancelDialog
		// below still run.
		if (response.getRet_code() == 0) {

			// Replaces rather than appends, because this listener serves the page-1 requests: the
			// first load, refresh, and city, district or sort changes.
			mList.clear();
			mList.addAll(response.getEntityList());

			// On page 1 the footer becomes a clickable load-more bar when rows exist and stays
			// hidden when none came back.
			if (curPage == 1) {
				if (mList.size() > 0) {
					mMerchantContent.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
					mMerchantContent.setFooterClick();
				} else {
					mMerchantContent.getmFooterView().setState(XListViewFooter.STATE_HIDE);
					mMerchantContent.getmFooterView().setOnClickListener(null);
				}
			}
			mMerchantAdapter.notifyDataSetChanged();
		}

		// With no rows, the list is hidden, pull-up loading is turned off, and the "no merchants"
		// text and city link are shown instead.
		if (mList.size() <= 0) {
			mMerchantContent.setPullLoadEnable(false);
			merchantNoTv.setVisibility(View.VISIBLE);
			merchantCityTv.setVisibility(View.VISIBLE);
			mMerchantContent.setVisibility(View.GONE);
		} else {
			merchantNoTv.setVisibility(View.GONE);
			merchantCityTv.setVisibility(View.GONE);
			mMerchantContent.setPullLoadEnable(true);
			mMerchantContent.setVisibility(View.VISIBLE);
		}
		cancelDialog();

	}

	Handler mHandler = new Handler();
	/**
	 * Maps null or empty to "0" so Integer.parseInt in ComparatorImpl gets a number; for example,
	 * "" becomes "0" and "4" stays "4".
	 */
	private String checkVoid(String str) {
		return TextUtils.isEmpty(str) ? "0" : str;
	}

	@Override
	public void onRefresh() {
		// Stops the pull-to-refresh animation after 2 seconds, whether or not the response has
		// arrived.
		mHandler.postDelayed(loadRunnable, 2000);

		// Refresh always restarts from page 1, and its result replaces mList through onResponse.
		curPage = 1;
		getMerchList(CITY, // 地区
				curArea,// 区域
				curOrder, // 排序
				"", // 关键字
				curPage + "", // 页号
				page_size + "" // 页面大小
				);
		
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request and is rolled back if it fails.
		// LoadMoreResponse appends its results to mList instead of replacing them.
		curPage++;

		InitVolly.getInstance(mContext).getMerchantListAsyncTask(CITY, // 地区
				curArea, // 区域
				"", // 关键字
				curOrder, // 排序
				curPage + "", // 页号
				page_size + "", // 页面大小
				new LoadMoreResponse());

		// Stops the load-more animation after 2 seconds, as in onRefresh.
		mHandler.postDelayed(loadRunnable, 2000);
	}

	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			onLoad();
		}
	};

	/**
	 * Stops both the header refresh and the footer load-more indicators, whichever is active.
	 */
	private void onLoad() {
		mMerchantContent.stopRefresh();
		mMerchantContent.stopLoadMore();
	}

	/**
	 * Acts only while no real city is set (CITY is empty or the placeholder), so a location
	 * broadcast never overrides a city the user picked.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("location_city")) {
				if (TextUtils.isEmpty(CITY) || CITY.equals(selCityHint)) {

					CITY = IWantPhotoApp.getApplication().curCity;
					selCityTv.setText(CITY);
					curPage = 1;
					page_size = 20;
					curOrder = "";
					mAreaList.clear();
					mAreaAdapter.notifyDataSetChanged();
					getAreaData(CITY);
					getMerchList(CITY, // 地区
							curArea,// 区域
							curOrder, // 排序
							"", // 关键字
							curPage + "", // 页号
							page_size + "" // 页面大小
							);
				}
			}

		}
	};

	/**
	 * InitVolly takes keywords before orderby, so the arguments are reordered here, and this
	 * fragment is passed as the listener.
	 */
	private void getMerchList(String city, String area, String orderby,
			String keywords, String page_no, String page_size) {
		InitVolly.getInstance(mContext).getMerchantListAsyncTask(city, area,
				keywords, orderby, page_no, page_size, this);
	}

	/**
	 * Static, so it is shared by every instance of this fragment and is set through setLocateIn.
	 */
	static LocateIn locateIn;

	public static void setLocateIn(LocateIn in) {
		locateIn = in;
	}

	public interface LocateIn {
		void getCityName(String city);
	}

	private IntentFilter broadcastFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("location_city");
		return filter;
	}

	private class merchantItemClickListenner implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The click id, not the position, indexes mList; ids outside 0 to size-1 are ignored.
			if (id < 0 || id >= mList.size()) {
				return;
			}
			MerchantEntity entity = mList.get((int) id);
			Bundle bundle = new Bundle();
			bundle.putSerializable("merchantDetails", entity);
			jumpToPage(MerchantDetailsActivity.class, bundle, false, 0);

		}
	}

	private class areaItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int orderId = 1;
			// Position 0 is the "全部" row, which clears curArea; any other row sends its district
			// name as the area filter.
			AreaEntity entity = (AreaEntity) mAreaLv
					.getItemAtPosition(position);
			mAreaType.setText(entity.getName());
			for (int j = 0; j < mOrderByList.size(); j++) {
				if (mOrderByType.getText().toString().trim()
						.equals(mOrderByList.get(orderId).getOrder_by())) {
					orderId = mOrderByList.get(orderId).getId();
				}
			}

			// A district change restarts at page 1 and keeps the current sort; the result replaces
			// mList through onResponse.
			curPage = 1;
			if (position == 0) {
				curArea = "";
			} else {
				curArea = mAreaList.get(position).getName();
			}

			getMerchList(CITY, // 地区
					curArea,// 区域
					curOrder, // 排序
					"", // 关键字
					curPage + "", // 页号
					page_size + "" // 页面大小
					);
			if (mAreaPop.isShowing()) {
				mAreaPop.dismiss();
			}
		}
	}

	private class orderByItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OrderByEntity entity = (OrderByEntity) mOrderByLv
					.getItemAtPosition(position);
			mOrderByType.setText(entity.getOrder_by());// 按照排序排序
			curPage = 1;
			// The one-based row position becomes the sort code: tapping the third row, "按照评论最多",
			// sends "3".
			curOrder = (position + 1) + "";
			getMerchList(CITY, // 地区
					curArea,// 区域
					curOrder, // 排序
					"", // 关键字
					curPage + "", // 页号
					page_size + "" // 页面大小
					);
			if (mOrderByPop.isShowing()) {
				mOrderByPop.dismiss();
			}
		}
	}

	private class LoadMoreResponse implements
			ResponseListener<GetBaseListInfo<MerchantEntity>> {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The failed page is asked for again by the next load-more.
			if (curPage > 1) {
				curPage--;
			}
			MainMerchantFragment.this.onErrorResponse(error);

		}

		@Override
		public void onResponse(GetBaseListInfo<MerchantEntity> response) {
			isLoading = false;

			// A non-zero ret_code or an empty page leaves mList and the adapter unchanged.
			if (response.getRet_code() == 0) {
				if (response.getEntityList().size() > 0) {
					mList.addAll(response.getEntityList());
					mMerchantAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Rebuilds the district list from a server response: it puts the "全部" row first, then keeps
	 * only the entries whose level equals the first entry's level. For example, levels "2", "2",
	 * "3" keep the first two.
	 */
	private class AreaResponse implements
			ResponseListener<GetBaseListInfo<AreaEntity>> {

		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(GetBaseListInfo<AreaEntity> response) {

			if (response.getRet_code() == 0) {
				List<AreaEntity> areaList = response.getEntityList();
				mAreaList.clear();
				AreaEntity area = new AreaEntity();
				area.setCode("");
				area.setId("");
				area.setLevel("");
				area.setName("全部");
				area.setParentId("");
				mAreaList.add(area);

				if (areaList.size() > 0) {

					String level1 = areaList.get(0).getLevel();
					for (int i = 0; i < areaList.size(); i++) {
						String lel = areaList.get(i).getLevel();
						if (lel.equals(level1)) {
							mAreaList.add(areaList.get(i));
						}
					}

					mAreaAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * 解析城市列表
	 * 
	 */
	protected void initProvinceDatas() {

		// Reads the province_data.xml asset with a SAX parser and XmlParserHandler, then adds
		// every province's cities to allCityList. Any Throwable is printed and swallowed, so the
		// fragment goes on with whatever allCityList holds.
		AssetManager asset = mContext.getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getDataList();

			allCityList.clear();
			for (int i = 0; i < provinceList.size(); i++) {
				allCityList.addAll(provinceList.get(i).getCityList());

			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Orders merchants by star value, lowest first: stars "3" and "5" give -1. A null or empty
	 * star counts as 0. A non-numeric star makes parseInt throw NumberFormatException, and a
	 * non-MerchantEntity argument makes the cast throw ClassCastException.
	 */
	public class ComparatorImpl implements Comparator {
		public int compare(Object p1, Object p2) {
			String strV1 = ((MerchantEntity) p1).getStar();
			String strV2 = ((MerchantEntity) p2).getStar();
			strV1 = checkVoid(strV1);
			strV2 = checkVoid(strV2);
			return (Integer.parseInt(strV1) > Integer.parseInt(strV2) ? 1
					: Integer.parseInt(strV1) < Integer.parseInt(strV2) ? -1
							: 0);
		}
	}
}
