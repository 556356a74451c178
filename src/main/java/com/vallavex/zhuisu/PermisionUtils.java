/*
 * Requests external storage access from an activity. Only the write permission is checked; when it
 * is not granted, read and write are requested together under request code 2, which comes back to
 * the activity's permission result callback.
 */
package com.vallavex.zhuisu;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 存储权限
 */
public class PermisionUtils {
	private static final int REQUEST_EXTERNAL_STORAGE = 2;
	private static final String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * 没有存储权限时申请
	 */
	public static void verifyStoragePermissions(Activity activity) {
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}
}
