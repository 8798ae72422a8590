/*
 * Checks the about, feedback and law screens. About and law are opened through the My-tab helper
 * from MyCollectActivityTest. About's version check ends in an up-to-date toast, and its feedback
 * button starts the feedback screen. Feedback is sent only when the text is not blank, and the
 * screen closes once the server accepts it. The law screen closes on its back button.
 */
package com.lanrezo.iwantphoto.module.personal;

import static com.lanrezo.iwantphoto.module.personal.MyCollectActivityTest.openFromMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: about with the version check and its feedback entry, feedback, and the law page. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedBackLawTest {

	@Before
	public void setUp() {
		TestServer.ensureStarted();
	}

	@Test
	public void aboutChecksTheVersionAndOpensFeedback() {
		AboutActivity about = openFromMyTab(R.id.about, AboutActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());

		about.findViewById(R.id.check_version).performClick();
		// The version answer comes from the test server, so the check waits for the toast rather
		// than reading it at once.
		TestServer.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		about.findViewById(R.id.feedback_btn).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		TestServer.login("13800000000", "123456");
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.feedback_content)).setText("希望增加更多城市");

		screen.findViewById(R.id.popu).performClick();

		// The feedback screen finishes only after a successful send, so that is what the test
		// waits for.
		TestServer.await(screen::isFinishing);
		assertEquals("感谢您的意见和反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrBlankFeedbackIsRefused() {
		TestServer.login("13800000000", "123456");
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		TextView send = (TextView) screen.findViewById(R.id.popu);
		assertEquals("发送", send.getText().toString());

		send.performClick();
		// The refusal toast is there right after the click, so empty text is turned down before
		// any request is sent.
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.feedback_content)).setText("   ");
		// Clearing the toasts means the next check sees a new refusal rather than the previous
		// one. The settle lets any request finish first.
		ShadowToast.reset();
		send.performClick();
		TestServer.settle();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		// Whitespace-only text counts as empty: it is refused and the screen stays open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void lawOpensFromTheMyTabWithItsTerms() {
		LawActivity law = openFromMyTab(R.id.law, LawActivity.class);

		assertEquals("法律条款", ((TextView) law.findViewById(R.id.title)).getText().toString());
		// The back button finishes the law screen.
		law.findViewById(R.id.back_btn).performClick();
		assertTrue(law.isFinishing());
	}
}
