/*
 * Gives the create-unit screen's button, four text fields, toolbar and progress bar to the
 * fragment as typed fields. The two factories differ: inflate goes through DataBindingUtil and its
 * layout mapper, while bind calls the constructor directly on an existing view. The overridden
 * hooks are empty or return false because there is no variable to bind.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

/**
 * Binding of fragment_create_unit, the create-unit screen.
 * The data-binding processor's output, written by hand: the layout has no variables, and
 * DataBinderMapperImpl maps the layout to this class.
 */
public class FragmentCreateUnitBinding extends ViewDataBinding {
  public final MaterialButton createUnitButton;
  public final EditText unitNameEditText;
  public final EditText unitIdEditText;
  public final EditText phoneEditText;
  public final EditText passwordEditText;
  public final MaterialToolbar topAppBar;
  public final ProgressBar progressBar;

  public FragmentCreateUnitBinding(View root) {
    // No binding component and no observed local fields.
    super((Object) null, root, 0);
    createUnitButton = root.findViewById(R.id.createUnitButton);
    unitNameEditText = root.findViewById(R.id.unitNameEditText);
    unitIdEditText = root.findViewById(R.id.unitIdEditText);
    phoneEditText = root.findViewById(R.id.phoneEditText);
    passwordEditText = root.findViewById(R.id.passwordEditText);
    topAppBar = root.findViewById(R.id.topAppBar);
    progressBar = root.findViewById(R.id.progressBar);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returning false reports any variable id as unknown to this layout.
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

  public static FragmentCreateUnitBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // root only contributes layout params unless attachToRoot is true.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_create_unit, root, attachToRoot);
  }

  public static FragmentCreateUnitBinding bind(View view) {
    // Each call builds a new instance around the given view without going through DataBindingUtil.
    return new FragmentCreateUnitBinding(view);
  }
}
