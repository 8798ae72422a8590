/*
 * Sets up the home screen as five tabs. It builds five fragments, resizes the top icon of each of
 * the five tab radio buttons to a 25 dp square, and passes the fragment list, the content
 * container id and the tab group to FragmentTabAdapter. The back key is handled on its own: a
 * first press shows a toast and records the time, and a second press within 2000 ms ends the
 * activity and the process.
 */
package com.lanrezo.iwantphoto.main;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.FragmentTabAdapter;
import com.lanrezo.iwantphoto.framework.BaseFragmentActivity;
import com.lanrezo.iwantphoto.util.DensityUtil;
import com.lanrezo.iwantphoto.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *         主页面
 */

public class MainActivity extends BaseFragmentActivity {
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup rgs;
	public String hello="hello ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_act);
		// The list keeps this insertion order, and it is the same list handed to
		// FragmentTabAdapter along with the tab group.
		fragments.add(new MainProductFragment());
		fragments.add(new MainMerchantFragment());
		fragments.add(new MainRecommendFragment());
		fragments.add(new MainJoinOrderFragment());
		fragments.add(new MainMyFragment());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		// One Rect of 25 dp, converted to pixels, is shared by all five icons, so each is drawn as
		// the same square. Every tab needs a top drawable: a missing one leaves index 1 null, and
		// setBounds then throws.
		int size = DensityUtil.dip2px(mContext, 25);
		Rect rec = new Rect(0, 0, size, size);	
		RadioButton tab_rb_a = (RadioButton)findViewById(R.id.tab_rb_a) ;
		// getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon.
		// Setting all four back with setCompoundDrawables makes the view use the new bounds.
		Drawable[] drawableas = tab_rb_a.getCompoundDrawables();
		drawableas[1].setBounds(rec);
		tab_rb_a.setCompoundDrawables(drawableas[0], drawableas[1],drawableas[2], drawableas[3]);
		RadioButton tab_rb_b = (RadioButton)findViewById(R.id.tab_rb_b) ;
		Drawable[] drawablebs = tab_rb_b.getCompoundDrawables();
		drawablebs[1].setBounds(rec);
		tab_rb_b.setCompoundDrawables(drawablebs[0], drawablebs[1],drawablebs[2], drawablebs[3]);
		RadioButton tab_rb_c = (RadioButton)findViewById(R.id.tab_rb_c) ;
		Drawable[] drawablecs = tab_rb_c.getCompoundDrawables();
		drawablecs[1].setBounds(rec);
		tab_rb_c.setCompoundDrawables(drawablecs[0], drawablecs[1],drawablecs[2], drawablecs[3]);
		RadioButton tab_rb_d = (RadioButton)findViewById(R.id.tab_rb_d) ;
		Drawable[] drawableds = tab_rb_d.getCompoundDrawables();
		drawableds[1].setBounds(rec);
		tab_rb_d.setCompoundDrawables(drawableds[0], drawableds[1],drawableds[2], drawableds[3]);
		RadioButton tab_rb_e = (RadioButton)findViewById(R.id.tab_rb_e) ;
		Drawable[] drawablees = tab_rb_e.getCompoundDrawables();
		drawablees[1].setBounds(rec);
		tab_rb_e.setCompoundDrawables(drawablees[0], drawablees[1],drawablees[2], drawablees[3]);
		
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_content, rgs);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {
						System.out.println("Extra---- " + index + " checked!!! ");
					}
				});
	}

	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// mExitTime starts at 0, so the first press always shows the tip. Example: a press at
			// time t shows the tip and stores t. A second press at t+1500 finishes, while one at
			// t+2500 shows the tip again and stores the new time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtils.showTip(mContext, getString(R.string.confirm_exit));
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Both branches consume the back key-down, so the default back handling does not run
			// for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
