/*
 * Reuses PhotoIndexTest.launch, which waits for the visible thumbnails to get their images, then
 * pairs each recycler child i with entry i of the index's file array and prints the thumbnail's
 * size and a colour, followed by the text of the ad area's first view.
 */
package com.ixlerel.dev257544.app758551;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): runs the launcher activity that the manifest names under Robolectric,
 * the app's Android host here, and prints what that screen shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() throws Exception {
    AppCompatActivity screen = (AppCompatActivity) PhotoIndexTest.launch();
    System.out.println("Screen: " + screen.getClass().getName());
    System.out.println("Title: " + screen.getSupportActionBar().getTitle());
    RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recycler);
    String[] files = screen.getResources().getStringArray(R.array.Photogallery_1590852645_024a7e4b9d_photo_index_files);
    // Only laid-out children count, so a longer gallery prints just the rows on screen.
    for (int i = 0; i < recycler.getChildCount(); i++) {
      ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
      Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
      // Masking drops alpha, so %06X prints the six RGB hex digits of pixel (1, 1).
      System.out.printf("Photo %d: %s, %dx%d thumbnail, colour #%06X%n", i + 1, files[i],
          bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(1, 1) & 0xFFFFFF);
    }
    ViewGroup ads = (ViewGroup) screen.findViewById(R.id.contentAdLayout);
    System.out.println("Ad area: " + ((TextView) ads.getChildAt(0)).getText());
  }
}
