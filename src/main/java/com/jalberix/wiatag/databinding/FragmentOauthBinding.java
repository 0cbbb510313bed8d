/*
 * Gives the account login fragment its toolbar, WebView and progress bar as fields set once by the
 * constructor. inflate resolves the class through DataBindingUtil, while bind constructs it on a
 * given view directly. The remaining overrides return false or do nothing, because the layout
 * declares no variables.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

/**
 * Binding of fragment_oauth, the account login screen.
 * The data-binding processor's output, written by hand: the layout has no variables, and
 * DataBinderMapperImpl maps the layout to this class.
 */
public class FragmentOauthBinding extends ViewDataBinding {
  public final MaterialToolbar topAppBar;
  public final WebView loginWebView;
  public final ProgressBar progressBar;

  public FragmentOauthBinding(View root) {
    // Null component and zero observed local fields.
    super((Object) null, root, 0);
    topAppBar = root.findViewById(R.id.topAppBar);
    loginWebView = root.findViewById(R.id.loginWebView);
    progressBar = root.findViewById(R.id.progressBar);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // An unknown variable id is reported with false.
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

  public static FragmentOauthBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree joins root.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_oauth, root, attachToRoot);
  }

  public static FragmentOauthBinding bind(View view) {
    // Makes a new instance on each call without consulting the layout mapper.
    return new FragmentOauthBinding(view);
  }
}
