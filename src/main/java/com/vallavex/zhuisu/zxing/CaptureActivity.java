/*
 * The camera is opened on resume and released on pause, and the preview starts once both camera
 * and surface exist, whichever comes second. Each frame goes through one ZXing reader; frames
 * without a code are dropped, while the first hit removes the frame callback, saves the scan,
 * starts its verification thread and opens the product page. Resuming registers the callback
 * again, so scanning restarts on return.
 */
package com.vallavex.zhuisu.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vallavex.zhuisu.R;
import com.vallavex.zhuisu.activity.BrowserNewActivity;
import com.vallavex.zhuisu.activity.RecordActivity;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.thread.NFCVerifyThread;
import com.vallavex.zhuisu.util.Barcode;
import com.vallavex.zhuisu.util.Constants;
import com.vallavex.zhuisu.util.RecordDaoService;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Camera scanner: each preview frame is decoded (QR code or EAN-13) until a code is found, which
 * then goes the way of an NFC tag id.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback,
		SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder holder;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS,
				EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13));
		reader.setHints(hints);
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
		findViewById(R.id.records).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordActivity.startActivity(CaptureActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// Registered on every resume, which also restores scanning after a hit removed the
		// callback.
		camera.setPreviewCallback(this);
		// Does nothing yet if the surface is not ready; surfaceCreated then starts the preview.
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is cleared before release so no frame is delivered for a camera being
		// released.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private void startPreview() {
		if (holder != null && camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The frame is read as a full luminance plane at the preview size, with no crop offset and
		// no mirroring.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			// No code in this frame: the callback stays and the next frame is tried; finally still
			// resets the reader.
			return;
		} finally {
			reader.reset();
		}
		// Stops further frames so a code visible over several frames is handled only once.
		cam.setPreviewCallback(null);
		// Type is 1 for EAN-13 and 0 for a QR code, the value saved with the scan.
		handleCode(result.getText(), result.getBarcodeFormat() == BarcodeFormat.EAN_13 ? 1 : 0);
	}

	/**
	 * Saves the scan to the history, verifies the code as the NFC screen does a tag id, and opens
	 * its product page.
	 */
	private void handleCode(String code, int type) {
		Record scan = new Record();
		scan.type = type;
		scan.productid = code;
		scan.content = code;
		scan.updatetime = System.currentTimeMillis();
		new RecordDaoService(this).insert(scan);

		// new Handler() binds to the main looper, since preview callbacks arrive on the thread
		// that opened the camera in onResume.
		new NFCVerifyThread(new Handler(), code, false, this, Barcode.ischeckcode(code)).start();
		Intent intent = new Intent();
		intent.putExtra("url", Constants.URL + code);
		// With src SCAN, the browser's back button only closes it.
		intent.putExtra("src", "SCAN");
		intent.setClass(this, BrowserNewActivity.class);
		startActivity(intent);
	}
}
