/*
 * Encodes bytes to Base32 text one 5-byte group at a time, and each group always yields exactly 8
 * output characters, so the output length is a multiple of 8.
 */
package com.lanrezo.iwantphoto.util;

/**
 * Base32 编码 (RFC 4648 标准字母表 A-Z 2-7，不足 8 个字符时以 '=' 补齐)。
 * 请求里的 auth 参数是参数名串的 Base32，服务器按同一标准解开校验。
 */
public class Base32 {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
			.toCharArray();

	private Base32() {
	}

	/**
	 * 每 5 个字节编成 8 个字符；最后不满 5 个字节的一组补零位编码后再以 '=' 补足 8 个字符。
	 */
	public static String encode(final byte[] bytes) {
		StringBuilder sb = new StringBuilder((bytes.length + 4) / 5 * 8);
		for (int i = 0; i < bytes.length; i += 5) {
			int n = Math.min(5, bytes.length - i);
			long buffer = 0;
			for (int j = 0; j < 5; j++) {
				buffer <<= 8;
				if (j < n) {
					// Bytes are masked with 0xff so a negative Java byte adds 8 plain bits instead
					// of a sign-extended long, and the missing bytes of a short last group stay
					// zero bits.
					buffer |= (bytes[i + j] & 0xff);
				}
			}
			// 1,2,3,4,5 个字节分别得到 2,4,5,7,8 个有效字符
			int chars = (n * 8 + 4) / 5;
			for (int k = 0; k < 8; k++) {
				if (k < chars) {
					// A single byte 0xff gives the indexes 31 and 28 (11111 then 111 plus two zero
					// bits), then six '=' signs.
					int index = (int) ((buffer >> (35 - k * 5)) & 0x1f);
					sb.append(ALPHABET[index]);
				} else {
					sb.append('=');
				}
			}
		}
		return sb.toString();
	}
}
