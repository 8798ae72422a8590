/*
 * Shows short toasts through one shared Toast, cancelling the previous one first so that rapid
 * calls replace each other rather than queue. The application context keeps the toast from holding
 * on to an Activity.
 */
package com.lanrezo.iwantphoto.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtils {
	private static Toast mToast;

	public static void showTip(Context ctx, int restId) {
		if (mToast != null) {
			mToast.cancel();
		}

		mToast = Toast.makeText(ctx.getApplicationContext(), restId, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showTip(final Context ctx, final String tip) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(ctx.getApplicationContext(), tip, Toast.LENGTH_SHORT);
		mToast.show();
	}

}
