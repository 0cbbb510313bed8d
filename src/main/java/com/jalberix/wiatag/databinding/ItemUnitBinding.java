/*
 * Holds one unit list row: its LinearLayout root and two text views for the unit's name and id,
 * found by id in bind. inflate always inflates detached, adds the row to parent only when asked,
 * and then hands the root to bind.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.jalberix.wiatag.R;

/**
 * View binding of item_unit, one row of the unit list (the view-binding generator's output,
 * written by hand).
 */
public final class ItemUnitBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView unitNameTextView;

  public final TextView unitIdTextView;

  private ItemUnitBinding(LinearLayout rootView, TextView unitNameTextView,
      TextView unitIdTextView) {
    this.rootView = rootView;
    this.unitNameTextView = unitNameTextView;
    this.unitIdTextView = unitIdTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemUnitBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets parent supply layout params without attaching. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemUnitBinding bind(View rootView) {
    return new ItemUnitBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.unitNameTextView), rootView.findViewById(R.id.unitIdTextView));
  }
}
