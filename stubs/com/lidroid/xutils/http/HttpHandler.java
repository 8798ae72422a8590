// Stand-in for xUtils' HttpHandler (com.lidroid.xutils.http.HttpHandler), the handle of one
// running HTTP task. The app only keeps handlers in a map and cancels them; nothing in this build
// starts such a task, so cancel() only marks the handler cancelled.
package com.lidroid.xutils.http;

public class HttpHandler {
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}
}
