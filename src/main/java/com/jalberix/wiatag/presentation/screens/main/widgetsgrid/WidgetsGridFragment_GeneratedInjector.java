/*
 * Hilt entry point in the fragment component, marked as originating from WidgetsGridFragment. Its
 * one method fills that fragment's injected fields.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = WidgetsGridFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WidgetsGridFragment_GeneratedInjector {
  void injectWidgetsGridFragment(WidgetsGridFragment widgetsGridFragment);
}
