/*
 * Stand-in for the outside NFC library com.dillon.nfc, which no registry serves: only the members
 * the app calls, written over android.nfc.
 */
package com.dillon.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;

public class nfcProduct {
	private final NfcAdapter adapter;
	private Handler handler;
	private String tagId;

	public nfcProduct(Activity activity) {
		adapter = NfcAdapter.getDefaultAdapter(activity);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Turns foreground dispatch on, so tag intents reach the activity's onNewIntent: 0, or -2 when
	 * the device has no NFC, -1 when NFC is switched off.
	 */
	public int enable(Activity activity) {
		if (adapter == null) {
			return -2;
		}
		if (!adapter.isEnabled()) {
			return -1;
		}
		Intent intent = new Intent(activity, activity.getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
				PendingIntent.FLAG_MUTABLE);
		adapter.enableForegroundDispatch(activity, pending, null, null);
		return 0;
	}

	/**
	 * Reads the tag id of a tag intent as hex, then sends message 0; 4 when no tag can be read.
	 */
	public void resolveIntent(Intent intent) {
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag == null || tag.getId() == null || tag.getId().length == 0) {
			send(4);
			return;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : tag.getId()) {
			hex.append(String.format("%02X", b));
		}
		tagId = hex.toString();
		send(0);
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	public String getTagIdString() {
		return tagId;
	}

	public void disable(Activity activity) {
		if (adapter != null) {
			adapter.disableForegroundDispatch(activity);
		}
	}

	/**
	 * Stops reporting a pending read.
	 */
	public void cancle() {
		handler = null;
	}
}
