// Stand-in for the Umeng social SDK (com.umeng.socialize): the screen 微信 returns its answers to.
// With no 微信 app to answer, it has nothing to pass on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		finish();
	}
}
