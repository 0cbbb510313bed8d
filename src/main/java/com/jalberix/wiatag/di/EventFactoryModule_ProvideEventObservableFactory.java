/*
 * Supplies the EventObservable: get() resolves the EventFactory and lets the module call its
 * createObservable. The returned observable emits into that factory's shared flow with tryEmit, so
 * it only reaches subscribers created by the same EventFactory.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventObservable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class EventFactoryModule_ProvideEventObservableFactory implements Factory<EventObservable> {
  private final EventFactoryModule module;
  private final Provider<EventFactory> eventFactoryProvider;

  private EventFactoryModule_ProvideEventObservableFactory(EventFactoryModule module, Provider<EventFactory> eventFactoryProvider) {
    this.module = module;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  @Override
  public EventObservable get() {
    return provideEventObservable(module, eventFactoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventObservableFactory create(EventFactoryModule module, Provider<EventFactory> eventFactoryProvider) {
    return new EventFactoryModule_ProvideEventObservableFactory(module, eventFactoryProvider);
  }

  /**
   * Throws NullPointerException if the module returns null, so Preferences and the repository,
   * which take an EventObservable, never receive null from here.
   */
  public static EventObservable provideEventObservable(EventFactoryModule module, EventFactory eventFactory) {
    return Preconditions.checkNotNullFromProvides(module.provideEventObservable(eventFactory));
  }
}
