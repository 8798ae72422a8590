/*
 * Base of the server answers here: subclasses add their own fields, and ret_code and ret_msg come
 * through these accessors.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * The plain answer of the server: only the return code and its message.
 */
public class GetBase implements Serializable {

	/**
	 * Stays 0 when the empty constructor is used and nothing sets it.
	 */
	private int ret_code;
	// 表示错误或者正确返回消息
	private String ret_msg;

	public GetBase() {
		super();
	}

	public GetBase(int ret_code, String ret_msg) {
		super();
		this.ret_code = ret_code;
		this.ret_msg = ret_msg;
	}

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public String getRet_msg() {
		return ret_msg;
	}

	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}

}
