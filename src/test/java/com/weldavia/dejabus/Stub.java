package com.weldavia.dejabus;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;

/**
 * Points the app's HTTP at the replacement of the route and ad servers (stubs/server), through the
 * JVM's proxy properties: the one named by -Dhttp.proxyPort, else one started here on a free port.
 * The app's web calls then run in place, their results still posted to the UI thread.
 */
public class Stub {

	private static String port = System.getProperty("http.proxyPort");

	public static void use() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		if (port == null) {
			try (ServerSocket free = new ServerSocket(0)) {
				port = String.valueOf(free.getLocalPort());
			}
			Class.forName("StubServer").getMethod("main", String[].class).invoke(null, (Object) new String[] { port });
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	/** Sends the app's HTTP to a port where nothing listens. */
	public static void down() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
	}
}
