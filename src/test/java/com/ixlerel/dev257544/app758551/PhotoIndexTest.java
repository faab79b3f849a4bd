/*
 * Checks the start screen, and launch, which the other test classes share, gets there as the app
 * does: it asks the package manager for the launcher intent, sets that activity up, then waits for
 * thumbnails. The test checks the title, three spaced cells, each thumbnail's width and red
 * channel, the ad banner, the intent a tap starts and the up arrow.
 */
package com.ixlerel.dev257544.app758551;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
  /** Starts the activity that the manifest names as launcher, as the app's start does. */
  static Activity launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // Resolved by name, so the test follows whichever activity the manifest marks as launcher.
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    // Thumbnails decode off the main thread; each clears its view's tag once shown.
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      boolean pending = false;
      for (int c = 0; c < recycler.getChildCount(); c++)
        pending |= recycler.getChildAt(c).findViewById(R.id.thumbnail).getTag() != null;
      if (!pending)
        break;
      // Sleeping gives pool threads time to decode; idling alone never waits for them.
      Thread.sleep(10);
    }
    return activity;
  }

  @Test
  public void startsOnTheIndexAndOpensTheTappedPhoto() throws Exception {
    Photogallery_1590852645_024a7e4b9d activity = (Photogallery_1590852645_024a7e4b9d) launch();
    assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
    RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    assertEquals(3, recycler.getChildCount());
    assertTrue(recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)) > 0);
    // Expected red channel of each photo at (5, 5), allowed to differ by 8 for JPEG decoding.
    int[] reds = {220, 30, 40};
    for (int c = 0; c < 3; c++) {
      ImageView thumbnail = (ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail);
      Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
      // Widths 30, 32 and 34 for cells 0 to 2.
      assertEquals(30 + 2 * c, bitmap.getWidth());
      assertEquals(reds[c], Color.red(bitmap.getPixel(5, 5)), 8);
    }
    LinearLayout ads = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
    assertTrue(((TextView) ads.getChildAt(0)).getText().toString().startsWith("Ad"));

    recycler.getChildAt(1).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Photogallery_1590852645_024a7e4b9d_Content.class.getName(), started.getComponent().getClassName());
    assertEquals(1, started.getIntExtra("index_position", -1));

    // Even the start screen finishes on android.R.id.home, since onOptionsItemSelected never
    // checks isHomeActivity.
    activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertTrue(activity.isFinishing());
  }
}
