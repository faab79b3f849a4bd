/*
 * Holds fixed answers and one action: applyFallback starts ACTION_SET_WALLPAPER from the activity
 * it is given.
 */
package com.ixlerel.dev257544.app758551;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as wallpaper. The "set as" chooser (ACTION_ATTACH_DATA) is always offered.
 * The app has no fallback of its own when no app takes it, so the screens then write the photo
 * straight to the WallpaperManager; applyFallback would open the system's wallpaper picker.
 */
public final class WallpaperHelper {
  private WallpaperHelper() {
  }

  public static boolean canUseChooser() {
    return true;
  }

  public static boolean hasFallback() {
    return false;
  }

  public static void applyFallback(Activity activity) {
    // startActivity throws ActivityNotFoundException if no app handles this action.
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
