/*
 * Converts the dp gap to whole pixels once and gives every cell that inset on all four sides, so
 * neighbouring cells are two gaps apart and outer edges one.
 */
package com.ixlerel.dev257544.app758551;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** An even gap of the given dp on every side of each cell. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  public SpacingItemDecoration(Context context, float dp) {
    // The cast truncates: 1.5 dp at density 1.5 is 2.25, kept as 2.
    spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
