/*
 * Binds one settings menu row: top and bottom dividers, an icon, title and subtitle texts, a
 * switch and an arrow. Both inflate methods create the row detached, attach it only on request,
 * and pass it to bind. bind looks up each child by id and hands all of them to the private
 * constructor, so a new child view needs a field, a lookup and a constructor argument.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.jalberix.wiatag.R;

/**
 * View binding of layout view_settings_menu_item, in the view-binding generator's form.
 */
public final class ViewSettingsMenuItemBinding implements ViewBinding {
  private final View rootView;

  public final View topDivider;

  public final ImageView iconImageView;

  public final TextView titleTextView;

  public final TextView subtitleTextView;

  public final SwitchCompat switchView;

  public final ImageView arrowImageView;

  public final View bottomDivider;

  private ViewSettingsMenuItemBinding(View rootView, View topDivider, ImageView iconImageView, TextView titleTextView, TextView subtitleTextView, SwitchCompat switchView, ImageView arrowImageView, View bottomDivider) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.switchView = switchView;
    this.arrowImageView = arrowImageView;
    this.bottomDivider = bottomDivider;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewSettingsMenuItemBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ViewSettingsMenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives layout params without attaching. attachToParent true with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.view_settings_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSettingsMenuItemBinding bind(View rootView) {
    // An id missing under rootView leaves its field null.
    View topDivider = rootView.findViewById(R.id.topDivider);
    ImageView iconImageView = rootView.findViewById(R.id.iconImageView);
    TextView titleTextView = rootView.findViewById(R.id.titleTextView);
    TextView subtitleTextView = rootView.findViewById(R.id.subtitleTextView);
    SwitchCompat switchView = rootView.findViewById(R.id.switchView);
    ImageView arrowImageView = rootView.findViewById(R.id.arrowImageView);
    View bottomDivider = rootView.findViewById(R.id.bottomDivider);
    return new ViewSettingsMenuItemBinding(rootView, topDivider, iconImageView, titleTextView, subtitleTextView, switchView, arrowImageView, bottomDivider);
  }
}
