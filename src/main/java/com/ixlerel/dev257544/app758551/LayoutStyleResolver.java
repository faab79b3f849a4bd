/*
 * resolve ignores its context and always returns GRID, so no setting or screen size changes the
 * layout.
 */
package com.ixlerel.dev257544.app758551;

import android.content.Context;

/** Picks the photo index layout: 0 is a list, 1 a grid. The gallery is shown as a grid. */
public final class LayoutStyleResolver {
  public static final int GRID = 1;

  private LayoutStyleResolver() {
  }

  public static int resolve(Context context) {
    return GRID;
  }
}
