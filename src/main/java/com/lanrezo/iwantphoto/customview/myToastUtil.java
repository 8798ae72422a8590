/*
 * Builds a centered short toast from a layout whose root gets a rounded, outlined background drawn
 * in code, then fills in the given icon and text.
 */
package com.lanrezo.iwantphoto.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrezo.iwantphoto.R;

/**
 * 带图标的提示 (如收藏成功、取消收藏)。
 */
public class myToastUtil {

	/**
	 * 在屏幕中间显示一个带图标的短提示
	 * 
	 * @param context 上下文
	 * @param text 提示文字
	 * @param iconRes 图标资源
	 * @param bgColor 背景颜色
	 */
	public static void customShow(Context context, String text, int iconRes,
			int bgColor) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_toast_layout, null);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(bgColor);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled by density: at density 1.5 the corner radius is 12 pixels and the
		// stroke is (int) 1.5 = 1 pixel, and the stroke never drops below 1 on low-density
		// screens.
		bg.setCornerRadius(8 * density);
		bg.setStroke((int) Math.max(1, density),
				context.getResources().getColor(R.color.gray_9));
		view.findViewById(R.id.my_toast_root).setBackgroundDrawable(bg);
		((ImageView) view.findViewById(R.id.my_toast_icon)).setImageResource(iconRes);
		((TextView) view.findViewById(R.id.my_toast_text)).setText(text);

		// The application context keeps the toast from holding on to an activity that may close
		// while the toast is showing.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
