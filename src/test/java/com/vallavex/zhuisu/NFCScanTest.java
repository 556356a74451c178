package com.vallavex.zhuisu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import com.vallavex.zhuisu.activity.MyResourceDemo;
import com.vallavex.zhuisu.activity.NFCScanAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NFCScanTest extends AppTest {

	private static Dialog agreement() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.check) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void agreementShowsUntilAccepted() {
		NFCScanAcitivity activity = Robolectric.buildActivity(NFCScanAcitivity.class).setup().get();
		Dialog dialog = agreement();
		assertNotNull(dialog);
		dialog.findViewById(R.id.showmessage).performClick();
		assertEquals(MyResourceDemo.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		dialog.findViewById(R.id.check).performClick();
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getBoolean("isfirst", true));
		ShadowDialog.reset();
		Robolectric.buildActivity(NFCScanAcitivity.class).setup();
		assertNull(agreement());
	}
}
