// Stand-in for the ad network's settings: no ad network is reached from this build.
package com.ixlerel.dev257544.app758551;

public final class AdConfig {
  private AdConfig() {
  }

  /** Where on a screen a banner goes. */
  public enum Placement {
    CONTENT
  }
}
