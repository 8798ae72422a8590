package com.lanrezo.iwantphoto.framework;

import com.lanrezo.iwantphoto.TestServer;

/**
 * The application under Robolectric (which uses Test + the manifest's application class when it
 * exists): starts the server stand-in before IWantPhotoApp.onCreate first touches InitVolly, whose
 * BASE_URL is read from iwantphoto.base_url when the class is first loaded.
 */
public class TestIWantPhotoApp extends IWantPhotoApp {

	@Override
	public void onCreate() {
		TestServer.ensureStarted();
		super.onCreate();
	}
}
