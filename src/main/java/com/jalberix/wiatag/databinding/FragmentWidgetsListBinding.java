/*
 * Wraps a root view and keeps the widgets list found by id under it. There are no variables or
 * observed fields, so the binding hooks are no-ops. The class declares only the constructor for
 * creating instances.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.jalberix.wiatag.R;

/** Binding of fragment_widgets_list (the data-binding processor's output, written by hand). */
public class FragmentWidgetsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView widgetsRecyclerView;

  /**
   * Passes zero observed fields, matching onFieldChange always returning false.
   */
  public FragmentWidgetsListBinding(@NonNull View root) {
    super(null, root, 0);
    this.widgetsRecyclerView = root.findViewById(R.id.widgetsRecyclerView);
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
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
