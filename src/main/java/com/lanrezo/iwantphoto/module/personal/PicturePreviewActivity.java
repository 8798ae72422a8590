/*
 * Shows one image full screen from the "url" extra and keeps a copy on disk, so later opens skip
 * the network. onCreate first tries the file at getLocalPath(url). If that file is absent or won't
 * decode, it shows the default picture with a spinner and starts download on a new thread. That
 * thread writes the body to a ".part" file, renames it into place and posts the outcome to the
 * main-thread mHandler, which checks destroyed before touching any view.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.MD5;
import com.lanrezo.iwantphoto.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片预览：全屏显示 "url" 的图片，点击关闭。图片下载后保存在 getLocalPath(url)，再次打开时直接读本地文件。
 */
public class PicturePreviewActivity extends Activity implements View.OnClickListener {

	private ImageView previewIv;
	private ProgressBar progressBar;
	private String url;
	/**
	 * Bound to the main looper, so the download thread's result runs where views may be touched.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set in onDestroy and read only by the posted result, both on the main thread.
	 */
	private boolean destroyed;

	/**
	 * 图片在本地保存的路径：应用文件目录下 preview/ 里，文件名取自地址的 MD5
	 */
	public static String getLocalPath(String url) {
		String dir;
		if (IWantPhotoApp.getApplication() != null) {
			dir = IWantPhotoApp.initFile() + "preview" + File.separator;
		} else {
			// Without an application object the files go under the JVM temp directory instead.
			dir = System.getProperty("java.io.tmpdir") + File.separator + "preview" + File.separator;
		}
		// The name hashes the whole url, query included, so each distinct url gets its own file; a
		// null url hashes as an empty string.
		String name = MD5.getMD5ofStr(url == null ? "" : url);
		String lower = url == null ? "" : url.toLowerCase();
		// The query is cut only for the extension test: "a.PNG?v=1" gives ".png", while any other
		// ending, ".jpeg" say, falls back to ".jpg".
		int q = lower.indexOf('?');
		if (q >= 0) {
			lower = lower.substring(0, q);
		}
		String ext = ".jpg";
		if (lower.endsWith(".png")) {
			ext = ".png";
		} else if (lower.endsWith(".gif")) {
			ext = ".gif";
		}
		return dir + name + ext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_preview_layout);
		previewIv = (ImageView) findViewById(R.id.preview_iv);
		progressBar = (ProgressBar) findViewById(R.id.preview_progress);
		previewIv.setOnClickListener(this);
		findViewById(R.id.preview_root).setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}
		if (TextUtils.isEmpty(url)) {
			previewIv.setImageResource(Constants.image_default_head);
			progressBar.setVisibility(View.GONE);
			return;
		}
		File local = new File(getLocalPath(url));
		// A cached file that fails to decode is treated as missing and is downloaded again.
		if (local.exists() && showFile(local)) {
			progressBar.setVisibility(View.GONE);
		} else {
			previewIv.setImageResource(Constants.image_default_head);
			progressBar.setVisibility(View.VISIBLE);
			download(url, local);
		}
	}

	private boolean showFile(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return false;
		}
		previewIv.setImageBitmap(bitmap);
		return true;
	}

	/**
	 * 下载图片到本地文件，完成后显示
	 */
	private void download(final String url, final File local) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				// The body goes to a sibling ".part" file first, so the file at local only appears
				// once a full 200 answer has been written.
				File temp = new File(local.getAbsolutePath() + ".part");
				HttpURLConnection conn = null;
				try {
					local.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(temp);
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
						// ok is true only when the rename succeeds; any non-200 code or exception
						// leaves it false.
						ok = temp.renameTo(local);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					// Always runs; after a successful rename temp no longer exists, so this only
					// removes leftovers.
					temp.delete();
				}
				final boolean downloaded = ok;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// After the activity is gone the downloaded file stays for the next open,
						// but no view is touched.
						if (destroyed) {
							return;
						}
						progressBar.setVisibility(View.GONE);
						// A failed or undecodable download is removed, so nothing broken stays
						// cached.
						if (!downloaded || !showFile(local)) {
							local.delete();
							ToastUtils.showTip(PicturePreviewActivity.this, getString(R.string.picture_fail_sdk));
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
