/*
 * Makes a list measure to the full height of all its rows, so it never scrolls by itself.
 */
package com.lanrezo.iwantphoto.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表：高度按全部行测量，所有行都显示出来，由外层滚动。
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST 加上最大的高度，ListView 会按全部行的高度测量自己
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because a measure spec keeps its mode in the top two
		// bits, which leaves 30 bits for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
