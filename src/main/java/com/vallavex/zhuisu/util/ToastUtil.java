/*
 * Shows a toast centred on screen with no offset; delay is passed straight through as the Toast
 * duration.
 */
package com.vallavex.zhuisu.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
  /**
   * Toast提示信息
   *
   * @param msg
   */
  public static void showToastCenter(Context context, String msg, int delay) {
    Toast toast = Toast.makeText(context, msg, delay);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
}
