/*
 * Feeds a ViewPager with views the caller built. instantiateItem puts the view at a position into
 * the container and returns that same view as the page key; isViewFromObject then matches by
 * identity.
 */
package com.lanrezo.iwantphoto.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of ready-made views, one view per page in list order.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> mListViews;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public ViewPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A page's view is only ever in the pager once; a view still left there is reused.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list after removal, so it can be added again when its page comes
		// back.
		container.removeView((View) object);
	}
}
