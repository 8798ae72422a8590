/*
 * Hashes text with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.lanrezo.iwantphoto.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，用于生成请求的 token。
 */
public class MD5 {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private MD5() {
	}

	/**
	 * 返回字符串 (UTF-8 字节) 的 MD5，32 位小写十六进制。
	 */
	public static String getMD5ofStr(String inbuf) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// String.valueOf turns a null argument into the text "null", so a null input hashes
			// like that four-letter string instead of failing.
			byte[] hash = digest.digest(String.valueOf(inbuf).getBytes("UTF-8"));
			char[] out = new char[hash.length * 2];
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0x0f after the shift drops the sign extension, so byte -1 (0xff)
				// gives 'f' then 'f'.
				out[i * 2] = HEX_DIGITS[(hash[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX_DIGITS[hash[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
