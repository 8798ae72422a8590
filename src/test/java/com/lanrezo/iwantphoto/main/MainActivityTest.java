/*
 * Builds MainActivity with Robolectric and clicks each of its five tabs in turn. After each click
 * it checks that every fragment has the expected class and that only the clicked tab's fragment is
 * visible and on screen.
 */
package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lanrezo.iwantphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachTabShowsItsFragment() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Parallel arrays: tab i should show fragment i, whose class is shown[i].
		int[] tabs = { R.id.tab_rb_a, R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d, R.id.tab_rb_e };
		Class<?>[] shown = { MainProductFragment.class, MainMerchantFragment.class,
				MainRecommendFragment.class, MainJoinOrderFragment.class, MainMyFragment.class };
		assertEquals(5, activity.fragments.size());
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			// Idles the looper so the fragment change posted by the click finishes before
			// visibility is checked.
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < tabs.length; j++) {
				Fragment fragment = activity.fragments.get(j);
				assertEquals(shown[j], fragment.getClass());
				// Visible only when i == j. The message names the tab and the fragment that broke
				// this rule.
				assertEquals("tab " + i + ", fragment " + j, i == j, fragment.isVisible());
			}
			// Checks the fragment's view is actually on screen, not just that the fragment is
			// marked visible.
			assertTrue(activity.fragments.get(i).getView().isShown());
		}
	}
}
