/*
 * Binds the splash layout, which exposes no child views and no variables. The binding only wraps
 * the root, and every data-binding hook does nothing. Instances come from inflate or bind, both of
 * which resolve the layout through the data-binding library by layout id.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentSplashBinding extends ViewDataBinding {
  public FragmentSplashBinding(@NonNull View root) {
    // Passes zero observed fields and looks up no child views.
    super((Object) null, root, 0);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_splash, root, attachToRoot);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View view) {
    // The cast is needed because the inherited bind returns the base binding type.
    return (FragmentSplashBinding) bind(null, view, R.layout.fragment_splash);
  }
}
