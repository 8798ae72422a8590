/*
 * A ListView with a pull-down header and a pull-up footer. onTouchEvent grows the header's visible
 * height or the footer's bottom margin by the finger's movement divided by 1.8. On release, an
 * open-enough header calls onRefresh and a footer margin over 50 px calls onLoadMore.
 * resetHeaderHeight and resetFooterHeight start a Scroller, and computeScroll applies it frame by
 * frame. Callers end the work with stopRefresh or stopLoadMore. The list registers itself as its
 * own scroll listener to track the item count, and forwards the callbacks to the listener set by
 * the caller.
 */
package com.lanrezo.iwantphoto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支持下拉刷新和上拉加载更多的 ListView。
 * 下拉超过头部高度后松开调用 IXListViewListener.onRefresh，上拉超过一定距离后松开
 * (或点击尾部) 调用 onLoadMore；数据回来后调用 stopRefresh / stopLoadMore 收起。
 * 尾部状态为 -1 (XListViewFooter.STATE_HIDE) 时不加载更多。
 */
public class XListView extends ListView implements OnScrollListener {

	/** 回弹动画的时长 (毫秒) */
	private final static int SCROLL_DURATION = 400;
	/** 上拉超过这个距离 (像素) 松开时加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 手指移动距离与头部/尾部变化的比例 */
	private final static float OFFSET_RADIO = 1.8f;

	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	/**
	 * -1 means no gesture is being tracked; onTouchEvent sets it from the first event it sees.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	/**
	 * Chooses whether computeScroll applies the Scroller to the header height or to the footer
	 * margin.
	 */
	private int mScrollBack;

	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	/**
	 * False by default: the footer stays collapsed until setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Ensures the footer is added once only, at the first setAdapter.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * Comes from onScroll and includes the header and footer rows, so the last position is the
	 * footer row itself.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registers this list with ListView directly; the overridden setOnScrollListener only
		// stores the caller's listener, which the callbacks below forward to.
		super.setOnScrollListener(this);

		mHeaderView = new XListViewHeader(context);
		// The header row is not selectable and has no data.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new XListViewFooter(context);
		// 默认不能上拉加载，尾部收起
		mFooterView.hide();
	}

	/**
	 * 头部提示文字 (DiscussListView 用来改成查看更早的消息)
	 */
	protected XListViewHeader getHeaderView() {
		return mHeaderView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部最后加入，保证它在所有数据行之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Adding it before the adapter is set keeps it after all data rows; the flag stops a
			// second setAdapter from adding a duplicate.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 尾部控件，调用者用它设置状态 (-1 隐藏，0 普通) 和点击监听
	 */
	public XListViewFooter getmFooterView() {
		return mFooterView;
	}

	/**
	 * 点击尾部时加载更多
	 */
	public void setFooterClick() {
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * 开启或关闭下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// During a refresh the header is left open; stopRefresh collapses it later.
		if (!enable && !mPullRefreshing) {
			mHeaderView.setVisiableHeight(0);
		}
	}

	/**
	 * 开启或关闭上拉加载更多；开启时显示尾部并可点击
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Clears any stale loading flag, so the next pull or tap can load again.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			setFooterClick();
		}
	}

	/**
	 * 结束刷新，收起头部，并记下这次的更新时间
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			// The time is formatted as month-day hour:minute and passed to the overridable
			// setRefreshTime; DiscussListView makes that a no-op.
			setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
					.format(new Date()));
			// The flag is cleared first, so resetHeaderHeight animates all the way to 0.
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// The margin was already animated back on release, so only the text changes here.
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 设置头部显示的上次更新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void invokeOnScrolling() {
		// Only an OnXScrollListener hears about header and footer movement; a plain listener gets
		// the normal scroll callbacks only.
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// The header is ready once it is taller than its content; releasing then starts a
			// refresh.
			if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned at the top while the header grows.
		setSelection(0);
	}

	/**
	 * 头部回到收起 (或刷新中时回到完整显示)
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// A refresh in progress with the header at or below full height is left as it is.
		if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
			return;
		}
		int finalHeight = 0;
		// Refreshing at 150 px with 100 px content animates by -50 to 100; when not refreshing, it
		// always animates to 0.
		if (mPullRefreshing && height > mHeaderView.getContentHeight()) {
			finalHeight = mHeaderView.getContentHeight();
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The delta is already negated, so an upward drag grows the margin: 100 px up gives 55,
		// which is over 50, so the footer is ready.
		int height = mFooterView.getBottomMargin() + (int) delta;
		// A hidden footer (no more data) keeps its state, though the margin still follows the
		// finger.
		if (mEnablePullLoad && !mPullLoading
				&& mFooterView.getState() != XListViewFooter.STATE_HIDE) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		// setBottomMargin ignores negative values, so dragging below 0 leaves the previous margin.
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Animates the extra margin back to 0; with no margin there is nothing to do.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Guards against a second load while one runs, and against loading when the footer state
		// is HIDE.
		if (mPullLoading || mFooterView.getState() == XListViewFooter.STATE_HIDE) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		// getAction is not masked, so second-finger events fall into default and act as a release.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch is tried first; the footer branch runs only when the header does
			// not take the move.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在最上面，头部已露出或正在下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (mEnablePullLoad
					&& getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在最下面，正在上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every other action, including UP and CANCEL, is a release, and the next gesture
			// starts tracking afresh.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// A release over 50 px of margin starts the load; the margin is animated back either
			// way.
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event always reaches ListView, so normal scrolling, flinging and clicks still
		// happen.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current value, and postInvalidate asks for the next
		// frame until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored before forwarding, so onTouchEvent can tell when the footer row is the last
		// visible one.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * 头部或尾部随手指移动时也通知滚动监听
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
