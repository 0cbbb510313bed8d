/*
 * Lets the login fragment reach fourteen views: the logo group and text, three buttons, the host,
 * port, password and uid fields, three TextInputLayouts, a SegmentControlView and a progress bar.
 * Each view is found once in the constructor and then fixed. inflate hands off to DataBindingUtil,
 * which chooses the class by layout id, whereas bind wraps an existing view by calling the
 * constructor itself. No variables or observables exist, so the overridden hooks have no effect.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SegmentControlView;

/**
 * Binding of fragment_login, the login screen.
 * The data-binding processor's output, written by hand: the layout has no variables, and
 * DataBinderMapperImpl maps the layout to this class.
 */
public class FragmentLoginBinding extends ViewDataBinding {
  public final LinearLayout logoGroup;
  public final TextView wiatagLogoText;
  public final MaterialButton qrButton;
  public final MaterialButton loginButton;
  public final MaterialButton loginByUserButton;
  public final EditText hostEditText;
  public final EditText portEditText;
  public final EditText passwordEdit;
  public final EditText uidEditText;
  public final TextInputLayout uIdInputLayout;
  public final TextInputLayout hostInputLayout;
  public final TextInputLayout portInputLayout;
  public final SegmentControlView localHostingRadioGroup;
  public final ProgressBar progressBar;

  public FragmentLoginBinding(View root) {
    // Null component and zero local fields, so nothing is observed.
    super((Object) null, root, 0);
    logoGroup = root.findViewById(R.id.logoGroup);
    wiatagLogoText = root.findViewById(R.id.wiatagLogoText);
    qrButton = root.findViewById(R.id.qrButton);
    loginButton = root.findViewById(R.id.loginButton);
    loginByUserButton = root.findViewById(R.id.loginByUserButton);
    hostEditText = root.findViewById(R.id.hostEditText);
    portEditText = root.findViewById(R.id.portEditText);
    passwordEdit = root.findViewById(R.id.passwordEdit);
    uidEditText = root.findViewById(R.id.uidEditText);
    uIdInputLayout = root.findViewById(R.id.uIdInputLayout);
    hostInputLayout = root.findViewById(R.id.hostInputLayout);
    portInputLayout = root.findViewById(R.id.portInputLayout);
    // The field is typed as SegmentControlView, so the view under this id has to be that class or
    // the assignment's cast fails.
    localHostingRadioGroup = root.findViewById(R.id.localHostingRadioGroup);
    progressBar = root.findViewById(R.id.progressBar);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // False means no variable id belongs to this layout.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing is ever queued.
    return false;
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot);
  }

  public static FragmentLoginBinding bind(View view) {
    // Creates a fresh instance on each call; the view is not checked against
    // R.layout.fragment_login.
    return new FragmentLoginBinding(view);
  }
}
