/*
 * Binds one EventFactory, and the observable and subscriber it creates, in the singleton
 * component.
 */
package com.jalberix.wiatag.di

import com.jalberix.wiatag.domain.event.EventFactory
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.event.EventSubscriber
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One EventFactory for the app, so every observable and subscriber share its events.
 */
@Module
@InstallIn(SingletonComponent::class)
class EventFactoryModule {

    @Provides
    @Singleton
    fun provideEventFactory() = EventFactory()

    /**
     * Built from the singleton EventFactory, so notify calls on this observable reach the
     * listeners registered through provideEventSubscriber.
     */
    @Provides
    @Singleton
    fun provideEventObservable(eventFactory: EventFactory): EventObservable = eventFactory.createObservable()

    /**
     * Listeners added through this subscriber run in the EventFactory's main-dispatcher scope.
     */
    @Provides
    @Singleton
    fun provideEventSubscriber(eventFactory: EventFactory): EventSubscriber = eventFactory.createSubscriber()
}
