/*
 * Feeds the camera scanner synthetic preview frames: a blank frame must start nothing, while a QR
 * code and an EAN-13 barcode must each open their product page, leave a scan of the right type,
 * lead to a product record and appear in the history list.
 */
package com.vallavex.zhuisu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.vallavex.zhuisu.activity.BrowserNewActivity;
import com.vallavex.zhuisu.activity.RecordActivity;
import com.vallavex.zhuisu.db.ProduceRecordDaoService;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.util.Constants;
import com.vallavex.zhuisu.util.RecordDaoService;
import com.vallavex.zhuisu.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends AppTest {

	/** Shows a preview frame (NV21) to the screen's camera, with the code drawn on white. */
	private static void frame(CaptureActivity activity, String code, BarcodeFormat format) throws Exception {
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is width*height luminance bytes plus half as many chroma bytes, 460800 for 640x480;
		// all start at 255, which reads as white.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		if (code != null) {
			// The code fills three quarters of each side and is shifted an eighth each way,
			// centred in a white margin: at 640x480, a 480x360 code from (80,60). Only the
			// luminance plane is touched.
			BitMatrix m = new MultiFormatWriter().encode(code, format, size.width * 3 / 4, size.height * 3 / 4);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					if (m.get(x, y)) {
						nv21[(y + size.height / 8) * size.width + x + size.width / 8] = 0;
					}
				}
			}
		}
		// The buffer goes through the screen's own preview callback; idling then runs whatever a
		// hit posted.
		shadowOf(camera).invokePreviewCallback(nv21);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void opensPageOf(CaptureActivity activity, String code) {
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Constants.URL + code, page.getStringExtra("url"));
	}

	@Test
	public void qrCodeAndBarcodeAreVerifiedSavedAndListed() throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		frame(activity, null, null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		frame(activity, "ZS2026000102", BarcodeFormat.QR_CODE);
		opensPageOf(activity, "ZS2026000102");
		// A hit removed the callback; pause and resume open a new camera and register it again, so
		// this frame is read.
		controller.pause().resume();
		frame(activity, "6901234567892", BarcodeFormat.EAN_13);
		opensPageOf(activity, "6901234567892");

		ProduceRecordDaoService records = new ProduceRecordDaoService(activity);
		// The product records are not written by the scan itself, so the looper is idled until
		// both are there.
		await(() -> records.queryDateInfos("").size() == 2);
		assertEquals("五常大米", records.queryDateInfos("").get(1).productname);
		// Scans keep the order they were made in, type 0 for the QR code and 1 for EAN-13.
		Record[] scans = new RecordDaoService(activity).queryBaseInfos();
		assertEquals(2, scans.length);
		assertEquals("ZS2026000102", scans[0].productid);
		assertEquals(0, scans[0].type);
		assertEquals("6901234567892", scans[1].productid);
		assertEquals(1, scans[1].type);

		// The records button opens the history and finishes the scanner.
		activity.findViewById(R.id.records).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		RecordActivity recordActivity = Robolectric.buildActivity(RecordActivity.class, list).setup().get();
		ListView view = (ListView) recordActivity.findViewById(R.id.listrecord);
		// The list wraps its adapter for header views; the inner adapter must come to hold both
		// scans.
		await(() -> ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount() == 2);
	}
}
