/*
 * Shows one product's details: a web description page, prices, name, summary, rating and a banner
 * image, plus buttons to share, favourite, chat with the merchant, buy, and open the merchant or
 * more products. onCreate reads either a full product or just a product id from the Intent,
 * records a footprint row in the local database, and then always asks the server for the product.
 * ProductDetailsResLis replaces `entity` with the server copy and redraws through setView. Most
 * click actions do nothing while `entity` is null. A login-state broadcast repeats the request for
 * the current user, and favourite changes are broadcast with the product id.
 */
package com.lanrezo.iwantphoto.module.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.MyFootPrintEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.customview.myToastUtil;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.MyFootPrintDAO;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.ConfirmOrderActivity;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.MoreProductActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantProductEntity;
import com.lanrezo.iwantphoto.module.personal.PicturePreviewActivity;
import com.lanrezo.iwantphoto.umeng.ShareUtils;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.io.File;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Description: 产品详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener,ResponseListener<GetBaseInfo<MerchantEntity>>{

	private ImageView mBackBtn, mPopuOne, mPopuTwo;
	private TextView mTitleText, mCurrentPprice, mOriginalPprice;
	private WebView mWebView;
	private ScrollView mScrollView;
	private ImageView mGoMerchant;//进入商家详情页
	private RelativeLayout mMoreProduct;//更多热卖商品
	private RelativeLayout mService;
	private ImageView mLogo;
	private TextView mBuyNow;
	/**
	 * Null until the Intent supplies a product or the server response arrives; setView and most
	 * click cases check it first.
	 */
	private ProductBean entity;
	private TextView content_title, content, mCompantName;
	private RatingBar mRatingBar;
	/**
	 * Used only when no full product was passed; filled from whichever of the merchant, footprint
	 * or advert extras is present.
	 */
	private String id;
	private MyFootPrintDAO mFootPrintDAO;
	/**
	 * Mirrors the favourite icon and decides whether collectAct sends a collect or a cancel
	 * request; it changes only on a successful response.
	 */
	private boolean isCollection = false;

	/**
	 * Pages loaded in the WebView when the product has no usable detail address; `index` picks
	 * one.
	 */
	private String[] urls = new String[] { "http://sz.nuomi.com/deal/qspkjany.html?s=0f414bd661dfe63a5a5f5f64c3d9b7e2",
			"http://www.nuomi.com/deal/li3fsgan.html?s=0f414bd661dfe63a5a5f5f64c3d9b7e2",
			"http://sz.nuomi.com/deal/rmx40y1p.html?s=dd3c1fc7cfead39fc6cbbb43a0348972" };
	/**
	 * Set in initData to the "position" extra modulo 3, so a non-negative position always gives 0,
	 * 1 or 2.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_details_layout);
		// Must run before initData, which inserts the footprint through mFootPrintDAO.
		initDataBase();
		findView();
		initData();
		// A request is made in both branches, so even a product passed in the Intent is refreshed
		// from the server. A logged-out user sends an empty user id.
		if(entity == null){//通过id，去后台请求product
			if (PreferenceUtils.getLogOut(mContext)) {
				InitVolly.getInstance(mContext).getProductDetailsAsyncTask("", id, new ProductDetailsResLis());
			} else {
				InitVolly.getInstance(mContext).getProductDetailsAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(),
						id, new ProductDetailsResLis());
			}
		}else {
			if (PreferenceUtils.getLogOut(mContext)) {
				InitVolly.getInstance(mContext).getProductDetailsAsyncTask("", entity.getId(),
						new ProductDetailsResLis());
			} else {
				InitVolly.getInstance(mContext).getProductDetailsAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(),
						entity.getId(), new ProductDetailsResLis());
			}
		}
		// Runs now with the Intent's product, or only does the static setup when just an id is
		// known; the response calls it again once `entity` is set.
		setView();
		setListenner();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, broadcastFilter());
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mPopuOne = (ImageView) findViewById(R.id.popu_one);
		mPopuTwo = (ImageView) findViewById(R.id.popu_two);
		mTitleText = (TextView) findViewById(R.id.title);
		mCurrentPprice = (TextView) findViewById(R.id.current_price);
		mOriginalPprice = (TextView) findViewById(R.id.original_price);
		mWebView = (WebView) findViewById(R.id.webview);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		mGoMerchant = (ImageView) findViewById(R.id.go_merchant);
		mMoreProduct = (RelativeLayout) findViewById(R.id.more_product);
		mService = (RelativeLayout) findViewById(R.id.service_tospeak);
		mLogo = (ImageView) findViewById(R.id.logo);
		RelativeLayout topRlt = (RelativeLayout) findViewById(R.id.product_top_rlt);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		RelativeLayout.LayoutParams lays = (RelativeLayout.LayoutParams) mLogo.getLayoutParams();
		// The banner is sized to 13/32 of the screen width; for example, 1080 px gives 1080*13/32
		// = 438 px after integer division. The top layout below gets the same height.
		lays.height = screenWidth * 13 / 32;
		mLogo.setLayoutParams(lays);

		LinearLayout.LayoutParams rltLays = (LinearLayout.LayoutParams) topRlt.getLayoutParams();
		rltLays.height = screenWidth * 13 / 32;
		topRlt.setLayoutParams(rltLays);

		mBuyNow = (TextView) findViewById(R.id.buy_now);
		content_title = (TextView) findViewById(R.id.content_title);
		content = (TextView) findViewById(R.id.content);
		mCompantName = (TextView) findViewById(R.id.company_name);
		mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
	}

	private void setView() {
		mPopuOne.setImageResource(R.drawable.share);
		mTitleText.setText(getString(R.string.product_detail));
		// setFlags replaces all paint flags, so anti-aliasing is set again together with the
		// strike-through on the original price.
		mOriginalPprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		final WebSettings setting = mWebView.getSettings();
		// JavaScript is needed by the detail page; the class-level SuppressLint covers this
		// setting.
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		if (entity != null) {
			setFaverate();
			mWebView.setWebViewClient(new HelloWebViewClient());
			// An empty address, or one equal to the fixed address checked here, falls back to
			// urls[index].
			if (TextUtils.isEmpty(entity.getDetail_url()) || entity.getDetail_url().equals("http://www.baidu.com")) {
				mWebView.loadUrl(urls[index]);
			} else {
				mWebView.loadUrl(entity.getDetail_url());
			}

			File path = new File(PicturePreviewActivity.getLocalPath(entity.getPic_url()));
			mCurrentPprice.setText(entity.getPrice() + "元");
			mOriginalPprice.setText("原价:" + entity.getOrg_price());
			content_title.setText(entity.getName());
			// The summary can hold HTML entities; unescapeHtml turns them into characters, e.g.
			// "&amp;" becomes "&".
			content.setText(StringEscapeUtils.unescapeHtml(entity.getSummery()));
			mCompantName.setText(entity.getMerch_name());
			InitVolly.getInstance(mContext).getNetWorkImageByXutils(mContext, mLogo, entity.getPic_url2(),
					Constants.image_default_top);
			String star = entity.getStar();
			// The star text becomes the rating: "4.5" gives 4.5, an empty value gives 0, and text
			// that fails to parse shows a tip and also gives 0.
			try {
				if (TextUtils.isEmpty(star)) {
					mRatingBar.setRating(0);
				} else {
					mRatingBar.setRating(Float.parseFloat(star));
				}
			} catch (Exception e) {
				ToastUtils.showTip(ProductDetailsActivity.this, "ProductDetailsActivity 数据解析异常");
				mRatingBar.setRating(0);
			}

		}
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mPopuOne.setOnClickListener(this);
		mPopuTwo.setOnClickListener(this);
		mGoMerchant.setOnClickListener(this);
		mMoreProduct.setOnClickListener(this);
		mService.setOnClickListener(this);
		mBuyNow.setOnClickListener(this);

	}

	/**
	 * Extras are checked in a fixed order: "productDetails" first, then "product_merchant",
	 * "product_myfoot" and "product_adv", and the first one present wins. A footprint is stored
	 * here only for a full product; for an id, it is stored when the response arrives.
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		entity = (ProductBean) bundle.getSerializable("productDetails");
		// The index is taken from the "position" extra for every entry path, not only when a full
		// product is passed.
		index = bundle.getInt("position") % 3;
		if (entity != null) {
			// A logged-in user's footprint carries their user id; a logged-out user's footprint
			// carries an empty string.
			if (!PreferenceUtils.getLogOut(mContext)) {// 已经登录
				mFootPrintDAO.insertMyfootPrint(new MyFootPrintEntity(entity.getPic_url(), entity.getSummery(), entity
						.getComment_count(), entity.getFavorite_count(), entity.getId(), entity.getPrice(), entity
						.getOrg_price(), entity.getName(), IWantPhotoApp.getmLoginInfoEntity().getId()));
			} else {// 用户未登录
				mFootPrintDAO.insertMyfootPrint(new MyFootPrintEntity(entity.getPic_url(), entity.getSummery(), entity
						.getComment_count(), entity.getFavorite_count(), entity.getId(), entity.getPrice(), entity
						.getOrg_price(), entity.getName(), ""));
			}
		} else if (bundle.getSerializable("product_merchant") != null) {// 从商家详情页传递过来的
			MerchantProductEntity merchantEntity = (MerchantProductEntity) bundle
					.getSerializable("product_merchant");
			id = merchantEntity.id;
		} else if (bundle.getSerializable("product_myfoot") != null) {// 从我的足迹页传递过来的
			MyFootPrintEntity footPrintEntity = (MyFootPrintEntity) bundle.getSerializable("product_myfoot");
			id = footPrintEntity.getProductId();
		} else if (bundle.getSerializable("product_adv") != null) {// 广告传递过来的
			AdvEntity advEntity = (AdvEntity) bundle.getSerializable("product_adv");
			id = advEntity.getOther_id();
		}
	}

	@SuppressWarnings("deprecation")
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 返回true，由webView自己加载新的url
			System.out.println(" url ==  " + url);
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Only the flag "1" counts as favourited; any other value, including null, shows the
	 * not-favourited icon, because "1".equals does not throw on null.
	 */
	private void setFaverate() {
		if ("1".equals(entity.getFaverate_flag())) {
			mPopuTwo.setImageResource(R.drawable.collect_ok);
			isCollection = true;
		} else {
			mPopuTwo.setImageResource(R.drawable.collect_cancel);
			isCollection = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_tospeak:
			if (!PreferenceUtils.getLogOut(mContext)) {
				if (entity == null) {
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putString("discuss_id", entity.getMerchant_id());
				bundle.putString("discuss_name", entity.getMerch_name());
				bundle.putString("discuss_head", entity.getLogo());
				jumpToPage(DiscussActivity.class, bundle, false, 0, false);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.buy_now:
			if (!PreferenceUtils.getLogOut(mContext)) {// 已经登录
				if (entity != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("productDetails", entity);
					jumpToPage(ConfirmOrderActivity.class, bundle, false, 0, false);
				}
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.back_btn:
			ProductDetailsActivity.this.finish();
			break;
		case R.id.more_product:
			if (entity != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("productDetails", entity);
				jumpToPage(MoreProductActivity.class, bundle, false, 0, false);
			}
			break;
		case R.id.go_merchant:
			if (entity == null) {
				break;
			}
			// The result comes back to this activity's own onResponse and onErrorResponse, and
			// both of them close the loading dialog opened on the next line.
			InitVolly.getInstance(mContext).getMerchantInfoAsyncTask(entity.getMerchant_id(), this);
            showLoadingDialog();
			break;
		case R.id.popu_one:
			if (entity == null) {
				break;
			}
			 // The share content is configured first, then the share panel is opened.
			 ShareUtils.getInstance(mContext).myShare(mController, entity.getName(),"http://fir.im/dw9x",entity.getPic_url());
			 mController.openShare((Activity) mContext, false);
			break;
		case R.id.popu_two:
			if (!PreferenceUtils.getLogOut(mContext)) {
				if (entity == null) {
					break;
				}
				collectAct();
			} else {
				showGoLoginDialog();
			}
			break;
		}
	}

	/**
	 * Handles the product detail reply; a ret_code of 0 means success and only the first element
	 * of the entity list is used.
	 */
	private class ProductDetailsResLis implements ResponseListener<GetBaseInfo<ProductBean>> {

		@Override
		public void onResponse(GetBaseInfo<ProductBean> response) {
			if (response.getRet_code() == 0) {
				// hasInsert records whether initData already stored a footprint, which is true
				// only when the Intent carried a full product.
				boolean hasInsert = true;
				if(entity == null){
					hasInsert = false;
				}
				// The server copy replaces any Intent copy, so setView redraws every field and the
				// favourite icon from it.
				entity = response.getEntity().get(0);
				setView();
				// Later replies, such as those after a login broadcast, find `entity` set and do
				// not add a second footprint row.
				if(!hasInsert){
					// Safe to call again: the adapter and DAO are reused and only the database is
					// reopened.
					initDataBase();
					if (!PreferenceUtils.getLogOut(mContext)) {// 已经登录
						mFootPrintDAO.insertMyfootPrint(new MyFootPrintEntity(entity.getPic_url(),
								entity.getSummery(), entity.getComment_count(), entity.getFavorite_count(),
								entity.getId(), entity.getPrice(), entity.getOrg_price(), entity.getName(),
								IWantPhotoApp.getmLoginInfoEntity().getId()));
					} else {// 用户未登录
						mFootPrintDAO.insertMyfootPrint(new MyFootPrintEntity(entity.getPic_url(),
								entity.getSummery(), entity.getComment_count(), entity.getFavorite_count(),
								entity.getId(), entity.getPrice(), entity.getOrg_price(), entity.getName(), ""));
					}
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}

	@Override
	public void onResponse(GetBaseInfo<MerchantEntity> response) {
		if (response.getRet_code() == 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("merchantDetails", response.getEntity().get(0));
			jumpToPage(MerchantDetailsActivity.class, bundle, false, 0, true);
		}else{
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
		cancelDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, getString(R.string.check_net));
		} else if (error instanceof ServerError) {
			System.out.println("4");
		} else if (error instanceof AuthFailureError) {
			System.out.println("3");
		} else if (error instanceof ParseError) {
			System.out.println("2");
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, getString(R.string.check_net));
		} else if (error instanceof TimeoutError) {
			System.out.println("1");
			ToastUtils.showTip(mContext, getString(R.string.time_out));
		}
		cancelDialog();
	}

	/**
	 * When the login state changes, the product is requested again with the new user id, or an
	 * empty one if logged out. This uses the same branching as onCreate.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.login.state.change")) {
				if(entity == null){//通过id，去后台请求product
					if (PreferenceUtils.getLogOut(mContext)) {
						InitVolly.getInstance(mContext).getProductDetailsAsyncTask("", id, new ProductDetailsResLis());
					} else {
						InitVolly.getInstance(mContext).getProductDetailsAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(),
								id, new ProductDetailsResLis());
					}
				}else {
					if (PreferenceUtils.getLogOut(mContext)) {
						InitVolly.getInstance(mContext).getProductDetailsAsyncTask("", entity.getId(),
								new ProductDetailsResLis());
					} else {
						InitVolly.getInstance(mContext).getProductDetailsAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(),
								entity.getId(), new ProductDetailsResLis());
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * The adapter and DAO are created lazily. openOrCreateDB is called on every call, and the DAO
	 * is built once from its result.
	 */
	private void initDataBase() {
		if (dbAdapter == null) {
			dbAdapter = new DatabaseAdapter(mContext);
		}
		// 初始化数据库
		dbAdapter.openOrCreateDB();
		if (mFootPrintDAO == null) {
			mFootPrintDAO = new MyFootPrintDAO(dbAdapter.openOrCreateDB(), mContext);
		}
	}
	
	/**
	 * Broadcasts the given action with the product id in the "product_id" extra.
	 */
	private void sendBroadCast(String broadName,String data){
		Intent mIntent = new Intent();  
		mIntent.setAction(broadName);  
		mIntent.putExtra("product_id", data);  
		sendBroadcast(mIntent);
	}

	/**
	 * 收藏操作
	 */
	private void collectAct() {
		if (!isCollection) {// 收藏
			InitVolly.getInstance(mContext).collectionAsyncTask(entity.getId(),
					"1",
					new collectinResponce());
		} else {// 取消收藏
			InitVolly.getInstance(mContext).cancelCollectionAsyncTask(
					entity.getId(),
					"1",
					new cancleCollectinResponce());
		}
	}

	/**
	 * On success, shows the success toast and the filled icon, sets isCollection to true and
	 * broadcasts the favourite change for this product; on failure it shows the server's message.
	 */
	private class collectinResponce implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				myToastUtil
						.customShow(mContext, getString(R.string.collect_success), R.drawable.star_blue,
								getResources().getColor(R.color.blue_cb));
				mPopuTwo.setImageResource(R.drawable.collect_ok);
				isCollection = true;
				sendBroadCast("com.product.favourite.change",entity.getId());
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}

	/**
	 * The reverse of collectinResponce: success shows the cancel toast and the empty icon, clears
	 * isCollection and broadcasts the same favourite-change action.
	 */
	private class cancleCollectinResponce implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			if (response.getRet_code() == 0) {
				myToastUtil.customShow(mContext, getString(R.string.collect_cancel), R.drawable.star_gray,
						getResources().getColor(R.color.white));
				mPopuTwo.setImageResource(R.drawable.collect_cancel);
				isCollection = false;
				sendBroadCast("com.product.favourite.change",entity.getId());
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}
	
	/**
	 * The receiver listens only for the login state change action.
	 */
	private IntentFilter broadcastFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.login.state.change");

		return filter;
	}

}
