package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

/**
 * View binding of the merge layout view_segment_control, the two buttons of SegmentControlView
 * (the view-binding generator's output, written by hand). A merge layout is always inflated into
 * its parent, which becomes the root.
 */
public final class ViewSegmentControlBinding implements ViewBinding {
  private final View rootView;

  public final MaterialButton hostingBtn;

  public final MaterialButton localBtn;

  private ViewSegmentControlBinding(View rootView, MaterialButton hostingBtn,
      MaterialButton localBtn) {
    this.rootView = rootView;
    this.hostingBtn = hostingBtn;
    this.localBtn = localBtn;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewSegmentControlBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_segment_control, parent);
    return bind(parent);
  }

  public static ViewSegmentControlBinding bind(View rootView) {
    return new ViewSegmentControlBinding(rootView, rootView.findViewById(R.id.hostingBtn),
        rootView.findViewById(R.id.localBtn));
  }
}
