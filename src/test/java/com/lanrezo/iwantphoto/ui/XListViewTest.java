package com.lanrezo.iwantphoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.customview.HeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list widgets behind the screens: XListView's pull-down refresh and footer load-more, and
 * HeaderGridView's header row with the wrapped adapter's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private static class Counter implements XListView.IXListViewListener {
		int refreshes;
		int loads;

		@Override
		public void onRefresh() {
			refreshes++;
		}

		@Override
		public void onLoadMore() {
			loads++;
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MotionEvent event(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 50, y, 0);
		return e;
	}

	private static XListView showList(Activity activity, List<String> rows) {
		XListView list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		idle();
		return list;
	}

	@Test
	public void pullingDownFarEnoughRefreshes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = showList(activity, Arrays.asList("一", "二", "三"));
		Counter counter = new Counter();
		list.setXListViewListener(counter);

		list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
		for (int y = 20; y <= 400; y += 10) {
			list.onTouchEvent(event(MotionEvent.ACTION_MOVE, y));
		}
		assertEquals("松开刷新数据", ((TextView) list.findViewById(R.id.xlistview_header_hint_textview))
				.getText().toString());
		list.onTouchEvent(event(MotionEvent.ACTION_UP, 400));
		idle();

		assertEquals(1, counter.refreshes);
		assertEquals(0, counter.loads);
		list.stopRefresh();
		assertEquals("下拉刷新", ((TextView) list.findViewById(R.id.xlistview_header_hint_textview))
				.getText().toString());
	}

	@Test
	public void footerLoadsMoreOnlyWhileNotHidden() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = showList(activity, new ArrayList<String>(Arrays.asList("一", "二")));
		Counter counter = new Counter();
		list.setXListViewListener(counter);
		list.setPullLoadEnable(true);
		// What the screens do while they have no rows: the footer hides and takes no clicks.
		list.getmFooterView().setState(-1);
		list.getmFooterView().setOnClickListener(null);
		list.getmFooterView().performClick();
		assertEquals(0, counter.loads);

		// Rows came back: the footer shows "查看更多" and a click loads the next page.
		list.getmFooterView().setState(0);
		list.setFooterClick();
		list.getmFooterView().performClick();
		assertEquals(1, counter.loads);
		// A second click while loading does not ask again.
		list.getmFooterView().performClick();
		assertEquals(1, counter.loads);

		list.stopLoadMore();
		list.getmFooterView().performClick();
		assertEquals(2, counter.loads);
	}

	@Test
	public void headerGridViewPutsTheHeaderFirstAndKeepsTheRowsIds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HeaderGridView grid = new HeaderGridView(activity);
		grid.setNumColumns(2);
		TextView head = new TextView(activity);
		head.setText("广告");
		grid.addHeaderView(head);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		activity.setContentView(grid);
		idle();

		assertEquals(1, grid.getHeaderViewCount());
		assertTrue(head.isShown());
		// The header takes one row of two cells, then come the three products.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(0, grid.getAdapter().getItemId(2));
		assertEquals(2, grid.getAdapter().getItemId(4));
		assertEquals(false, grid.getAdapter().isEnabled(0));
		View firstProduct = grid.getChildAt(2);
		assertTrue("the first row below the header starts under it",
				firstProduct.getTop() >= head.getHeight());
	}
}
