package com.vallavex.zhuisu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import com.vallavex.zhuisu.db.DbOpenhelper;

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

	/**
	 * A user who granted the permissions, with mounted storage; each test's application gets its
	 * own database helper.
	 */
	@Before
	public void device() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DbOpenhelper last = ReflectionHelpers.getStaticField(DbOpenhelper.class, "mInstance");
		if (last != null) {
			last.close();
		}
		ReflectionHelpers.setStaticField(DbOpenhelper.class, "mInstance", null);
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
