/*
 * Fragment-component entry point whose only method injects BaseActionsFragment's fields;
 * Hilt_BaseActionsFragment.inject casts the fragment component to this type.
 */
package com.jalberix.wiatag.presentation.screens.actions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = BaseActionsFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseActionsFragment_GeneratedInjector {
  void injectBaseActionsFragment(BaseActionsFragment baseActionsFragment);
}
