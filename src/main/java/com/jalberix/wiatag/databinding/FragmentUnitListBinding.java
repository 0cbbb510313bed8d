/*
 * Gives the unit list screen typed references to its create button, toolbar, list, search field,
 * progress bar and two status groups, each found by id when the binding is constructed. inflate
 * goes through the data-binding library's layout mapping, while bind calls the constructor
 * directly on an existing root. The layout has no variables, so the update hooks return false or
 * do nothing.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SearchView;

/**
 * Binding of fragment_unit_list, the unit list screen.
 * The data-binding processor's output, written by hand: the layout has no variables, and
 * DataBinderMapperImpl maps the layout to this class.
 */
public class FragmentUnitListBinding extends ViewDataBinding {
  public final MaterialButton createUnitButton;
  public final MaterialToolbar topAppBar;
  public final RecyclerView unitsRecycler;
  public final SearchView searchView;
  public final ProgressBar progressBar;
  public final LinearLayout alertsWarning;
  public final LinearLayout nothingFoundGroup;

  /**
   * Each field is found once here, and an id missing under root leaves its field null.
   */
  public FragmentUnitListBinding(View root) {
    super((Object) null, root, 0);
    createUnitButton = root.findViewById(R.id.createUnitButton);
    topAppBar = root.findViewById(R.id.topAppBar);
    unitsRecycler = root.findViewById(R.id.unitsRecycler);
    searchView = root.findViewById(R.id.searchView);
    progressBar = root.findViewById(R.id.progressBar);
    alertsWarning = root.findViewById(R.id.alertsWarning);
    nothingFoundGroup = root.findViewById(R.id.nothingFoundGroup);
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

  /**
   * root supplies layout params to the inflated view, and with attachToRoot true it also becomes
   * the view's parent.
   */
  public static FragmentUnitListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_unit_list, root, attachToRoot);
  }

  public static FragmentUnitListBinding bind(View view) {
    // Builds the binding straight from view without going through the data-binding library, so any
    // root works as long as it holds the ids.
    return new FragmentUnitListBinding(view);
  }
}
