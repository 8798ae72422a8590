/*
 * Lets tests reach the server through the app's own InitVolly client instead of the UI. Each call
 * collects its reply into a list through an Answer callback and blocks in TestServer.await until
 * the list is non-empty. The server must therefore be started first, and for create a member must
 * also be logged in.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 10 test helpers: start a join order, find one, read list rows. */
public final class JoinOrderSupport {

	private JoinOrderSupport() {
	}

	/** Starts a join order of the logged-in member on the server. */
	public static void create(String title) {
		// Takes the member id from IWantPhotoApp, so it throws NullPointerException when nobody is
		// logged in. Only the arrival of a reply is awaited; its content is not read.
		Context c = RuntimeEnvironment.getApplication();
		List<Object> box = new ArrayList<Object>();
		InitVolly.getInstance(c).createJoinOrderAsyncTask(title, IWantPhotoApp.getmLoginInfoEntity().getId(),
				"2027-01-10", "2027-01-11", "广州市天河区", "测试拼单", "100", new Answer<GetBase>(box));
		TestServer.await(() -> !box.isEmpty());
	}

	/** A join order as the join-orders list gives it to the logged-in member, found by title. */
	@SuppressWarnings("unchecked")
	public static JoinOrderEntity order(String title) {
		Context c = RuntimeEnvironment.getApplication();
		List<Object> box = new ArrayList<Object>();
		// Requests page 1 with 500 rows per page, so an order beyond the first 500 is not found.
		InitVolly.getInstance(c).getJoinOrderListAsyncTask("1", "500",
				new Answer<GetBaseListInfo<JoinOrderEntity>>(box));
		TestServer.await(() -> !box.isEmpty());
		// Returns the first order whose title matches exactly, or null when none does.
		for (JoinOrderEntity o : ((GetBaseListInfo<JoinOrderEntity>) box.get(0)).getEntityList()) {
			if (o.getTitle().equals(title)) {
				return o;
			}
		}
		return null;
	}

	/** The list's own adapter, without XListView's header and footer. */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// XListView's header and footer make the list wrap its adapter in a HeaderViewListAdapter.
		// Unwrapping it keeps counts and positions free of those extra rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
