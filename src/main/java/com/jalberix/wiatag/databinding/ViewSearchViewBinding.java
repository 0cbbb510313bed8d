/*
 * Binds the inside of the search view: a LinearLayout root and its text field, found in bind.
 * inflate creates the layout detached, attaches it to parent only on request, and then binds it.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.jalberix.wiatag.R;

/**
 * View binding of view_search_view, the inside of SearchView (the view-binding generator's output,
 * written by hand).
 */
public final class ViewSearchViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText searchEditText;

  private ViewSearchViewBinding(LinearLayout rootView, EditText searchEditText) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewSearchViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.view_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSearchViewBinding bind(View rootView) {
    // The cast throws ClassCastException unless rootView is a LinearLayout, so only a root of that
    // type fits.
    return new ViewSearchViewBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.searchEditText));
  }
}
