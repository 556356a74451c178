/*
 * Tests the NFC screen and its neighbours under Robolectric: the first-run agreement dialog, a tag
 * read that opens its page and saves its product, a verification ending after the screen is gone,
 * the alerts for missing, disabled or unreadable NFC, the agreement text screen and the crash
 * handler. NFC state is set per test through the shadow adapter and the userInfo preferences, and
 * the @After hook restores hardware presence for the next test.
 */
package com.vallavex.zhuisu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallavex.zhuisu.activity.BrowserNewActivity;
import com.vallavex.zhuisu.activity.MyResourceDemo;
import com.vallavex.zhuisu.activity.NFCScanAcitivity;
import com.vallavex.zhuisu.db.ProduceRecordDaoService;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.util.Constants;
import com.vallavex.zhuisu.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NFCScanTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void nfcBack() {
		// Hardware presence is static in the shadow, so a test that turns it off would otherwise
		// leak into later tests.
		ShadowNfcAdapter.setNfcHardwareExists(true);
	}

	/**
	 * The agreement dialog is the showing one that holds the check view; null when none is up.
	 */
	private static Dialog agreement() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.check) != null) {
				return d;
			}
		}
		return null;
	}

	/** A user who accepted the agreement before; NFC as given. */
	private ActivityController<NFCScanAcitivity> launch(boolean hardware, boolean on) {
		// isfirst false skips the first-run agreement dialog.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
		ShadowNfcAdapter.setNfcHardwareExists(hardware);
		if (hardware) {
			// The feature flag and enabled state make getDefaultAdapter return an adapter that
			// reports on or off as given.
			shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
			shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on);
		}
		// setup runs create, start and resume, so any NFC alert is already shown when launch
		// returns.
		return Robolectric.buildActivity(NFCScanAcitivity.class).setup();
	}

	/** Holds a tag with this id to the screen. */
	private static void readTag(ActivityController<NFCScanAcitivity> controller, byte[] id) {
		// A mock tag with only an id and no technologies is enough for the screen to read the id.
		Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
		// Delivered through onNewIntent; idling the main looper runs anything the handling posted.
		controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Reads the text from the view with the app's message id inside the alert.
		return ((TextView) alert.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void agreementShowsUntilAccepted() {
		// Fresh preferences lack isfirst, so the agreement dialog shows.
		NFCScanAcitivity activity = Robolectric.buildActivity(NFCScanAcitivity.class).setup().get();
		Dialog dialog = agreement();
		assertNotNull(dialog);
		dialog.findViewById(R.id.showmessage).performClick();
		assertEquals(MyResourceDemo.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Accepting stores isfirst false; the shown-dialog record is then reset so the second
		// launch proves no dialog comes back.
		dialog.findViewById(R.id.check).performClick();
		assertFalse(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isfirst", true));
		ShadowDialog.reset();
		Robolectric.buildActivity(NFCScanAcitivity.class).setup();
		assertNull(agreement());
	}

	@Test
	public void tagOpensItsPageAndIsSaved() throws Exception {
		ActivityController<NFCScanAcitivity> controller = launch(true, true);
		NFCScanAcitivity activity = controller.get();
		// The seven id bytes become uppercase hex without separators: 04 A1 B2 C3 D4 E5 F6 gives
		// 04A1B2C3D4E5F6.
		readTag(controller, new byte[] { 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5,
				(byte) 0xF6 });

		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Constants.URL + "04A1B2C3D4E5F6", page.getStringExtra("url"));
		assertEquals("NFC", page.getStringExtra("src"));
		// The NFC screen finishes itself after opening the page.
		assertTrue(activity.isFinishing());

		ProduceRecordDaoService records = new ProduceRecordDaoService(app);
		// Polled for, since the product record is not there yet when the page opens.
		await(() -> records.queryDateInfos("").size() == 1);
		Record saved = records.queryDateInfos("").get(0);
		assertEquals("明前龙井茶", saved.productname);
		assertEquals(Constants.URL + "images/tea.png", saved.baseinfo);

		BrowserNewActivity browser = Robolectric.buildActivity(BrowserNewActivity.class, page).setup().get();
		assertEquals(Constants.URL + "04A1B2C3D4E5F6",
				shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
		// With src NFC, back reopens the NFC screen before finishing.
		browser.findViewById(R.id.back).performClick();
		assertEquals(NFCScanAcitivity.class.getName(),
				shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		assertTrue(browser.isFinishing());
	}

	@Test
	public void failedVerificationAfterThePageOpensShowsNoDialog() throws Exception {
		ActivityController<NFCScanAcitivity> controller = launch(true, true);
		// Bytes FF FF 00 00 give FFFF0000; the page opens before verification ends.
		readTag(controller, new byte[] { (byte) 0xFF, (byte) 0xFF, 0x00, 0x00 });
		assertEquals(Constants.URL + "FFFF0000", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url"));
		// The screen is destroyed, its verification thread joined and its result run on the main
		// looper; no alert may appear for a screen that is gone.
		controller.pause().stop().destroy();
		((Thread) ReflectionHelpers.getField(controller.get(), "thread")).join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void readerCodesGiveTheirAlerts() {
		// -2: no NFC hardware; its confirm opens the camera scanner.
		NFCScanAcitivity activity = launch(false, false).get();
		assertEquals("该设备不支持NFC", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// -1: NFC off; the prompt leads to the settings.
		activity = launch(true, false).get();
		assertEquals("请在手机设置中开启NFC.", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// 4: a tag intent without a readable tag; the alert offers a retry.
		ActivityController<NFCScanAcitivity> controller = launch(true, true);
		// The intent carries no EXTRA_TAG, so there is no tag to read.
		controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("NFC信息读取失败！", alertMessage());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Nothing is started when the tag cannot be read.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void agreementScreenShowsTheTextAndGoesBack() {
		MyResourceDemo screen = Robolectric.buildActivity(MyResourceDemo.class).setup().get();
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.agreement),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void crashIsLoggedAndScreensClose() throws Exception {
		NFCScanAcitivity activity = launch(true, true).get();
		// The exception is uncaught, so the default handler runs on this thread before it ends;
		// join therefore waits for the log write.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom in test");
		});
		thread.start();
		thread.join();
		// The handler writes log.txt under external storage, which AppTest mounts.
		File log = new File(Environment.getExternalStorageDirectory(), "log.txt");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("boom in test"));
		// The crash closed the open NFC screen as well.
		assertTrue(activity.isFinishing());
	}
}
