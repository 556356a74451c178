/*
 * Checks the small helpers one at a time: the Barcode EAN-13 check digit, SDCard log writing and
 * its dependence on mounted storage, the toast, density, UrlManager, list-measuring and
 * soft-keyboard helpers on an xhdpi activity, and the selection rules of RecordListSwipeAdapter.
 */
package com.vallavex.zhuisu;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.vallavex.zhuisu.activity.NoScrollListview;
import com.vallavex.zhuisu.adapter.RecordListSwipeAdapter;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.util.Barcode;
import com.vallavex.zhuisu.util.DensityUtil;
import com.vallavex.zhuisu.util.SDCard;
import com.vallavex.zhuisu.util.SoftKeyboardUtil;
import com.vallavex.zhuisu.util.ToastUtil;
import com.vallavex.zhuisu.util.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest extends AppTest {

	@Test
	public void ean13CheckDigit() {
		// EAN-13: for 690123456789, the digits in odd places add up to 26 and those in even places
		// to 34, and 26 + 3 × 34 = 128, so the check digit is 10 − 8 = 2. The rejected cases are a
		// wrong check digit, 12 digits and a letter.
		assertTrue(Barcode.ischeckcode("6901234567892"));
		assertTrue(Barcode.ischeckcode("6920000000012"));
		assertFalse(Barcode.ischeckcode("6901234567891"));
		assertFalse(Barcode.ischeckcode("690123456789"));
		assertFalse(Barcode.ischeckcode("69012345678a2"));
	}

	@Test
	public void logIsAppendedOnlyWhenStorageIsMounted() throws Exception {
		File log = new File(Environment.getExternalStorageDirectory(), "log.txt");
		SDCard.writeLog("scan", "first");
		SDCard.writeLog("second");
		String text = new String(Files.readAllBytes(log.toPath()));
		// Pins the exact CRLF layout: a timestamp line, then the tag and text of the two-argument
		// call, then two blank lines and the text of the one-argument call, which has no timestamp
		// line.
		assertTrue(text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\r\nscan\r\nfirst\r\n\r\n\r\nsecond\r\n"));
		// Once storage reports as removed, writeLog must leave the file exactly as it was.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SDCard.writeLog("third");
		assertEquals(text, new String(Files.readAllBytes(log.toPath())));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void screenHelpers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.showToastCenter(activity, "已保存", 0);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		// xhdpi means a density of 2, so 88 dp gives 176 px.
		assertEquals(176, DensityUtil.dip2px(activity, 88));

		UrlManager.put("k", new String[] { "a" });
		// A second put replaces the first value, and an unknown key gives null.
		UrlManager.put("k", new String[] { "b" });
		assertEquals("b", UrlManager.getValues("k")[0]);
		assertNull(UrlManager.getValues("none"));

		NoScrollListview list = new NoScrollListview(activity, null);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8")));
		int tight = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY);
		// Even when given an exact 50 px height, the list is expected to measure taller than 320
		// px, more than 40 px for each of its 8 rows, so it expands to fit every row.
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), tight);
		assertTrue(list.getMeasuredHeight() > 8 * 40);

		// visible starts as true, so the assert below passes only if the listener was called with
		// shown false during the layout pass dispatched with no keyboard up.
		boolean[] visible = { true };
		SoftKeyboardUtil.observeSoftKeyboard(activity, (height, shown) -> visible[0] = shown);
		activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		assertFalse(visible[0]);
	}

	@Test
	public void adapterCheckRules() {
		RecordListSwipeAdapter adapter = new RecordListSwipeAdapter(RuntimeEnvironment.getApplication(), 0);
		ArrayList<Record> rows = new ArrayList<>();
		// The rows are added after setObjects and the adapter still sees them, so the test relies
		// on the adapter keeping this same list.
		adapter.setObjects(rows);
		assertFalse(adapter.isSelected());
		// With no rows, isSelected (any checked) is false and checkSelected (all checked) is true.
		// With one of two rows checked, they flip, and setAllchecked(true) makes checkSelected
		// true again.
		assertTrue(adapter.checkSelected());
		rows.add(new Record());
		rows.add(new Record());
		rows.get(1).ischeck = true;
		assertTrue(adapter.isSelected());
		assertFalse(adapter.checkSelected());
		adapter.setAllchecked(true);
		assertTrue(adapter.checkSelected());
	}
}
