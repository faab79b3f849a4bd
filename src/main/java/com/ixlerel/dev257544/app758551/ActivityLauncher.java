/*
 * Starts an intent from the given activity in one static call, adding no checks or flags.
 */
package com.ixlerel.dev257544.app758551;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
  private ActivityLauncher() {
  }

  public static void launch(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
