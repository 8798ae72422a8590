/*
 * Starts the app from the manifest's launcher intent, as a device would, and records its first
 * screen twice: as text on standard output and as a 480x800 PNG. TestServer.ensureStarted runs
 * before launch and TestServer.settle after setup, so the activity's first requests have been
 * answered before anything is read.
 */
package com.lanrezo.iwantphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the server stand-in, launches the manifest's launcher activity, lets the first
 * screen's requests come back, prints the texts it shows and writes target/launch.png.
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		TestServer.ensureStarted();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is found from the intent instead of being named here, so the test
		// follows whatever activity the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		TestServer.settle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("Launched " + launcher.getName());
		printTexts(decor);
		// The decor is measured and laid out at exactly 480x800, so the drawing matches the bitmap
		// size whatever the test display is.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/launch.png");
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Wrote " + out.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped along with all its children, so only text a user
		// could see is printed, in depth-first order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
