/*
 * Combines Volley's success and error callbacks so that one object can serve both roles for a
 * request.
 */
package com.lanrezo.iwantphoto.volly;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.Listener<T>,
		Response.ErrorListener {
}
