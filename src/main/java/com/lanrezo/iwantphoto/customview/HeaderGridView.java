/*
 * Lets a grid show full-width rows above its cells by swapping in a wrapping adapter when
 * setAdapter is called. Each header is boxed in a layout that measures to the grid's width and
 * fills the first slot of a row, and the remaining slots of that row get invisible placeholders of
 * the same height. The view and the wrapper share one list of header records, and onMeasure keeps
 * the wrapper's column count in step with the grid, since every position is computed from that
 * count.
 */
package com.lanrezo.iwantphoto.customview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可以加头部的 GridView：每个头部占满一整行，显示在所有格子之前，随网格一起滚动。
 * 头部要在 setAdapter 之前加入。点击格子时 onItemClick 的 id 是被包装的 adapter 的 getItemId，
 * 头部所在的位置不可点击。
 */
public class HeaderGridView extends GridView {

	/**
	 * One header record: the view as given, the full-width container that is actually returned to
	 * the grid, the value getItem reports for its row, and whether its row can be clicked.
	 */
	private static class FixedViewInfo {
		public View view;
		public ViewGroup viewContainer;
		public Object data;
		public boolean isSelectable;
	}

	/**
	 * The wrapping adapter receives this same list object, so adding or removing a header here
	 * changes what the wrapper counts and shows.
	 */
	private ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The column count is known only after the grid has measured, so it is passed on after
	 * super.onMeasure; if the count changed, the wrapper notifies and the rows are laid out again.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
		}
	}

	/**
	 * 加一个头部，不可点击
	 */
	public void addHeaderView(View v) {
		addHeaderView(v, null, false);
	}

	/**
	 * 加一个头部
	 * 
	 * @param v 头部控件
	 * @param data 这一行 getItem 返回的数据
	 * @param isSelectable 是否可点击
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		ListAdapter adapter = getAdapter();
		// A plain adapter set while no header existed was never wrapped, so a header added now
		// would have nowhere to go; adding is allowed only while there is no adapter or the
		// adapter is the wrapper.
		if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
			throw new IllegalStateException(
					"Cannot add header view to grid -- setAdapter has already been called.");
		}
		FixedViewInfo info = new FixedViewInfo();
		FrameLayout fl = new FullWidthFixedViewLayout(getContext());
		fl.addView(v);
		info.view = v;
		info.viewContainer = fl;
		info.data = data;
		info.isSelectable = isSelectable;
		mHeaderViewInfos.add(info);
		// The wrapper already reads the shared list, so a change notice is enough to show the new
		// header.
		if (adapter != null) {
			((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
		}
	}

	public int getHeaderViewCount() {
		return mHeaderViewInfos.size();
	}

	/**
	 * 去掉一个头部
	 * 
	 * @return 是否找到并去掉了
	 */
	public boolean removeHeaderView(View v) {
		if (mHeaderViewInfos.size() > 0) {
			boolean result = false;
			ListAdapter adapter = getAdapter();
			if (adapter != null && ((HeaderViewGridAdapter) adapter).removeHeader(v)) {
				result = true;
			}
			// If the wrapper already removed the header from the shared list, this pass finds
			// nothing; when no adapter is set, this is the step that removes the header.
			removeFixedViewInfo(v, mHeaderViewInfos);
			return result;
		}
		return false;
	}

	/**
	 * Matches by reference, not by equals, and removes only the first record that holds that view.
	 */
	private void removeFixedViewInfo(View v, ArrayList<FixedViewInfo> where) {
		int len = where.size();
		for (int i = 0; i < len; ++i) {
			FixedViewInfo info = where.get(i);
			if (info.view == v) {
				where.remove(i);
				break;
			}
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapping happens only if headers exist at this moment; with none, the adapter is set as
		// is and any later addHeaderView call will throw.
		if (mHeaderViewInfos.size() > 0) {
			HeaderViewGridAdapter hadapter = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
			int numColumns = getNumColumns();
			// Before the first measure getNumColumns may not hold a usable count, so only a count
			// above 1 is passed on; onMeasure corrects it later.
			if (numColumns > 1) {
				hadapter.setNumColumns(numColumns);
			}
			super.setAdapter(hadapter);
		} else {
			super.setAdapter(adapter);
		}
	}

	/**
	 * 头部的容器：宽度取整个网格的宽度，而不是一个格子的宽度
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {
		public FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's measured width less its side padding and keeps the incoming mode;
			// for a 720-pixel grid with 16 pixels of padding on each side, the header gets 688.
			int targetWidth = HeaderGridView.this.getMeasuredWidth()
					- HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth,
					MeasureSpec.getMode(widthMeasureSpec));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 头部所在行里其余格子的占位控件：高度取同一行头部容器测得的高度，使下一行从头部下面开始
	 */
	private static class PlaceholderView extends View {
		private final View mHeaderContainer;

		public PlaceholderView(Context context, View headerContainer) {
			super(context);
			mHeaderContainer = headerContainer;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width is the cell's own; the height is whatever the header container measured
			// last, which is 0 until it has been measured.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					mHeaderContainer.getMeasuredHeight());
		}
	}

	/**
	 * 把头部放在数据前面的 adapter：每个头部占 numColumns 个位置，第一个位置放头部，
	 * 其余放同高的不可见占位控件。
	 */
	private static class HeaderViewGridAdapter implements WrapperListAdapter, Filterable {

		private final DataSetObservable mDataSetObservable = new DataSetObservable();
		private final ListAdapter mAdapter;
		/**
		 * Starts at 1 so positions stay valid before the grid reports its columns; until then each
		 * header takes a single position.
		 */
		private int mNumColumns = 1;

		ArrayList<FixedViewInfo> mHeaderViewInfos;
		boolean mAreAllFixedViewsSelectable;
		private final boolean mIsFilterable;

		public HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
			mAdapter = adapter;
			mIsFilterable = adapter instanceof Filterable;
			if (headerViewInfos == null) {
				throw new IllegalArgumentException("headerViewInfos cannot be null");
			}
			mHeaderViewInfos = headerViewInfos;
			// Feeds areAllItemsEnabled, where a single unclickable header makes the whole answer
			// false.
			mAreAllFixedViewsSelectable = areAllListInfosSelectable(mHeaderViewInfos);
		}

		public int getHeadersCount() {
			return mHeaderViewInfos.size();
		}

		@Override
		public boolean isEmpty() {
			// While any header is present the grid is never empty, even when the wrapped adapter
			// has no items.
			return (mAdapter == null || mAdapter.isEmpty()) && getHeadersCount() == 0;
		}

		public void setNumColumns(int numColumns) {
			// Counts below 1, such as an unresolved auto-fit value, are ignored, and an unchanged
			// count triggers no redraw.
			if (numColumns < 1) {
				return;
			}
			if (mNumColumns != numColumns) {
				mNumColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		private boolean areAllListInfosSelectable(ArrayList<FixedViewInfo> infos) {
			if (infos != null) {
				for (FixedViewInfo info : infos) {
					if (!info.isSelectable) {
						return false;
					}
				}
			}
			return true;
		}

		public boolean removeHeader(View v) {
			for (int i = 0; i < mHeaderViewInfos.size(); i++) {
				FixedViewInfo info = mHeaderViewInfos.get(i);
				if (info.view == v) {
					mHeaderViewInfos.remove(i);
					mAreAllFixedViewsSelectable = areAllListInfosSelectable(mHeaderViewInfos);
					mDataSetObservable.notifyChanged();
					return true;
				}
			}
			return false;
		}

		@Override
		public int getCount() {
			if (mAdapter != null) {
				// Each header fills a whole row, so 2 headers in 3 columns with 10 items give 2 *
				// 3 + 10 = 16 positions, with the items starting at position 6.
				return getHeadersCount() * mNumColumns + mAdapter.getCount();
			} else {
				return getHeadersCount() * mNumColumns;
			}
		}

		@Override
		public boolean areAllItemsEnabled() {
			if (mAdapter != null) {
				return mAreAllFixedViewsSelectable && mAdapter.areAllItemsEnabled();
			} else {
				return true;
			}
		}

		@Override
		public boolean isEnabled(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				// Only the first slot of a header row can be enabled, and only if that header was
				// added as selectable; with 3 columns, position 4 is a placeholder of header 1, so
				// the answer is false.
				return (position % mNumColumns == 0)
						&& mHeaderViewInfos.get(position / mNumColumns).isSelectable;
			}
			final int adjPosition = position - numHeadersAndPlaceholders;
			if (mAdapter != null && adjPosition < mAdapter.getCount()) {
				return mAdapter.isEnabled(adjPosition);
			}
			throw new ArrayIndexOutOfBoundsException(position);
		}

		@Override
		public Object getItem(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				if (position % mNumColumns == 0) {
					return mHeaderViewInfos.get(position / mNumColumns).data;
				}
				return null;
			}
			final int adjPosition = position - numHeadersAndPlaceholders;
			if (mAdapter != null && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItem(adjPosition);
			}
			throw new ArrayIndexOutOfBoundsException(position);
		}

		@Override
		public long getItemId(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			// Headers and placeholders get -1, so a click on them never reports a wrapped
			// adapter's id.
			if (mAdapter != null && position >= numHeadersAndPlaceholders) {
				int adjPosition = position - numHeadersAndPlaceholders;
				if (adjPosition < mAdapter.getCount()) {
					return mAdapter.getItemId(adjPosition);
				}
			}
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			if (mAdapter != null) {
				return mAdapter.hasStableIds();
			}
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				View headerViewContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
				if (position % mNumColumns == 0) {
					return headerViewContainer;
				} else {
					// 占位控件：和同一行的头部一样高，不显示
					View placeholder = new PlaceholderView(parent.getContext(), headerViewContainer);
					placeholder.setVisibility(View.INVISIBLE);
					return placeholder;
				}
			}
			final int adjPosition = position - numHeadersAndPlaceholders;
			if (mAdapter != null && adjPosition < mAdapter.getCount()) {
				return mAdapter.getView(adjPosition, convertView, parent);
			}
			throw new ArrayIndexOutOfBoundsException(position);
		}

		@Override
		public int getItemViewType(int position) {
			int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
			if (position < numHeadersAndPlaceholders) {
				// Returning IGNORE keeps the grid from recycling header containers and
				// placeholders into data cells, which is why getViewTypeCount can simply pass on
				// the wrapped count.
				return AdapterView.ITEM_VIEW_TYPE_IGNORE;
			}
			if (mAdapter != null) {
				int adjPosition = position - numHeadersAndPlaceholders;
				if (adjPosition < mAdapter.getCount()) {
					return mAdapter.getItemViewType(adjPosition);
				}
			}
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public int getViewTypeCount() {
			if (mAdapter != null) {
				return mAdapter.getViewTypeCount();
			}
			return 1;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// The observer is registered with both sources, so header changes made here and data
			// changes in the wrapped adapter both reach the grid.
			mDataSetObservable.registerObserver(observer);
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.unregisterObserver(observer);
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public Filter getFilter() {
			if (mIsFilterable) {
				// Returns null when the wrapped adapter is not Filterable; that check is made
				// once, in the constructor.
				return ((Filterable) mAdapter).getFilter();
			}
			return null;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		public void notifyDataSetChanged() {
			mDataSetObservable.notifyChanged();
		}
	}
}
