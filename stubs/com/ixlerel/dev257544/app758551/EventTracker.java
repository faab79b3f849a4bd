// Stand-in for the analytics service: each event goes to the log, nothing is sent.
package com.ixlerel.dev257544.app758551;

import android.util.Log;

public final class EventTracker {
  private EventTracker() {
  }

  public static void trackEvent(String category, String action, String label) {
    Log.i("EventTracker", category + " / " + action + " / " + label);
  }
}
