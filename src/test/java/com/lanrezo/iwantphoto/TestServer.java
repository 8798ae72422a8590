package com.lanrezo.iwantphoto;

import server.PhotoServer;

/**
 * Starts the server stand-in (server.PhotoServer) once on 127.0.0.1 and a free port, and points
 * the app at it: InitVolly reads its BASE_URL from the system property iwantphoto.base_url, so
 * call this before InitVolly is first used.
 */
public final class TestServer {

	private static PhotoServer server;

	private TestServer() {
	}

	public static synchronized PhotoServer ensureStarted() {
		if (server == null) {
			try {
				server = PhotoServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException("server stand-in did not start", e);
			}
			System.setProperty("iwantphoto.base_url", server.baseUrl());
		}
		return server;
	}
}
