/*
 * Shows product categories as a row of tabs above a ViewPager that holds one ProductCatFragment
 * per category. The tab list comes from preferences, stored as "-"-joined names and ids, or from
 * the server's full category list when no favourites are saved. A popup grid lets the user check
 * categories; confirming replaces the tabs, writes them to preferences and, when not logged out,
 * sends them to the server. showCategoryList drives initNav, which rebuilds the tab views and
 * fragments and needs the scroll view's measured width, so it waits until layout gives a non-zero
 * width. A broadcast receiver, registered in onActivityCreated and unregistered in onDestroyView,
 * dismisses the loading dialog and reloads tabs after a login change.
 */
package com.lanrezo.iwantphoto.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanrezo.iwantphoto.adapter.CategoryAdapter;
import com.lanrezo.iwantphoto.bean.CategoryEntity;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.ProductEntity;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.product.ProductCatFragment;
import com.lanrezo.iwantphoto.module.product.ProductSearchActivity;
import com.lanrezo.iwantphoto.module.product.ProductVPAdapter;
import com.lanrezo.iwantphoto.util.DensityUtil;
import com.lanrezo.iwantphoto.util.NetUtils;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MainProductFragment extends BaseFragment implements View.OnClickListener, ResponseListener<ProductEntity> {

	/**
	 * One TextView per tab, in the same order as showCategoryList, so an index here equals a page
	 * index when recolouring the selected tab.
	 */
	private List<TextView> catNamesList = new ArrayList<TextView>();
	/**
	 * Scratch list filled from the popup's checked entries each time the user confirms.
	 */
	private List<CategoryEntity> mSelectedList = new ArrayList<CategoryEntity>();
	/**
	 * Categories currently shown as tabs; initNav builds from it and saveFavToSp persists it.
	 */
	private List<CategoryEntity> showCategoryList = new ArrayList<CategoryEntity>();
	
	private ViewPager mContentViewPager;
	private RelativeLayout mMoreMenu;
	private RelativeLayout mSearch;
	private LinearLayout catLlt;
	private HorizontalScrollView catSelectHSV;
	private ImageView mProgressImageView;
	private ProductVPAdapter adapter;
	private List<Fragment> catFragmentList;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Index of the last selected page; initNav colours the tab at this index white.
	 */
	private int mCurrentPage = 0;
	/**
	 * Set while the pager settles, so onPageScrolled stops moving the indicator until the next
	 * drag starts.
	 */
	private boolean isEnd;
	/**
	 * Pixel x offsets of the indicator animation; endPosition holds where the indicator currently
	 * sits.
	 */
	private int beginPosition, endPosition;
	/**
	 * Pixel width of each tab and of the indicator; it stays zero until initNav has run, which the
	 * layout listener checks.
	 */
	private int item_width;
	private Integer moveI;
	private Integer mImageViewW = 0;
	private Integer mViewPagerW = 0;
	/**
	 * Measured width of the tab scroll view; zero before the first layout pass.
	 */
	private int hosWidth;
	private PopupWindow mMoreMenuPop;
	private GridView mmCategoryGridView;
	private CategoryAdapter mCategoryAdapter;
	/**
	 * Full server category list backing the popup grid; each entry's selected flag marks a checked
	 * category.
	 */
	private List<CategoryEntity> allCategoryList = new ArrayList<CategoryEntity>();
	private boolean isLoading = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_product_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findView must run first because every later step reads the views it assigns.
		findView();
		initNetData();
		setView();
		setListener();
		// 注册广播接收器
		mContext.registerReceiver(broadcastReceiver, broadcastFilter());
	}
	
	private void findView() {
		mContentViewPager = (ViewPager) getView().findViewById(R.id.viewPager_content);
		mProgressImageView = (ImageView) getView().findViewById(R.id.imageView_tiao);
		mMoreMenu = (RelativeLayout) getView().findViewById(R.id.more_menu);
		mSearch = (RelativeLayout)getView().findViewById(R.id.search);
		catLlt = (LinearLayout) getView().findViewById(R.id.product_cat_llv);
		catSelectHSV = (HorizontalScrollView) getView().findViewById(R.id.product_cat_hsv);
	}

	private void setView() {
		// The adapter starts with an empty list; initNav fills the tabs and fragments later and
		// passes them in through setFragments.
		catFragmentList = new ArrayList<Fragment>();
		adapter = new ProductVPAdapter(getChildFragmentManager(), catFragmentList);
		mContentViewPager.setAdapter(adapter);
		mContentViewPager.setCurrentItem(mCurrentPage);
	}
	private void initNetData(){
		if (PreferenceUtils.getFavName(mContext) != null) {
			// Names and ids are stored "-"-joined, e.g. "A-B" with "1-2" gives two entries pairing
			// name[i] with ids[i]; the loop runs over the id count.
			String[] name = PreferenceUtils.getFavName(mContext).split("-");
			String[] ids = PreferenceUtils.getFavIds(mContext).split("-");
			showCategoryList.clear();
			for (int i = 0; i < ids.length; i++) {
				CategoryEntity bean = new CategoryEntity();
				bean.setCat_name(name[i]);
				bean.setId(ids[i]);
				showCategoryList.add(bean);
			}
			// Before the first layout the width is zero, so building the tabs is left to the
			// layout listener below.
			hosWidth = catSelectHSV.getWidth();
			if(hosWidth != 0){
				initNav();
			}
		}
		// The full list is always requested; categoryResponse decides whether it replaces the
		// tabs.
		InitVolly.getInstance(mContext).getCategoryListAsyncTask("", new categoryResponse());
		ViewTreeObserver vto2 = catSelectHSV.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// A non-zero item_width means initNav has already run, so later layout passes do
				// not rebuild the tabs.
				if (item_width == 0) {
					if (PreferenceUtils.getFavName(mContext) != null) {
						hosWidth = catSelectHSV.getWidth();
						initNav();
					}
				}
			}
		});
		// The receiver cancels this dialog when the "com.product.load.success" broadcast arrives.
		showLoadingDialog();
	}
	
	/**
	 * 设置背景透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Dims or restores the whole activity window: 0.5 while the popup is open, 1 once it is
		// dismissed.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * Rebuilds the tab strip and its fragments from showCategoryList; hosWidth must already hold
	 * the measured width.
	 */
	private void initNav() {
		catNamesList.clear();
		catLlt.removeAllViews();
		Resources res = getResources();
		if (showCategoryList.size() >= 4) {
			// With four or more tabs each gets a quarter of the width, so four are visible and the
			// rest scroll; e.g. 1080 px gives 270.
			item_width = (int) (hosWidth / 4d + 0.5);
			mProgressImageView.getLayoutParams().width = item_width;
		} else if(showCategoryList.size() > 0){
			// Fewer tabs share the width evenly; integer division runs before the 0.5 is added,
			// e.g. 1000/3 = 333, and 333.5 truncates to 333.
			item_width = (int) (hosWidth / showCategoryList.size() + 0.5f);
			mProgressImageView.getLayoutParams().width = item_width;
		}
		catFragmentList.clear();
		for (int i = 0; i < showCategoryList.size(); i++) {
			RelativeLayout layout = new RelativeLayout(mContext);
			// Every tab container gets id 1; onClick matches that id and reads the tag to find the
			// page.
			layout.setId(1);
			TextView view = new TextView(mContext);
			view.setText(showCategoryList.get(i).getCat_name());
			view.setTextSize(15);
			if (i == mCurrentPage) {
				view.setTextColor(res.getColor(R.color.white));
			} else {
				view.setTextColor(res.getColor(R.color.black_53));
			}
			view.setGravity(Gravity.CENTER);
			view.setMaxLines(1);
			view.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			catNamesList.add(view);
			layout.addView(view,params);
			// Each tab is item_width wide and 48 dp high.
			catLlt.addView(layout, item_width, DensityUtil.dip2px(mContext, 48));
			layout.setOnClickListener(this);
			layout.setTag(Integer.valueOf(i));
			// One fragment per tab, created with that category's id, so fragment i matches tab i.
			catFragmentList.add(new ProductCatFragment(showCategoryList.get(i).getId()));
		}
		adapter.setFragments(catFragmentList);
		// Caps the retained off-screen pages at 4, e.g. 6 tabs give 4 and 3 tabs give 3.
		if (catFragmentList.size() > 4) {
			mContentViewPager.setOffscreenPageLimit(4);
		} else {
			mContentViewPager.setOffscreenPageLimit(catFragmentList.size());
		}
		mContentViewPager.setCurrentItem(0);
	}
	
	/**
	 * Builds the popup on first use, then clears every checkmark and checks each category whose id
	 * matches a shown tab.
	 */
	private void showMoreMenu() {
		if(mMoreMenuPop == null){
			initMenuPop();
		}
		for (int j = 0; j < allCategoryList.size(); j++) {
			allCategoryList.get(j).setSelected(false);
		}
		for (int j = 0; j < showCategoryList.size(); j++) {
			for (int k = 0; k < allCategoryList.size(); k++) {
				if (showCategoryList.get(j).getId().equals(allCategoryList.get(k).getId())) {
					allCategoryList.get(k).setSelected(true);
				}
			}
		}
		mCategoryAdapter.notifyDataSetChanged();
		// Shown at the top of the decor view, 40 px down, then the window behind it is dimmed.
		mMoreMenuPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 40);
		backgroundAlpha(0.5f);
	}
	
	private void initMenuPop() {
		View menuView = inflater.inflate(R.layout.pro_more_cat_pop_menu, null);
		mMoreMenuPop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuView.findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
		mmCategoryGridView = (GridView) menuView.findViewById(R.id.my_gridView);
		mCategoryAdapter = new CategoryAdapter(allCategoryList, mContext);
		mmCategoryGridView.setAdapter(mCategoryAdapter);
		TextView popu = (TextView) menuView.findViewById(R.id.popu);
		ImageView okIv = (ImageView) menuView.findViewById(R.id.top_left_iv);
		popu.setText("完成");
		popu.setVisibility(View.VISIBLE);
		okIv.setVisibility(View.VISIBLE);
		okIv.setBackgroundResource(R.drawable.ok);
		popu.setOnClickListener(new menuPopCompleteClick());
		okIv.setOnClickListener(new menuPopCompleteClick());
		menuView.findViewById(R.id.pop_dimiss).setOnClickListener(new menuPopDimiss());
		// Focus, outside touches and a background drawable let a tap outside or Back dismiss the
		// popup, which then triggers the alpha restore below.
		mMoreMenuPop.setFocusable(true);
		mMoreMenuPop.setOutsideTouchable(true);
		mMoreMenuPop.setBackgroundDrawable(new BitmapDrawable());
		mMoreMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//设置背景颜色变化
				backgroundAlpha(1f);
			}
		});
		// Tapping only toggles the flag in allCategoryList; nothing changes the tabs until the
		// user confirms.
		mmCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryEntity cat = allCategoryList.get(position);
				if (cat.isSelected()) {
					cat.setSelected(false);
				} else {
					cat.setSelected(true);
				}
				mCategoryAdapter.notifyDataSetChanged();
			}
		});

	}
	
	private void setListener() {
		mContentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageId) {
				// Jumps the indicator straight to the selected tab (zero-duration, kept by
				// fillAfter) and recolours the tabs.
				mCurrentPage = pageId;
				for (int i = 0; i < catNamesList.size(); i++) {
					catNamesList.get(i).setSelected(false);
				}
				catNamesList.get(mCurrentPage).setSelected(true);
				Animation animation = new TranslateAnimation(endPosition, item_width * pageId, 0, 0);
				beginPosition = item_width * pageId;
				if (animation != null) {
					animation.setFillAfter(true);
					animation.setDuration(0);
					mProgressImageView.startAnimation(animation);
					// Scrolls so the tab before the selected one sits at the left edge, e.g. page
					// 3 with 270 px tabs scrolls to 540.
					catSelectHSV.smoothScrollTo((mCurrentPage - 1) * item_width, 0);
				}
				Resources res = getResources();
				for (int i = 0; i < catNamesList.size(); i++) {
					catNamesList.get(i).setTextColor(res.getColor(R.color.black_53));
				}
				catNamesList.get(mCurrentPage).setTextColor(res.getColor(R.color.white));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// While dragging, endPosition follows the finger. E.g. with width 270 and current
				// page 2: position 2, offset 0.25 gives 540 + 67 = 607, and position 1, offset
				// 0.75 gives 540 - 67 = 473.
				if (!isEnd) {
					if ((mCurrentPage == position)) {
						endPosition = item_width * mCurrentPage + (int) (item_width * positionOffset);
					}
					if ((mCurrentPage == position + 1)) {
						endPosition = item_width * mCurrentPage - (int) (item_width * (1 - positionOffset));
					}
					Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
					mAnimation.setFillAfter(true);
					mAnimation.setDuration(0);
					mProgressImageView.startAnimation(mAnimation);
					catSelectHSV.invalidate();
					// The next frame's animation starts where this one ended.
					beginPosition = endPosition;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A drag turns tracking back on; settling turns it off and resets beginPosition to
				// the current tab.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					isEnd = false;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					isEnd = true;
					beginPosition = mCurrentPage * item_width;
					// When the pager settles back on the same page, the indicator snaps from its
					// dragged offset to that tab.
					if (mContentViewPager.getCurrentItem() == mCurrentPage) {
						mProgressImageView.clearAnimation();
						Animation animation = new TranslateAnimation(endPosition, item_width * mCurrentPage, 0, 0);
						animation.setFillAfter(true);
						animation.setDuration(1);
						mProgressImageView.startAnimation(animation);
						catSelectHSV.invalidate();
						endPosition = mCurrentPage * item_width;
					}
				}
			}
		});

		mMoreMenu.setOnClickListener(this);
		mSearch.setOnClickListener(this);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Shows the offline tip on every resume; nothing is reloaded.
        if(!NetUtils.isConnected(mContext)){
        	ToastUtils.showTip(mContext, getString(R.string.net_no));
        	
        }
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
		switch (v.getId()) {
		// Matches the tab containers from initNav, which all have id 1; the tag holds the page
		// index.
		case 1:
			mContentViewPager.setCurrentItem((Integer) v.getTag());
			break;
		case R.id.more_menu:
			showMoreMenu();
			break;
		case R.id.search:
			jumpToPage(ProductSearchActivity.class,null,false,0);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Confirms the popup: collects the checked categories, needs at least one, then replaces the
	 * tabs, saves them and rebuilds if the width is known.
	 */
	private class menuPopCompleteClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mMoreMenuPop != null && mMoreMenuPop.isShowing()) {
				mSelectedList.clear();
				for (int i = 0; i < allCategoryList.size(); i++) {
					if (allCategoryList.get(i).isSelected()) {
						mSelectedList.add(allCategoryList.get(i));
					}
				}
				// With nothing checked, the popup stays open and a tip is shown.
				if (mSelectedList.size() < 1) {
					ToastUtils.showTip(mContext, "请至少选择一项");
					return;
				}
				mMoreMenuPop.dismiss();
				showCategoryList.clear();
				showCategoryList.addAll(mSelectedList);
				saveFavToSp(showCategoryList);
				hosWidth = catSelectHSV.getWidth();
				if(hosWidth != 0){
					initNav();
				}
			}

		}
	}
	
	private class menuPopDimiss implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(mMoreMenuPop != null && mMoreMenuPop.isShowing()){
				mMoreMenuPop.dismiss();
			}
		}
	}

	@Override
	public void onResponse(ProductEntity response) {
		response.getRet_code();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network errors and timeouts show a tip, while server, auth and parse errors show
		// nothing.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, getString(R.string.check_net));
		} else if (!(error instanceof ServerError) && !(error instanceof AuthFailureError)
				&& !(error instanceof ParseError)) {
			if (error instanceof NoConnectionError) {
				ToastUtils.showTip(mContext, getString(R.string.check_net));
			} else if (error instanceof TimeoutError) {
				ToastUtils.showTip(mContext, getString(R.string.time_out));
			}
		}
	}
	
	/**
	 * On return code 0 the full list is replaced only by a non-empty result and every checkmark is
	 * cleared.
	 */
	private class categoryResponse implements ResponseListener<GetBaseListInfo<CategoryEntity>>{

		@Override
		public void onResponse(GetBaseListInfo<CategoryEntity> response) {
			int code = response.getRet_code();
			if(0 == code){
				if(response.getEntityList().size() > 0){
					allCategoryList.clear();
					allCategoryList.addAll(response.getEntityList());
				}
				for(int i = 0;i<allCategoryList.size();i++){
					allCategoryList.get(i).setSelected(false);
				}
				// When no favourites are stored yet, every server category becomes a tab and is
				// saved as the favourites.
				if(PreferenceUtils.getFavName(mContext) == null && allCategoryList.size() > 0){
					showCategoryList.clear();
					for(int i = 0;i<allCategoryList.size();i++){
						showCategoryList.add(allCategoryList.get(i));
					}
					saveFavToSp(showCategoryList);
					hosWidth = catSelectHSV.getWidth();
					if(hosWidth != 0){
						initNav();
					}
				}else {
					if(allCategoryList.size() <= 0){
						for(int i =0;i<5;i++){
							CategoryEntity entity = new CategoryEntity();
							entity.setCat_name("阳光");
							entity.setId("1");
							showCategoryList.add(entity);
						}
					}
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
	}
	
	/**
	 * A load success just closes the loading dialog; a login change reparses the stored favourites
	 * the same way initNetData does and rebuilds the tabs.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.product.load.success")) {
				cancelDialog();
			}else if(intent.getAction().equals("com.login.state.change")){
				if(PreferenceUtils.getFavName(mContext) != null){
					String[] name = PreferenceUtils.getFavName(mContext).split("-");
				    String[] ids = PreferenceUtils.getFavIds(mContext).split("-");
					showCategoryList.clear();
					for (int i = 0; i < ids.length; i++) {
						CategoryEntity bean = new CategoryEntity();
						bean.setCat_name(name[i]);
						bean.setId(ids[i]);
						showCategoryList.add(bean);
					}
					hosWidth = catSelectHSV.getWidth();
					if(hosWidth != 0){
						initNav();
					}
					showLoadingDialog();
				}
			}
		}

	};
	private IntentFilter broadcastFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.product.load.success");
        filter.addAction("com.login.state.change");
        return filter;
    }
	
	/**
	 * Joins the shown categories' fields: names and ids with "-" for preferences, ids with "," for
	 * the server; e.g. ids 3 and 7 give "3-7" and "3,7".
	 */
	private void saveFavToSp(List<CategoryEntity> favList){
		String names = "";
		String ids = "";
		String cat_ids = "";
		for(int i=0;i<showCategoryList.size();i++){
			if(i == 0){
				names = showCategoryList.get(i).getCat_name();
				ids = showCategoryList.get(i).getId();
				cat_ids = showCategoryList.get(i).getId();
			}else{
				names = names + "-" + showCategoryList.get(i).getCat_name();
				ids = ids + "-" + showCategoryList.get(i).getId();
				cat_ids = cat_ids + "," + showCategoryList.get(i).getId();
			}
		}
		// The server copy is sent only when not logged out, under the logged-in user's id;
		// preferences are always written.
		if(!PreferenceUtils.getLogOut(mContext)){
			InitVolly.getInstance(mContext).saveCatsAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), cat_ids, new SaveCatsResponce());
		}
		PreferenceUtils.setFavIds(mContext,ids);
		PreferenceUtils.setFavName(mContext,names);
	}
	
	/**
	 * Shows a success tip for return code 0, otherwise the server's message.
	 */
	private class SaveCatsResponce implements ResponseListener<GetBase>{

		@Override
		public void onResponse(GetBase response) {
			int code = response.getRet_code();
			if(code == 0){
				ToastUtils.showTip(mContext, "保存成功");
			}else{
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
		
	}
}
