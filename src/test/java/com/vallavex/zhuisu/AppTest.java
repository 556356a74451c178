package com.vallavex.zhuisu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;

import java.util.concurrent.Callable;

import tracestub.TraceServer;

/**
 * Starts the trace server stand-in once and points the app at it (zhuisu.server) before
 * Constants is read.
 */
public abstract class AppTest {
	protected static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (System.getProperty("zhuisu.server") == null) {
			server = TraceServer.start(0);
			System.setProperty("zhuisu.server", "http://localhost:" + server.getAddress().getPort());
		}
	}

	/** Runs the main looper until done is true, for up to 10 s. */
	protected static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
