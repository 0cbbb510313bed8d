/*
 * Wraps the main screen. The constructor finds the toolbar, three LinearLayouts and two TextViews,
 * and builds a nested binding for the tracking include, so callers reach the include's views
 * through that object rather than by id here. Only the constructor creates instances in this
 * class. Every override is empty or returns false because no variable or observable is declared.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

/** Binding of fragment_main (the data-binding processor's output, written by hand); the tracking section is its typed include. */
public class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final ViewTrackingBottomSheetBinding trackingSection;

  @NonNull
  public final LinearLayout alertsWarning;

  @NonNull
  public final LinearLayout alertsInfo;

  @NonNull
  public final LinearLayout blackBox;

  @NonNull
  public final TextView unsentMessagesTextView;

  @NonNull
  public final TextView errorTextView;

  public FragmentMainBinding(@NonNull View root) {
    // No binding component and no observable local fields.
    super(null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    // The nested binding is built on the include's root view, found by its include id, so that id
    // has to stay on the include tag.
    this.trackingSection = ViewTrackingBottomSheetBinding.bind(root.findViewById(R.id.trackingSection));
    this.alertsWarning = root.findViewById(R.id.alertsWarning);
    this.alertsInfo = root.findViewById(R.id.alertsInfo);
    this.blackBox = root.findViewById(R.id.blackBox);
    this.unsentMessagesTextView = root.findViewById(R.id.unsentMessagesTextView);
    this.errorTextView = root.findViewById(R.id.errorTextView);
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
