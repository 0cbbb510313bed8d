/*
 * Binds one row of the widget settings list: an icon, a title text, a visibility label, a divider,
 * a switch and an arrow. Both inflate methods create the row detached, attach it only when asked,
 * and pass it to bind. bind looks up every child by id before calling the private constructor, so
 * it is the one place the lookups happen.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.jalberix.wiatag.R;

/**
 * View binding of layout item_widget_on_settings, in the view-binding generator's form.
 */
public final class ItemWidgetOnSettingsBinding implements ViewBinding {
  /**
   * This is the root as inflated, typed as View, so no cast is needed whatever the layout's root
   * element is.
   */
  private final View rootView;

  public final ImageView iconImageView;

  public final TextView textView;

  public final View visibilityTextView;

  public final View visibilityDivider;

  public final CompoundButton visibilitySwitch;

  public final ImageView arrowImageView;

  private ItemWidgetOnSettingsBinding(View rootView, ImageView iconImageView, TextView textView, View visibilityTextView, View visibilityDivider, CompoundButton visibilitySwitch, ImageView arrowImageView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.textView = textView;
    this.visibilityTextView = visibilityTextView;
    this.visibilityDivider = visibilityDivider;
    this.visibilitySwitch = visibilitySwitch;
    this.arrowImageView = arrowImageView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ItemWidgetOnSettingsBinding inflate(LayoutInflater inflater) {
    // Uses no parent and no attaching, so the row's root gets no parent layout params until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  public static ItemWidgetOnSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.item_widget_on_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWidgetOnSettingsBinding bind(View rootView) {
    // An id missing under rootView leaves its field null.
    ImageView iconImageView = rootView.findViewById(R.id.iconImageView);
    TextView textView = rootView.findViewById(R.id.textView);
    View visibilityTextView = rootView.findViewById(R.id.visibilityTextView);
    View visibilityDivider = rootView.findViewById(R.id.visibilityDivider);
    CompoundButton visibilitySwitch = rootView.findViewById(R.id.visibilitySwitch);
    ImageView arrowImageView = rootView.findViewById(R.id.arrowImageView);
    return new ItemWidgetOnSettingsBinding(rootView, iconImageView, textView, visibilityTextView, visibilityDivider, visibilitySwitch, arrowImageView);
  }
}
