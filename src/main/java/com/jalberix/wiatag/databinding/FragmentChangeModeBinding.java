/*
 * Exposes the mode-selection screen's eleven views as final fields filled once in the constructor:
 * three cards with their circle images, three feature texts, a toolbar and a location button.
 * Instances come from inflate, which goes through DataBindingUtil, or from bind, which goes
 * through ViewDataBinding.bind; both resolve the class by layout id. No variables exist, so the
 * overridden hooks have nothing to schedule or apply.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;
import com.jalberix.wiatag.R;

/**
 * Binding of layout fragment_change_mode, in the data-binding processor's form: the views the code uses, found
 * by id. The layout holds no variables, so there is nothing to bind.
 */
public class FragmentChangeModeBinding extends ViewDataBinding {
  public final Toolbar topAppBar;

  public final MaterialCardView standardModeCard;

  public final ImageView standardModeCircle;

  public final MaterialCardView liteModeCard;

  public final ImageView liteModeCircle;

  public final MaterialCardView customModeCard;

  public final ImageView customModeCircle;

  public final TextView customModeFeature1Text;

  public final TextView customModeFeature2Text;

  public final TextView customModeFeature3Text;

  public final View locationButton;

  public FragmentChangeModeBinding(View root) {
    // With zero local fields no observable is registered, which is why onFieldChange below can
    // just return false.
    super((Object) null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    this.standardModeCard = root.findViewById(R.id.standardModeCard);
    this.standardModeCircle = root.findViewById(R.id.standardModeCircle);
    this.liteModeCard = root.findViewById(R.id.liteModeCard);
    this.liteModeCircle = root.findViewById(R.id.liteModeCircle);
    this.customModeCard = root.findViewById(R.id.customModeCard);
    this.customModeCircle = root.findViewById(R.id.customModeCircle);
    this.customModeFeature1Text = root.findViewById(R.id.customModeFeature1Text);
    this.customModeFeature2Text = root.findViewById(R.id.customModeFeature2Text);
    this.customModeFeature3Text = root.findViewById(R.id.customModeFeature3Text);
    this.locationButton = root.findViewById(R.id.locationButton);
    // Tagging the root lets DataBindingUtil.getBinding find this instance from the view alone.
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
    // False tells the caller the variable id is not recognised; this layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public static FragmentChangeModeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_change_mode, root, attachToRoot);
  }

  public static FragmentChangeModeBinding inflate(LayoutInflater inflater) {
    // With no parent, the root element's layout params from the XML are not applied and nothing is
    // attached.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_change_mode, null, false);
  }

  public static FragmentChangeModeBinding bind(View view) {
    // The cast holds only while the mapper maps fragment_change_mode to this class.
    return (FragmentChangeModeBinding) bind(null, view, R.layout.fragment_change_mode);
  }
}
