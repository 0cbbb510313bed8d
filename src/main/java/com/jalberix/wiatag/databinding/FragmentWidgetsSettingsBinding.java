/*
 * Binds the widgets settings screen, holding its toolbar and widget list, each found by id when
 * the binding is built. Instances come from the two inflate methods or from bind, which resolve
 * the layout through the data-binding library. They can also come from the constructor on an
 * inflated root, which tags that root. The layout has no variables, so all update hooks are
 * no-ops.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.jalberix.wiatag.R;

/**
 * Binding of layout fragment_widgets_settings, in the data-binding processor's form: the views the code uses, found
 * by id. The layout holds no variables, so there is nothing to bind.
 */
public class FragmentWidgetsSettingsBinding extends ViewDataBinding {
  public final Toolbar topAppBar;

  public final RecyclerView widgetsRecyclerView;

  public FragmentWidgetsSettingsBinding(View root) {
    super((Object) null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    this.widgetsRecyclerView = root.findViewById(R.id.widgetsRecyclerView);
    // Tags root with this instance, so data-binding lookups on the same view return it.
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public static FragmentWidgetsSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_widgets_settings, root, attachToRoot);
  }

  public static FragmentWidgetsSettingsBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent layout params.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_widgets_settings, null, false);
  }

  public static FragmentWidgetsSettingsBinding bind(View view) {
    return (FragmentWidgetsSettingsBinding) bind(null, view, R.layout.fragment_widgets_settings);
  }
}
