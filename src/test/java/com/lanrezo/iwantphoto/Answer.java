/*
 * A ResponseListener whose list may be typed by any supertype of T, so one list can gather several
 * response types.
 */
package com.lanrezo.iwantphoto;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.List;

/** Keeps the server's answer in the list given; an error answer fails the test. */
public class Answer<T> implements ResponseListener<T> {
	private final List<? super T> box;

	public Answer(List<? super T> box) {
		this.box = box;
	}

	@Override
	public void onResponse(T response) {
		box.add(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		throw new AssertionError(error);
	}
}
