/*
 * Binds the send-logs screen: a toolbar, mailButton and wiatagButton typed only as View, a
 * progress View and a ViewGroup, all looked up once and then fixed. The constructor records the
 * binding on the root. inflate and bind let DataBindingUtil and ViewDataBinding.bind choose the
 * class for the layout id. No variables are declared, so every hook below is a no-op.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalberix.wiatag.R;

/**
 * Binding of layout fragment_send_logs, in the data-binding processor's form: the views the code uses, found
 * by id. The layout holds no variables, so there is nothing to bind.
 */
public class FragmentSendLogsBinding extends ViewDataBinding {
  public final Toolbar topAppBar;

  /**
   * Typed as View, so only View methods such as setting a click listener are available without a
   * cast.
   */
  public final View mailButton;

  public final View wiatagButton;

  public final View progress;

  public final ViewGroup sendLogsAlertsInfo;

  public FragmentSendLogsBinding(View root) {
    super((Object) null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    this.mailButton = root.findViewById(R.id.mailButton);
    this.wiatagButton = root.findViewById(R.id.wiatagButton);
    this.progress = root.findViewById(R.id.progress);
    this.sendLogsAlertsInfo = root.findViewById(R.id.sendLogsAlertsInfo);
    // Lets getBinding recover this instance from the root.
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

  public static FragmentSendLogsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_send_logs, root, attachToRoot);
  }

  public static FragmentSendLogsBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, leaving the views detached.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_send_logs, null, false);
  }

  public static FragmentSendLogsBinding bind(View view) {
    // Relies on the mapper returning this class; otherwise the cast throws.
    return (FragmentSendLogsBinding) bind(null, view, R.layout.fragment_send_logs);
  }
}
