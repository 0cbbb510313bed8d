/*
 * Provides the app database and its data access objects to Dagger. The database is a singleton
 * obtained from its own factory method. Each DAO binding asks that one instance for its DAO and is
 * tagged with DaoSource, so consumers must request DAOs with that qualifier to receive them.
 */
package com.jalberix.wiatag.di

import android.content.Context

import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationStateDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.LogsDao

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Qualifier
import javax.inject.Singleton

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Module
class DatabaseModule {
    @Retention(AnnotationRetention.RUNTIME)
    @Qualifier
    annotation class DaoSource

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        AppDatabase.getAppDatabase(context)

    /**
     * The DAO bindings are unscoped, so every injection asks the database again for the DAO.
     */
    @Provides
    @DaoSource
    fun provideLocationsDao(appDatabase: AppDatabase): LocationsDao =
        appDatabase.locationsDao()

    @Provides
    @DaoSource
    fun provideLogsDao(appDatabase: AppDatabase): LogsDao =
        appDatabase.logsDao()

    @Provides
    @DaoSource
    fun provideChatDao(appDatabase: AppDatabase): ChatDao =
        appDatabase.chatDao()

    @Provides
    @DaoSource
    fun provideLocationStateDao(appDatabase: AppDatabase): LocationStateDao =
        appDatabase.locationStateDao()
}
