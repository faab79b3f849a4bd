/*
 * Covers set as wallpaper from both screens. With the storage permission the photo is copied into
 * a fixed folder under Pictures, its path inserted into the media store, and a chooser for
 * ACTION_ATTACH_DATA gets that row's uri; without it the screen asks with request code 2, goes on
 * after a grant and shows a rationale dialog when one is due; with no app for the chooser the
 * bitmap goes to WallpaperManager and one toast follows. The @Before hook makes the media store
 * record calls.
 */
package com.ixlerel.dev257544.app758551;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  static final String PHOTO_1 = "Photogallery_1590852645_024a7e4b9d/gallery_0/photo_1.jpg";
  static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  static File saved(String name) {
    // Where a save is expected: the fixed folder in the public Pictures directory, by file name.
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    return new File(new File(pictures, "Asian Beautiful Girl Wallpaper"), name);
  }

  /**
   * Robolectric's fake media store refuses a _data path, as Android 10 and later do; the code
   * writes one, as Android 9 and earlier take it. So the tests use Robolectric's plain resolver,
   * which records each insert and answers a query with the cursor set for its uri.
   */
  @Before
  public void recordMediaStore() {
    // Registering null for the media store authority means no provider answers it, so the shadow
    // resolver only records.
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
  }

  static void grant() {
    // App-wide, so tests call it before launching; the ask tests skip it.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
  }

  /** The "set as" chooser started with the saved file's MediaStore row, and the file's bytes. */
  static void assertSetAs(Activity activity, String name) throws Exception {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // Only the prefix is checked, as the row id comes from the recording resolver.
    assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
    // The newest insert's _data column must hold the expected file's absolute path.
    assertEquals(saved(name).getAbsolutePath(), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    // Every caller saves the first photo, so the file is compared with photo_1.
    assertArrayEquals(ShareTest.read(activity.getAssets().open(PHOTO_1)), ShareTest.read(new FileInputStream(saved(name))));
  }

  @Test
  public void setsFromTheIndexLongPressMenu() throws Exception {
    grant();
    Activity activity = PhotoIndexTest.launch();
    // Group 1 is wallpaper; index item 0 names the first photo.
    assertTrue(activity.onContextItemSelected(ShareTest.contextItem(1, 0)));
    assertSetAs(activity, "wallpaper.jpg");
  }

  @Test
  public void setsFromTheDetailMenusUnderAFreeName() throws Exception {
    grant();
    Activity activity = PhotoDetailTest.open(0).get();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    assertSetAs(activity, "wallpaper.jpg");
    assertTrue(activity.onContextItemSelected(ShareTest.contextItem(1, 0)));
    // wallpaper.jpg exists from the first save, so the second one takes wallpaper1.jpg.
    assertSetAs(activity, "wallpaper1.jpg");

    // A file that the media store already lists keeps its row.
    RoboCursor row = new RoboCursor();
    row.setColumnNames(Arrays.asList(MediaStore.MediaColumns._ID));
    row.setResults(new Object[][] {{7}});
    // Queries on the images table now return one row with _ID 7, as if the next file were listed
    // already.
    shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The found row is used: the table uri plus /7.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
    // Still two inserts, so the third save added no row.
    assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());
  }

  /** Without the permission: the request (code 2), a denial, a grant, and the rationale dialog. */
  private static void assertAsksFirst(Activity activity, Runnable choose) throws Exception {
    ShadowActivity screen = shadowOf(activity);
    choose.run();
    // Robolectric records a permission request as a started activity with this action.
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, screen.getNextStartedActivity().getAction());
    ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

    // A denial neither saves nor starts anything.
    activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(screen.getNextStartedActivity());
    activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    // The screen acts on the result it is handed; the shadow app itself never got the permission.
    assertSetAs(activity, "wallpaper.jpg");

    // Once a rationale is due, choosing again shows a dialog instead of a request.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    choose.run();
    // Same request object: nothing new was asked yet.
    assertSame(request, screen.getLastRequestedPermission());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs the button's handler, which must send a fresh request.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotSame(request, screen.getLastRequestedPermission());
    // Same code 2, so its result is handled as before.
    assertEquals(2, screen.getLastRequestedPermission().requestCode);
  }

  @Test
  public void asksForStorageFromTheIndex() throws Exception {
    final Activity activity = PhotoIndexTest.launch();
    assertAsksFirst(activity, () -> activity.onContextItemSelected(ShareTest.contextItem(1, 0)));
  }

  @Test
  public void asksForStorageFromTheDetailScreen() throws Exception {
    final Activity activity = PhotoDetailTest.open(0).get();
    assertAsksFirst(activity, () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
  }

  /** With no app for the chooser the photo goes straight to the WallpaperManager; one toast. */
  private static void assertSetsDirectly(Activity activity, Runnable choose) {
    // From here started intents must resolve to an activity, and none does for the chooser, so the
    // screen takes its direct path.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    choose.run();
    // The system wallpaper now holds a bitmap.
    assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    // Two wallpaper-changed broadcasts must still give only one toast.
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    // Broadcast receivers run when the main looper is idled.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void setsDirectlyFromTheIndexWhenNoAppTakesIt() throws Exception {
    grant();
    final Activity activity = PhotoIndexTest.launch();
    assertSetsDirectly(activity, () -> activity.onContextItemSelected(ShareTest.contextItem(1, 2)));
  }

  @Test
  public void setsDirectlyFromTheDetailScreenWhenNoAppTakesIt() throws Exception {
    grant();
    final Activity activity = PhotoDetailTest.open(2).get();
    assertSetsDirectly(activity, () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
  }
}
