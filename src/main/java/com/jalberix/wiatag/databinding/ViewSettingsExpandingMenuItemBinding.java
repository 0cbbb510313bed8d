/*
 * Binds the expanding settings item: a SettingsMenuItem header with a text field and a spinner.
 * Both inflate methods create the view detached, attach it only when asked, and call bind. bind
 * looks up the three children by id and hands them to the private constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

/**
 * View binding of layout view_settings_expanding_menu_item, in the view-binding generator's form.
 */
public final class ViewSettingsExpandingMenuItemBinding implements ViewBinding {
  private final View rootView;

  public final SettingsMenuItem settingsMenuItem;

  public final EditText editText;

  public final AppCompatSpinner spinner;

  private ViewSettingsExpandingMenuItemBinding(View rootView, SettingsMenuItem settingsMenuItem, EditText editText, AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.settingsMenuItem = settingsMenuItem;
    this.editText = editText;
    this.spinner = spinner;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewSettingsExpandingMenuItemBinding inflate(LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root has no parent layout params until it is added.
    return inflate(inflater, null, false);
  }

  public static ViewSettingsExpandingMenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attachToParent true with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.view_settings_expanding_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSettingsExpandingMenuItemBinding bind(View rootView) {
    SettingsMenuItem settingsMenuItem = rootView.findViewById(R.id.settingsMenuItem);
    EditText editText = rootView.findViewById(R.id.editText);
    AppCompatSpinner spinner = rootView.findViewById(R.id.spinner);
    return new ViewSettingsExpandingMenuItemBinding(rootView, settingsMenuItem, editText, spinner);
  }
}
