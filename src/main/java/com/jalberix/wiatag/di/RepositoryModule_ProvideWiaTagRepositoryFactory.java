/*
 * Assembles the WiaTagRepository, the class the use cases call, from twelve dependencies: the kit
 * source, WialonRemote, three DAOs, the logger, Preferences, the device data provider, a Context,
 * the event observable, the migration helper and the dynamic link remote. The graph calls create()
 * with one provider per dependency. Each get() then resolves all twelve in that order and passes
 * them to RepositoryModule's provideWiaTagRepository. Several inputs have their own chains, such
 * as the DAOs through AppDatabase and Preferences through the event factory, so one get() can
 * build much of the graph.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.db.ChatDao;
import com.jalberix.wiatag.data.db.LocationStateDao;
import com.jalberix.wiatag.data.db.LocationsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.migration.MigrationHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until get() runs, and each get() may
 * see a different instance from any provider that is not scoped.
 */
public final class RepositoryModule_ProvideWiaTagRepositoryFactory implements Factory<WiaTagRepository> {
  private final Provider<WiaTagKitSource> wiaTagKitSourceProvider;
  private final Provider<WialonRemote> wialonRemoteProvider;
  private final Provider<LocationsDao> locationsDaoProvider;
  private final Provider<ChatDao> chatDaoProvider;
  private final Provider<LocationStateDao> locationStateDaoProvider;
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<DeviceDataProvider> deviceDataProviderProvider;
  private final Provider<Context> contextProvider;
  private final Provider<EventObservable> eventObservableProvider;
  private final Provider<MigrationHelper> migrationHelperProvider;
  private final Provider<DynamicLinkRemote> dynamicLinkRemoteProvider;

  private RepositoryModule_ProvideWiaTagRepositoryFactory(Provider<WiaTagKitSource> wiaTagKitSourceProvider, Provider<WialonRemote> wialonRemoteProvider, Provider<LocationsDao> locationsDaoProvider, Provider<ChatDao> chatDaoProvider, Provider<LocationStateDao> locationStateDaoProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider, Provider<DeviceDataProvider> deviceDataProviderProvider, Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<MigrationHelper> migrationHelperProvider, Provider<DynamicLinkRemote> dynamicLinkRemoteProvider) {
    this.wiaTagKitSourceProvider = wiaTagKitSourceProvider;
    this.wialonRemoteProvider = wialonRemoteProvider;
    this.locationsDaoProvider = locationsDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.locationStateDaoProvider = locationStateDaoProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceDataProviderProvider = deviceDataProviderProvider;
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.migrationHelperProvider = migrationHelperProvider;
    this.dynamicLinkRemoteProvider = dynamicLinkRemoteProvider;
  }

  /**
   * Java evaluates these arguments left to right, so the twelve providers are resolved in field
   * order, kit source first and dynamic link remote last. A provider that throws stops the rest
   * from being resolved, and no repository is built.
   */
  @Override
  public WiaTagRepository get() {
    return provideWiaTagRepository(wiaTagKitSourceProvider.get(), wialonRemoteProvider.get(), locationsDaoProvider.get(), chatDaoProvider.get(), locationStateDaoProvider.get(), wiaTagLoggerProvider.get(), preferencesProvider.get(), deviceDataProviderProvider.get(), contextProvider.get(), eventObservableProvider.get(), migrationHelperProvider.get(), dynamicLinkRemoteProvider.get());
  }

  /**
   * The only way to build this factory, since the constructor is private; the providers are stored
   * here, not called.
   */
  public static RepositoryModule_ProvideWiaTagRepositoryFactory create(Provider<WiaTagKitSource> wiaTagKitSourceProvider, Provider<WialonRemote> wialonRemoteProvider, Provider<LocationsDao> locationsDaoProvider, Provider<ChatDao> chatDaoProvider, Provider<LocationStateDao> locationStateDaoProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider, Provider<DeviceDataProvider> deviceDataProviderProvider, Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<MigrationHelper> migrationHelperProvider, Provider<DynamicLinkRemote> dynamicLinkRemoteProvider) {
    return new RepositoryModule_ProvideWiaTagRepositoryFactory(wiaTagKitSourceProvider, wialonRemoteProvider, locationsDaoProvider, chatDaoProvider, locationStateDaoProvider, wiaTagLoggerProvider, preferencesProvider, deviceDataProviderProvider, contextProvider, eventObservableProvider, migrationHelperProvider, dynamicLinkRemoteProvider);
  }

  /**
   * The static form lets a caller that already holds all twelve values build the repository
   * directly. A null from the module throws NullPointerException, so the use cases never get a
   * null repository from here.
   */
  public static WiaTagRepository provideWiaTagRepository(WiaTagKitSource wiaTagKitSource, WialonRemote wialonRemote, LocationsDao locationsDao, ChatDao chatDao, LocationStateDao locationStateDao, WiaTagLogger wiaTagLogger, Preferences preferences, DeviceDataProvider deviceDataProvider, Context context, EventObservable eventObservable, MigrationHelper migrationHelper, DynamicLinkRemote dynamicLinkRemote) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWiaTagRepository(wiaTagKitSource, wialonRemote, locationsDao, chatDao, locationStateDao, wiaTagLogger, preferences, deviceDataProvider, context, eventObservable, migrationHelper, dynamicLinkRemote));
  }
}
