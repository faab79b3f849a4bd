/*
 * Makes one pager page from its arguments: newInstance packs path, title, caption and caption
 * visibility, and onCreateView reads them, showing a cached photo at once or leaving an
 * ImageLoadTask to fill it. The arguments outlive the page's view and the fragment's re-creation,
 * so setCaptionVisible writes the flag there first; captionPanel is non-null only while a view
 * exists.
 */
package com.ixlerel.dev257544.app758551;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the detail screen: the photo, with its title and caption over it. */
public class PhotoViewerFragment extends Fragment {
  private static final String ARG_PATH = "path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

  private ImageLoader imageLoader;
  private View captionPanel;

  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
      boolean captionsVisible, ImageLoader imageLoader) {
    Bundle args = new Bundle();
    args.putString(ARG_PATH, assetPath);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(args);
    // Set on the object, since a bundle can't carry it.
    fragment.imageLoader = imageLoader;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View view = inflater.inflate(R.layout.photo_viewer, container, false);
    String path = args.getString(ARG_PATH);
    ImageView photo = (ImageView) view.findViewById(R.id.photo);
    // A page restored by the pager is made without newInstance, so it takes the app's loader.
    if (imageLoader == null)
      imageLoader = ImageLoader.getInstance(getActivity());
    // Tagged before load, so the task, which may finish any time after, finds the path it checks
    // for.
    photo.setTag(path);
    BitmapDrawable drawable = imageLoader.load(path, new ImageLoadTask(photo, path));
    if (drawable != null) {
      photo.setImageDrawable(drawable);
      // A hit clears the tag just as a finished task would, so the view is not seen as still
      // waiting.
      photo.setTag(null);
    }
    // The long-press menu is the screen's: Fragment hands it on to the activity.
    registerForContextMenu(photo);
    ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
    ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
    captionPanel = view.findViewById(R.id.caption_panel);
    // false: a page's first show never fades.
    setCaptionVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropped so a later setCaptionVisible only records the flag and the old view isn't held.
    captionPanel = null;
  }

  /** Kept in the arguments, so a page whose view is made later follows it too. */
  public void setCaptionVisible(boolean visible, boolean animate) {
    getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
    if (captionPanel == null)
      return;
    if (animate) {
      AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
      fade.setDuration(300);
      captionPanel.startAnimation(fade);
    }
    // INVISIBLE, not GONE, so the panel keeps its place in the layout.
    captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
