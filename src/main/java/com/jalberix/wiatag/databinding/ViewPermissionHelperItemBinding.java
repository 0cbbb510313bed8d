/*
 * Binds one permission helper row: title and details texts, an action button text, a checked image
 * and a divider. Both inflate methods create the row detached, attach it only on request, and pass
 * it to bind. bind looks up each child by id and hands them to the private constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.jalberix.wiatag.R;

/**
 * View binding of layout view_permission_helper_item, in the view-binding generator's form.
 */
public final class ViewPermissionHelperItemBinding implements ViewBinding {
  private final View rootView;

  public final TextView title;

  public final TextView details;

  public final TextView button;

  public final View checkedImageView;

  public final View divider;

  private ViewPermissionHelperItemBinding(View rootView, TextView title, TextView details, TextView button, View checkedImageView, View divider) {
    this.rootView = rootView;
    this.title = title;
    this.details = details;
    this.button = button;
    this.checkedImageView = checkedImageView;
    this.divider = divider;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewPermissionHelperItemBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ViewPermissionHelperItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params without attaching. attachToParent true
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.view_permission_helper_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPermissionHelperItemBinding bind(View rootView) {
    TextView title = rootView.findViewById(R.id.title);
    TextView details = rootView.findViewById(R.id.details);
    TextView button = rootView.findViewById(R.id.button);
    View checkedImageView = rootView.findViewById(R.id.checkedImageView);
    View divider = rootView.findViewById(R.id.divider);
    return new ViewPermissionHelperItemBinding(rootView, title, details, button, checkedImageView, divider);
  }
}
