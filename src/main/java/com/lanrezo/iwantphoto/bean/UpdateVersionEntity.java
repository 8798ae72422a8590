/*
 * Holds a single showflag string; nothing here interprets its value.
 */
package com.lanrezo.iwantphoto.bean;

public class UpdateVersionEntity {

	private String showflag;
	
	public String getShowflag() {
		return showflag;
	}

	public void setShowflag(String showflag) {
		this.showflag = showflag;
	}

}
