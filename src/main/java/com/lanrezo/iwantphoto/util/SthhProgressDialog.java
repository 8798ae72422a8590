/*
 * A progress dialog that swaps in loading_layout, with an endlessly spinning icon and a reminder
 * text. It sets the content view after super.show(), so that view replaces the layout
 * ProgressDialog installs when the dialog is created.
 */
package com.lanrezo.iwantphoto.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;

/**
 * 旋转进度对话框
 */
public class SthhProgressDialog extends ProgressDialog {
	private ImageView iv;
	private TextView tv;
	private String remindText = "";
	private RotateAnimation animation;
	private View view;

	public SthhProgressDialog(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.loading_layout,
				null);
		iv = (ImageView) view.findViewById(R.id.iv);
		tv = (TextView) view.findViewById(R.id.tv);
		// Turns from 360 to 0 degrees, which is counterclockwise, about the view's own center
		// (0.5, 0.5).
		animation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		// -1 is Animation.INFINITE, so the icon turns once every 1500 ms until the dialog goes.
		animation.setRepeatCount(-1);
		animation.setInterpolator(new LinearInterpolator());
	}
	
	@Override
	public void show() {
		super.show();
		Log.e("tv", tv+"");
		tv.setText(remindText);
		setContentView(view);
		iv.setAnimation(animation);
	}
	
	/**
	 * Only stores the text; it appears at the next show(). Calls with a String pick this method
	 * over Dialog.setTitle(CharSequence).
	 */
	public void setTitle(String title) {
		remindText = title;
	}
}
