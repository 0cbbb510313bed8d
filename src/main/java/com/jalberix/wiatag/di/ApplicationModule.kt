/*
 * Supplies app-wide objects built from the application context for Dagger injection. Two
 * qualifiers separate the Preferences wrapper from the raw legacy SharedPreferences file. Bindings
 * marked singleton are created once and shared. Unmarked ones, such as Preferences and
 * LocationFilter, are constructed again at each injection.
 */
package com.jalberix.wiatag.di

import android.content.Context
import android.content.SharedPreferences

import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.analytics.AnalyticsService
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.presentation.providers.ResourcesProvider
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Qualifier
import javax.inject.Singleton

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Module
object ApplicationModule {

    @Retention(AnnotationRetention.RUNTIME)
    @Qualifier
    annotation class SharedPreferencesSource

    @Retention(AnnotationRetention.RUNTIME)
    @Qualifier
    annotation class SharedPreferencesLegacySource

    /**
     * Name of the file opened by the legacy source. Changing it makes that source read a different
     * file.
     */
    const val KEY_PREFERENCES_LEGACY = "common_preferences"

    @Provides
    @SharedPreferencesSource
    fun provideSharedPreferences(
        @ApplicationContext context: Context,
        eventObservable: EventObservable,
        analytics: Analytics
    ): Preferences = Preferences(
        context,
        eventObservable,
        analytics
    )

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    @Provides
    @SharedPreferencesLegacySource
    fun provideLegacySharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(
            KEY_PREFERENCES_LEGACY,
            Context.MODE_PRIVATE
        )

    @Provides
    @Singleton
    fun provideResourcesProvider(@ApplicationContext context: Context) = ResourcesProvider(context)

    @Provides
    fun provideLocationFilter(
        preferences: Preferences,
        @ApplicationContext context: Context,
        wiaTagLogger: WiaTagLogger
    ): LocationFilter =
        LocationFilter(
            preferences,
            context,
            wiaTagLogger
        )

    @Provides
    @Singleton
    fun provideAnalytics(@ApplicationContext context: Context): Analytics =
        AnalyticsService(context, true, false)

    /**
     * Takes its DAO through the DaoSource qualifier, so DatabaseModule must be installed with this
     * module for the binding to resolve.
     */
    @Provides
    @Singleton
    fun provideLogger(
        @ApplicationContext context: Context,
        @DatabaseModule.DaoSource logsDao: LogsDao,
        preferences: Preferences
    ): WiaTagLogger =
        WiaTagLogger(context, logsDao, preferences)

    @Provides
    @Singleton
    fun provideAlarmsHelper(@ApplicationContext context: Context): AlarmsHelper =
        AlarmsHelper(context)

    /**
     * Exposes the application context without a qualifier, so a plain Context injection receives
     * the application, not an activity.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context) = context
}
