/*
 * A layout that drags a header, a content view and a footer by the finger's distance.
 * dispatchTouchEvent turns vertical moves into pullDownY (header) or pullUpY (footer), at most one
 * of them non-zero. onLayout shifts all three by that offset. The state field steps through
 * release, refreshing or loading, done and init, and changeState sets the hint texts for each
 * step. backRunnable, posted on the main handler every 10 ms, eases the offset back to 0, or to
 * the header or footer height while work runs. After onRefresh or onLoadMore, the caller must call
 * refreshFinish or loadmoreFinish, or the header or footer stays open.
 */
package com.lanrezo.iwantphoto.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;

/**
 * 可下拉刷新、上拉加载更多的布局。里面放一个内容控件 (如列表、网格) 即可，
 * 头部 (refresh_head) 和尾部 (load_more) 由本类加入；若布局里已按 头部、内容、尾部
 * 的顺序放了三个子控件，则直接使用它们。
 * 内容在最上面时下拉超过头部高度松开，调用 OnRefreshListener.onRefresh；
 * 内容在最下面时上拉超过尾部高度松开，调用 onLoadMore。完成后调用 refreshFinish / loadmoreFinish。
 */
public class PullToRefreshLayout extends ViewGroup {
	/** refreshFinish / loadmoreFinish 的结果：成功 */
	public static final int SUCCEED = 0;
	/** refreshFinish / loadmoreFinish 的结果：失败 */
	public static final int FAIL = 1;

	/**
	 * RELEASE_* means the pull has passed the threshold and lifting the finger will start work;
	 * DONE leaves the result text up while the view collapses.
	 */
	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;

	/** 手指移动距离与布局移动距离的比例 */
	private static final float RADIO = 2f;
	/** 收回动画每一步的间隔 (毫秒) */
	private static final int STEP_DELAY = 10;
	/** 显示结果后收起前停留的时间 (毫秒) */
	private static final int RESULT_DELAY = 1000;

	/**
	 * Switched only through changeState, so the texts always match the state.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;

	/** 下拉的距离 (>= 0) 和上拉的距离 (<= 0) */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * Y of the previous event; each move adds the change since then.
	 */
	private float lastY;
	/** 这次触摸是否已经由本布局处理移动 (子控件已收到取消) */
	private boolean isPulling;
	/**
	 * Both are cleared by a second finger and set again only on the next ACTION_DOWN, so a
	 * multi-finger gesture cannot start a pull.
	 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	private TextView refreshStateTv;
	private View refreshProgress;
	private TextView loadStateTv;
	private View loadProgress;
	/**
	 * Lets the first onLayout apply the texts for the current state once the child views exist.
	 */
	private boolean isLayout = false;

	private Handler mHandler = new Handler();
	private Runnable backRunnable = new Runnable() {
		@Override
		public void run() {
			// The step grows with the offset: at height 1000 and pullDownY 500, speed is 8 + 2.5 =
			// 10.5, so the header moves 31.5 px per 10 ms step, and never less than 24.
			float speed = 8 + 5 * Math.abs(pullDownY + pullUpY) / getMeasuredHeight();
			float target;
			if (pullDownY > 0) {
				// While refreshing, the header is held fully shown at its own height; otherwise it
				// goes back to 0.
				target = state == REFRESHING ? getRefreshDist() : 0;
				// Math.max stops exactly on the target, so the equality check below is reached
				// rather than stepping past it.
				pullDownY = Math.max(target, pullDownY - speed * 3);
				if (pullDownY == target) {
					stopBack();
					if (state != REFRESHING) {
						changeState(INIT);
					}
				}
			} else if (pullUpY < 0) {
				// The same as for the header, mirrored: pullUpY is negative, so the footer is held
				// at minus its height while loading.
				target = state == LOADING ? -getLoadmoreDist() : 0;
				pullUpY = Math.min(target, pullUpY + speed * 3);
				if (pullUpY == target) {
					stopBack();
					if (state != LOADING) {
						changeState(INIT);
					}
				}
			} else {
				// Nothing is pulled out, so the animation ends; an unfinished refresh or load
				// keeps its state.
				stopBack();
				if (state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
			}
			requestLayout();
			// stopBack clears backRunning inside run, so the loop stops after a step that reached
			// its target.
			if (backRunning) {
				mHandler.postDelayed(this, STEP_DELAY);
			}
		}
	};
	private boolean backRunning;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		// A layout that already has header, content and footer in that order uses them and adds
		// nothing.
		if (getChildCount() >= 3) {
			refreshView = getChildAt(0);
			pullableView = getChildAt(1);
			loadmoreView = getChildAt(2);
		} else {
			// Only the first child is taken as content; the header goes before it at index 0 and
			// the footer after it.
			pullableView = getChildAt(0);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			refreshView = inflater.inflate(R.layout.refresh_head, this, false);
			loadmoreView = inflater.inflate(R.layout.load_more, this, false);
			addView(refreshView, 0);
			addView(loadmoreView);
		}
		// These may be null in a custom header or footer; setText and setVisible skip null views.
		refreshStateTv = (TextView) refreshView.findViewById(R.id.refresh_state_tv);
		refreshProgress = refreshView.findViewById(R.id.refresh_progress);
		loadStateTv = (TextView) loadmoreView.findViewById(R.id.loadmore_state_tv);
		loadProgress = loadmoreView.findViewById(R.id.loadmore_progress);
	}

	/**
	 * The pull threshold is the header's measured height, which is 0 until the first measure pass.
	 */
	private float getRefreshDist() {
		return refreshView.getMeasuredHeight();
	}

	private float getLoadmoreDist() {
		return loadmoreView.getMeasuredHeight();
	}

	private void startBack() {
		// The guard keeps the runnable from being queued twice, which would double the step rate.
		if (!backRunning) {
			backRunning = true;
			mHandler.post(backRunnable);
		}
	}

	private void stopBack() {
		backRunning = false;
		// Removing the callback stops a step that was already posted from running.
		mHandler.removeCallbacks(backRunnable);
	}

	/**
	 * 结束刷新
	 * 
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		if (refreshProgress != null) {
			refreshProgress.setVisibility(View.INVISIBLE);
		}
		if (refreshStateTv != null) {
			refreshStateTv.setText(refreshResult == SUCCEED ? R.string.ptrl_refresh_succeed
					: R.string.ptrl_refresh_fail);
		}
		finishAfterDelay();
	}

	/**
	 * 结束加载更多
	 * 
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int refreshResult) {
		if (loadProgress != null) {
			loadProgress.setVisibility(View.INVISIBLE);
		}
		if (loadStateTv != null) {
			loadStateTv.setText(refreshResult == SUCCEED ? R.string.ptrl_load_succeed
					: R.string.ptrl_load_fail);
		}
		finishAfterDelay();
	}

	private void finishAfterDelay() {
		// If the view is still pulled out, the result text stays for RESULT_DELAY ms. Then DONE
		// makes backRunnable collapse to 0, and it switches to INIT on arrival.
		if (pullDownY > 0 || pullUpY < 0) {
			// 结果停留一会儿再收起
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					startBack();
				}
			}, RESULT_DELAY);
		} else {
			// With nothing pulled out there is nothing to animate, so the texts are reset at once.
			changeState(DONE);
			changeState(INIT);
		}
	}

	private void changeState(int to) {
		// DONE and unknown values change no text, so the success or failure text stays visible
		// while the view collapses.
		state = to;
		switch (state) {
		case INIT:
			// INIT resets both ends, so the header and footer are both ready for the next pull.
			setText(refreshStateTv, R.string.ptrl_pull_to_refresh);
			setVisible(refreshProgress, false);
			setText(loadStateTv, R.string.ptrl_pullup_to_load);
			setVisible(loadProgress, false);
			break;
		case RELEASE_TO_REFRESH:
			setText(refreshStateTv, R.string.ptrl_release_to_refresh);
			break;
		case REFRESHING:
			setText(refreshStateTv, R.string.ptrl_refreshing);
			setVisible(refreshProgress, true);
			break;
		case RELEASE_TO_LOAD:
			setText(loadStateTv, R.string.ptrl_release_to_load);
			break;
		case LOADING:
			setText(loadStateTv, R.string.ptrl_loading);
			setVisible(loadProgress, true);
			break;
		default:
			break;
		}
	}

	private static void setText(TextView tv, int res) {
		if (tv != null) {
			tv.setText(res);
		}
	}

	private static void setVisible(View v, boolean visible) {
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 内容是否在最上面 (可以下拉)
	 */
	private boolean contentAtTop() {
		if (pullableView instanceof AbsListView) {
			AbsListView list = (AbsListView) pullableView;
			// An empty list counts as at the top, so it can still be refreshed.
			if (list.getCount() == 0) {
				return true;
			}
			// The first row must be fully shown: its top at or below the list's top padding.
			return list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// For views that are not lists, being unable to scroll up further means at the top.
		return !pullableView.canScrollVertically(-1);
	}

	/**
	 * 内容是否在最下面 (可以上拉)
	 */
	private boolean contentAtBottom() {
		if (pullableView instanceof AbsListView) {
			AbsListView list = (AbsListView) pullableView;
			int count = list.getCount();
			// An empty list, or one with no rows laid out yet, never loads more.
			if (count == 0 || list.getChildCount() == 0) {
				return false;
			}
			if (list.getLastVisiblePosition() != count - 1) {
				return false;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			// The last row's bottom must be inside the list, above its bottom padding.
			return last.getBottom() <= list.getMeasuredHeight() - list.getPaddingBottom();
		}
		return !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A new touch stops the collapse, and the finger takes over from the current offset.
			stopBack();
			isPulling = false;
			canPullDown = true;
			canPullUp = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 多指时不再处理这次移动
			canPullDown = false;
			canPullUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// Once the header is out (pullDownY > 0), this branch keeps the gesture even if the
			// content is no longer at the top, so dragging back shrinks the header first. It is
			// blocked while the footer is out or loading.
			if (pullUpY == 0 && canPullDown && state != LOADING
					&& (pullDownY > 0 || (dy > 0 && contentAtTop()))) {
				// RADIO halves the motion: a 100 px drag moves the view 50 px. The clamp at 0
				// hands later moves back to the content.
				pullDownY = Math.max(0, pullDownY + dy / RADIO);
				if (state != REFRESHING) {
					// During a refresh the header can be dragged further, but the state and its
					// text do not change.
					changeState(pullDownY >= getRefreshDist() ? RELEASE_TO_REFRESH : INIT);
				}
				onPulled(ev);
				return true;
			} else if (pullDownY == 0 && canPullUp && state != REFRESHING
					&& (pullUpY < 0 || (dy < 0 && contentAtBottom()))) {
				// The same as pulling down, mirrored: pullUpY stays at or below 0, and -pullUpY is
				// compared with the footer height.
				pullUpY = Math.min(0, pullUpY + dy / RADIO);
				if (state != LOADING) {
					changeState(-pullUpY >= getLoadmoreDist() ? RELEASE_TO_LOAD : INIT);
				}
				onPulled(ev);
				return true;
			} else if (isPulling) {
				// 这次触摸已交给本布局，子控件已取消，不再收到移动
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL counts as a release. The listener runs on the touch-dispatch thread before
			// the collapse starts.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			// backRunnable either holds the view at the header or footer height during the work or
			// takes it back to 0.
			if (pullDownY > 0 || pullUpY < 0) {
				startBack();
			}
			// The child got a cancel when the pull started, so the lift is not passed to it.
			if (isPulling) {
				isPulling = false;
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 布局跟随手指移动；第一次移动时让子控件取消这次触摸，免得列表同时滚动或触发点击
	 */
	private void onPulled(MotionEvent ev) {
		if (!isPulling) {
			isPulling = true;
			// A copy of the current event, turned into CANCEL and recycled after use, so the
			// caller's event is left unchanged.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// super.dispatchTouchEvent sends the cancel straight to the children, so it does not
			// go through the pull logic above.
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
		// The new offset takes effect in onLayout.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pullableView == null && getChildCount() > 0) {
			// 在代码里创建 (没有经过 onFinishInflate) 时，第一次测量前加入头部和尾部
			initViews();
		}
		// The spec sizes are used whatever the mode, so this view always takes all the space it is
		// offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(
				width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		// The content exactly fills the area inside the padding; a negative value is clamped to 0.
		int contentHeight = height - getPaddingTop() - getPaddingBottom();
		if (pullableView != null) {
			pullableView.measure(childWidthSpec,
					MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight), MeasureSpec.EXACTLY));
		}
		measureEdge(refreshView, childWidthSpec);
		measureEdge(loadmoreView, childWidthSpec);
		setMeasuredDimension(width, height);
	}

	private void measureEdge(View v, int childWidthSpec) {
		if (v == null) {
			return;
		}
		LayoutParams lp = v.getLayoutParams();
		int heightSpec;
		// A fixed height from the layout params is used exactly; match_parent or wrap_content
		// measures the view at its natural height.
		if (lp != null && lp.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(childWidthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!isLayout) {
			isLayout = true;
			changeState(state);
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		// Only one term is ever non-zero. With pullDownY 120 and a 100 px header, the header spans
		// top+20 to top+120 and the content starts at top+120.
		int offset = (int) (pullDownY + pullUpY);
		if (refreshView != null) {
			refreshView.layout(left, top + offset - refreshView.getMeasuredHeight(),
					left + refreshView.getMeasuredWidth(), top + offset);
		}
		if (pullableView != null) {
			pullableView.layout(left, top + offset, left + pullableView.getMeasuredWidth(),
					top + offset + pullableView.getMeasuredHeight());
		}
		// The footer sits just below the content, so a negative offset lifts it into view.
		if (loadmoreView != null && pullableView != null) {
			int contentBottom = top + offset + pullableView.getMeasuredHeight();
			loadmoreView.layout(left, contentBottom, left + loadmoreView.getMeasuredWidth(),
					contentBottom + loadmoreView.getMeasuredHeight());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopBack();
		// This also removes the delayed finish runnable, so nothing runs after the view is
		// detached.
		mHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface OnRefreshListener {
		/**
		 * 下拉刷新
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 上拉加载更多
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
