/*
 * Builds the repository and the data sources it depends on for Dagger, including two OkHttp
 * clients, one for the Wialon API and one for short links. Both clients log full request and
 * response bodies. The link client URL-decodes its log lines and stops at the first redirect so
 * the Location header can be read. Every binding here is a singleton.
 */
package com.jalberix.wiatag.di

import android.content.Context

import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.WiaTagLocal
import com.jalberix.wiatag.data.WiaTagRepositoryImpl
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationStateDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import java.net.URLDecoder
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.internal.platform.Platform

@Module
object RepositoryModule {

    /**
     * Arguments go to WiaTagRepositoryImpl by position, so they must follow that constructor's
     * order. That order differs from this method's parameter list: the logger comes before the
     * DAOs.
     */
    @Provides
    @Singleton
    fun provideWiaTagRepository(
        wiaTagKitSource: WiaTagKitSource,
        wialonRemote: WialonRemote,
        @DatabaseModule.DaoSource locationsDao: LocationsDao,
        @DatabaseModule.DaoSource chatDao: ChatDao,
        @DatabaseModule.DaoSource locationStateDao: LocationStateDao,
        wiaTagLogger: WiaTagLogger,
        @ApplicationModule.SharedPreferencesSource preferences: Preferences,
        deviceDataProvider: DeviceDataProvider,
        @ApplicationContext context: Context,
        eventObservable: EventObservable,
        migrationHelper: MigrationHelper,
        dynamicLinkRemote: DynamicLinkRemote
    ): WiaTagRepository = WiaTagRepositoryImpl(
        wiaTagKitSource,
        wialonRemote,
        wiaTagLogger,
        locationsDao,
        chatDao,
        locationStateDao,
        preferences,
        deviceDataProvider,
        context,
        eventObservable,
        migrationHelper,
        dynamicLinkRemote
    )

    @Provides
    @Singleton
    fun provideMigrationHelper() = MigrationHelper()

    @Singleton
    @Provides
    fun provideDeviceDataSource(@ApplicationContext context: Context): DeviceDataProvider =
        DeviceDataProvider(context)

    @Provides
    @Singleton
    fun provideWiatagLocal(@ApplicationContext context: Context) = WiaTagLocal()

    @Singleton
    @Provides
    fun provideWiaTagKitSource(@ApplicationContext context: Context): WiaTagKitSource =
        WiaTagKitSource.getInstance(context)

    @Singleton
    @Provides
    fun provideWialonRemote(@ApplicationContext context: Context): WialonRemote {
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Platform.get().log(message, Platform.INFO, null)
            }
        })
        // BODY level logs headers and the entire body of every request and response.
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        // Only the connect timeout is raised, to 60 seconds. Read and write timeouts keep the
        // OkHttp defaults.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()

        return WialonRemote(okHttpClient)
    }

    @Singleton
    @Provides
    fun provideDynamicLinkRemote(@ApplicationContext context: Context): DynamicLinkRemote {
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                // Decoding turns escapes such as %20 into plain characters. A line with a
                // malformed escape, such as a stray percent sign, makes the decoder throw and is
                // logged unchanged.
                val decodedMessage = try {
                    val decoder = URLDecoder.decode(message, "UTF-8")
                    decoder
                } catch (e: Exception) {
                    message
                }

                Platform.get().log(decodedMessage, Platform.INFO, null)
            }
        })

        interceptor.level = HttpLoggingInterceptor.Level.BODY

        // With redirects off, the call returns the 3xx answer itself rather than the final page,
        // so DynamicLinkRemote can read its Location header. Connecting is capped at 30 seconds.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .addInterceptor(interceptor)
            .build()

        return DynamicLinkRemote(okHttpClient)
    }
}
