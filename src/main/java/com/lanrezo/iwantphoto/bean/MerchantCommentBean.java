/*
 * Carries one comment as four strings with plain getters and setters. star is text, so a rating
 * display must parse it and handle null or an empty value first.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One comment on a merchant or a product: who wrote it, the stars, when, and the text.
 */
public class MerchantCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nick;

	private String star;

	/**
	 * Shown as given; no date parsing happens here.
	 */
	private String create_time;

	private String content;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
