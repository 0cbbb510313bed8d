/*
 * Supplies the EventFactory by calling the module's provideEventFactory, which constructs a new
 * one on each call.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class EventFactoryModule_ProvideEventFactoryFactory implements Factory<EventFactory> {
  private final EventFactoryModule module;

  private EventFactoryModule_ProvideEventFactoryFactory(EventFactoryModule module) {
    this.module = module;
  }

  @Override
  public EventFactory get() {
    return provideEventFactory(module);
  }

  public static EventFactoryModule_ProvideEventFactoryFactory create(EventFactoryModule module) {
    return new EventFactoryModule_ProvideEventFactoryFactory(module);
  }

  public static EventFactory provideEventFactory(EventFactoryModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideEventFactory());
  }
}
