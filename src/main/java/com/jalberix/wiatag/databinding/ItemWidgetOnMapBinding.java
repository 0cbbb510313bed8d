/*
 * Keeps the icon, attention image and dot view of a widget marker on the map, each found by id in
 * the constructor. inflate creates the view detached, attaches it to parent only on request, and
 * then passes it to bind, which simply constructs the binding.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jalberix.wiatag.R;

/** View binding of item_widget_on_map. */
public class ItemWidgetOnMapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView attentionView;

  @NonNull
  public final View dotView;

  public ItemWidgetOnMapBinding(@NonNull View root) {
    this.rootView = root;
    this.iconImageView = root.findViewById(R.id.iconImageView);
    this.attentionView = root.findViewById(R.id.attentionView);
    this.dotView = root.findViewById(R.id.dotView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent's layout params without attaching. attachToParent true
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.item_widget_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnMapBinding bind(@NonNull View root) {
    return new ItemWidgetOnMapBinding(root);
  }
}
