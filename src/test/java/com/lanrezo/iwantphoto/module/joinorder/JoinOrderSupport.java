package com.lanrezo.iwantphoto.module.joinorder;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Issue 10 test helpers: log in as LoginActivity does, start a join order, read list rows. */
public final class JoinOrderSupport {

	private JoinOrderSupport() {
	}

	public static void login(String phone, String password) {
		Context c = RuntimeEnvironment.getApplication();
		// InitVolly keeps the context it was first made with, an earlier test's in this sandbox, and
		// reads the login state from it: it is made again with this test's application.
		try {
			Field instance = InitVolly.class.getDeclaredField("mInitVolly");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		List<Object> box = new ArrayList<Object>();
		InitVolly.getInstance(c).loginAsyncTask1(c, phone, password, new Box<GetBaseInfo<LoginInfoEntity>>(box));
		TestServer.await(() -> !box.isEmpty());
		@SuppressWarnings("unchecked")
		LoginInfoEntity member = ((GetBaseInfo<LoginInfoEntity>) box.get(0)).getEntity().get(0);
		IWantPhotoApp.setmLoginInfoEntity(member);
		PreferenceUtils.savePersonInfo(c, member);
		PreferenceUtils.setLogOut(c, false);
	}

	/** Starts a join order of the logged-in member on the server. */
	public static void create(String title) {
		Context c = RuntimeEnvironment.getApplication();
		List<Object> box = new ArrayList<Object>();
		InitVolly.getInstance(c).createJoinOrderAsyncTask(title, IWantPhotoApp.getmLoginInfoEntity().getId(),
				"2027-01-10", "2027-01-11", "广州市天河区", "测试拼单", "100", new Box<GetBase>(box));
		TestServer.await(() -> !box.isEmpty());
	}

	/** A join order as the join-orders list gives it to the logged-in member, found by title. */
	@SuppressWarnings("unchecked")
	public static JoinOrderEntity order(String title) {
		Context c = RuntimeEnvironment.getApplication();
		List<Object> box = new ArrayList<Object>();
		InitVolly.getInstance(c).getJoinOrderListAsyncTask("1", "500",
				new Box<GetBaseListInfo<JoinOrderEntity>>(box));
		TestServer.await(() -> !box.isEmpty());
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
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Keeps the server's answer in the list given. */
	public static class Box<T> implements ResponseListener<T> {
		private final List<Object> box;

		public Box(List<Object> box) {
			this.box = box;
		}

		@Override
		public void onResponse(T response) {
			box.add(response);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			throw new AssertionError(error);
		}
	}
}
