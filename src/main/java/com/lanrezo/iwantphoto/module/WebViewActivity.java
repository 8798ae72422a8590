/*
 * Shows a web page in an in-app WebView. initData takes the address from "url" or, when that is
 * empty, from the AdvEntity extra, which also supplies a fixed title; setView then configures the
 * WebView and loads the address. Page titles replace the header only when no ad title exists, the
 * progress bar hides at 100, the back key walks WebView history before leaving, and onDestroy
 * destroys the WebView.
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;

/**
 * 网页：显示 "url" 的地址，或广告 "AdvEntity" 的链接 (weburl)。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private WebView mWebView;
	private ProgressBar mProgress;
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		initData();
		findView();
		setView();
		setListenner();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			url = bundle.getString("url");
			AdvEntity adv = (AdvEntity) bundle.getSerializable("AdvEntity");
			// "url" wins; the ad is used only when "url" is empty, and only then is title set.
			if (TextUtils.isEmpty(url) && adv != null) {
				url = adv.getWeburl();
				title = adv.getTitle();
			}
		}
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.webview);
		mProgress = (ProgressBar) findViewById(R.id.webview_progress);
	}

	private void setView() {
		// The loading text stays until a page title arrives or the ad title is used.
		mTitleText.setText(TextUtils.isEmpty(title) ? getString(R.string.loading) : title);
		WebSettings setting = mWebView.getSettings();
		// JavaScript is turned on for the loaded pages.
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在本页打开
				view.loadUrl(url);
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgress.setProgress(newProgress);
				// Example: progress 40 shows the bar at 40; progress 100 hides it.
				mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// 广告有标题时用广告标题
				if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
					mTitleText.setText(pageTitle);
				}
			}
		});
		// With no address nothing is loaded: the progress bar is hidden and a tip is shown.
		if (TextUtils.isEmpty(url)) {
			mTitleText.setText(TextUtils.isEmpty(title) ? "" : title);
			mProgress.setVisibility(View.GONE);
			ToastUtils.showTip(mContext, getString(R.string.url_empty_sdk));
		} else {
			mWebView.loadUrl(url);
		}
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到上一个网页
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy.
		mWebView.destroy();
		super.onDestroy();
	}
}
