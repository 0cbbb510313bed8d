/*
 * Holds direct references to the settings screen's views, each found once by id when the binding
 * is built, so the screen's code can reach them without repeated lookups. Instances come from the
 * static inflate methods or from bind, which all resolve the layout through the data-binding
 * library by layout id, or from the constructor on an already inflated root. No field is observed,
 * so every overridden hook either does nothing or returns false.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

/**
 * Binding of layout fragment_settings, in the data-binding processor's form: the views the code uses, found
 * by id. The layout holds no variables, so there is nothing to bind.
 */
public class FragmentSettingsBinding extends ViewDataBinding {
  public final Toolbar topAppBar;

  public final TextView userName;

  public final TextView uid;

  public final TextView host;

  public final TextView port;

  public final SettingsMenuItem modesButton;

  public final SettingsMenuItem scheduleButton;

  public final View widgetsButton;

  public final CompoundButton checkBoxPush;

  public final CompoundButton checkBoxTcp;

  public final View sendLogsButton;

  public final View troubleshootingButton;

  public final View documentationButton;

  public final View logoutButton;

  public final TextView versionText;

  public final View progressLayout;

  /**
   * Looks each id up under root, and an id absent from the layout leaves its field null. The zero
   * passed to super is the count of observed local fields, which matches onFieldChange never
   * reporting a change.
   */
  public FragmentSettingsBinding(View root) {
    super((Object) null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    this.userName = root.findViewById(R.id.userName);
    this.uid = root.findViewById(R.id.uid);
    this.host = root.findViewById(R.id.host);
    this.port = root.findViewById(R.id.port);
    this.modesButton = root.findViewById(R.id.modesButton);
    this.scheduleButton = root.findViewById(R.id.scheduleButton);
    this.widgetsButton = root.findViewById(R.id.widgetsButton);
    this.checkBoxPush = root.findViewById(R.id.checkBoxPush);
    this.checkBoxTcp = root.findViewById(R.id.checkBoxTcp);
    this.sendLogsButton = root.findViewById(R.id.sendLogsButton);
    this.troubleshootingButton = root.findViewById(R.id.troubleshootingButton);
    this.documentationButton = root.findViewById(R.id.documentationButton);
    this.logoutButton = root.findViewById(R.id.logoutButton);
    this.versionText = root.findViewById(R.id.versionText);
    this.progressLayout = root.findViewById(R.id.progressLayout);
    // Tags root with this binding, so a later data-binding lookup on the same view returns this
    // instance instead of building a new one.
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

  public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, root, attachToRoot);
  }

  public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, null, false);
  }

  public static FragmentSettingsBinding bind(View view) {
    // The inherited bind resolves the layout id through the data-binding library and returns the
    // base binding type, hence the cast.
    return (FragmentSettingsBinding) bind(null, view, R.layout.fragment_settings);
  }
}
