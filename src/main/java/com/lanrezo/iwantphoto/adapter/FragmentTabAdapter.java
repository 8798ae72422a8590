/*
 * Links a RadioGroup to a list of fragments placed in one container of the activity. The
 * constructor shows fragment 0 and then registers itself as the group's listener. Each later check
 * change goes through onCheckedChanged, which maps the button to an index, pauses the leaving
 * fragment, calls showTab and resumes a returning one. showTab builds one transaction that adds
 * the target if needed, shows it and hides every other added fragment, then records currentTab.
 * The fragment list and the group's child order must stay aligned.
 */
package com.lanrezo.iwantphoto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one fragment of the list at a time in the container, picked by the RadioGroup's checked
 * button: the n-th button of the group shows the n-th fragment. A fragment is added on its first
 * showing and afterwards only shown and hidden, so it keeps its views and data while another tab
 * is in front. The first fragment is shown at once.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	/**
	 * Stays -1 until the first showTab. getCurrentFragment treats any value outside the list as
	 * having no current fragment.
	 */
	private int currentTab = -1;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// With an empty list nothing is shown, and every later check returns early because no
		// index fits.
		if (fragments.size() > 0) {
			showTab(0);
		}
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Commits run later on the main thread; running the waiting ones first makes isAdded()
		// tell the truth, so no fragment is added twice or left unhidden.
		fragmentActivity.getSupportFragmentManager().executePendingTransactions();
		// The checked button's place among the group's buttons is the fragment's index.
		int index = -1;
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// Only direct children are compared. A button nested inside another layout within the
			// group never matches, leaves index at -1, and the switch is skipped.
			if (rgs.getChildAt(i).getId() == checkedId) {
				index = i;
				break;
			}
		}
		// -1 is the group's "nothing checked" after clearCheck; the current tab stays.
		if (index < 0 || index >= fragments.size()) {
			return;
		}
		// Checking the button of the tab already shown changes no fragment but still reaches the
		// extra listener below.
		if (index != currentTab) {
			Fragment current = getCurrentFragment();
			Fragment fragment = fragments.get(index);
			// Hidden fragments stay resumed, so the one leaving is paused and the one coming back
			// is resumed again by hand; a fragment added now is resumed by the manager itself.
			if (current != null && current.isResumed()) {
				current.onPause();
			}
			// Read before showTab, so it tells whether an earlier switch already added the
			// fragment; only such a fragment needs onResume called by hand.
			boolean added = fragment.isAdded();
			showTab(index);
			if (added) {
				fragment.onResume();
			}
		}
		if (onRgsExtraCheckedChangedListener != null) {
			// index is always a valid fragment index here, because out-of-range values returned
			// above.
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
		}
	}

	/**
	 * Shows the fragment at index (adding it to the container the first time) and hides the rest.
	 */
	private void showTab(int index) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = fragments.get(index);
		if (!fragment.isAdded()) {
			ft.add(fragmentContentId, fragment);
		}
		// Fragments never chosen are not yet added and are skipped; they stay out of the container
		// until their own tab is first shown.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
			if (i == index) {
				ft.show(f);
			} else if (f.isAdded()) {
				ft.hide(f);
			}
		}
		// The activity may already have saved its state when a tab is checked late; the tab
		// switch is then not kept in that state, which only matters for a restored activity.
		ft.commitAllowingStateLoss();
		// Recorded at once, although the committed transaction itself runs later on the main
		// thread.
		currentTab = index;
	}

	private Fragment getCurrentFragment() {
		if (currentTab < 0 || currentTab >= fragments.size()) {
			return null;
		}
		return fragments.get(currentTab);
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * Told of every checked change of the group, with the index of the fragment now shown.
	 */
	public interface OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
