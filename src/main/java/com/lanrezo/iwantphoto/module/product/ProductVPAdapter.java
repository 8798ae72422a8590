/*
 * Shows a list of fragments in a ViewPager, one per page. Each fragment object gets its own item
 * id the first time it is asked for. FragmentPagerAdapter builds its fragment tags from these ids,
 * so a new fragment at an old position is never mistaken for the one already there. When the pager
 * refreshes, getItemPosition returns POSITION_NONE for fragments no longer in the list.
 * destroyItem then queues them, and finishUpdate removes them from the FragmentManager in one
 * transaction and forgets their ids.
 */
package com.lanrezo.iwantphoto.module.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages a list of fragments, one per page. Callers refill the list (clear and add new fragments)
 * and then call notifyDataSetChanged or setFragments: each fragment object gets its own item id,
 * so the pager shows the new fragments instead of the ones it made for those positions before,
 * and a fragment that has left the list is removed from the FragmentManager.
 */
public class ProductVPAdapter extends FragmentPagerAdapter {
	/**
	 * Kept so finishUpdate can open its own transaction to remove fragments that left the list.
	 */
	private FragmentManager fm;
	private List<Fragment> fragments;
	/** Item id of each fragment shown so far; ids are never reused. */
	private Map<Fragment, Long> itemIds = new HashMap<Fragment, Long>();
	/**
	 * Only grows, so a refilled list always gets fresh ids: [A, B] gets 0 and 1, and a later [C,
	 * D] gets 2 and 3.
	 */
	private long nextItemId = 0;
	/** Fragments that left the list and were taken off the pager in the running update. */
	private List<Fragment> leftFragments = new ArrayList<Fragment>();

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public ProductVPAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	/**
	 * Pages the given list from now on and redraws the pager.
	 */
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public long getItemId(int position) {
		Fragment fragment = fragments.get(position);
		// The id is assigned lazily on first lookup and then stays with that object for as long as
		// it is in the map.
		Long id = itemIds.get(fragment);
		if (id == null) {
			id = Long.valueOf(nextItemId++);
			itemIds.put(fragment, id);
		}
		return id.longValue();
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragments.indexOf(object);
		// A fragment that moved keeps its page at its new index; POSITION_NONE makes the pager
		// destroy the page, which leads to destroyItem below.
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// super detaches the fragment. A fragment still in the list is only detached and can come
		// back, while one that left is queued for removal.
		super.destroyItem(container, position, object);
		if (!fragments.contains(object)) {
			leftFragments.add((Fragment) object);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// super commits the pager's own pending transaction first, so the removals below run after
		// the detaches.
		super.finishUpdate(container);
		if (leftFragments.size() > 0) {
			FragmentTransaction ft = fm.beginTransaction();
			for (int i = 0; i < leftFragments.size(); i++) {
				ft.remove(leftFragments.get(i));
				// Dropping the id keeps the map from holding fragments that are gone; a removed
				// fragment added again later would get a new id.
				itemIds.remove(leftFragments.get(i));
			}
			leftFragments.clear();
			// commitAllowingStateLoss does not throw if the activity has already saved its state.
			ft.commitAllowingStateLoss();
		}
	}
}
