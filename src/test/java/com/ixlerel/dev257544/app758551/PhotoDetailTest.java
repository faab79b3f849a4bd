/*
 * Drives the detail screen: open starts it at an index_position and idles the main looper so the
 * pager's pages exist, page reaches a page's view through the adapter's fragmentRefs, and the test
 * checks the shown strings, the captions toggle on live, later and recreated pages, the ad area
 * and the up arrow.
 */
package com.ixlerel.dev257544.app758551;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
  static ActivityController<Photogallery_1590852645_024a7e4b9d_Content> open(int position) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1590852645_024a7e4b9d_Content.class)
        .putExtra("index_position", position);
    ActivityController<Photogallery_1590852645_024a7e4b9d_Content> controller =
        Robolectric.buildActivity(Photogallery_1590852645_024a7e4b9d_Content.class, intent).setup();
    // Runs what setup left on the main looper, so the pages are made before the test looks.
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static View page(Photogallery_1590852645_024a7e4b9d_Content activity, int position) {
    // The page for that position must already have been made, or there is no fragment to read.
    Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
    return fragment.getView();
  }

  private static void assertCaptions(Photogallery_1590852645_024a7e4b9d_Content activity, int visibility) {
    // Only pages 1 and 2 are checked; they are page 2 and its neighbour, so both exist.
    for (int position = 1; position <= 2; position++)
      assertEquals(visibility, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
  }

  @Test
  public void showsThePagesAndTogglesTheCaptions() {
    ActivityController<Photogallery_1590852645_024a7e4b9d_Content> controller = open(2);
    Photogallery_1590852645_024a7e4b9d_Content activity = controller.get();
    assertEquals(2, activity.pager.getCurrentItem());
    View page = page(activity, 2);
    assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
    assertEquals("A plain blue placeholder photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
    assertCaptions(activity, View.VISIBLE);

    // Toggling from the options menu must hide the panel on every live page, not only the current
    // one.
    assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
    assertCaptions(activity, View.INVISIBLE);

    // A page made after the toggle follows it.
    activity.pager.setCurrentItem(0, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.INVISIBLE, page(activity, 0).findViewById(R.id.caption_panel).getVisibility());

    // After recreate the pages come back with the arguments that setCaptionVisible rewrote, so
    // captions stay hidden.
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    activity = controller.get();
    activity.pager.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertCaptions(activity, View.INVISIBLE);

    // One child: the banner shows once in the ad area after the recreate.
    assertEquals(1, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertTrue(activity.isFinishing());
  }
}
