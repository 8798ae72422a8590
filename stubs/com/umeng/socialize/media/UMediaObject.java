// Stand-in for the Umeng social SDK (com.umeng.socialize): a picture or other media to share.
package com.umeng.socialize.media;

public interface UMediaObject {

	/** Where the media is, e.g. a picture's address. */
	String toUrl();
}
