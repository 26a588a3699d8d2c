/*
 * Grid layout manager that records whether RecyclerView was in pre-layout and whether the data
 * structure changed, keeping both in public fields for other code to read. One constructor takes
 * XML attributes. The other installs a GridSpanSizeLookup built from the concatenated adapter, the
 * tablet and fullscreen flags, and the activity.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gallery.ConcatenatedAdapter;
import gallery.GridSpanSizeLookup;

public class CustomGridLayoutManager extends GridLayoutManager {
  public boolean preLayout = false;
  public boolean structureChanged = false;

  public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  
  @Override
  public final void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, RecyclerView.State state) {
    super.onLayoutChildren(recycler, state);
    preLayout = state.isPreLayout();
    structureChanged = state.didStructureChange();
  }

  @Override
  public final void onLayoutCompleted(RecyclerView.State state) {
    super.onLayoutCompleted(state);
    // Runs after the whole layout pass, so these values replace the ones stored in
    // onLayoutChildren.
    preLayout = state.isPreLayout();
    structureChanged = state.didStructureChange();
  }

  public CustomGridLayoutManager(FragmentActivity activity, int spanCount, ConcatenatedAdapter concatenatedAdapter, boolean isTablet, boolean isFullscreen) {
    super(activity, spanCount);
    final GridSpanSizeLookup spanSizeLookup = new GridSpanSizeLookup(concatenatedAdapter, isTablet, isFullscreen, activity);
    setSpanSizeLookup(spanSizeLookup);
  }
}
