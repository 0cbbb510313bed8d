/*
 * Builds WidgetsViewModel instances for Dagger. create stores six providers for the widget get,
 * set and update use cases, the event subscriber, and the map-layer get and set use cases. Each
 * get call resolves all six and passes them to newInstance, which calls the view model
 * constructor. The constructor, create, get and newInstance all keep one fixed parameter order,
 * and the stored providers are the only state.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WidgetsViewModel_Factory implements Factory<WidgetsViewModel> {
  /**
   * Providers rather than values are held, so nothing is resolved until get runs.
   */
  private final Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider;

  private final Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider;

  private final Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider;

  private final Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider;

  /**
   * Private, so create is the only way in; it only stores the providers.
   */
  private WidgetsViewModel_Factory(Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    this.getWidgetsUseCaseProvider = getWidgetsUseCaseProvider;
    this.setWidgetsUseCaseProvider = setWidgetsUseCaseProvider;
    this.updateWidgetModelUseCaseProvider = updateWidgetModelUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.getCurrentMapLayerUseCaseProvider = getCurrentMapLayerUseCaseProvider;
    this.setCurrentMapLayerUseCaseProvider = setCurrentMapLayerUseCaseProvider;
  }

  @Override
  public WidgetsViewModel get() {
    // Resolves every provider once per call, left to right, and builds a new view model. Whether a
    // resolved object is new or shared depends on the provider.
    return newInstance(getWidgetsUseCaseProvider.get(), setWidgetsUseCaseProvider.get(), updateWidgetModelUseCaseProvider.get(), eventSubscriberProvider.get(), getCurrentMapLayerUseCaseProvider.get(), setCurrentMapLayerUseCaseProvider.get());
  }

  /**
   * Static entry point for the component; it forwards the providers unchanged, in constructor
   * order.
   */
  public static WidgetsViewModel_Factory create(
      Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    return new WidgetsViewModel_Factory(getWidgetsUseCaseProvider, setWidgetsUseCaseProvider, updateWidgetModelUseCaseProvider, eventSubscriberProvider, getCurrentMapLayerUseCaseProvider, setCurrentMapLayerUseCaseProvider);
  }

  /**
   * Builds the view model from plain values. Its argument order must match the WidgetsViewModel
   * constructor, so a dependency change has to be mirrored in get, create and the constructor.
   */
  public static WidgetsViewModel newInstance(GetWidgetsUseCase getWidgetsUseCase,
      SetWidgetsUseCase setWidgetsUseCase, UpdateWidgetModelUseCase updateWidgetModelUseCase,
      EventSubscriber eventSubscriber, GetCurrentMapLayerUseCase getCurrentMapLayerUseCase,
      SetCurrentMapLayerUseCase setCurrentMapLayerUseCase) {
    return new WidgetsViewModel(getWidgetsUseCase, setWidgetsUseCase, updateWidgetModelUseCase, eventSubscriber, getCurrentMapLayerUseCase, setCurrentMapLayerUseCase);
  }
}
