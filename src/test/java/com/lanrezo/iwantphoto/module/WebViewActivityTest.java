/*
 * Checks that WebViewActivity loads the URL it is handed, reached in two ways. One way is the my
 * tab's merchant entry, opened through MyCollectActivityTest.openFromMyTab. The other is a click
 * on a carousel page that MyViewPagerAdapter built from an AdvEntity parsed out of JSON. In both
 * cases the loaded address is read from the WebView shadow's last loaded URL.
 */
package com.lanrezo.iwantphoto.module;

import static com.lanrezo.iwantphoto.module.personal.MyCollectActivityTest.openFromMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.adapter.MyViewPagerAdapter;
import com.lanrezo.iwantphoto.bean.AdvEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Issue 11: the web page, from the my tab's merchant entry and from a web ad of the carousel. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Only starts the server; neither test logs in.
	 */
	@Before
	public void setUp() {
		TestServer.ensureStarted();
	}

	@Test
	public void merchantEntryOpensItsPage() {
		WebViewActivity web = openFromMyTab(R.id.my_marchant_in, WebViewActivity.class);

		WebView page = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://merchant.example/wap/enter.html", shadowOf(page).getLastLoadedUrl());
		// The back button finishes the page.
		web.findViewById(R.id.back_btn).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void webAdOpensItsLinkUnderItsTitle() {
		// A bare Activity hosts the adapter so that the activity its click starts can be read from
		// this host's shadow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson fills the entity with the type value for which a click is expected to open the web
		// page, together with the title and link that screen must show.
		AdvEntity ad = new Gson().fromJson("{\"id\":\"409\",\"type\":\"1\",\"title\":\"新春活动\","
				+ "\"weburl\":\"http://ad.example/spring.html\"}", AdvEntity.class);
		List<AdvEntity> ads = new ArrayList<AdvEntity>();
		ads.add(ad);
		List<View> images = new ArrayList<View>();
		images.add(new ImageView(host));
		MyViewPagerAdapter carousel = new MyViewPagerAdapter(images, host, ads);
		((View) carousel.instantiateItem(new FrameLayout(host), 0)).performClick();

		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// Building the page from the captured intent proves that the title and link travelled as
		// extras.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals("新春活动", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals("http://ad.example/spring.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
