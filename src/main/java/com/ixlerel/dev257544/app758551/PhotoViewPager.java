/*
 * Adds only a package-visible currentView field to ViewPager; the two-argument constructor is the
 * one layout inflation calls.
 */
package com.ixlerel.dev257544.app758551;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The detail screen's pager; it is inflated from photo_main. */
public class PhotoViewPager extends ViewPager {
  /** The page view in focus; the screen clears it when another page is selected. */
  View currentView;

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
