/*
 * Runs one decode on a pool thread through the loader handed to execute, then on the main thread
 * shows the result if the view still waits for this path.
 */
package com.ixlerel.dev257544.app758551;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads one asset for one view. The view's tag holds the path it waits for; a view rebound to
 * another photo meanwhile keeps its new image.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {
  private final ImageView view;
  private final String path;

  public ImageLoadTask(ImageView view, String path) {
    this.view = view;
    this.path = path;
  }

  @Override
  protected BitmapDrawable doInBackground(ImageLoader... loaders) {
    // Only the first loader counts; ImageLoader.load passes itself.
    return loaders[0].decode(path);
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    // Null (an unreadable asset) leaves view and tag unchanged; clearing the tag marks the view as
    // done.
    if (drawable != null && path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      view.setTag(null);
    }
  }
}
