/*
 * Starts one local PhotoServer, publishes its base URL, and lets Robolectric tests drive the main
 * looper until Volley has delivered the server's answers. ensureStarted must run before InitVolly
 * is first loaded, because that is when InitVolly reads the URL. await, settle and whileDown all
 * rest on runUntil, which idles the main looper in a polling loop; settle counts, through
 * reflection, the requests still held in InitVolly's two queues. login puts these together: it
 * sends a login through InitVolly, stores the result in the app and preferences from the callback,
 * waits for that callback, and then asserts that the login succeeded.
 */
package com.lanrezo.iwantphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.bean.CategoryEntity;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.function.BooleanSupplier;

import server.PhotoServer;

/**
 * Starts the server stand-in (server.PhotoServer) once on 127.0.0.1 and a free port, and points
 * the app at it: InitVolly reads its BASE_URL from the system property iwantphoto.base_url, so
 * this must run before InitVolly is first used (framework.TestIWantPhotoApp calls it before the
 * application's onCreate). The server is kept per class loader, that is once per Robolectric
 * sandbox, so each sandbox's InitVolly talks to the server started in it.
 */
public final class TestServer {

	/**
	 * The single server for this class loader. Its only writer is the synchronized ensureStarted,
	 * so two threads cannot start two servers.
	 */
	private static PhotoServer server;

	private TestServer() {
	}

	public static synchronized PhotoServer ensureStarted() {
		if (server == null) {
			try {
				// Port 0 asks for any free port, so the address is only known afterwards, from
				// baseUrl().
				server = PhotoServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException("server stand-in did not start", e);
			}
			// Set only after a successful start. If start throws, server stays null and a later
			// call tries again.
			System.setProperty("iwantphoto.base_url", server.baseUrl());
		}
		return server;
	}

	/**
	 * Runs the main looper, where Volley delivers the server's answers, until the condition holds,
	 * then settles, so that what follows sees the state that every answer in flight leaves.
	 */
	public static void await(BooleanSupplier condition) {
		// runUntil returns as soon as the condition holds, and other answers may still be queued
		// then. settle delivers those too.
		runUntil(condition);
		settle();
	}

	/**
	 * Runs the main looper until every request sent through InitVolly's queues has been answered and
	 * its answer delivered: Volley keeps a request among its queue's current ones until then.
	 */
	public static void settle() {
		// The sum covers both the ordinary queue and the upload queue. A queue that InitVolly has
		// not created yet counts as zero in-flight requests.
		runUntil(() -> inFlight("mRequestQueue") + inFlight("mUploadQueue") == 0);
	}

	/**
	 * Runs the step with the URL (under /api/) down, answered with HTTP 503 as PhotoServer.setDown
	 * does, and settles; the URL is up again afterwards, even if the step fails.
	 */
	public static void whileDown(String url, Runnable step) {
		// Marked down before the step runs, so every request the step sends gets HTTP 503.
		ensureStarted().setDown(url, true);
		try {
			step.run();
			// Settling inside the try means each request the step sent is answered and delivered
			// while the URL is still down, before the finally brings it back up.
			settle();
		} finally {
			ensureStarted().setDown(url, false);
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	private static void runUntil(BooleanSupplier condition) {
		// A wall-clock deadline of 10000 ms. The condition is checked after each idle, so even a
		// condition that already holds costs one idle pass.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the main looper");
			}
			try {
				// The pause lets Volley's network threads, which run outside the main looper, make
				// progress before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static int inFlight(String queueField) {
		// Reads InitVolly's static queue by field name. It is null until InitVolly creates it, and
		// after TestIWantPhotoApp clears it.
		RequestQueue queue = ReflectionHelpers.getStaticField(InitVolly.class, queueField);
		if (queue == null) {
			return 0;
		}
		Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
		// The set is read under its own lock, because requests are added to and removed from it on
		// other threads.
		synchronized (current) {
			return current.size();
		}
	}

	/**
	 * Logs in through InitVolly's login call and keeps what LoginActivity keeps: the member, the
	 * logged-in state and the favourite categories. Fails the test if the server refuses.
	 */
	public static LoginInfoEntity login(String phone, String password) {
		final Context c = RuntimeEnvironment.getApplication();
		// A one-slot holder that the callback fills: with the response on success, or with the
		// VolleyError on failure. An array is used because the anonymous class can only capture
		// effectively final locals.
		final Object[] done = new Object[1];
		InitVolly.getInstance(c).loginAsyncTask(c, phone, password,
				new ResponseListener<GetBaseTwoInfo<LoginInfoEntity, CategoryEntity>>() {
					@Override
					public void onResponse(GetBaseTwoInfo<LoginInfoEntity, CategoryEntity> response) {
						// The first entity is taken as the member. An empty entity list would
						// throw inside the callback, and done would then never be set.
						IWantPhotoApp.setmLoginInfoEntity(response.getEntityList().get(0));
						PreferenceUtils.savePersonInfo(c, IWantPhotoApp.getmLoginInfoEntity());
						PreferenceUtils.setLogOut(c, false);
						String names = null;
						String ids = null;
						for (CategoryEntity cat : response.getCatList()) {
							// Joins the categories with "-". For example, ids "3" then "7" give
							// "3-7", and the names are joined the same way.
							names = names == null ? cat.getCat_name() : names + "-" + cat.getCat_name();
							ids = ids == null ? cat.getId() : ids + "-" + cat.getId();
						}
						// With no categories, ids stays null and the stored favourites are left as
						// they were.
						if (ids != null) {
							PreferenceUtils.setFavIds(c, ids);
							PreferenceUtils.setFavName(c, names);
						}
						done[0] = response;
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						done[0] = error;
					}
				});
		// Waits until either callback has fired, then settles the remaining requests.
		await(() -> done[0] != null);
		// The assertion message shows the error when the server refused the login.
		assertTrue(String.valueOf(done[0]), done[0] instanceof GetBaseTwoInfo);
		return IWantPhotoApp.getmLoginInfoEntity();
	}
}
