/*
 * Runs SecondVerifyThread and NFCVerifyThread against the local TraceServer kept in the inherited
 * server field and checks the first Message each thread posts. Tests that stop the server start a
 * new one on the same port in finally, so the tests that follow still find it.
 */
package com.vallavex.zhuisu;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallavex.zhuisu.db.ProduceRecordDaoService;
import com.vallavex.zhuisu.thread.NFCVerifyThread;
import com.vallavex.zhuisu.thread.SecondVerifyThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import tracestub.TraceServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyThreadTest extends AppTest {

	private static Message firstMessage(Function<Handler, Thread> thread) throws Exception {
		List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a Message after handleMessage returns, so a copy is kept;
				// firstMessage waits for the first one to arrive and returns only that.
				got.add(Message.obtain(msg));
			}
		};
		thread.apply(handler).start();
		await(() -> !got.isEmpty());
		return got.get(0);
	}

	private static Message secondVerify(String code, String coatCode) throws Exception {
		return firstMessage(handler -> new SecondVerifyThread(handler, code, coatCode));
	}

	private static int verify(String code) throws Exception {
		return firstMessage(handler -> new NFCVerifyThread(handler, code, true,
				RuntimeEnvironment.getApplication(), false)).what;
	}

	@Test
	public void secondVerificationAnswers() throws Exception {
		// The right coat code gives what 1 with the sale text, a wrong one gives what 2 with the
		// server's fail text, and an unreachable server gives −1.
		Message sold = secondVerify("04A1B2C3D4E5F6", "8361");
		assertEquals(1, sold.what);
		assertEquals("2026年3月售于杭州西湖茶行", sold.obj);

		Message wrong = secondVerify("04A1B2C3D4E5F6", "0000");
		assertEquals(2, wrong.what);
		assertEquals("涂层码不正确，该商品可能是假冒产品", wrong.obj);

		int port = server.getAddress().getPort();
		server.stop(0);
		try {
			assertEquals(-1, secondVerify("04A1B2C3D4E5F6", "8361").what);
		} finally {
			server = TraceServer.start(port);
		}
	}

	@Test
	public void verificationReportsItsOutcome() throws Exception {
		// A known code gives 0 and stores one record; an unknown code gives 2 and stores nothing,
		// so the count stays at 1.
		assertEquals(0, verify("ZS2026000102"));
		assertEquals(1, new ProduceRecordDaoService(RuntimeEnvironment.getApplication()).queryAllDateInfos("").size());
		assertEquals(2, verify("FFFF0000"));
		assertEquals(1, new ProduceRecordDaoService(RuntimeEnvironment.getApplication()).queryAllDateInfos("").size());

		int port = server.getAddress().getPort();
		server.stop(0);
		HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			// An HTTP 500 reply gives 2, the same as an unknown code, while no server at all on
			// the port gives 1.
			assertEquals(2, verify("ZS2026000102"));
			failing.stop(0);
			assertEquals(1, verify("ZS2026000102"));
		} finally {
			failing.stop(0);
			server = TraceServer.start(port);
		}
	}
}
