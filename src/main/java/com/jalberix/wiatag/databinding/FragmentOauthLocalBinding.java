/*
 * Exposes the local-server login screen's six views: a LinearLayout group, a progress bar, a
 * WebView, a toolbar, a URL text field and a button. The constructor resolves them once by id.
 * inflate produces instances through DataBindingUtil and its layout mapper, while bind wraps a
 * given view by calling the constructor itself, so both paths end with the same fields. Since no
 * variables or observables are declared, the overrides never request or perform a rebind.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

/**
 * Binding of fragment_oauth_local, the local-server account login screen.
 * The data-binding processor's output, written by hand: the layout has no variables, and
 * DataBinderMapperImpl maps the layout to this class.
 */
public class FragmentOauthLocalBinding extends ViewDataBinding {
  public final LinearLayout hostInputGroup;
  public final ProgressBar progressBar;
  public final WebView loginWebView;
  public final MaterialToolbar topAppBar;
  public final EditText serverUrlEditText;
  public final MaterialButton updateServerUrlImageButton;

  public FragmentOauthLocalBinding(View root) {
    // No binding component and zero local fields to observe.
    super((Object) null, root, 0);
    hostInputGroup = root.findViewById(R.id.hostInputGroup);
    progressBar = root.findViewById(R.id.progressBar);
    loginWebView = root.findViewById(R.id.loginWebView);
    topAppBar = root.findViewById(R.id.topAppBar);
    serverUrlEditText = root.findViewById(R.id.serverUrlEditText);
    // updateServerUrlImageButton is a MaterialButton, so the view under this id must be one or
    // construction fails with ClassCastException.
    updateServerUrlImageButton = root.findViewById(R.id.updateServerUrlImageButton);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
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
    return false;
  }

  public static FragmentOauthLocalBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_oauth_local, root, attachToRoot);
  }

  public static FragmentOauthLocalBinding bind(View view) {
    // Creates a new instance on each call.
    return new FragmentOauthLocalBinding(view);
  }
}
