/*
 * Small static helpers for random identifiers and for posting messages to a Handler.
 */
package com.lanrezo.iwantphoto.util;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

/**
 * 常用小工具
 */
public class CommonUtils {

	private CommonUtils() {
	}

	/**
	 * 随机 UUID，作本地消息的临时 id
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 向 handler 发送一条 what 为 what、obj 为 obj 的消息；handler 为空时什么也不做。
	 */
	public static void sendMesage(Handler handler, int what, Object obj) {
		if (handler == null) {
			return;
		}
		// obtainMessage takes a Message from the global pool, and the message is handled on the
		// handler's own looper thread, not the caller's.
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}
}
