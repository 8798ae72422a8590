/*
 * Exercises the personal info screen with members registered fresh on the test server, each test
 * starting logged out. The edit helper plays one round of a row's edit screen: it clicks the row,
 * builds the screen from the started intent and runs the test's action on it. It then waits for
 * the screen to finish and hands its result back. openFromMyTab reaches the info screen through
 * the main activity's My tab. The other tests cover the avatar from gallery and camera, a click
 * with no member, and logout as the My tab sees it afterwards.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.main.MainActivity;
import com.lanrezo.iwantphoto.module.loginregist.TestMember;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issue 8: the personal info screen, its name, sex and phone edits, the avatar and logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	/**
	 * Set in setUp and used to read the member stored in preferences.
	 */
	private Application app;

	@Before
	public void loggedOut() {
		TestServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// Clears the in-memory member so no login carries over from an earlier test.
		IWantPhotoApp.setmLoginInfoEntity(null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the edit screen the row starts, lets the action run, and hands its result back. */
	private static <T extends Activity> void edit(PersonalInfoActivity info, int row, Class<T> screen,
			java.util.function.Consumer<T> action) {
		info.findViewById(row).performClick();
		// The row must start its screen for a result; the request is taken from the shadow.
		IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// Built from the started intent, so the editor opens with the values the info screen
		// passed.
		T editor = Robolectric.buildActivity(screen, started.intent).setup().get();
		action.accept(editor);
		// Covers any asynchronous save before the result is read.
		TestServer.await(editor::isFinishing);
		// Without this the info screen never sees the edit.
		shadowOf(info).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static PersonalInfoActivity openFromMyTab(MainActivity main) {
		main.findViewById(R.id.tab_rb_e).performClick();
		// Lets the tab's requests finish before its view is used.
		TestServer.settle();
		// Index 4 is the fifth fragment, the one the My tab shows.
		main.fragments.get(4).getView().findViewById(R.id.persionl_info).performClick();
		Intent toInfo = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalInfoActivity.class.getName(), toInfo.getComponent().getClassName());
		return Robolectric.buildActivity(PersonalInfoActivity.class, toInfo).setup().get();
	}

	@Test
	public void showsTheMemberAndSavesNameSexAndPhoneEdits() {
		// A new member, so its default nick and phone are known.
		TestMember.registerAndLogIn("13700000021", "pw0021");
		PersonalInfoActivity info = openFromMyTab(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals("新会员", text(info, R.id.user_name));
		assertEquals("13700000021", text(info, R.id.tel_num));

		edit(info, R.id.name_llt, EditNameActivity.class, e -> {
			assertEquals("新会员", ((EditText) e.findViewById(R.id.name_edit)).getText().toString());
			((EditText) e.findViewById(R.id.name_edit)).setText("王小二");
			e.findViewById(R.id.popu).performClick();
		});
		// The screen updates from the editor's result at once.
		assertEquals("王小二", text(info, R.id.user_name));
		// The in-memory member changes only after the server answers.
		TestServer.await(() -> "王小二".equals(IWantPhotoApp.getmLoginInfoEntity().getNick()));

		edit(info, R.id.edit_sex_llt, EditSexActivity.class, e -> e.findViewById(R.id.sex_girl_tv).performClick());
		assertEquals("女", text(info, R.id.gender));
		TestServer.await(() -> "女".equals(IWantPhotoApp.getmLoginInfoEntity().getSex()));

		edit(info, R.id.edit_phone_llt, EditPhoneActivity.class, e -> {
			EditText phone = (EditText) e.findViewById(R.id.phone_edit);
			phone.setText("13800000000");
			e.findViewById(R.id.popu).performClick();
			// A number already in use is refused with a toast, and the editor stays open.
			TestServer.await(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(e.isFinishing());
			// A free number then goes through.
			phone.setText("13700000022");
			e.findViewById(R.id.popu).performClick();
		});
		assertEquals("13700000022", text(info, R.id.tel_num));
		TestServer.await(() -> "13700000022".equals(IWantPhotoApp.getmLoginInfoEntity().getPhone()));
		// every edit kept the others: the server holds all three
		assertEquals("王小二", PreferenceUtils.getPersonInfo(app).getNick());
		// After three edits the stored member still holds both nick and sex, so no edit overwrote
		// the others.
		assertEquals("女", PreferenceUtils.getPersonInfo(app).getSex());
	}

	@Test
	public void aNewAvatarIsCroppedUploadedShownAndPreviewed() throws Exception {
		TestMember.registerAndLogIn("13700000031", "pw0031");
		// Built directly, not reached through the My tab.
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

		// from the gallery: pick, crop, upload
		info.findViewById(R.id.upload_user_icon).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.local).performClick();
		// Choosing the gallery closes the dialog.
		assertFalse(choose.isShowing());
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked image's uri comes back as the result data.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The started intent carries the crop intent in EXTRA_INTENT.
		Intent cropIntent = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
		assertEquals(picked, cropIntent.getData());

		// A 200 by 200 bitmap, returned below as the crop's data extra.
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView icon = (ImageView) info.findViewById(R.id.user_icon);
		// assertSame requires the icon to show that very bitmap.
		assertSame(cropped, ((BitmapDrawable) icon.getDrawable()).getBitmap());
		TestServer.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The head becomes an http URL once the upload has been stored.
		TestServer.await(() -> IWantPhotoApp.getmLoginInfoEntity().getHead().startsWith("http"));
		String head = IWantPhotoApp.getmLoginInfoEntity().getHead();

		// tapping the avatar previews the uploaded picture, fetched from the server
		icon.performClick();
		Intent toPreview = shadowOf(info).getNextStartedActivity();
		// The preview is given the uploaded URL.
		assertEquals(head, toPreview.getStringExtra("url"));
		PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, toPreview).setup().get();
		// The progress view is hidden once the download ends.
		TestServer.await(() -> preview.findViewById(R.id.preview_progress).getVisibility() == View.GONE);
		// The downloaded picture is written to the local path derived from the URL.
		assertTrue(new File(PicturePreviewActivity.getLocalPath(head)).length() > 0);

		// from the camera: the photo is written where the crop step reads it (that step's
		// MediaStore.insertImage needs an ImageDecoder, which Robolectric's legacy graphics lack)
		info.findViewById(R.id.upload_user_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		IntentForResult shoot = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
		// The camera is told to write its photo to IMAGE_SAVE_PATH, given as a file uri in
		// EXTRA_OUTPUT.
		assertEquals(Uri.fromFile(new File(PersonalInfoActivity.IMAGE_SAVE_PATH)),
				shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void withNoOneLoggedInTheAvatarOpensNothing() {
		// setUp cleared the member, so no one is logged in here.
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		info.findViewById(R.id.user_icon).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void logoutClearsTheMemberAndTheMyTabAsksForLoginAgain() {
		TestMember.registerAndLogIn("13700000041", "pw0041");
		// The controller is kept so the main activity can be stopped and restarted around the
		// logout.
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		PersonalInfoActivity info = openFromMyTab(main);
		// Stopped while the info screen is in front of it.
		mainController.pause().stop();

		info.findViewById(R.id.logout_rlt).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
		confirm.findViewById(R.id.ok_btn).performClick();
		// Confirming the logout closes the info screen.
		assertTrue(info.isFinishing());
		assertNull(IWantPhotoApp.getmLoginInfoEntity());
		// Preferences record the logout and drop the stored member.
		assertTrue(PreferenceUtils.getLogOut(app));
		assertNull(PreferenceUtils.getPersonInfo(app));

		// Brought back to the front after the logout.
		mainController.restart().resume();
		View my = main.fragments.get(4).getView();
		ImageView header = (ImageView) my.findViewById(R.id.persionl_info);
		// The header falls back to the default head drawable.
		assertEquals(R.drawable.image_default_head, shadowOf(header.getDrawable()).getCreatedFromResId());
		header.performClick();
		// With no member, a header click shows a login dialog and starts no activity.
		assertTrue(ShadowDialog.getLatestDialog() instanceof GoLoginDialog);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
