/*
 * Static helpers shared by the product-screen tests. drag replays a vertical finger gesture on a
 * view, names lists the product names an adapter view shows, and collect changes a product's
 * collection through InitVolly alone and waits for the reply. The private constructor keeps the
 * class from being instantiated.
 */
package com.lanrezo.iwantphoto.module.product;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test helpers of issue 6: a finger pull, a grid's products, a collection made elsewhere. */
public final class ProductScreens {

	private ProductScreens() {
	}

	/** A finger drag over the view: down at its middle, moved by dy in steps, then up. */
	public static void drag(View view, float dy) {
		// All events share the down time t, and each move is 10 ms later than the one before. For
		// example, with dy = 300 each of the 40 moves adds 7.5 px, the last move is at y + 300 at
		// t + 400, and the up follows at t + 420.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The products a grid's adapter shows (past any header), by name. */
	public static List<String> names(AdapterView<?> grid) {
		// Header or footer views wrap the data adapter, so it is unwrapped to count data items
		// only. The cast to ProductBean fails if the items are anything else.
		ListAdapter adapter = (ListAdapter) grid.getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((ProductBean) adapter.getItem(i)).getName());
		}
		return names;
	}

	/** Collects or uncollects a product through the server call alone, as another device would. */
	public static void collect(boolean collect, String productId) {
		// done is handed to the Answer listener, and the call returns once it holds an entry,
		// whether that entry is a success or a failure envelope.
		List<GetBase> done = new ArrayList<GetBase>();
		Answer<GetBase> listener = new Answer<GetBase>(done);
		InitVolly volly = InitVolly.getInstance(RuntimeEnvironment.getApplication());
		if (collect) {
			volly.collectionAsyncTask(productId, "1", listener);
		} else {
			volly.cancelCollectionAsyncTask(productId, "1", listener);
		}
		TestServer.await(() -> !done.isEmpty());
	}
}
