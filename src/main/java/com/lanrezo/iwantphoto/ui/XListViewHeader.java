/*
 * Pull-down header for a list. The list calls setVisiableHeight as the finger moves and setState
 * as the pull crosses the distance given by getContentHeight. The header keeps only its current
 * state and the three hint string ids. The inflated container is the only direct child, and all
 * sizing goes through its LayoutParams height, which starts at 0 so nothing shows. With bottom
 * gravity the content stays pinned to the bottom edge, so a growing height reveals it from the
 * bottom up.
 */
package com.lanrezo.iwantphoto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;

/**
 * XListView 和 DiscussListView 的下拉头部。可见高度随下拉变化，从 0 (收起) 开始。
 */
public class XListViewHeader extends LinearLayout {
	/**
	 * These are the three states the list moves through. Any other value passed to setState shows
	 * the normal hint, because setHintFor falls to its default branch.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private View mContent;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private int mState = STATE_NORMAL;

	private int mHintNormal = R.string.xlv_header_hint_normal;
	private int mHintReady = R.string.xlv_header_hint_ready;
	private int mHintLoading = R.string.xlv_header_hint_loading;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始时头部高度为 0，下拉时再增加
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		// The container is added with these LinearLayout params, and setVisiableHeight and
		// getVisiableHeight later cast and reuse this same params object.
		addView(mContainer, lp);
		setGravity(android.view.Gravity.BOTTOM);

		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		// These lookups go through this view rather than mContainer, and they still find the views
		// because the container was just added as a child.
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		mTimeTextView.setVisibility(View.GONE);
	}

	/**
	 * 设置三种状态下的提示文字
	 */
	public void setHints(int normal, int ready, int loading) {
		mHintNormal = normal;
		mHintReady = ready;
		mHintLoading = loading;
		// The hint for the current state is applied again, so new texts show at once instead of on
		// the next state change.
		setHintFor(mState);
	}

	private void setHintFor(int state) {
		switch (state) {
		case STATE_READY:
			mHintTextView.setText(mHintReady);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(mHintLoading);
			break;
		default:
			mHintTextView.setText(mHintNormal);
			break;
		}
	}

	public void setState(int state) {
		// Repeated calls with the same state, as on every move event, return here without touching
		// the views.
		if (state == mState) {
			return;
		}
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE
				: View.INVISIBLE);
		setHintFor(state);
		mState = state;
	}

	public int getState() {
		return mState;
	}

	/**
	 * 显示上次更新时间；null 或空串时隐藏
	 */
	public void setTime(String time) {
		if (time == null || time.length() == 0) {
			mTimeTextView.setVisibility(View.GONE);
		} else {
			mTimeTextView.setText(getContext().getString(
					R.string.xlv_header_last_time)
					+ time);
			mTimeTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setVisiableHeight(int height) {
		// Negative heights, from pushing back past the top, are clamped to 0, so the header never
		// gets a negative size and MATCH_PARENT (-1) can never be set through here.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}

	/**
	 * 内容完全显示所需的高度，即松开即刷新的距离
	 */
	public int getContentHeight() {
		int h = mContent.getLayoutParams().height;
		// A fixed layout height is returned as it is. A wrap or match value (negative) or 0 falls
		// back to the laid-out height, which is 0 until the first layout pass.
		if (h <= 0) {
			h = mContent.getHeight();
		}
		return h;
	}
}
