/*
 * Shows photos bundled as app assets in a swipeable pager and lets the user share the current
 * photo, set it as wallpaper, and toggle captions. String-array resources list each photo's file
 * name, title and caption, and the adapter builds one fragment per page from them, while
 * getAssetPath maps a page index to its asset path for every action. Sharing copies the asset into
 * private storage and exposes it through a FileProvider. Setting wallpaper first checks the
 * storage permission, then either exports the file to public Pictures and opens a "set as"
 * chooser, or writes the asset straight into WallpaperManager; wallpaperPending and the broadcast
 * receiver turn the result into a success toast. Caption visibility is one shared flag, kept in
 * instance state and pushed to the fragments the adapter has cached.
 */
package com.ixlerel.dev257544.app758551;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1590852645_024a7e4b9d_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  private static AndromoActivity.PreferenceHelper preferenceHelper = new AndromoActivity.PreferenceHelper();
  int selectedIndex;
  private boolean restorePosition;

  private boolean wallpaperEnabled;
  private boolean shareEnabled;

  private boolean captionsEnabled;
  /**
   * Registered in onCreate and unregistered in onDestroy; being final guarantees both calls use
   * the same instance.
   */
  private final BroadcastReceiver wallpaperReceiver;
  /**
   * Set just before a direct WallpaperManager write and cleared on failure or when the
   * wallpaper-changed broadcast arrives, so only changes started here produce the success toast.
   */
  private boolean wallpaperPending;
  /**
   * The caption toggle applied to every page; saved under "CaptionState" and read back in onCreate
   * and onRestoreInstanceState.
   */
  private boolean captionsVisible;
  private ImageLoader imageLoader;
  /**
   * Set to 2 in requestStoragePermission, the request code that onRequestPermissionsResult
   * matches.
   */
  private int storagePermissionRequestCode;

  public Photogallery_1590852645_024a7e4b9d_Content() {
    selectedIndex = -1;
    restorePosition = true;
    wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    shareEnabled = true;
    captionsEnabled = true;
    wallpaperReceiver = new WallpaperChangeReceiver();
    wallpaperPending = false;
    captionsVisible = captionsEnabled;
    imageLoader = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initActionBar();

    // A saved bundle wins over the default, and a missing key means captions shown.
    if (savedInstanceState != null)
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    else
      captionsVisible = captionsEnabled;

    imageLoader = ImageLoader.getInstance(this);
    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, wallpaperFilter);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    pager = (PhotoViewPager) findViewById(R.id.pager);
    // Converts 16dp to pixels for the screen density, for example 32 px of gap between pages at
    // density 2.0.
    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    pager.setPageMargin(pageMargin);
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);
    // The "index_position" extra opens the pager on a chosen photo; with no extras or a value of
    // -1 the pager stays on page 0. Passing false jumps there without animation.
    if (restorePosition) {
      Bundle extras = getIntent().getExtras();
      int position = -1;
      if (extras != null)
        position = extras.getInt("index_position", -1);
      if (position != -1)
        pager.setCurrentItem(position, false);
    }
    AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    // Actions are told apart by group id, not item id: group 1 is wallpaper and group 3 is share,
    // matching the switch in onContextItemSelected.
    if (wallpaperEnabled)
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    if (shareEnabled)
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Every action uses the page the pager currently shows; group 2 is consumed without doing
    // anything.
    int selectedItem = pager.getCurrentItem();
    if (selectedItem != -1) {
      Intent intent;
      switch (item.getGroupId()) {
        case 3:
          if (shareEnabled) {
            intent = createShareChooser(selectedItem);
            if (intent != null)
              startActivity(intent);
          }
          return true;

        case 1:
          if (wallpaperEnabled)
            requestStoragePermission();
          return true;

        case 2:
          return true;
      }
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      // Optional items are removed from the inflated menu when their feature is off.
      if (!captionsEnabled)
        menu.removeItem(R.id.captions);

      if (!wallpaperEnabled)
        menu.removeItem(R.id.set_as_wallpaper);
    }

    if (shareEnabled) {
      // Added in code with id R.id.share so onOptionsItemSelected routes it to the share chooser;
      // it always shows in the action bar with its icon.
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.set_as_wallpaper:
        // Wallpaper goes through the permission check, which calls setWallpaper once write access
        // is held.
        requestStoragePermission();
        return true;

      case R.id.share:
        Intent shareChooser = createShareChooser(pager.getCurrentItem());
        if (shareChooser != null)
          startActivity(shareChooser);
        return true;

      case R.id.captions:
        captionsVisible = !captionsVisible;
        final int selectedIndex = pager.getCurrentItem();
        // The current page animates its caption change; other cached pages switch instantly. Weak
        // references that were cleared are skipped, and pages created later pick up
        // captionsVisible in getItem.
        applyCaptionState(selectedIndex, captionsVisible, true);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          Fragment cachedFragment = null;
          WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
          if (fragmentRef != null)
            cachedFragment = fragmentRef.get();
          PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
          if (i != selectedIndex && fragment != null)
            fragment.setCaptionVisible(captionsVisible, false);
        }
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * If WRITE_EXTERNAL_STORAGE is already granted the wallpaper is set at once. Otherwise the
   * system may ask for a rationale, shown in a dialog whose OK button triggers the request; if
   * not, permission is requested directly. Either request returns to onRequestPermissionsResult
   * with code 2.
   */
  private void requestStoragePermission() {
    storagePermissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      final String requiredPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermission)) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dlg, int btn) {
            if (btn == DialogInterface.BUTTON_POSITIVE)
              ActivityCompat.requestPermissions(Photogallery_1590852645_024a7e4b9d_Content.this, new String[]{requiredPermission}, storagePermissionRequestCode);
          }
        };
        String message = getString(R.string.file_save_permission_request);
        showDialog(message, clickListener);
      } else
        ActivityCompat.requestPermissions(this, new String[]{requiredPermission}, 2);
    } else
      setWallpaper(pager.getCurrentItem());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Only one permission is requested, so the first result decides; an empty result or a
        // denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
          // permission was granted
          setWallpaper(pager.getCurrentItem());
        break;

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected final boolean isTitleVisible() {
    return true;
  }

  private Uri exportImage(int index, boolean isWallpaper) {
    final String assetPath = getAssetPath(index);
    if (assetPath != "") {
      final Uri fileUri = Uri.parse(assetPath);
      if (fileUri != null) {
        String fileName = fileUri.getLastPathSegment();
        // The extension includes the dot, taken from the last dot in the name.
        String fileExt = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper) {
          if (fileName != null && !"".equals(fileName)) {
            fileExt = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          } else {
            fileName = "wallpaper";
            fileExt = ".jpg";
          }
        } else if (fileName == null || "".equals(fileName)) {
          fileName = "image";
          fileExt = ".jpg";
        }

        File file = null;

        File picsExportDir;
        // API 8 and later use getExternalStoragePublicDirectory; older builds assemble the same
        // Pictures path by hand. Both end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          picsExportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Asian Beautiful Girl Wallpaper");
        else
          picsExportDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Asian Beautiful Girl Wallpaper");
        if (!picsExportDir.exists())
          picsExportDir.mkdirs();
        String fileUriPath = picsExportDir.getAbsolutePath();
        if (fileUriPath != null)
          fileUriPath = uniqueFileName(fileUriPath, fileName, fileExt);

        Uri exportedUri = null;

        if (fileUriPath != null) {
          exportedUri = Uri.parse(fileUriPath);
          if (exportedUri != null)
            file = new File(exportedUri.getPath());
        }

        try {
          if (file != null) {
            // openFd works only for assets stored uncompressed; otherwise it throws IOException
            // and the export returns null.
            AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
            copyAsset(fd, file);
            // The media scanner broadcast makes the new file visible to MediaStore and gallery
            // apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedUri);
            sendBroadcast(mediaScanIntent);
          }
        } catch (IOException e) {
          e.printStackTrace();
          exportedUri = null;
        }
        return exportedUri;
      }
    }
    return null;
  }

  /**
   * Finds the MediaStore row whose _data column equals the file's absolute path and returns its
   * content Uri. If there is no row but the file exists, it inserts one with that path and returns
   * the inserted Uri; if the file is missing it returns null. The cursor is closed on both paths.
   */
  private static Uri findMediaUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    ContentResolver cr = context.getContentResolver();
    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, "_data=? ", new String[]{filePath}, null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
    } else {
      if (cursor != null)
        cursor.close();
      if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } else
        return null;
    }
  }

  private static String uniqueFileName(String dirPath, String fileName, String fileExt) {
    String fullName = fileName + fileExt;
    File file = new File(dirPath, fullName);
    int i = 0;
    while (file.exists()) {
      ++i;
      fullName = fileName + i + fileExt;
      file = new File(dirPath, fullName);
    }
    return "file://" + dirPath + File.separator + fullName;
  }

  @Override
  public final void onPageSelected(int position) {
    pager.currentView = null;
    // Re-applies the shared caption state to the newly selected page without animation.
    applyCaptionState(position, captionsVisible, false);
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // During a swipe both the page leaving and the page arriving (position + 1) are synced, so the
    // incoming page already matches; an out-of-range index is ignored by applyCaptionState.
    applyCaptionState(position, captionsVisible, false);
    applyCaptionState(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  private void applyCaptionState(int index, boolean captionsVisible, boolean animate) {
    if (index >= 0 && index < pagerAdapter.getCount()) {
      // Returns the fragment the adapter already holds for this index or creates one through
      // getItem, and also refreshes the weak reference in fragmentRefs.
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
      if (fragment != null)
        fragment.setCaptionVisible(captionsVisible, animate);
    }
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * Streams the asset into dstFile in 8 KiB chunks. Both streams are closed in finally, and any
   * IOException is logged and rethrown so exportImage can return null.
   */
  private static void copyAsset(AssetFileDescriptor fd, File dstFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new BufferedInputStream(fd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(dstFile));
      //copy the file content in bytes
      byte[] buffer = new byte[8192];
      for (int len; ((len = in.read(buffer)) != -1); )
        out.write(buffer, 0, len);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void showDialog(String text, DialogInterface.OnClickListener dlgHandler) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    // One listener serves both OK and Cancel; the handler checks which button was pressed.
    AlertDialog dialog = dialogBuilder.setMessage(text).setPositiveButton(android.R.string.ok, dlgHandler).setNegativeButton(android.R.string.cancel, dlgHandler).create();
    dialog.show();
  }

  /**
   * Copies the asset into the app's private files directory under a name of current millis plus
   * the original extension, for example <millis>.jpg. It then exposes the copy through the
   * FileProvider authority package name + ".provider" and grants read access. Any exception, an
   * invalid index or sharing turned off yields null.
   */
  private Intent createShareIntent(int index) {
    if (shareEnabled) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/*");
      final String assetPath = getAssetPath(index);
      if (assetPath != "") {
        String fileExt = assetPath.substring(assetPath.lastIndexOf("."));
        String tempFileName = System.currentTimeMillis() + fileExt;
        File tempFile = new File(getFilesDir(), tempFileName);
        InputStream input = null;
        FileOutputStream output = null;
        try {
          input = getAssets().open(assetPath);
          byte[] buffer = new byte[1024];
          output = new FileOutputStream(tempFile);
          int read;
          // Copies in 1 KiB reads until read returns 0 or -1.
          while ((read = input.read(buffer, 0, 1024)) > 0)
            output.write(buffer, 0, read);
          output.close();
          input.close();
          Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
          return shareIntent;
        } catch (Exception e) {
          try {
            if (input != null)
              input.close();
            if (output != null)
              output.close();
          } catch (IOException closeFailure) {
            closeFailure.printStackTrace();
          }
          return null;
        }
      }
    }
    return null;
  }

  private Intent createShareChooser(int index) {
    if (shareEnabled) {
      Intent shareIntent = createShareIntent(index);
      if (shareIntent != null)
        return Intent.createChooser(shareIntent, getString(R.string.share_using));
    }
    return null;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private String getAssetPath(int index) {
    String assetPattern = "Photogallery_1590852645_024a7e4b9d/gallery_0/%s";
    String[] assetPaths = getResources().getStringArray(R.array.Photogallery_1590852645_024a7e4b9d_photo_files);

    if (index >= 0 && index < assetPaths.length) {
      String fileName = assetPaths[index];
      if (!"".equals(fileName)) {
        return String.format(assetPattern, fileName);
      }
    }
    return "";
  }

  private void setWallpaper(int index) {
    if (wallpaperEnabled) {
      // Gingerbread and later, or when WallpaperHelper allows the chooser, go through
      // setPictureAs. Otherwise the asset stream is written directly to WallpaperManager, with
      // wallpaperPending set so the receiver can confirm success.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser()) {
        setPictureAs(index);
      } else {
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
          try {
            wallpaperPending = true;
            InputStream assetInput = getResources().getAssets().open(assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(assetInput);
            } finally {
              assetInput.close();
            }

            EventTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  /**
   * Exports the photo, resolves its MediaStore content Uri and offers an ATTACH_DATA "set as"
   * chooser with read and write grants. If no activity can handle it, WallpaperHelper's fallback
   * is used when available; otherwise the asset is written directly to WallpaperManager as in
   * setWallpaper.
   */
  private void setPictureAs(int index) {
    if (wallpaperEnabled) {
      final String assetPath = getAssetPath(index);
      if (assetPath != "") {
        // wallpaperEnabled is true here, so the exported file is named "wallpaper".
        Uri fileUri = exportImage(index, wallpaperEnabled);
        if (fileUri != null)
          fileUri = findMediaUri(this, new File(fileUri.getPath()));
        if (fileUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(fileUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          EventTracker.trackEvent("Photo", "Set picture as", assetPath);
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException anfe) {
            if (WallpaperHelper.hasFallback())
              WallpaperHelper.applyFallback(this);
            else {
              try {
                if (assetPath != "") {
                  try {
                    wallpaperPending = true;
                    InputStream assetInput = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(assetInput);
                    } finally {
                      assetInput.close();
                    }

                    EventTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
                  } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                return;
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Uses the same key and default as onCreate.
    if (savedInstanceState != null)
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the key that onCreate and onRestoreInstanceState read.
    if (outState != null)
      outState.putBoolean("CaptionState", captionsVisible);
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Photogallery_1590852645_024a7e4b9d_activity_title);
  }

  @Override
  protected final String getActivityType() {
    return "Photo";
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected final boolean isPreferenceEnabled() {
    return preferenceHelper.isEnabled(this, "none");
  }

  @Override
  public final void loadContentAd() {
    super.loadContentAd();
    AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public final int getThemeResId() {
    int theme = super.getThemeResId();
    // Unpinned detail themes are swapped for their pinned counterparts; any other theme is
    // returned unchanged.
    if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
      theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
    else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
      theme = R.style.DetailOverrides_PinnedNoImage;
    return theme;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Only a change this activity started produces the toast; any other wallpaper change is
      // ignored.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps a page position to a weak reference to the fragment last instantiated there, so the
     * caption toggle can reach live fragments without keeping them alive. destroyItem clears the
     * reference but leaves the map entry.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs;

    public PhotoPagerAdapter(FragmentManager fragmentmanager) {
      super(fragmentmanager);
      fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object fragment = super.instantiateItem(container, position);
      if (fragment != null) {
        WeakReference<Fragment> weakFragmentRef = fragmentRefs.get(position);
        // The old reference for this position is cleared before it is replaced.
        if (weakFragmentRef != null)
          weakFragmentRef.clear();
        weakFragmentRef = new WeakReference<Fragment>((Fragment) fragment);
        fragmentRefs.put(position, weakFragmentRef);
      }
      return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> weakFragmentRef = fragmentRefs.get(position);
      if (weakFragmentRef != null)
        weakFragmentRef.clear();
    }

    @Override
    public final Fragment getItem(int position) {
      Fragment f = null;
      Resources res = getResources();
      if (res != null) {
        final String[] paths = res.getStringArray(R.array.Photogallery_1590852645_024a7e4b9d_photo_files);
        final String[] titles = res.getStringArray(R.array.Photogallery_1590852645_024a7e4b9d_photo_titles);
        final String[] desc = res.getStringArray(R.array.Photogallery_1590852645_024a7e4b9d_photo_captions);
        if (paths != null && titles != null && desc != null) {
          // Built from the three parallel arrays at the same index, which must each hold at least
          // as many entries as the files array because getCount uses only its length. Each new
          // page starts with the current captionsVisible.
          f = PhotoViewerFragment.newInstance("Photogallery_1590852645_024a7e4b9d/gallery_0/" + paths[position],
              titles[position], desc[position], captionsVisible, imageLoader);
        }
      }
      return f;
    }

    @Override
    public final int getCount() {
      // Re-read from resources on each call; the page count equals the number of photo files.
      return getResources().getStringArray(R.array.Photogallery_1590852645_024a7e4b9d_photo_files).length;
    }
  }
}
