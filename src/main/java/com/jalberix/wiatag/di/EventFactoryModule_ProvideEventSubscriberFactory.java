/*
 * Supplies the EventSubscriber: get() resolves the EventFactory and lets the module call its
 * createSubscriber. Each subscribe on the result launches a coroutine in that factory's
 * main-dispatcher scope that collects the shared flow. It returns an id that unsubscribe uses to
 * cancel that coroutine.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class EventFactoryModule_ProvideEventSubscriberFactory implements Factory<EventSubscriber> {
  private final EventFactoryModule module;
  private final Provider<EventFactory> eventFactoryProvider;

  private EventFactoryModule_ProvideEventSubscriberFactory(EventFactoryModule module, Provider<EventFactory> eventFactoryProvider) {
    this.module = module;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  @Override
  public EventSubscriber get() {
    return provideEventSubscriber(module, eventFactoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventSubscriberFactory create(EventFactoryModule module, Provider<EventFactory> eventFactoryProvider) {
    return new EventFactoryModule_ProvideEventSubscriberFactory(module, eventFactoryProvider);
  }

  /**
   * Each call builds a new subscriber with its own job map, so an id can only unsubscribe from the
   * subscriber that returned it.
   */
  public static EventSubscriber provideEventSubscriber(EventFactoryModule module, EventFactory eventFactory) {
    return Preconditions.checkNotNullFromProvides(module.provideEventSubscriber(eventFactory));
  }
}
