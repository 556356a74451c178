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

import java.util.ArrayList;
import java.util.List;

import tracestub.TraceServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyThreadTest extends AppTest {

	private static Message secondVerify(String code, String coatCode) throws Exception {
		List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		new SecondVerifyThread(handler, code, coatCode).start();
		await(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void secondVerificationAnswers() throws Exception {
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
	public void unknownCodeSavesNothing() throws Exception {
		NFCVerifyThread thread = new NFCVerifyThread(new Handler(Looper.getMainLooper()), "FFFF0000",
				true, RuntimeEnvironment.getApplication(), false);
		thread.start();
		thread.join();
		assertTrue(new ProduceRecordDaoService(RuntimeEnvironment.getApplication()).queryAllDateInfos("").isEmpty());
	}
}
