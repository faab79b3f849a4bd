// Stand-in for the ad network's banner: it puts a plain view that says it is an ad into the
// screen's ad area, with no network call.
package com.ixlerel.dev257544.app758551;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBannerHelper {
  private AdBannerHelper() {
  }

  /** Shows one banner in the layout; a second call replaces the first. */
  public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    TextView banner = new TextView(activity);
    banner.setText("Ad (" + placement.name().toLowerCase() + " banner stand-in)");
    banner.setGravity(Gravity.CENTER);
    banner.setTextColor(Color.BLACK);
    banner.setBackgroundColor(Color.LTGRAY);
    banner.setPadding(0, 24, 0, 24);
    layout.removeAllViews();
    layout.addView(banner);
  }
}
