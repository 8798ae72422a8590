/*
 * Adds only the server-given message id to GetBase; null until set.
 */
package com.lanrezo.iwantphoto.bean;

/**
 * The answer of chatMsg!sendMsg: the id the server gave the sent message.
 */
public class MessSendResBean extends GetBase {

	private String msg_id;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

}
