// Stand-in for the Umeng social SDK (com.umeng.socialize): a picture to share, given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private final String url;

	/**
	 * The context is ignored and the picture is only the address given, whereas the Umeng SDK's
	 * UMImage can also be built from a file, bitmap, resource id or bytes.
	 */
	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toUrl() {
		return url;
	}
}
