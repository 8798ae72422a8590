// Stand-in for the Umeng social SDK (com.umeng.socialize): the platforms to sign in with or share to.
package com.umeng.socialize.bean;

/**
 * Only five platforms are listed here; the Umeng SDK's enum has many more, such as SMS and EMAIL.
 */
public enum SHARE_MEDIA {
	SINA("sina", "新浪微博"),
	QQ("qq", "QQ"),
	QZONE("qzone", "QQ空间"),
	WEIXIN("weixin", "微信"),
	WEIXIN_CIRCLE("weixin_circle", "微信朋友圈");

	private final String key;
	private final String showWord;

	SHARE_MEDIA(String key, String showWord) {
		this.key = key;
		this.showWord = showWord;
	}

	/** The platform's name as shown to the user, e.g. "微信". */
	public String getShowWord() {
		return showWord;
	}

	@Override
	public String toString() {
		return key;
	}
}
