/*
 * Hilt entry point in the service component; its single method fills a WidgetJobService's injected
 * fields when the component is cast to it.
 */
package com.jalberix.wiatag.widgets;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WidgetJobService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface WidgetJobService_GeneratedInjector {
  void injectWidgetJobService(WidgetJobService widgetJobService);
}
