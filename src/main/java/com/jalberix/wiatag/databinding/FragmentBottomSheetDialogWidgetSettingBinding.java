/*
 * Gives callers typed access to the eleven views of the widget-settings sheet. The constructor
 * resolves each view once by id and tags the root, after which the fields are fixed. The static
 * inflate and bind methods reach an instance through DataBindingUtil and ViewDataBinding rather
 * than calling the constructor directly. Every binding hook below is inert because nothing can
 * change after construction.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;
import com.jalberix.wiatag.R;

/**
 * Binding of layout fragment_bottom_sheet_dialog_widget_setting, in the data-binding processor's form: the views the code uses, found
 * by id. The layout holds no variables, so there is nothing to bind.
 */
public class FragmentBottomSheetDialogWidgetSettingBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView widgetName;

  public final CompoundButton switchMaterial;

  public final MaterialCardView smallView;

  public final ImageView smallIcon;

  public final MaterialCardView bigView;

  public final ImageView bigIcon;

  public final CompoundButton switchField;

  public final View inputLayout;

  public final TextView inputLabel;

  public final EditText inputEditText;

  public FragmentBottomSheetDialogWidgetSettingBinding(View root) {
    // Passes a null binding component and zero observable local fields; the Object cast picks
    // which super constructor overload receives the null.
    super((Object) null, root, 0);
    // findViewById returns null when the id is missing from the inflated tree, so each of these
    // ids has to stay in the layout.
    this.icon = root.findViewById(R.id.icon);
    this.widgetName = root.findViewById(R.id.widgetName);
    this.switchMaterial = root.findViewById(R.id.switchMaterial);
    this.smallView = root.findViewById(R.id.smallView);
    this.smallIcon = root.findViewById(R.id.smallIcon);
    this.bigView = root.findViewById(R.id.bigView);
    this.bigIcon = root.findViewById(R.id.bigIcon);
    this.switchField = root.findViewById(R.id.switchField);
    this.inputLayout = root.findViewById(R.id.inputLayout);
    this.inputLabel = root.findViewById(R.id.inputLabel);
    this.inputEditText = root.findViewById(R.id.inputEditText);
    // Stores this binding in the root view's tag so DataBindingUtil.getBinding(root) can return it
    // later.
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

  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Inflates through DataBindingUtil, which picks the binding class for this layout id; root
    // lends layout params, and attachToRoot decides whether the views are added to it.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_bottom_sheet_dialog_widget_setting, root, attachToRoot);
  }

  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_bottom_sheet_dialog_widget_setting, null, false);
  }

  public static FragmentBottomSheetDialogWidgetSettingBinding bind(View view) {
    return (FragmentBottomSheetDialogWidgetSettingBinding) bind(null, view, R.layout.fragment_bottom_sheet_dialog_widget_setting);
  }
}
