/*
 * Shows a merchant's product photos split into categories: a scrollable strip of category names
 * above a ViewPager with one MoreProductFragment per category. onCreate reads the merchant from
 * the intent and requests the category list. onResponse stores that list and calls initNav if the
 * strip already has a width; otherwise the layout listener calls it after the next layout pass.
 * initNav sizes the cells and the sliding indicator image, builds one cell and one fragment per
 * category, and refreshes the adapter. The page listeners keep the indicator, the strip scroll and
 * the highlighted name in step with the pager through the shared item_width, beginPosition,
 * endPosition and isEnd.
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.CatComEntity;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.MorePhotoEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.module.product.ProductVPAdapter;
import com.lanrezo.iwantphoto.ui.LoadingDialog;
import com.lanrezo.iwantphoto.util.DensityUtil;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情 产品
 */
public class MoreProductActivity extends FragmentActivity implements
		View.OnClickListener, ResponseListener<MorePhotoEntity> {
	private ProductVPAdapter mAdapter;
	private ImageView mBackBtn;
	private TextView mTitleText;
	private ViewPager mMorePhotoViewPager;
	private ImageView mProgressImageView;
	/** 商家ID **/
	private String merchant_id;
	/** 加载对话框 **/
	private LoadingDialog loadingDialog;
	/** 分类列表 **/
    private List<CatComEntity> catelist = new ArrayList<CatComEntity>();
    /**分类textView地址**/
    private List<TextView> catTextList = new ArrayList<TextView>();
    private HorizontalScrollView proCatHsv;
    private LinearLayout proCatLlt;
    /** 图片控件宽度 **/
    private Integer mImageViewW = 0;
    /** ViewPager 宽度 **/
    private Integer mViewPagerW = 0;
    /**ViewPager Fragment适配器**/
    private List<Fragment> catFragmentList;
    /**
     * Layout params of the indicator image, taken in setView and changed only by tabMove.
     */
    private RelativeLayout.LayoutParams layoutParams;
    
    /** 每个分类项的宽度 **/
    private int item_width;
    /**
     * beginPosition and endPosition are the indicator's start and end x offsets, in pixels, for
     * its next translation. item_width stays 0 until initNav has computed it, which is what the
     * layout listener checks.
     */
    private int beginPosition;
    private int endPosition;
    private Integer moveI;
    private int mCurrentPage = 0;    
    private TextView photoNoTv;
    private ProductBean entity;
    private int hosWidth;
    private Resources res;
    /**
     * True while the pager settles after a release, so onPageScrolled stops moving the indicator
     * and onPageSelected places it instead. The next drag resets it to false.
     */
    private boolean isEnd;
    private MerchantEntity merchantEntity;
    private boolean isFirst = true;

	/**
	 * The request starts before the views are looked up, and res is assigned last. onResponse and
	 * initNav use those views and res, so the reply has to be handled after this method returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_product_act);
		showLoadingDialog();
		initData("", "1", "1", "5");
		findView();
		setView();
		setListenner();
		res=getResources();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mMorePhotoViewPager = (ViewPager) findViewById(R.id.more_photo_viewpager);
		mProgressImageView = (ImageView) findViewById(R.id.imageView_tiao);
		proCatHsv=(HorizontalScrollView) findViewById(R.id.product_cat_hsv);
		proCatLlt=(LinearLayout) findViewById(R.id.product_cat_llv);
		photoNoTv=(TextView) findViewById(R.id.photo_no);
		catFragmentList = new ArrayList<Fragment>();
		mAdapter = new ProductVPAdapter(getSupportFragmentManager(),
				catFragmentList);
        // initNav needs the strip's width in pixels, which is 0 before the first layout.
        ViewTreeObserver treeObserver = proCatHsv.getViewTreeObserver();
        // 观察绘制完成
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
            	// item_width is 0 only while the nav has not been built with a real width, so
            	// later layout passes do not rebuild it once categories have arrived.
            	if(item_width==0 && catelist.size()>0){
            		hosWidth=proCatHsv.getWidth();
                	initNav();
            	}                
            }
        });

	}

	private void setView() {
		mTitleText.setText(getResources().getString(R.string.production_photo));
		// Kept for tabMove, which moves the indicator by changing its left margin.
		layoutParams = (RelativeLayout.LayoutParams)mProgressImageView.getLayoutParams();
		mMorePhotoViewPager.setAdapter(mAdapter);
		mMorePhotoViewPager.setCurrentItem(mCurrentPage);
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mMorePhotoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageId) {
				mCurrentPage=pageId;
				// Moves the indicator from where the last drag left it to the selected tab; with
				// item_width 270 and page 3 it ends at x=810. A duration of 0 with fillAfter makes
				// it jump there and stay, because a view animation does not move the view itself.
				Animation animation = new TranslateAnimation(endPosition, item_width * pageId, 0, 0);
				beginPosition = item_width * pageId;
				if (animation != null) {					
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(0);
					mProgressImageView.startAnimation(animation);
					// Scrolls the strip so the tab left of the selected one sits at the left edge.
					// For page 0 the offset is negative and the scroll view stops at 0.
					proCatHsv.smoothScrollTo((mCurrentPage-1) * item_width, 0);
				}
				// Only the selected tab's name is shown in blue_c9; all others go back to
				// black_18.
				for(int i=0;i<catTextList.size();i++){
					if(mCurrentPage==i){
						catTextList.get(i).setTextColor(res.getColor(R.color.blue_c9));					
					}else{
						catTextList.get(i).setTextColor(res.getColor(R.color.black_18));
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Skipped while the pager settles, so the indicator does not follow the automatic
				// scroll.
				if(isEnd)
					return;
				// Example with item_width 270 and mCurrentPage 2: dragging toward page 3 gives
				// position 2 and offset 0.25, so endPosition = 540 + 67 = 607.
				if (mCurrentPage == position)// 向右滚动
				{
					endPosition = item_width * mCurrentPage + (int) (item_width * positionOffset);
				}
				// Dragging toward page 1 gives position 1; with offset 0.75, endPosition = 540 -
				// 67 = 473.
				if (mCurrentPage == position + 1)// 向左滚动
				{
					endPosition = item_width * mCurrentPage - (int) (item_width * (1 - positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mProgressImageView.startAnimation(mAnimation);
				proCatHsv.invalidate();				
				// The next scroll callback starts from here, so consecutive zero-length animations
				// read as one continuous slide.
				beginPosition = endPosition;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					isEnd = false;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					isEnd = true;
					beginPosition = mCurrentPage * item_width;
					// When a drag is released without changing page, the current item still equals
					// mCurrentPage. The indicator then snaps back to the current tab, and
					// endPosition is reset for the next drag.
					if (mMorePhotoViewPager.getCurrentItem() == mCurrentPage) {// 未移动
						mProgressImageView.clearAnimation();
						Animation animation = new TranslateAnimation(endPosition, mCurrentPage * item_width, 0, 0);
						animation.setFillAfter(true);// True:图片停在动画结束位置
						animation.setDuration(1);
						mProgressImageView.startAnimation(animation);
						proCatHsv.invalidate();						
						endPosition = mCurrentPage * item_width;
					} 
				}
			}
		});
	}

	/**
	 * 任务条移动
	 * 
	 * @param position
	 * @param positionOffsetPixels
	 */
	private void tabMove(int position, int positionOffsetPixels) {
		// Example: mImageViewW 200, position 1 and 540 pixels into a 1080-pixel pager give a left
		// margin of 200 + 0.5 × 200 = 300.
		moveI = (int) ((mImageViewW * position) + (positionOffsetPixels / (double) mViewPagerW) * mImageViewW);
		layoutParams.leftMargin = moveI;
		mProgressImageView.setLayoutParams(layoutParams);
	}
	
	
	/**
	 * 抓取网络数据
	 * 
	 * @param cat_id
	 *            分类ID
	 * @param cat_flag
	 *            分类标识
	 * @param page_no
	 *            页码
	 * @param page_size
	 *            每页条数
	 */
	private void initData(String cat_id, String cat_flag, String page_no,
			String page_size) {
		// A ProductBean under "productDetails" takes precedence over a MerchantEntity under
		// "merchantMore"; with neither, merchant_id stays null for the request.
		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras();
		entity = (ProductBean) mBundle.getSerializable("productDetails");
		merchantEntity = (MerchantEntity) mBundle
				.getSerializable("merchantMore");
		if (entity != null) {
			merchant_id = entity.getMerchant_id();
		} else if (merchantEntity != null) {
			merchant_id = merchantEntity.getId();
		}

		// The reply arrives in this activity's onResponse or onErrorResponse.
		InitVolly.getInstance(this).getMorePhotoListAsyncTask(merchant_id,
				cat_flag, cat_id, page_no, page_size, this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Every category cell built in initNav gets id 1 and its index as tag, so a cell click
		// lands here and turns the pager to that category.
		case 1:	
			mMorePhotoViewPager.setCurrentItem((Integer)v.getTag());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(MorePhotoEntity response) {
		// The dialog shown in onCreate is dismissed on every reply; a non-zero ret_code changes
		// nothing else on screen.
		cancelDialog();
		if (response.getRet_code() == 0) {
			if(response.getCatList().size()>0){
				catelist = response.getCatList();
				hosWidth=proCatHsv.getWidth();
				// A width of 0 means the strip has not been laid out yet; the layout listener from
				// findView builds the nav later.
				if(hosWidth!=0){
					initNav();
				}				
				photoNoTv.setVisibility(View.GONE);
				proCatHsv.setVisibility(View.VISIBLE);
				mMorePhotoViewPager.setVisibility(View.VISIBLE);
			}				
			else{
				// With no categories, only the photo_no message is shown.
				photoNoTv.setVisibility(View.VISIBLE);
				proCatHsv.setVisibility(View.GONE);
				mMorePhotoViewPager.setVisibility(View.GONE);
			}			
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelDialog();
	}
	
    /** 初始化顶部的滚动条 **/
    private void initNav() {
    	// Up to four cells fit the strip. With more than four, each cell is a quarter of the width
    	// and the strip scrolls. Example: a 1080-pixel strip gives 270 per cell for 7 categories
    	// and 1080/3 = 360 for 3 (integer division before the rounding).
    	if(catelist.size()>=4){
    		item_width= (int) ((hosWidth/4.0)+0.5);
    		mProgressImageView.getLayoutParams().width = item_width;
    	}else if(catelist.size()>0){
    		item_width = (int)(hosWidth/catelist.size()+0.5f);
    		mProgressImageView.getLayoutParams().width = item_width;
    	}
    	// Clearing first lets initNav run again without duplicating cells, names or fragments.
    	catTextList.clear();
    	proCatLlt.removeAllViews();
    	catFragmentList.clear();
        for(int i=0;i<catelist.size();i++){
        	RelativeLayout re=new RelativeLayout(this);
        	re.setId(1);
        	TextView tv=new TextView(this);
        	tv.setText(catelist.get(i).getCat_name());
        	tv.setTextSize(15);
        	if(mCurrentPage==i){
        		tv.setTextColor(res.getColor(R.color.blue_c9));
        	}else{
        		tv.setTextColor(res.getColor(R.color.black_18));
        	}
        	tv.setGravity(Gravity.CENTER);
        	tv.setMaxLines(1);
        	tv.setEllipsize(TextUtils.TruncateAt.END);
        	catTextList.add(tv);
        	RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        	param.addRule(RelativeLayout.CENTER_IN_PARENT);
        	re.addView(tv, param);        	
            // Each cell is item_width wide and 48 dp tall, so cell i starts at i × item_width,
            // which matches the indicator offsets the page listeners use.
            proCatLlt.addView(re, item_width, DensityUtil.dip2px(this, 48));
            re.setOnClickListener(this);
            re.setTag(i);
        	catFragmentList.add(new MoreProductFragment(merchant_id,catelist.get(i).getId()));
        }
        mAdapter.notifyDataSetChanged();
        // Keeps every category's fragment alive, not only the neighbours of the current page.
        mMorePhotoViewPager.setOffscreenPageLimit(catelist.size());
    }
    
	/**
	 * 显示加载对话框
	 */
	protected void showLoadingDialog() {
		// One dialog is created lazily and reused for later calls.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, MoreProductActivity.this,
					2);
		}
		loadingDialog.show();
	}
	/**
	 * 取消加载对话框
	 */
	protected void cancelDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

}
