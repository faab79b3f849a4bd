/*
 * One-method callback handed the position of the tapped photo.
 */
package com.ixlerel.dev257544.app758551;

public interface PhotoClickListener {
  void onPhotoClick(int position);
}
