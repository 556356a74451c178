/*
 * Reports soft keyboard changes by checking the window's visible frame on every global layout of
 * the decor view.
 */
package com.vallavex.zhuisu.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardUtil {

  /**
   * 监听软键盘状态的改变
   * @param activity
   * @param listener
   */
  public static void observeSoftKeyboard(Activity activity,
      OnSoftKeyboardChangeListener listener) {
    final View decorView = activity.getWindow().getDecorView();

    decorView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          // Starts at -1 so that the first layout always reports.
          int previousKeyboardHeight = -1;

          @Override
          public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.bottom - rect.top;
            int height = decorView.getHeight();
            // The keyboard height is the decor height minus the visible frame height. For example,
            // 2000 and 1200 give 800, and since 1200/2000 = 0.6 is not above 0.8, the keyboard
            // counts as visible.
            int keyboardHeight = height - displayHeight;

            if (previousKeyboardHeight != keyboardHeight) {
              boolean hide = (double) displayHeight / height > 0.8;
              listener.onSoftKeyBoardChange(keyboardHeight, !hide);
            }

            previousKeyboardHeight = keyboardHeight;

          }
        });

  }

  public interface OnSoftKeyboardChangeListener {
    void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
  }
}
