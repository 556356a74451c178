/*
 * Finds the launcher activity through the package manager, runs it through its full start-up, and
 * prints the application class, the screen name, the server URL and every visible text, then the
 * texts of each dialog shown during start-up.
 */
package com.vallavex.zhuisu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavex.zhuisu.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the host's part of starting the app (README's start command). Robolectric creates
 * the application the manifest names, then launches the launcher screen, as Android does; this
 * prints what that first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Walks the view tree depth first; an invisible view is skipped with its whole subtree, and
	 * only non-empty TextView texts are printed, tagged with their class name.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launch intent's component names the launcher activity; asSubclass throws at once if
		// that class is not an Activity.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("screen: " + screen.getName() + ", trace server: " + Constants.URL);
		print(activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView());
		}
	}
}
