/*
 * Full-screen pager over the photos passed in "list", starting at "position", with the album name
 * as title and an "n/total" counter. onCreate copies the extras first, then findView, setView and
 * setListenner must run in that order, since setView needs the views and clamps position against
 * the copied list. Each page is a new ImageView loaded through InitVolly, and showIndex refreshes
 * the header whenever a page is selected.
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.ProductPhotoBean;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册大图：左右滑动查看 "list" 里的照片，从 "position" 那张开始。
 */
public class ProductPhotoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private TextView indexTv;
	private ViewPager photoVp;
	/**
	 * Created here so a missing "list" extra gives an empty pager instead of a null list.
	 */
	private List<ProductPhotoBean> photoList = new ArrayList<ProductPhotoBean>();
	private int position;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_photo_layout);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			List<ProductPhotoBean> list = (List<ProductPhotoBean>) intent.getExtras().getSerializable("list");
			if (list != null) {
				photoList.addAll(list);
			}
			// getInt gives 0 when the extra is absent.
			position = intent.getExtras().getInt("position");
		}
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		indexTv = (TextView) findViewById(R.id.photo_index);
		photoVp = (ViewPager) findViewById(R.id.photo_viewpager);
	}

	private void setView() {
		// The adapter must be set before setCurrentItem, or the pager has no pages to move to.
		photoVp.setAdapter(new PhotoPagerAdapter());
		// Out-of-range values, including any value when the list is empty, become 0; for example
		// position 5 with 3 photos shows the first photo.
		if (position < 0 || position >= photoList.size()) {
			position = 0;
		}
		photoVp.setCurrentItem(position);
		// Called directly because the page-change listener is registered only later, in
		// setListenner.
		showIndex(position);
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		photoVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pageId) {
				showIndex(pageId);
			}
		});
	}

	/**
	 * 标题显示相册名，下方显示第几张
	 */
	private void showIndex(int index) {
		// Needed because get(index) would throw on an empty list.
		if (photoList.size() == 0) {
			mTitleText.setText(getString(R.string.production_photo));
			indexTv.setText(getString(R.string.photo_no_sdk));
			return;
		}
		String catName = photoList.get(index).getCat_name();
		mTitleText.setText(catName == null || catName.length() == 0 ? getString(R.string.production_photo) : catName);
		// Example: index 0 of 3 photos shows "1/3".
		indexTv.setText((index + 1) + "/" + photoList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// right test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view per page with no reuse; destroyItem removes it from the pager.
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			InitVolly.getInstance(mContext).getNetWorkImageByXutils(mContext, imageView,
					photoList.get(position).getImg_url(), Constants.image_default_pro);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
