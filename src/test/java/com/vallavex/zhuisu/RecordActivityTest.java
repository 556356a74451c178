/*
 * Drives RecordActivity under Robolectric against records written straight into the
 * ProduceRecordDaoService store, checking the list rows, edit mode with its check boxes, the
 * delete flow and the activities that each button starts. Records are saved before open is called,
 * and open returns only once the activity shows either the list or the placeholder. The helpers
 * then find the RecordListSwipeAdapter behind the list, ask it for row views, and read the next
 * started activity after draining the main looper.
 */
package com.vallavex.zhuisu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavex.zhuisu.activity.BrowserNewActivity;
import com.vallavex.zhuisu.activity.MyResourceDemo;
import com.vallavex.zhuisu.activity.NFCScanAcitivity;
import com.vallavex.zhuisu.activity.RecordActivity;
import com.vallavex.zhuisu.adapter.RecordListSwipeAdapter;
import com.vallavex.zhuisu.db.ProduceRecordDaoService;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.util.Constants;
import com.vallavex.zhuisu.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends AppTest {

	/**
	 * updatetime and the date text both come from time, so the test can check the row order and
	 * the date label from one number; the first test expects the record with the higher time at
	 * position 0. An empty image goes into baseinfo for records that should show the noimage
	 * placeholder.
	 */
	private static void save(String code, String name, String image, long time) {
		Record r = new Record();
		r.productid = code;
		r.productname = name;
		r.baseinfo = image;
		// Only a single-digit time keeps the day two digits wide; a time of 12 would give a
		// three-digit day.
		r.date = "2026-12-0" + time;
		r.updatetime = time;
		new ProduceRecordDaoService(RuntimeEnvironment.getApplication()).insert(r);
	}

	private static RecordActivity open(Intent intent) throws Exception {
		// setup() runs the activity through create, start and resume. The wait accepts either
		// view, so open works both with records and with an empty store, and each test asserts
		// which view it expects.
		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
		await(() -> activity.findViewById(R.id.listrecord).getVisibility() == View.VISIBLE
				|| activity.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static RecordListSwipeAdapter adapter(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listrecord);
		// A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, so the
		// real adapter is unwrapped here; the cast fails if the list ever has no such wrapper.
		return (RecordListSwipeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(Activity activity, int position) {
		// Asks for a row with no view to reuse, and the tests call row again after each change
		// instead of keeping an old view.
		return adapter(activity).getView(position, null, (ListView) activity.findViewById(R.id.listrecord));
	}

	private static String started(Activity activity) {
		// idle runs the tasks posted by a click, so the start is recorded first.
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
		// next start, and gives null when nothing was started, which makes the chained call throw.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listsEditsAndDeletes() throws Exception {
		// Time 2 sorts the tea record above this one, so row 0 is the record that has an image URL
		// and row 1 is the one with an empty image.
		save("ZS2026000102", "五常大米", "", 1);
		save("04A1B2C3D4E5F6", "明前龙井茶", Constants.URL + "images/tea.png", 2);
		RecordActivity activity = open(new Intent());
		RecordListSwipeAdapter adapter = adapter(activity);
		assertEquals(2, adapter.getCount());
		View newest = row(activity, 0);
		assertEquals("明前龙井茶", ((TextView) newest.findViewById(R.id.productname)).getText());
		assertEquals("2026-12-02", ((TextView) newest.findViewById(R.id.recorddate)).getText());
		// Waits until the image view of row 0 holds a bitmap that was not created from the noimage
		// resource, that is, until the loaded image has replaced the placeholder; row 1, with no
		// image, keeps noimage.
		await(() -> ((ImageView) newest.findViewById(R.id.imageid)).getDrawable() instanceof BitmapDrawable
				&& shadowOf(((ImageView) newest.findViewById(R.id.imageid)).getDrawable()).getCreatedFromResId() != R.mipmap.noimage);
		assertEquals(R.mipmap.noimage, shadowOf(((ImageView) row(activity, 1).findViewById(R.id.imageid))
				.getDrawable()).getCreatedFromResId());

		// The edit button toggles edit mode: the first press shows the row check boxes and the
		// buttonbo2 bar, and the second press further down hides them again.
		activity.findViewById(R.id.editbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.cb).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonbo2).getVisibility());

		// Delete with nothing checked only shows a toast and opens no dialog.
		activity.findViewById(R.id.deletere).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

		// The activity-level cb acts as select-all: clicking it checks every item, and unchecking
		// a single row clears it again.
		CheckBox all = (CheckBox) activity.findViewById(R.id.cb);
		all.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adapter.getItem(0).ischeck && adapter.getItem(1).ischeck);
		// Unchecking row 1 leaves only item 0 checked, so the delete below removes the tea record
		// and keeps the other one.
		row(activity, 1).findViewById(R.id.cb).performClick();
		assertFalse(all.isChecked());

		activity.findViewById(R.id.deletere).performClick();
		// The delete button opens a confirmation dialog, and only its positive button removes the
		// checked records.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, adapter(activity).getCount());
		assertEquals("五常大米", adapter(activity).getItem(0).productname);

		activity.findViewById(R.id.editbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.cb).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonbo2).getVisibility());
	}

	@Test
	public void opensPagesAndScreens() throws Exception {
		save("04A1B2C3D4E5F6", "明前龙井茶", "", 1);
		// The NFC src extra changes where back leads: here it starts NFCScanAcitivity and finishes
		// the activity, while without the extra the last test expects the scanner.
		RecordActivity activity = open(new Intent().putExtra("src", "NFC"));
		row(activity, 0).findViewById(R.id.noticelayRow).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserNewActivity.class.getName(), page.getComponent().getClassName());
		// A row click opens the product page: Constants.URL followed by the product code, with src
		// set to RCF.
		assertEquals(Constants.URL + "04A1B2C3D4E5F6", page.getStringExtra("url"));
		assertEquals("RCF", page.getStringExtra("src"));

		activity.findViewById(R.id.loginshow).performClick();
		assertEquals(MyResourceDemo.class.getName(), started(activity));
		activity.findViewById(R.id.sscrecord).performClick();
		assertEquals(CaptureActivity.class.getName(), started(activity));
		activity.findViewById(R.id.back).performClick();
		assertEquals(NFCScanAcitivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutRecordsThePlaceholderLeadsToTheScanner() throws Exception {
		// With an empty store the placeholder is visible, the list is gone, and clicking the
		// placeholder starts the scanner.
		RecordActivity activity = open(new Intent());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.norecord).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.listrecord).getVisibility());
		activity.findViewById(R.id.norecord).performClick();
		assertEquals(CaptureActivity.class.getName(), started(activity));

		// A fresh activity opened without src checks that back leads to CaptureActivity.
		RecordActivity other = open(new Intent());
		other.findViewById(R.id.back).performClick();
		assertEquals(CaptureActivity.class.getName(), started(other));
	}
}
