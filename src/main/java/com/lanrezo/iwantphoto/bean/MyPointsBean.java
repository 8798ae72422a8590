/*
 * Holds one row of a member's points history as three strings; because it is Serializable, a whole
 * row can go into a Bundle.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One record of the member's points: what for, when, and how many points.
 */
public class MyPointsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memo;

	private String create_time;

	/**
	 * The point amount stays as text and is never parsed here.
	 */
	private String integral;

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

}
