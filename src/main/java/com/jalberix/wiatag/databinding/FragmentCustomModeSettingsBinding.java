/*
 * Provides typed handles to the custom-mode settings screen: a toolbar, two text fields each
 * paired with a units spinner, and six SettingsExpandingMenuItem rows. The constructor looks every
 * view up once and records the binding on the root. inflate and bind obtain instances through
 * DataBindingUtil and ViewDataBinding.bind. With no layout variables, the overrides report nothing
 * pending and accept no variable.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem;

/**
 * Binding of layout fragment_custom_mode_settings, in the data-binding processor's form: the views the code uses, found
 * by id. The layout holds no variables, so there is nothing to bind.
 */
public class FragmentCustomModeSettingsBinding extends ViewDataBinding {
  public final Toolbar topAppBar;

  public final EditText dataCollectionEditText;

  public final AppCompatSpinner dataCollectionUnitsSpinner;

  public final EditText dataSendingEditText;

  public final AppCompatSpinner dataSendingUnitsSpinner;

  public final SettingsExpandingMenuItem heartbeatButton;

  public final SettingsExpandingMenuItem maxAccuracyButton;

  public final SettingsExpandingMenuItem byTimeButton;

  public final SettingsExpandingMenuItem byDistanceButton;

  public final SettingsExpandingMenuItem bySpeedButton;

  public final SettingsExpandingMenuItem byCourseButton;

  public FragmentCustomModeSettingsBinding(View root) {
    // The Object cast picks the super constructor overload; zero observable fields leaves
    // onFieldChange with nothing to receive.
    super((Object) null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    this.dataCollectionEditText = root.findViewById(R.id.dataCollectionEditText);
    this.dataCollectionUnitsSpinner = root.findViewById(R.id.dataCollectionUnitsSpinner);
    this.dataSendingEditText = root.findViewById(R.id.dataSendingEditText);
    this.dataSendingUnitsSpinner = root.findViewById(R.id.dataSendingUnitsSpinner);
    // findViewById is generic, so its result is cast to SettingsExpandingMenuItem here; a
    // different view type under this id would throw ClassCastException during construction.
    this.heartbeatButton = root.findViewById(R.id.heartbeatButton);
    this.maxAccuracyButton = root.findViewById(R.id.maxAccuracyButton);
    this.byTimeButton = root.findViewById(R.id.byTimeButton);
    this.byDistanceButton = root.findViewById(R.id.byDistanceButton);
    this.bySpeedButton = root.findViewById(R.id.bySpeedButton);
    this.byCourseButton = root.findViewById(R.id.byCourseButton);
    // Puts the binding in the root's tag, which DataBindingUtil.getBinding reads.
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // No variable can change, so there is never a pending rebind to report.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public static FragmentCustomModeSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_custom_mode_settings, root, attachToRoot);
  }

  public static FragmentCustomModeSettingsBinding inflate(LayoutInflater inflater) {
    // With no parent, the views stay detached and the root element's XML layout params go unused.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_custom_mode_settings, null, false);
  }

  public static FragmentCustomModeSettingsBinding bind(View view) {
    // Works only while the mapper returns FragmentCustomModeSettingsBinding for this layout;
    // anything else fails the cast.
    return (FragmentCustomModeSettingsBinding) bind(null, view, R.layout.fragment_custom_mode_settings);
  }
}
