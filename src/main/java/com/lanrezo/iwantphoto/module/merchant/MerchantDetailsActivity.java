/*
 * Shows one merchant's details screen. It gets the merchant id from the launching intent, using
 * the serialized merchant entity if present and otherwise the advertisement's other id. It then
 * sends three network requests: one for details, one for product categories and one for the first
 * page of comments. Their listeners fill in the header, build one tab and one
 * MerchantProductFragment per category inside a ViewPager, and show the comment list. Page-change
 * callbacks move the tab underline and scroll the tab row using summed tab widths. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, resizes the pager and reloads
 * all three requests when the login state changes.
 */
package com.lanrezo.iwantphoto.module.merchant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.CatComEntity;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.MerchantCommentBean;
import com.lanrezo.iwantphoto.bean.MerchantCommentEntity;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.MerchantProductsEntity;
import com.lanrezo.iwantphoto.customview.MyListView;
import com.lanrezo.iwantphoto.customview.myToastUtil;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.CommentsActivity;
import com.lanrezo.iwantphoto.module.MapActivity;
import com.lanrezo.iwantphoto.module.MoreProductActivity;
import com.lanrezo.iwantphoto.module.merchant.adapter.MerchantCommentAdapter;
import com.lanrezo.iwantphoto.module.product.ProductVPAdapter;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.umeng.ShareUtils;
import com.lanrezo.iwantphoto.util.DensityUtil;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 商家详情页
 * 
 */
public class MerchantDetailsActivity extends FragmentActivity implements
		View.OnClickListener, ResponseListener<MerchantProductsEntity> {
	private ImageView mBackBtn;
	private ImageView mPopuOne;
	private ImageView mPopuTwo;
	private ImageView mCallPhone;
	private TextView mTitleText;
	private TextView productNoTv;
	private ImageView logoIv;

	// add merchantdetails layout
	private TextView mMerchantName;
	private TextView mCommentNum;
	private TextView mAddress;
	private RatingBar mRatingBar;
	private TextView merchantSumTv;
	private TextView merchantMoreTv;
	private TextView merchantNoTv;

	/**
	 * Starts as the entity passed in the intent and is replaced by the first entity of a
	 * successful details response; it stays null when the screen was opened from an advertisement
	 * and no details have arrived yet.
	 */
	private MerchantEntity entity;
	private String merchId;

	private ImageView mProgressImageView;

	// ViewPager
	private ViewPager mProductViewPager;
	/**
	 * Category id to reported content height, filled from the product-load broadcast.
	 */
	private Map<String, Integer> heightMap = new HashMap<String, Integer>();

	/**
	 * Index of the selected category. The page listener, initNav, the global layout listener and
	 * the receiver all read it as an index into textViewLists, IvList and catlist.
	 */
	private int mCurrentPage = 0;
	private int mScreenWidth;

	/**
	 * False while the user drags the pager and true once it settles, so onPageScrolled only tracks
	 * positions during a drag.
	 */
	private boolean isEnd;
	/**
	 * 动画开始结束位置
	 */
	private int endPosition;
	/**
	 * Together with endPosition, holds the x offsets in pixels used for the underline
	 * TranslateAnimation; each is a sum of tab text widths.
	 */
	private int beginPosition;

	/**
	 * 是否已经收藏
	 */
	private boolean isCollection = false;

	/**
	 * Categories from the last successful category response, in tab order.
	 */
	private List<CatComEntity> catlist = new ArrayList<CatComEntity>();
	/**
	 * Underline views, kept parallel by index with textViewLists and catFragmentList; initNav
	 * clears and refills all three together.
	 */
	private List<ImageView> IvList = new ArrayList<ImageView>();
	private HorizontalScrollView newsSelectHSV;
	private LinearLayout newsSelectLLV;
	private RelativeLayout moreRlt;
	private List<TextView> textViewLists;
	private List<Fragment> catFragmentList = new ArrayList<Fragment>();
	private ProductVPAdapter mAdapter;

	private MyListView commentLv;
	private List<MerchantCommentBean> commentList;
	private MerchantCommentAdapter commentAdapter;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_details_layout);
		mContext = this;

		findView();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The entity wins over the advertisement when both are present; if neither is present,
		// merchId stays null and the requests are sent with it.
		entity = (MerchantEntity) bundle.getSerializable("merchantDetails");
		AdvEntity adv = (AdvEntity) bundle.getSerializable("merchant_adv");
		if (entity != null) {
			merchId = entity.getId();
		} else if (adv != null) {
			merchId = adv.getOther_id();
		}

		// The requests answer through listeners, so setView first shows whatever entity came in
		// the intent, and GetMerdetailRes later calls setView again with the server's entity.
		getMerDetails();
		getMerCats();
		getMerComments();
		setView();
		setListenner();
		// initNav clears and refills this list, and the page callbacks index into it, so it must
		// exist before the category response is handled.
		textViewLists = new ArrayList<TextView>();

		
		// Listens for the three actions in broadcastFilter; the matching unregister is in
		// onDestroy.
		registerReceiver(broadcastReceiver, broadcastFilter());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	private void findView() {

		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mPopuOne = (ImageView) findViewById(R.id.popu_one);
		mPopuTwo = (ImageView) findViewById(R.id.popu_two);
		mCallPhone = (ImageView) findViewById(R.id.call_phone);
		mTitleText = (TextView) findViewById(R.id.title);
		mProductViewPager = (ViewPager) findViewById(R.id.my_product_viewpager);

		mMerchantName = (TextView) findViewById(R.id.company_name);
		mCommentNum = (TextView) findViewById(R.id.how_many);
		mAddress = (TextView) findViewById(R.id.address);
		mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
		mProgressImageView = (ImageView) findViewById(R.id.imageView_tiao);
		merchantSumTv = (TextView) findViewById(R.id.merchant_sum);
		merchantNoTv = (TextView) findViewById(R.id.comment_no);
		merchantMoreTv = (TextView) findViewById(R.id.comment_more);
		productNoTv = (TextView) findViewById(R.id.product_no);
		logoIv = (ImageView) findViewById(R.id.logo);
		RelativeLayout topRlt = (RelativeLayout) findViewById(R.id.product_top_rlt);
		/**
		 * 顶部图片高度按屏幕宽度的 13/32 设置
		 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams lays = (RelativeLayout.LayoutParams) logoIv
				.getLayoutParams();
		// Integer arithmetic truncates; for example, a 1080 px wide screen gives 1080 * 13 / 32 =
		// 438 px.
		lays.height = screenWidth * 13 / 32;
		logoIv.setLayoutParams(lays);

		LinearLayout.LayoutParams rltLays = (LinearLayout.LayoutParams) topRlt
				.getLayoutParams();
		// The container gets the same height as the logo so the two line up.
		rltLays.height = screenWidth * 13 / 32;
		topRlt.setLayoutParams(rltLays);
		mScreenWidth = dm.widthPixels;

		newsSelectHSV = (HorizontalScrollView) findViewById(R.id.news_main_hsv);
		newsSelectLLV = (LinearLayout) findViewById(R.id.news_main_llv);
		// The progress strip starts zero wide.
		mProgressImageView.getLayoutParams().width = 0;

		moreRlt = (RelativeLayout) findViewById(R.id.merchant_more_rlt);

		commentLv = (MyListView) findViewById(R.id.mer_detail_comment_mlv);
		commentList = new ArrayList<MerchantCommentBean>();
		// This adapter wraps the empty list only; CommentResListener later builds a new list and
		// adapter and attaches them to commentLv.
		commentAdapter = new MerchantCommentAdapter(commentList, mContext);
	}

	private void setView() {
		// mViewPager
		// Set once: a new adapter would drop the pages that the system restored.
		if (mAdapter == null) {
			mAdapter = new ProductVPAdapter(getSupportFragmentManager(),
					catFragmentList);
			mProductViewPager.setAdapter(mAdapter);
		}
		// Restores the pager to mCurrentPage each time the view is refreshed.
		mProductViewPager.setCurrentItem(mCurrentPage);

		mPopuOne.setImageResource(R.drawable.share);
		mTitleText.setText(getResources().getString(R.string.merchant_details));
		if (entity != null) {
			// Entity references in the description are turned back into characters, for example
			// "&amp;" becomes "&".
			merchantSumTv.setText(StringEscapeUtils.unescapeHtml(entity.getMerch_desc()));
			mMerchantName.setText(entity.getMerch_name());
			mCommentNum.setText(entity.getComment_count() + "人评价");
			mAddress.setText("地址：" + entity.getAddress());
			// An empty star string gives a rating of 0; any other value is parsed as a float, so
			// "4.5" gives four and a half stars.
			mRatingBar.setRating(entity.getStar().length()==0?0.0f:Float.parseFloat(entity.getStar()));

			InitVolly.getInstance(mContext).getNetWorkImageByXutils(
					mContext, logoIv, entity.getMerch_img(),
					Constants.image_default_top);
			// Only the exact string "1" counts as favourited. Because this runs on every setView,
			// a details reload overwrites any local toggle.
			if (entity.getFaverate_flag().equals("1")) {
				isCollection = true;
			} else {
				isCollection = false;
			}
		}

		/**
		 * 是否已收藏
		 */
		if (isCollection) {
			mPopuTwo.setImageResource(R.drawable.collect_ok);
		} else {
			mPopuTwo.setImageResource(R.drawable.collect_cancel);
		}
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mPopuOne.setOnClickListener(this);
		mPopuTwo.setOnClickListener(this);
		mCallPhone.setOnClickListener(this);
		moreRlt.setOnClickListener(this);
		mAddress.setOnClickListener(this);
		mProductViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageId) {
				Resources res;
				// endPosition becomes the right edge of the selected tab, measured as the sum of
				// text widths from tab 0 through pageId. With widths 100, 120 and 80 and pageId 1,
				// it is 220.
				endPosition = 0;
				for (int i = 0; i <= pageId; i++) {
					endPosition += (textViewLists.get(i)).getWidth();
				}

				mCurrentPage = pageId;

				Animation animation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);

				// beginPosition is set to the same sum, so the next animation starts where this
				// one ends.
				beginPosition = 0;
				for (int i = 0; i <= pageId; i++) {
					beginPosition += (textViewLists.get(i)).getWidth();
				}
				if (animation != null) {
					animation.setFillAfter(true);
					// A zero duration with setFillAfter makes the strip jump to the new offset and
					// stay there.
					animation.setDuration(0);
					mProgressImageView.startAnimation(animation);

					// sto is the left edge of the selected tab (the sum of the widths before it);
					// with the widths above and page 1 it is 100, so the row scrolls by that much.
					int sto = 0;
					for (int i = 0; i <= mCurrentPage - 1; i++) {
						sto += (textViewLists.get(i)).getWidth();
					}
					newsSelectHSV.smoothScrollTo(sto, 0);
				}
				res = getResources();
				res.getDrawable(R.drawable.progress).setBounds(50, 50, 50, 50);

				// The selected tab turns blue and gets a blue underline as wide as its text; every
				// other tab turns black with a transparent underline. Both lists share tab
				// indexes.
				for (int j = 0; j < textViewLists.size(); j++) {

					if (mCurrentPage == j) {
						textViewLists.get(j).setTextColor(res
								.getColor(R.color.blue_cb));
						RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) IvList
								.get(j).getLayoutParams();
						params1.width = textViewLists.get(j).getWidth();
						IvList.get(j).setLayoutParams(params1);
						IvList.get(j).setBackgroundResource(R.color.blue_cb);

					} else {
						textViewLists.get(j).setTextColor(res
								.getColor(R.color.black_18));
						RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) IvList
								.get(j).getLayoutParams();
						params1.width = textViewLists.get(j).getWidth();
						IvList.get(j).setLayoutParams(params1);
						IvList.get(j).setBackgroundResource(R.color.transparent);

					}
				}
				textViewLists.get(mCurrentPage).setSelected(true);

				// Fits the pager's height to the newly selected page.
				resetViewPagerHeight(mCurrentPage);

			}

			@Override
			public void onPageScrolled(int topage, float fromOffset,
					int fromOffsetPixels) {

				if (!isEnd) {
					int w = 0;
					int h = 0;
					// When topage equals mCurrentPage, the drag is toward the next page; when
					// topage + 1 equals it, the drag is toward the previous page.
					if (mCurrentPage == topage) {
						w = 0;
						h = 0;
						if (textViewLists.size() > 0) {
							for (int i = 0; i <= mCurrentPage; i++) {
								w += (textViewLists.get(i)).getWidth();
							}
							for (int i = 0; i <= fromOffset; i++) {
								h += (textViewLists.get(i)).getWidth();
							}
						}

						endPosition = w + h;

					}

					if (mCurrentPage == topage + 1) {
						w = 0;
						h = 0;
						if (textViewLists.size() > 0) {
							for (int i = 0; i <= mCurrentPage; i++) {
								w += (textViewLists.get(i)).getWidth();
							}
							for (int i = 0; i <= fromOffset; i++) {
								h += (textViewLists.get(i)).getWidth();
							}
						}

						// The offset runs back from the current tab's right edge. With widths 100
						// and 120, mCurrentPage 1 and fromOffset 0.25: 220 - (int)(120 * 0.75) =
						// 130.
						endPosition = w
								- (int) (textViewLists.get(mCurrentPage)
										.getWidth() * (1 - fromOffset));

					}

					TranslateAnimation mAnimation = new TranslateAnimation(
							beginPosition, endPosition, 0, 0);

					mAnimation.setFillAfter(true);
					mAnimation.setDuration(0);
					newsSelectHSV.invalidate();

					// Each scroll callback starts from the previous callback's end position.
					beginPosition = endPosition;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A new drag re-enables tracking in onPageScrolled. Settling stops it and resets
				// beginPosition to the right edge of mCurrentPage.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					isEnd = false;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					isEnd = true;

					int w = 0;
					if (textViewLists.size() > 0) {
						for (int i = 0; i <= mCurrentPage; i++) {
							w += (textViewLists.get(i)).getWidth();
						}
					}

					beginPosition = w;
					// When the pager's current item matches mCurrentPage, endPosition is also
					// reset to that edge so both ends agree.
					if (mProductViewPager.getCurrentItem() == mCurrentPage) {

						Animation animation = new TranslateAnimation(
								endPosition, w, 0, 0);

						animation.setFillAfter(true);
						animation.setDuration(1);
						newsSelectHSV.invalidate();

						endPosition = w;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each branch that needs merchant data checks entity first, so taps do nothing until
		// details are available.
		case R.id.merchant_more_rlt:
			if (entity != null) {
				Intent intent = new Intent(this, MoreProductActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("merchantMore", entity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.address:
			if (entity == null) {
				break;
			}
			Bundle bundle = new Bundle();
			// The map screen receives one string in the form "latitude,longitude,address".
			bundle.putString("address", entity.getLatitude() + ","
					+ entity.getLongitude() + "," + entity.getAddress());
			jumpToPage(MapActivity.class, bundle, false, 0, false);

			break;
		case R.id.call_phone:
			if (entity == null) {
				break;
			}
			// The dialog reads the phone number from entity, hence the null check above.
			ShowDialog(mContext);

			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.popu_one:
			if (entity == null) {
				break;
			}
			// Shares the merchant name, a fixed link and the logo through mController, then opens
			// the share panel on this activity.
			ShareUtils.getInstance(mContext).myShare(mController,
					entity.getMerch_name(), "http://fir.im/dw9x", entity.getLogo());
			mController.openShare((Activity) mContext, false);
			break;
		case R.id.popu_two:

			// When PreferenceUtils.getLogOut reports true, a login dialog is shown instead of
			// toggling the favourite.
			if (!PreferenceUtils.getLogOut(mContext)) {
				if (entity == null) {
					break;
				}
				collectAct();
			} else {
				GoLoginDialog loginDialog = new GoLoginDialog(mContext);
				loginDialog.show();
				return;
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(MerchantProductsEntity response) {

		// A non-zero ret_code is ignored. On success, catlist is replaced; tabs are rebuilt only
		// when there is at least one category, otherwise the "no products" text is shown.
		if (response.getRet_code() == 0) {
			catlist.clear();
			catlist.addAll(response.getCatList());
			if (catlist.size() > 0) {
				mProgressImageView.setVisibility(View.VISIBLE);
				initNav();
				productNoTv.setVisibility(View.GONE);
			} else {
				mProgressImageView.setVisibility(View.GONE);
				productNoTv.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	/**
	 * initNav gives every tab container the id 1 and its index as tag, so case 1 moves the pager
	 * to the tapped tab; any other id is ignored.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case 1:
				mProductViewPager.setCurrentItem((Integer) v.getTag());
				break;
			}

		}
	};

	/**
	 * add top view
	 */
	private void initNav() {
		// Rebuilds the tab row from catlist. Each category gets a RelativeLayout holding its name
		// and a 3 dp underline, plus a product fragment for that merchant and category.
		textViewLists.clear();
		catFragmentList.clear();
		IvList.clear();
		Resources res = getResources();
		newsSelectLLV.removeAllViews();
		for (int i = 0; i < catlist.size(); i++) {
			RelativeLayout layout = new RelativeLayout(this);
			layout.setId(1);
			TextView view = new TextView(this);

			
			view.setText(catlist.get(i).getCat_name());
			view.setTextSize(16);
			view.setTextColor(getResources().getColor(
					R.drawable.title_text_color_selector));
			if (mCurrentPage == i) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}

			view.setGravity(Gravity.CENTER);
			view.setEllipsize(TextUtils.TruncateAt.END);
			if (mCurrentPage == i) {
				view.setTextColor(res.getColor(R.color.blue_cb));
			} else {
				view.setTextColor(res.getColor(R.color.black_18));
			}
			textViewLists.add(view);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			int marginSize = DensityUtil.dip2px(mContext, 5.0F);

			layout.addView(view, params);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					view.getWidth(), DensityUtil.dip2px(mContext, 3.0F));
			ImageView iv = new ImageView(mContext);
			iv.setBackgroundResource(R.color.blue_cb);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.addView(iv, params1);
			IvList.add(iv);
			LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					DensityUtil.dip2px(this, 48f));
			paramsl.leftMargin = marginSize;
			paramsl.rightMargin = marginSize;
			newsSelectLLV.addView(layout, paramsl);
			// The tag holds the tab index that onclickListener passes to setCurrentItem.
			layout.setOnClickListener(onclickListener);
			layout.setTag(i);
			catFragmentList.add(new MerchantProductFragment(merchId, catlist
					.get(i).getId()));

		}

		// The adapter was built over catFragmentList in setView and is notified after the list is
		// refilled. The offscreen limit below is the category count, which keeps every category
		// page alive rather than only its neighbours.
		mAdapter.notifyDataSetChanged();
		// 设置缓存页
		mProductViewPager.setOffscreenPageLimit(catlist.size());

		// 使用ViewTreeObserver注册监听器
		if (IvList.size() > 0) {
			// Once the selected tab has been laid out and its text width is known, this listener
			// matches its underline to that width on each layout pass.
			ViewTreeObserver vto2 = IvList.get(mCurrentPage)
					.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) IvList
							.get(mCurrentPage).getLayoutParams();
					// Setting the params asks for another layout pass, so an unchanged width is
					// left as it is; otherwise the layout never settles.
					if (params1.width == textViewLists.get(mCurrentPage).getWidth()) {
						return;
					}
					params1.width = textViewLists.get(mCurrentPage).getWidth();
					IvList.get(mCurrentPage).setLayoutParams(params1);
					IvList.get(mCurrentPage).setBackgroundResource(R.color.blue_cb);
				}
			});
		}
	}

	/**
	 * Inflates a confirm dialog whose title shows the merchant phone number. Both buttons dismiss
	 * it, and OK also starts ACTION_CALL, but only when the number is non-empty. Android allows
	 * ACTION_CALL only with the CALL_PHONE permission. The lint suppression covers the
	 * two-argument AlertDialog.Builder constructor.
	 */
	@SuppressLint("NewApi")
	public void ShowDialog(Context context) {
		View DialogView = LayoutInflater.from(context).inflate(
				R.layout.merchant_phone_promp_dialog, null);
		Button cancelBtn = (Button) DialogView.findViewById(R.id.cancel_btn);
		TextView title = (TextView) DialogView.findViewById(R.id.title);
		Button okBtn = (Button) DialogView.findViewById(R.id.ok_btn);
		final AlertDialog builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		// Captured as final for the OK listener; the caller only opens the dialog when entity is
		// not null.
		final String phoneNum = entity.getPhone();
		title.setText("是否拨打商户电话：" + phoneNum);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneNum.length() != 0) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + phoneNum));
					startActivity(intent);

				}

				builder.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * 接受广播
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The product-load broadcast carries a map from category id to height. Every entry is
			// stored in heightMap, and the entry whose key is the selected category's id sets the
			// pager's height; the size check keeps mCurrentPage inside catlist.
			if (intent.getAction().equals("com.merchant.product.load.success")) {
				HashMap<String, Integer> map = (HashMap<String, Integer>) intent
						.getSerializableExtra("merchant_product");
				Iterator iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter
							.next();
					String key = entry.getKey();
					int value = entry.getValue();
					heightMap.put(key, value);
					if (mCurrentPage < catlist.size() && catlist.get(mCurrentPage).getId().equals(key)) {
						LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mProductViewPager
								.getLayoutParams(); // 取ViewPager当前的布局参数
						linearParams.height = value;
					}
				}
			}

			if (intent.getAction().equals("get_height")) {
				// Measures the selected page again on request.
				resetViewPagerHeight(mCurrentPage);
			}
			if(intent.getAction().equals("com.login.state.change")){
				// After a login change, all three requests are sent again, so the favourite flag,
				// categories and comments reflect the new user.
				getMerDetails();
				getMerCats();
				getMerComments();
			}
		}
	};

	/**
	 * 在加载数据页面时，动态修改Viewpager的高度，以适用Fragment高度
	 * 
	 * @param position
	 */
	public void resetViewPagerHeight(int position) {

		// measure(0, 0) passes UNSPECIFIED for both dimensions, so the child reports its full
		// natural height. The pager becomes 10 px taller than that, for example 800 becomes 810.
		View child = mProductViewPager.getChildAt(position);
		if (child != null) {
			child.measure(0, 0);
			int h = child.getMeasuredHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProductViewPager
					.getLayoutParams();
			params.height = h + 10;
			mProductViewPager.setLayoutParams(params);
		}
	}

	private IntentFilter broadcastFilter() {
		// These action strings must match the ones compared in onReceive.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.merchant.product.load.success");
		filter.addAction("com.login.state.change");
		filter.addAction("get_height");
		return filter;
	}

	private void getMerDetails() {
		// The answer goes to GetMerdetailRes, which replaces entity and refreshes the header.
		InitVolly.getInstance(mContext).getMerchantInfoAsyncTask(merchId,
				new GetMerdetailRes());
	}

	private void getMerCats() {
		// This activity is the listener, so the reply lands in onResponse, which builds the
		// category tabs.
		InitVolly.getInstance(mContext).getMerchantProductsAsyncTask("",
				merchId, "1", this);
	}

	private void getMerComments() {
		// The reply goes to CommentResListener, which fills the comment list.
		InitVolly.getInstance(mContext).getMerchantCommentTask(merchId, "", "1",
				"1", "5", new CommentResListener());
	}

	/**
	 * On success, takes the first entity of the response as the merchant and redraws the header;
	 * otherwise it shows the server's message. Network errors are ignored.
	 */
	private class GetMerdetailRes implements
			ResponseListener<GetBaseInfo<MerchantEntity>> {
		@Override
		public void onResponse(GetBaseInfo<MerchantEntity> response) {
			
			if (response.getRet_code() == 0) {

				entity = response.getEntity().get(0);

				setView();
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}

		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
		}
	}

	private class CommentResListener implements
			ResponseListener<MerchantCommentEntity> {
		@Override
		public void onResponse(MerchantCommentEntity response) {
			if (response.getRet_code() == 0) {
				// An empty list shows the "no comments" text and hides both the list and the
				// "more" link.
				if (response.getList().size() <= 0) {
					merchantNoTv.setVisibility(View.VISIBLE);
					commentLv.setVisibility(View.GONE);
					merchantMoreTv.setVisibility(View.GONE);
				} else {
					merchantNoTv.setVisibility(View.GONE);
					commentLv.setVisibility(View.VISIBLE);

					// The list and adapter are replaced on each response, not merged, so only the
					// latest page is shown.
					commentList = response.getList();
					commentAdapter = new MerchantCommentAdapter(commentList,
							mContext);
					commentLv.setAdapter(commentAdapter);
					commentAdapter.notifyDataSetChanged();

					try {
						// The "more" link appears only when the total page count is greater than
						// the current page, for example total "3" and page "1". A parse failure is
						// swallowed, and the link keeps its previous visibility.
						if (Integer.parseInt(response.getTotal_page()) > Integer
								.parseInt(response.getPage_no())) {
							merchantMoreTv.setVisibility(View.VISIBLE);
							merchantMoreTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putString("merchant_id", merchId);
									jumpToPage(CommentsActivity.class, bundle,
											false, 0, false);
								}
							});
						} else {
							merchantMoreTv.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
				}
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}

		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
		}
	}

	/**
	 * Sends a cancel request when the merchant is favourited and a collect request otherwise.
	 * isCollection and the icon change only in the success callbacks, so taps made before a reply
	 * arrives send the same request again.
	 */
	private void collectAct() {
		if (isCollection) {
			InitVolly.getInstance(mContext).cancelMerchantCollectionAsyncTask(
					entity.getId(), "2", new cancleCollectinResponce());
		} else {
			InitVolly.getInstance(mContext).collectionMerchantAsyncTask(
					entity.getId(), "2", new collectinResponce());
		}

	}

	private class collectinResponce implements ResponseListener<GetBase> {
		@Override
		public void onResponse(GetBase response) {
			// On success, shows a blue-star toast, switches the icon to favourited and sets the
			// flag; on failure, shows the server's message.
			if (response.getRet_code() == 0) {
				myToastUtil
						.customShow(mContext, "收藏成功", R.drawable.star_blue,
								getResources().getColor(R.color.blue_cb));
				mPopuTwo.setImageResource(R.drawable.collect_ok);
				isCollection = true;
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
		}
	}

	private class cancleCollectinResponce implements ResponseListener<GetBase> {
		@Override
		public void onResponse(GetBase response) {
			// Mirror of collectinResponce: a gray-star toast, the unfavourited icon and a cleared
			// flag.
			if (response.getRet_code() == 0) {
				myToastUtil.customShow(mContext, "取消收藏",
						R.drawable.star_gray, getResources().getColor(
								R.color.white));
				mPopuTwo.setImageResource(R.drawable.collect_cancel);
				isCollection = false;
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
		}
	}

	/**
	 * @param cls
	 *            目标Class
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean isReturn,
			int requestCode, boolean isFinish) {
		// A null class does nothing. isReturn selects startActivityForResult with requestCode;
		// otherwise startActivity is used, and any exception it throws (such as a missing
		// activity) is printed. isFinish closes this screen after launching.
		if (cls != null) {
			Intent intent = new Intent();
			intent.setClass(MerchantDetailsActivity.this, cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			if (isReturn) {
				startActivityForResult(intent, requestCode);
			} else {
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (isFinish) {
				finish();
			}
		}
	}

	/**
	 * Initialized when the activity object is constructed, before onCreate; the share button uses
	 * it both to set the content and to open the share panel.
	 */
	protected final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
}
