/*
 * A Robolectric application subclass that starts the server and clears InitVolly's static instance
 * and queues before the real onCreate runs. Each test therefore gets an InitVolly built with its
 * own application and empty queues.
 */
package com.lanrezo.iwantphoto.framework;

import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application under Robolectric (which uses Test + the manifest's application class when it
 * exists): starts the server stand-in before IWantPhotoApp.onCreate first touches InitVolly, whose
 * BASE_URL is read from iwantphoto.base_url when the class is first loaded.
 */
public class TestIWantPhotoApp extends IWantPhotoApp {

	@Override
	public void onCreate() {
		// Must come before super.onCreate, so that iwantphoto.base_url is set before InitVolly is
		// loaded.
		TestServer.ensureStarted();
		// InitVolly keeps the context it was first given; each test has a new application. Its queues
		// are renewed too, so that no request left from an earlier test is counted as in flight.
		for (String field : new String[] { "mInitVolly", "mRequestQueue", "mUploadQueue" }) {
			// Clears the static fields by name, so the next use of InitVolly builds a new instance
			// and new queues.
			ReflectionHelpers.setStaticField(InitVolly.class, field, null);
		}
		// Runs only after the reset, so the app's own startup builds a fresh InitVolly.
		super.onCreate();
	}
}
