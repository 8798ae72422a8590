// Stand-in for the Umeng social SDK (com.umeng.socialize): what a share service holds, the share
// text and picture that setShareContent / setShareMedia set.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {

	private final String descriptor;
	private String shareContent;
	private UMediaObject media;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public UMediaObject getMedia() {
		return media;
	}

	public void setMedia(UMediaObject media) {
		this.media = media;
	}
}
