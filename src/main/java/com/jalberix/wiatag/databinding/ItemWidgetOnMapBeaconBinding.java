/*
 * Keeps the icon, attention image and beacon status image of a widget marker on the map, each
 * found by id in the constructor. inflate creates the view detached, adds it to parent only when
 * asked, and passes it to bind, which just calls the constructor.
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

/** View binding of item_widget_on_map_beacon. */
public class ItemWidgetOnMapBeaconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView attentionView;

  @NonNull
  public final ImageView beaconStatusView;

  public ItemWidgetOnMapBeaconBinding(@NonNull View root) {
    this.rootView = root;
    this.iconImageView = root.findViewById(R.id.iconImageView);
    this.attentionView = root.findViewById(R.id.attentionView);
    this.beaconStatusView = root.findViewById(R.id.beaconStatusView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnMapBeaconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, which the signature allows to be null, is passed only for layout params.
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.item_widget_on_map_beacon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnMapBeaconBinding bind(@NonNull View root) {
    return new ItemWidgetOnMapBeaconBinding(root);
  }
}
