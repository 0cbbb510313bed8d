/*
 * Wraps an already inflated card view and keeps its card, icon, text, progress bar, attention icon
 * and dot, each found by id in the constructor. bind only forwards to the constructor, so callers
 * supply the inflated root themselves.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.jalberix.wiatag.R;

/** View binding of item_widget_on_grid_max (the SOS card on the map). */
public class ItemWidgetOnGridMaxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView itemCard;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView attentionView;

  @NonNull
  public final View dotView;

  /**
   * Looks every child up under root once, so callers reuse these references instead of searching
   * the view tree again.
   */
  public ItemWidgetOnGridMaxBinding(@NonNull View root) {
    this.rootView = root;
    this.itemCard = root.findViewById(R.id.itemCard);
    this.iconImageView = root.findViewById(R.id.iconImageView);
    this.textView = root.findViewById(R.id.textView);
    this.progressBar = root.findViewById(R.id.progressBar);
    this.attentionView = root.findViewById(R.id.attentionView);
    this.dotView = root.findViewById(R.id.dotView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridMaxBinding bind(@NonNull View root) {
    return new ItemWidgetOnGridMaxBinding(root);
  }
}
