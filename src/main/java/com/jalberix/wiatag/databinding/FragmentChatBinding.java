/*
 * Holds the chat screen's FrameLayout and toolbar, looked up once when the binding is built.
 * inflate goes through DataBindingUtil and bind through ViewDataBinding.bind, and the overrides do
 * nothing because no variables are declared.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

public class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout chatView;

  @NonNull
  public final MaterialToolbar topAppBar;

  public FragmentChatBinding(@NonNull View root) {
    super((Object) null, root, 0);
    this.chatView = root.findViewById(R.id.chatView);
    this.topAppBar = root.findViewById(R.id.topAppBar);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_chat, root, attachToRoot);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View view) {
    // The cast assumes fragment_chat resolves to this class.
    return (FragmentChatBinding) bind(null, view, R.layout.fragment_chat);
  }
}
