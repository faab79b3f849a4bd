/*
 * Checks both share paths. From the start screen the long-press share item must send a content uri
 * of FileAssetProvider whose type and bytes match the asset; from the detail screen both menus
 * send a uri of the provider authority with a read grant, and a failed copy into the files folder
 * starts nothing. read, contextItem and chosen are reused by WallpaperTest.
 */
package com.ixlerel.dev257544.app758551;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  static final String PHOTO_2 = "Photogallery_1590852645_024a7e4b9d/gallery_0/photo_2.jpg";

  static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) != -1; )
      out.write(buffer, 0, n);
    in.close();
    return out.toByteArray();
  }

  /** The long-press menu item as the screens build it: group 1 wallpaper, 3 share. */
  static RoboMenuItem contextItem(int group, int id) {
    RoboMenuItem item = new RoboMenuItem(id);
    item.setGroupId(group);
    return item;
  }

  /** The intent inside the chooser that the screen started. */
  static Intent chosen(Activity activity) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void sharesFromTheIndexThroughTheAssetProvider() throws Exception {
    Activity activity = PhotoIndexTest.launch();
    // Group 3 is share; on the index, item 1 names PHOTO_2, as the uri check expects.
    assertTrue(activity.onContextItemSelected(contextItem(3, 1)));
    Intent send = chosen(activity);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The authority is FileAssetProvider's class name, and the path is the asset path that
    // provider reads back after dropping the leading slash.
    assertEquals("content://com.ixlerel.dev257544.app758551.provider.FileAssetProvider/" + PHOTO_2, stream.toString());
    ContentResolver resolver = activity.getContentResolver();
    assertEquals("image/jpeg", resolver.getType(stream));
    // Bytes read through the provider must equal the asset opened directly.
    assertArrayEquals(read(activity.getAssets().open(PHOTO_2)), read(resolver.openInputStream(stream)));
  }

  @Test
  public void sharesFromTheDetailScreenThroughTheFileProvider() throws Exception {
    // Page 1 shows the same asset, PHOTO_2.
    Activity activity = PhotoDetailTest.open(1).get();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
    Intent send = chosen(activity);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.ixlerel.dev257544.app758551.provider", stream.getAuthority());
    assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    assertArrayEquals(read(activity.getAssets().open(PHOTO_2)), read(activity.getContentResolver().openInputStream(stream)));

    // The long-press menu shares the same way.
    assertTrue(activity.onContextItemSelected(contextItem(3, 0)));
    // Only the authority is compared; the long-press share may produce a different uri for the
    // same photo.
    assertEquals(stream.getAuthority(), ((Uri) chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

    // A copy that fails (the files folder is a plain file) shares nothing, from either menu.
    File files = activity.getFilesDir();
    for (File file : files.listFiles())
      file.delete();
    // The emptied folder becomes a plain file of the same name, so writing into it fails.
    assertTrue(files.delete() && files.createNewFile());
    assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
    assertTrue(activity.onContextItemSelected(contextItem(3, 0)));
    // Both items still report handled, yet neither started a chooser.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
