/*
 * One app-wide loader with an LruCache of decoded assets by path: load returns a cached drawable
 * at once or runs the caller's ImageLoadTask on the thread pool, whose decode fills the cache for
 * the next load. Two loads of one uncached path before the first ends both decode it.
 */
package com.ixlerel.dev257544.app758551;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/** One per app: decodes gallery assets off the main thread and keeps the recent ones. */
public final class ImageLoader {
  private static ImageLoader instance;

  private final Resources resources;
  /**
   * 32 counts entries, not bytes, since sizeOf isn't overridden.
   */
  private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);

  private ImageLoader(Context context) {
    resources = context.getApplicationContext().getResources();
  }

  public static synchronized ImageLoader getInstance(Context context) {
    // Only the first caller's context is used; later ones are ignored.
    if (instance == null)
      instance = new ImageLoader(context);
    return instance;
  }

  /** Returns the cached drawable of that asset, or starts the task and returns null. */
  public BitmapDrawable load(String path, ImageLoadTask task) {
    BitmapDrawable drawable = cache.get(path);
    if (drawable == null)
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    return drawable;
  }

  /** Decodes the asset and caches it; null when it can't be read. Runs on the task's thread. */
  BitmapDrawable decode(String path) {
    try {
      InputStream in = resources.getAssets().open(path);
      try {
        BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        // LruCache locks each call, so this put from a pool thread may run beside gets on the main
        // thread.
        cache.put(path, drawable);
        return drawable;
      } finally {
        in.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }
}
