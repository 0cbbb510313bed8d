/*
 * Gathers the onboarding screen's views into final fields: a toolbar, eight
 * PermissionHelperItemView rows and a skip TextView, ten in all, each located once in the
 * constructor. The binding is then stored on the root. The static factories go through
 * DataBindingUtil or ViewDataBinding.bind, so the mapper chooses the class. The hooks below stay
 * inert because the layout declares nothing to bind.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.PermissionHelperItemView;

/**
 * Binding of layout fragment_onboarding, in the data-binding processor's form: the views the code uses, found
 * by id. The layout holds no variables, so there is nothing to bind.
 */
public class FragmentOnboardingBinding extends ViewDataBinding {
  public final Toolbar topAppBar;

  public final PermissionHelperItemView locationSettingItem;

  public final PermissionHelperItemView locationPermissionItem;

  public final PermissionHelperItemView activityPermissionItem;

  public final PermissionHelperItemView notificationPermissionItem;

  public final PermissionHelperItemView bluetoothPermissionItem;

  public final PermissionHelperItemView alarmsPermissionItem;

  public final PermissionHelperItemView whiteListSettingItem;

  public final PermissionHelperItemView autostartSettingItem;

  public final TextView skipButton;

  public FragmentOnboardingBinding(View root) {
    // The Object cast selects the super constructor overload; there are zero local fields.
    super((Object) null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    // Each row's view must really be a PermissionHelperItemView, since the generic findViewById
    // result is cast to it here.
    this.locationSettingItem = root.findViewById(R.id.locationSettingItem);
    this.locationPermissionItem = root.findViewById(R.id.locationPermissionItem);
    this.activityPermissionItem = root.findViewById(R.id.activityPermissionItem);
    this.notificationPermissionItem = root.findViewById(R.id.notificationPermissionItem);
    this.bluetoothPermissionItem = root.findViewById(R.id.bluetoothPermissionItem);
    this.alarmsPermissionItem = root.findViewById(R.id.alarmsPermissionItem);
    this.whiteListSettingItem = root.findViewById(R.id.whiteListSettingItem);
    this.autostartSettingItem = root.findViewById(R.id.autostartSettingItem);
    this.skipButton = root.findViewById(R.id.skipButton);
    // The root tag holds this binding for later getBinding lookups.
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
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout has no variable ids, so every id is answered with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public static FragmentOnboardingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, root, attachToRoot);
  }

  public static FragmentOnboardingBinding inflate(LayoutInflater inflater) {
    // Inflates detached: with no parent, the root element's XML layout params are not applied.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, null, false);
  }

  public static FragmentOnboardingBinding bind(View view) {
    // The cast fails unless the mapper returns this class for fragment_onboarding.
    return (FragmentOnboardingBinding) bind(null, view, R.layout.fragment_onboarding);
  }
}
