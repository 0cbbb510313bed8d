/*
 * Data binding class for the activity_main layout, with no variables. It only holds the
 * alertsError view, found by id in the root. Every binding hook is therefore empty, and
 * setVariable returns false for any variable. inflate and bind both go through DataBindingUtil
 * with the same layout id.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alertsError;

  public ActivityMainBinding(@NonNull View root) {
    // No binding component is passed, and 0 observed fields, since the layout binds nothing.
    super((Object) null, root, 0);
    this.alertsError = root.findViewById(R.id.alertsError);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // With no variables, nothing is ever pending.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    return (ActivityMainBinding) bind(null, view, R.layout.activity_main);
  }
}
