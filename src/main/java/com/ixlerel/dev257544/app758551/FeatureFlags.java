/*
 * Fixed answers only: nothing is read from settings, so every call returns the same value.
 */
package com.ixlerel.dev257544.app758551;

/** Features that this build turns off. None is off: set as wallpaper is offered. */
public final class FeatureFlags {
  private FeatureFlags() {
  }

  public static boolean isWallpaperDisabled() {
    return false;
  }
}
