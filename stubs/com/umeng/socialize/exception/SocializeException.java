// Stand-in for the Umeng social SDK (com.umeng.socialize): a failed sign-in or share.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SocializeException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public SocializeException(String msg) {
		this(-1, msg);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
