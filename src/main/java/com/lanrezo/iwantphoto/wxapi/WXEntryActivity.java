/*
 * Empty subclass; all callback handling comes from the Umeng social library's WXCallbackActivity.
 */
package com.lanrezo.iwantphoto.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
