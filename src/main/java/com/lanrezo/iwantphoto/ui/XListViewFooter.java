/*
 * The footer row of XListView. Its content view's bottom margin grows as the user pulls up, and
 * its height collapses or restores it. setState picks the hint text or the progress bar for each
 * state. XListView reads getState and getBottomMargin to decide whether a release loads more.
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
 * XListView 的加载更多尾部。
 * 状态：-1 隐藏 (暂无数据，不能加载)，0 普通 (查看更多)，1 松开载入，2 加载中。
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_HIDE = -1;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	/**
	 * hide() changes only the height, so the state stays NORMAL until setState(STATE_HIDE).
	 */
	private int mState = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The row is inflated without a parent, so its layout params are set by hand after
		// addView.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The casts below to LinearLayout.LayoutParams need this view's parent in the layout to be
		// a LinearLayout.
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = (ProgressBar) moreView
				.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_HIDE:
			// HIDE blanks the text and progress bar but keeps the height; hide() is what collapses
			// it.
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setVisibility(View.INVISIBLE);
			break;
		case STATE_READY:
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlv_footer_hint_ready);
			break;
		case STATE_LOADING:
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		// NORMAL and any value not listed above show the normal hint.
		default:
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlv_footer_hint_normal);
			break;
		}
	}

	public int getState() {
		return mState;
	}

	public void setBottomMargin(int height) {
		// Negative values are ignored and the previous margin stays; XListView relies on this when
		// the finger moves back down.
		if (height < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
				.getLayoutParams();
		// The bottom margin is the extra space under the content, and so the distance pulled.
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏尾部 (高度为 0)
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
				.getLayoutParams();
		// Height 0 collapses the content; the state is not changed.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	/**
	 * 显示尾部
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
				.getLayoutParams();
		// Back to wrap_content, so the content gets its natural height again.
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}
