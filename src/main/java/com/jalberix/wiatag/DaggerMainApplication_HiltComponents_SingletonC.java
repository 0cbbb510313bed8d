/*
 * Wires the app's dependency graph as a tree of nested components: one root that lives for the
 * whole application, an activity-retained child under it, and service, activity, fragment, view,
 * view-with-fragment and view-model components further down. Each child keeps references to its
 * parents and reaches shared objects through the root's memoized providers, so anything memoized
 * at the root is one object across the whole tree. Android objects receive their dependencies
 * through inject methods that set fields one by one. View models are looked up by class name and
 * built on demand. The root must be built first through its builder, and every child builder is
 * handed out by a parent component.
 */
package com.jalberix.wiatag;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.ChatDao;
import com.jalberix.wiatag.data.db.LocationStateDao;
import com.jalberix.wiatag.data.db.LocationsDao;
import com.jalberix.wiatag.data.db.LogsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import com.jalberix.wiatag.di.ApplicationModule_ProvideAlarmsHelperFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideAnalyticsFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideContextFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideLocationFilterFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideLoggerFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideSharedPreferencesFactory;
import com.jalberix.wiatag.di.DatabaseModule;
import com.jalberix.wiatag.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideChatDaoFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideLocationStateDaoFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideLocationsDaoFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideLogsDaoFactory;
import com.jalberix.wiatag.di.EventFactoryModule;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventFactoryFactory;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventObservableFactory;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventSubscriberFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideDeviceDataSourceFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideDynamicLinkRemoteFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideMigrationHelperFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWiaTagKitSourceFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWiaTagRepositoryFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWialonRemoteFactory;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase;
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteTokenIfNeededUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase;
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase;
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase;
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase;
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.IsFirstStart;
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase;
import com.jalberix.wiatag.domain.usecase.LogoutUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveDynamicLinkUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;
import com.jalberix.wiatag.domain.usecase.SendImageUseCase;
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase;
import com.jalberix.wiatag.domain.usecase.SendQRUseCase;
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase;
import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SendSONUseCase;
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase;
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.SetFirstStart;
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase;
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.migration.MigrationHelper;
import com.jalberix.wiatag.presentation.MainActivity;
import com.jalberix.wiatag.presentation.MainActivity_MembersInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment;
import com.jalberix.wiatag.presentation.QrReaderFragment_MembersInjector;
import com.jalberix.wiatag.presentation.SplashFragment;
import com.jalberix.wiatag.presentation.fcm.PushService;
import com.jalberix.wiatag.presentation.fcm.PushService_MembersInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_Factory;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_MembersInjector;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.BootReceiver;
import com.jalberix.wiatag.receivers.BootReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver;
import com.jalberix.wiatag.receivers.DozeModeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver;
import com.jalberix.wiatag.receivers.LiteModeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver;
import com.jalberix.wiatag.receivers.RecognitionReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver;
import com.jalberix.wiatag.receivers.ScheduleReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_MembersInjector;
import com.jalberix.wiatag.services.ActionsBaseService;
import com.jalberix.wiatag.services.ActionsBaseService_MembersInjector;
import com.jalberix.wiatag.services.ChatMessageService;
import com.jalberix.wiatag.services.ChatMessageService_MembersInjector;
import com.jalberix.wiatag.services.CurrentLocationGetter;
import com.jalberix.wiatag.services.CurrentLocationService;
import com.jalberix.wiatag.services.CurrentLocationService_MembersInjector;
import com.jalberix.wiatag.services.LiteModeService;
import com.jalberix.wiatag.services.LiteModeService_MembersInjector;
import com.jalberix.wiatag.services.LocationTrackingService;
import com.jalberix.wiatag.services.LocationTrackingService_MembersInjector;
import com.jalberix.wiatag.services.LogService;
import com.jalberix.wiatag.services.LogService_MembersInjector;
import com.jalberix.wiatag.services.SendBleService;
import com.jalberix.wiatag.services.SendBleService_MembersInjector;
import com.jalberix.wiatag.services.SendImageService;
import com.jalberix.wiatag.services.SendImageService_MembersInjector;
import com.jalberix.wiatag.services.SendNFCService;
import com.jalberix.wiatag.services.SendNFCService_MembersInjector;
import com.jalberix.wiatag.services.SendQRService;
import com.jalberix.wiatag.services.SendQRService_MembersInjector;
import com.jalberix.wiatag.services.SendStatusService;
import com.jalberix.wiatag.services.SendStatusService_MembersInjector;
import com.jalberix.wiatag.services.SosService;
import com.jalberix.wiatag.services.SosService_MembersInjector;
import com.jalberix.wiatag.services.UpdateConfigService;
import com.jalberix.wiatag.services.UpdateConfigService_MembersInjector;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.ActionsViewModel;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;
import com.jalberix.wiatag.viewmodels.MainViewModel;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.jalberix.wiatag.widgets.WidgetJobService;
import com.jalberix.wiatag.widgets.WidgetJobService_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Unchecked and raw-type warnings are silenced because each switching provider casts what it
 * builds to T, and the view-model map stores typed providers through raw casts.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class DaggerMainApplication_HiltComponents_SingletonC {
  private DaggerMainApplication_HiltComponents_SingletonC() {
  }

  // Each call returns a new builder, so two separate builder().build() chains give two independent
  // roots, each with its own set of memoized singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the three modules the root needs. Setters may be called in any order and repeatedly,
  // with the last value winning; build() then checks the one required module and fills defaults
  // for the other two.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private DatabaseModule databaseModule;

    private EventFactoryModule eventFactoryModule;

    private Builder() {
    }

    /**
     * Null is rejected at once by checkNotNull, so passing null fails here with a
     * NullPointerException. The module is still required: leaving this setter uncalled makes
     * build() fail instead.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Optional. If this setter is never called, build() creates a DatabaseModule with its
     * no-argument constructor, so callers only need it to supply a customised module.
     */
    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * Optional in the same way as the database module: when unset, build() falls back to a new
     * EventFactoryModule made with its no-argument constructor.
     */
    public Builder eventFactoryModule(EventFactoryModule eventFactoryModule) {
      this.eventFactoryModule = Preconditions.checkNotNull(eventFactoryModule);
      return this;
    }

    public MainApplication_HiltComponents.SingletonC build() {
      // The context module has no default. If its setter was never called, this throws an
      // IllegalStateException naming ApplicationContextModule, and no component is created, so
      // every root is guaranteed an application context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Defaults are written back into the builder's own fields, so calling build() twice on one
      // builder passes the same module objects to both roots, though each root still memoizes its
      // own singletons.
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (eventFactoryModule == null) {
        this.eventFactoryModule = new EventFactoryModule();
      }
      // All three modules are non-null here and are passed in the order the SingletonCImpl
      // constructor declares them.
      return new SingletonCImpl(applicationContextModule, databaseModule, eventFactoryModule);
    }
  }

  // Root component. Thirteen provider fields hold memoized bindings, one object each for the life
  // of this component, while the private helper methods build a new object on every call. The
  // constructor stores the modules and assigns every provider before returning, so no provider
  // field is still null by the time any inject method runs.
  private static final class SingletonCImpl extends MainApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final DatabaseModule databaseModule;

    private final EventFactoryModule eventFactoryModule;

    /**
     * Self-reference handed to switching providers and child builders, so they can call back into
     * this component's helpers and read its providers when they build something.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized database. Each DAO helper below asks this provider for it, so all DAOs, whoever
     * receives them, are obtained from the same database object.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<EventFactory> provideEventFactoryProvider;

    /**
     * Single event observable shared by Preferences objects, the repository, the application and
     * several services. It is built from the memoized event factory, which is created first if
     * needed.
     */
    private Provider<EventObservable> provideEventObservableProvider;

    private Provider<Analytics> provideAnalyticsProvider;

    /**
     * Shared logger. Building it needs the logs DAO and a Preferences object, so the first request
     * for it also triggers the database, event and analytics providers.
     */
    private Provider<WiaTagLogger> provideLoggerProvider;

    private Provider<WiaTagKitSource> provideWiaTagKitSourceProvider;

    private Provider<WialonRemote> provideWialonRemoteProvider;

    private Provider<DeviceDataProvider> provideDeviceDataSourceProvider;

    private Provider<MigrationHelper> provideMigrationHelperProvider;

    private Provider<DynamicLinkRemote> provideDynamicLinkRemoteProvider;

    /**
     * One repository for the whole app. Every use case built in any component below wraps this
     * same instance, which makes it the single place where their work meets.
     */
    private Provider<WiaTagRepository> provideWiaTagRepositoryProvider;

    private Provider<AlarmsHelper> provideAlarmsHelperProvider;

    /**
     * Built from the same memoized event factory as the event observable, so the publishing and
     * subscribing sides come from one factory object.
     */
    private Provider<EventSubscriber> provideEventSubscriberProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        DatabaseModule databaseModuleParam, EventFactoryModule eventFactoryModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.databaseModule = databaseModuleParam;
      this.eventFactoryModule = eventFactoryModuleParam;
      // Providers are wired only after the three module fields are stored, because the switching
      // providers read those fields when they are first asked for a value.
      initialize(applicationContextModuleParam, databaseModuleParam, eventFactoryModuleParam);

    }

    /**
     * Calls the database module each time it is needed, but always with the memoized database, so
     * only the DAO lookup is repeated, never the database creation.
     */
    private LogsDao daoSourceLogsDao() {
      return DatabaseModule_ProvideLogsDaoFactory.provideLogsDao(databaseModule, provideAppDatabaseProvider.get());
    }

    /**
     * Passes the Hilt application context through the application module's provideContext before
     * returning it. Several helpers use this route, while other calls hand the raw context from
     * the Hilt module straight to their factory.
     */
    private Context context() {
      return ApplicationModule_ProvideContextFactory.provideContext(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Creates a new Preferences on every call; only its event observable and analytics arguments
     * are shared singletons. Two objects that are each given preferences() therefore hold two
     * different Preferences instances.
     */
    private Preferences preferences() {
      return new Preferences(context(), provideEventObservableProvider.get(), provideAnalyticsProvider.get());
    }

    private LocationsDao daoSourceLocationsDao() {
      return DatabaseModule_ProvideLocationsDaoFactory.provideLocationsDao(databaseModule, provideAppDatabaseProvider.get());
    }

    private ChatDao daoSourceChatDao() {
      return DatabaseModule_ProvideChatDaoFactory.provideChatDao(databaseModule, provideAppDatabaseProvider.get());
    }

    private LocationStateDao daoSourceLocationStateDao() {
      return DatabaseModule_ProvideLocationStateDaoFactory.provideLocationStateDao(databaseModule, provideAppDatabaseProvider.get());
    }

    /**
     * A second route to Preferences, through the application module's factory with the raw
     * application context instead of context(). Nothing here caches the result, so each call
     * invokes that factory again. Which of the two routes an injection uses is fixed per field in
     * the methods below.
     */
    private Preferences sharedPreferencesSourcePreferences() {
      return ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideEventObservableProvider.get(), provideAnalyticsProvider.get());
    }

    /**
     * The manager is constructed through its factory with context(), and only afterwards has its
     * preferences field set by injectScheduleManager. That field is therefore still unset while
     * the constructor runs.
     */
    private ScheduleManager scheduleManager() {
      return injectScheduleManager(ScheduleManager_Factory.newInstance(context()));
    }

    /**
     * A new notifications helper per call, built on context(); services that each receive one hold
     * separate helpers.
     */
    private NotificationsHelper notificationsHelper() {
      return new NotificationsHelper(context());
    }

    /**
     * Needs both the Application object and context(), plus a Preferences of its own from
     * preferences(). Every injection that asks for a location getter receives a new one.
     */
    private CurrentLocationGetter currentLocationGetter() {
      return new CurrentLocationGetter(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), context(), preferences());
    }

    /**
     * Each use-case helper here creates a new wrapper around the one memoized repository. Use
     * cases are therefore cheap to make per injection, while any state behind them lives in the
     * shared repository.
     */
    private SendHeartBeatUseCase sendHeartBeatUseCase() {
      return new SendHeartBeatUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendLocationsUseCase sendLocationsUseCase() {
      return new SendLocationsUseCase(provideWiaTagRepositoryProvider.get());
    }

    private CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase() {
      return new CheckSystemLocationServiceStateUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendRemoteMessageUseCase sendRemoteMessageUseCase() {
      return new SendRemoteMessageUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SaveLocationsUseCase saveLocationsUseCase() {
      return new SaveLocationsUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * In the shown code this helper is called only from serviceModel(), which hands it to the
     * location service model.
     */
    private SendSONUseCase sendSONUseCase() {
      return new SendSONUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * Each root provider is a SwitchingProvider wrapped in DoubleCheck, which builds the value on
     * the first get() under a lock and returns that same object afterwards. The number passed
     * selects the branch in SwitchingProvider.get() that builds the type. Assignment order need
     * not follow dependencies, since nothing is built until some get() runs after the constructor
     * has finished.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final DatabaseModule databaseModuleParam, final EventFactoryModule eventFactoryModuleParam) {
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 1));
      this.provideEventFactoryProvider = DoubleCheck.provider(new SwitchingProvider<EventFactory>(singletonCImpl, 3));
      this.provideEventObservableProvider = DoubleCheck.provider(new SwitchingProvider<EventObservable>(singletonCImpl, 2));
      this.provideAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 4));
      this.provideLoggerProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagLogger>(singletonCImpl, 0));
      this.provideWiaTagKitSourceProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagKitSource>(singletonCImpl, 6));
      this.provideWialonRemoteProvider = DoubleCheck.provider(new SwitchingProvider<WialonRemote>(singletonCImpl, 7));
      this.provideDeviceDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<DeviceDataProvider>(singletonCImpl, 8));
      this.provideMigrationHelperProvider = DoubleCheck.provider(new SwitchingProvider<MigrationHelper>(singletonCImpl, 9));
      this.provideDynamicLinkRemoteProvider = DoubleCheck.provider(new SwitchingProvider<DynamicLinkRemote>(singletonCImpl, 10));
      // The repository is case 5 but is assigned after cases 6 to 10. That is harmless because its
      // get() runs only later, when all the providers it reads for its twelve arguments are
      // already set.
      this.provideWiaTagRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagRepository>(singletonCImpl, 5));
      this.provideAlarmsHelperProvider = DoubleCheck.provider(new SwitchingProvider<AlarmsHelper>(singletonCImpl, 11));
      this.provideEventSubscriberProvider = DoubleCheck.provider(new SwitchingProvider<EventSubscriber>(singletonCImpl, 12));
    }

    /**
     * Sets the preferences field on an already built manager and returns the same object, so
     * scheduleManager() can create and inject it in one expression.
     */
    private ScheduleManager injectScheduleManager(ScheduleManager instance) {
      ScheduleManager_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    /**
     * Each public inject method forwards to a private method that fills the fields and returns the
     * instance; the public form returns void as the component type declares.
     */
    @Override
    public void injectMainApplication(MainApplication mainApplication) {
      injectMainApplication2(mainApplication);
    }

    @Override
    public void injectBatteryLevelReceiver(BatteryLevelReceiver batteryLevelReceiver) {
      injectBatteryLevelReceiver2(batteryLevelReceiver);
    }

    @Override
    public void injectBootReceiver(BootReceiver bootReceiver) {
      injectBootReceiver2(bootReceiver);
    }

    @Override
    public void injectCheckServiceReceiver(CheckServiceReceiver checkServiceReceiver) {
      injectCheckServiceReceiver2(checkServiceReceiver);
    }

    @Override
    public void injectDozeModeReceiver(DozeModeReceiver dozeModeReceiver) {
      injectDozeModeReceiver2(dozeModeReceiver);
    }

    @Override
    public void injectHeartBeatCheckerReceiver(HeartBeatCheckerReceiver heartBeatCheckerReceiver) {
      injectHeartBeatCheckerReceiver2(heartBeatCheckerReceiver);
    }

    @Override
    public void injectHeartBeatReceiver(HeartBeatReceiver heartBeatReceiver) {
      injectHeartBeatReceiver2(heartBeatReceiver);
    }

    @Override
    public void injectLiteModeReceiver(LiteModeReceiver liteModeReceiver) {
      injectLiteModeReceiver2(liteModeReceiver);
    }

    @Override
    public void injectLocationProviderChangedReceiver(
        LocationProviderChangedReceiver locationProviderChangedReceiver) {
      injectLocationProviderChangedReceiver2(locationProviderChangedReceiver);
    }

    @Override
    public void injectNetworkChangeReceiver(NetworkChangeReceiver networkChangeReceiver) {
      injectNetworkChangeReceiver2(networkChangeReceiver);
    }

    @Override
    public void injectProviderChangeReceiver(ProviderChangeReceiver providerChangeReceiver) {
      injectProviderChangeReceiver2(providerChangeReceiver);
    }

    @Override
    public void injectRecognitionReceiver(RecognitionReceiver recognitionReceiver) {
      injectRecognitionReceiver2(recognitionReceiver);
    }

    @Override
    public void injectRegisterMessagesReceiver(RegisterMessagesReceiver registerMessagesReceiver) {
      injectRegisterMessagesReceiver2(registerMessagesReceiver);
    }

    @Override
    public void injectRestoreRunningServiceReceiver(
        RestoreRunningServiceReceiver restoreRunningServiceReceiver) {
      injectRestoreRunningServiceReceiver2(restoreRunningServiceReceiver);
    }

    @Override
    public void injectScheduleReceiver(ScheduleReceiver scheduleReceiver) {
      injectScheduleReceiver2(scheduleReceiver);
    }

    @Override
    public void injectStopServiceByCommandDurationReceiver(
        StopServiceByCommandDurationReceiver stopServiceByCommandDurationReceiver) {
      injectStopServiceByCommandDurationReceiver2(stopServiceByCommandDurationReceiver);
    }

    @Override
    public void injectWakeAfterDozeReceiver(WakeAfterDozeReceiver wakeAfterDozeReceiver) {
      injectWakeAfterDozeReceiver2(wakeAfterDozeReceiver);
    }

    /**
     * Returns a new empty immutable set on every call, so this component contributes no Boolean
     * flag for this option.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Fills the application's fields in this order: five shared singletons first (logger,
     * repository, alarms helper, event observable, analytics), then three objects made for this
     * call. Its Preferences comes from the shared-preferences route, while the schedule manager it
     * also receives carries a separate Preferences from preferences(), so the application ends up
     * holding two distinct Preferences objects.
     */
    private MainApplication injectMainApplication2(MainApplication instance) {
      MainApplication_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      MainApplication_MembersInjector.injectWiaTagRepository(instance, provideWiaTagRepositoryProvider.get());
      MainApplication_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      MainApplication_MembersInjector.injectEventObservable(instance, provideEventObservableProvider.get());
      MainApplication_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
      MainApplication_MembersInjector.injectScheduleManager(instance, scheduleManager());
      MainApplication_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      MainApplication_MembersInjector.injectNotificationHelper(instance, notificationsHelper());
      return instance;
    }

    /**
     * This accessor and wiaTagLogger() below both return the memoized logger, so callers of either
     * get the same object.
     */
    @Override
    public WiaTagLogger getWiaTagLogger() {
      return provideLoggerProvider.get();
    }

    /**
     * Builds a new LocationFilter on every call from a fresh preferences(), the raw application
     * context and the shared logger. A caller that needs one filter to keep its state over time
     * must hold on to the returned object.
     */
    @Override
    public LocationFilter locationFilter() {
      return ApplicationModule_ProvideLocationFilterFactory.provideLocationFilter(preferences(),ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule) , provideLoggerProvider.get());
    }

    @Override
    public WiaTagLogger wiaTagLogger() {
      return provideLoggerProvider.get();
    }

    @Override
    public DeviceDataProvider deviceDataProvider() {
      return provideDeviceDataSourceProvider.get();
    }

    @Override
    public LocationServiceModel serviceModel() {
      return new LocationServiceModel(saveLocationsUseCase(), sendLocationsUseCase(), sendSONUseCase());
    }

    @Override
    public AlarmsHelper alarmsHelper() {
      return provideAlarmsHelperProvider.get();
    }

    /**
     * Receivers take Preferences from one of the two routes. This one, the boot, check-service,
     * doze-mode, restore-running-service and wake-after-doze receivers use
     * sharedPreferencesSourcePreferences(), while the two heartbeat receivers and the
     * location-provider, recognition and schedule receivers use preferences().
     */
    private BatteryLevelReceiver injectBatteryLevelReceiver2(
        BatteryLevelReceiver instance) {
      BatteryLevelReceiver_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
      BatteryLevelReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * The receiver gets its own Preferences, and the schedule manager it receives holds yet
     * another one made by preferences(), so one injection creates two Preferences objects.
     */
    private BootReceiver injectBootReceiver2(BootReceiver instance) {
      BootReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      BootReceiver_MembersInjector.injectScheduleManager(instance, scheduleManager());
      return instance;
    }

    private CheckServiceReceiver injectCheckServiceReceiver2(
        CheckServiceReceiver instance) {
      CheckServiceReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      CheckServiceReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      CheckServiceReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      return instance;
    }

    private DozeModeReceiver injectDozeModeReceiver2(DozeModeReceiver instance) {
      DozeModeReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      DozeModeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      DozeModeReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      return instance;
    }

    private HeartBeatCheckerReceiver injectHeartBeatCheckerReceiver2(
        HeartBeatCheckerReceiver instance) {
      // The location getter carries its own Preferences and the receiver is given a second fresh
      // one, so the receiver and its getter hold different Preferences objects. The alarms helper
      // and logger are the shared singletons.
      HeartBeatCheckerReceiver_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetter());
      HeartBeatCheckerReceiver_MembersInjector.injectPreferences(instance, preferences());
      HeartBeatCheckerReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      HeartBeatCheckerReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    private HeartBeatReceiver injectHeartBeatReceiver2(HeartBeatReceiver instance) {
      HeartBeatReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      HeartBeatReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      // The heartbeat use case is created for this injection only and wraps the shared repository;
      // the logger and alarms helper are shared singletons.
      HeartBeatReceiver_MembersInjector.injectSendHeartBeatUseCase(instance, sendHeartBeatUseCase());
      HeartBeatReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    private LiteModeReceiver injectLiteModeReceiver2(LiteModeReceiver instance) {
      LiteModeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      LiteModeReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      return instance;
    }

    private LocationProviderChangedReceiver injectLocationProviderChangedReceiver2(
        LocationProviderChangedReceiver instance) {
      // Only a Preferences from preferences() is set; this receiver gets nothing else from the
      // component.
      LocationProviderChangedReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    private NetworkChangeReceiver injectNetworkChangeReceiver2(
        NetworkChangeReceiver instance) {
      // Only the location-sending use case is injected; it is made for this receiver and wraps the
      // shared repository.
      NetworkChangeReceiver_MembersInjector.injectSendLocationsUseCase(instance, sendLocationsUseCase());
      return instance;
    }

    private ProviderChangeReceiver injectProviderChangeReceiver2(
        ProviderChangeReceiver instance) {
      // Only the location-service-state use case is injected, made fresh and wrapping the shared
      // repository.
      ProviderChangeReceiver_MembersInjector.injectCheckSystemLocationServiceStateUseCase(instance, checkSystemLocationServiceStateUseCase());
      return instance;
    }

    private RecognitionReceiver injectRecognitionReceiver2(
        RecognitionReceiver instance) {
      RecognitionReceiver_MembersInjector.injectPreferences(instance, preferences());
      // Receives context() rather than the raw application context, alongside a fresh Preferences.
      RecognitionReceiver_MembersInjector.injectContext(instance, context());
      return instance;
    }

    private RegisterMessagesReceiver injectRegisterMessagesReceiver2(
        RegisterMessagesReceiver instance) {
      // Only the remote-message use case is injected, created for this receiver.
      RegisterMessagesReceiver_MembersInjector.injectSendRemoteMessageUseCase(instance, sendRemoteMessageUseCase());
      return instance;
    }

    private RestoreRunningServiceReceiver injectRestoreRunningServiceReceiver2(
        RestoreRunningServiceReceiver instance) {
      RestoreRunningServiceReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      RestoreRunningServiceReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    private ScheduleReceiver injectScheduleReceiver2(ScheduleReceiver instance) {
      ScheduleReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      ScheduleReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    private StopServiceByCommandDurationReceiver injectStopServiceByCommandDurationReceiver2(
        StopServiceByCommandDurationReceiver instance) {
      // The only field set is the shared logger.
      StopServiceByCommandDurationReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    private WakeAfterDozeReceiver injectWakeAfterDozeReceiver2(
        WakeAfterDozeReceiver instance) {
      // Uses the shared-preferences route for Preferences and the shared logger.
      WakeAfterDozeReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      WakeAfterDozeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * One provider class serves all thirteen memoized root bindings: the id chosen in initialize()
     * selects which branch of get() builds the value. It keeps a reference to the root so each
     * branch can pull its dependencies through the root's providers and helpers at the moment it
     * builds.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 12 are in use and must stay in step with initialize(); any other id throws
        // AssertionError carrying that id.
        switch (id) {
          case 0: // com.jalberix.wiatag.utils.WiaTagLogger 
          // Needs the logs DAO, which forces the database provider, and a fresh Preferences, which
          // forces the event observable, event factory and analytics providers. A first logger
          // request can therefore build five singletons: the database, event factory, event
          // observable, analytics and the logger itself.
          return (T) ApplicationModule_ProvideLoggerFactory.provideLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.daoSourceLogsDao(), singletonCImpl.preferences());

          case 1: // com.jalberix.wiatag.data.db.AppDatabase 
          // The database comes from the database module with the raw application context, not the
          // one routed through context().
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(singletonCImpl.databaseModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.jalberix.wiatag.domain.event.EventObservable 
          // Reads the event factory through its memoized provider, so this observable and the
          // subscriber in case 12 are built from the same factory object.
          return (T) EventFactoryModule_ProvideEventObservableFactory.provideEventObservable(singletonCImpl.eventFactoryModule, singletonCImpl.provideEventFactoryProvider.get());

          case 3: // com.jalberix.wiatag.domain.event.EventFactory 
          // The event factory needs only its module; it is the first thing built when either event
          // binding is requested.
          return (T) EventFactoryModule_ProvideEventFactoryFactory.provideEventFactory(singletonCImpl.eventFactoryModule);

          case 4: // com.jalberix.wiatag.data.analytics.Analytics 
          // Analytics is built from the raw application context alone.
          return (T) ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.jalberix.wiatag.domain.WiaTagRepository 
          // Twelve arguments in the order the module method declares: two remote sources, three
          // DAOs, logger, the shared-preferences Preferences, device data, raw context, event
          // observable, migration helper and dynamic-link remote. A first get() here can trigger
          // cases 0, 1, 2, 3, 4 and 6 to 10 before the repository itself exists.
          return (T) RepositoryModule_ProvideWiaTagRepositoryFactory.provideWiaTagRepository(singletonCImpl.provideWiaTagKitSourceProvider.get(), singletonCImpl.provideWialonRemoteProvider.get(), singletonCImpl.daoSourceLocationsDao(), singletonCImpl.daoSourceChatDao(), singletonCImpl.daoSourceLocationStateDao(), singletonCImpl.provideLoggerProvider.get(), singletonCImpl.sharedPreferencesSourcePreferences(), singletonCImpl.provideDeviceDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideEventObservableProvider.get(), singletonCImpl.provideMigrationHelperProvider.get(), singletonCImpl.provideDynamicLinkRemoteProvider.get());

          case 6: // com.jalberix.wiatag.data.remote.WiaTagKitSource 
          // Each remote or device source in cases 6 to 8 and 10 is built from the raw application
          // context alone and then memoized.
          return (T) RepositoryModule_ProvideWiaTagKitSourceFactory.provideWiaTagKitSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.jalberix.wiatag.data.remote.wialonapi.WialonRemote 
          return (T) RepositoryModule_ProvideWialonRemoteFactory.provideWialonRemote(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.jalberix.wiatag.data.DeviceDataProvider 
          return (T) RepositoryModule_ProvideDeviceDataSourceFactory.provideDeviceDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.jalberix.wiatag.migration.MigrationHelper 
          // The migration helper factory takes no arguments at all.
          return (T) RepositoryModule_ProvideMigrationHelperFactory.provideMigrationHelper();

          case 10: // com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote 
          return (T) RepositoryModule_ProvideDynamicLinkRemoteFactory.provideDynamicLinkRemote(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.jalberix.wiatag.receivers.AlarmsHelper 
          // The alarms helper is built from the raw application context.
          return (T) ApplicationModule_ProvideAlarmsHelperFactory.provideAlarmsHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.jalberix.wiatag.domain.event.EventSubscriber 
          // Built from the memoized event factory, the same one behind the observable in case 2.
          return (T) EventFactoryModule_ProvideEventSubscriberFactory.provideEventSubscriber(singletonCImpl.eventFactoryModule, singletonCImpl.provideEventFactoryProvider.get());

          // Reached only if an id outside 0 to 12 was passed when a provider was created.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds an activity-retained child of the root; the SavedStateHandleHolder is mandatory.
  private static final class ActivityRetainedCBuilder implements MainApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected here with a NullPointerException; leaving the setter uncalled is caught
      // instead by build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityRetainedC build() {
      // Throws an IllegalStateException naming SavedStateHandleHolder if the setter was never
      // called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Child that persists across an activity's configuration changes. It memoizes only its lifecycle
  // object and hands out activity builders that carry both itself and the root.
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Memoized per retained component, so every activity component built under this one sees the
      // same lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new activity builder per call, each tied to this retained component and the root.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same dispatch scheme as the root's switching provider, but only id 0 exists; any other id
     * throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds a component for one Service instance; build() refuses to proceed if the service was
  // never set.
  private static final class ServiceCBuilder implements MainApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects a null service immediately rather than at build().
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Per-service component holding only links to the root. All of its use cases are made on each
  // call and wrap the root's repository; every other dependency is read from the root's helpers
  // and providers.
  private static final class ServiceCImpl extends MainApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * These helpers follow the root's pattern: a new use case per call around the shared
     * repository. The send-config and send-logs use cases also have helpers in the view-model
     * component, and each builds its own instance.
     */
    private SendChatMsgUseCase sendChatMsgUseCase() {
      return new SendChatMsgUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SaveChatMessageUseCase saveChatMessageUseCase() {
      return new SaveChatMessageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendCurrentLocationUseCase sendCurrentLocationUseCase() {
      return new SendCurrentLocationUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendLogsUseCase sendLogsUseCase() {
      return new SendLogsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendBleStateUseCase sendBleStateUseCase() {
      return new SendBleStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendImageUseCase sendImageUseCase() {
      return new SendImageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendNFCUseCase sendNFCUseCase() {
      return new SendNFCUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendQRUseCase sendQRUseCase() {
      return new SendQRUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendStatusUseCase sendStatusUseCase() {
      return new SendStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendSOSUseCase sendSOSUseCase() {
      return new SendSOSUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendConfigUseCase sendConfigUseCase() {
      return new SendConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * As at the root, each public inject method forwards to a private one that sets the fields and
     * returns the instance.
     */
    @Override
    public void injectPushService(PushService pushService) {
      injectPushService2(pushService);
    }

    @Override
    public void injectActionsBaseService(ActionsBaseService actionsBaseService) {
      injectActionsBaseService2(actionsBaseService);
    }

    @Override
    public void injectChatMessageService(ChatMessageService chatMessageService) {
      injectChatMessageService2(chatMessageService);
    }

    @Override
    public void injectCurrentLocationService(CurrentLocationService currentLocationService) {
      injectCurrentLocationService2(currentLocationService);
    }

    @Override
    public void injectLiteModeService(LiteModeService liteModeService) {
      injectLiteModeService2(liteModeService);
    }

    @Override
    public void injectLocationTrackingService(LocationTrackingService locationTrackingService) {
      injectLocationTrackingService2(locationTrackingService);
    }

    @Override
    public void injectLogService(LogService logService) {
      injectLogService2(logService);
    }

    @Override
    public void injectSendBleService(SendBleService sendBleService) {
      injectSendBleService2(sendBleService);
    }

    @Override
    public void injectSendImageService(SendImageService sendImageService) {
      injectSendImageService2(sendImageService);
    }

    @Override
    public void injectSendNFCService(SendNFCService sendNFCService) {
      injectSendNFCService2(sendNFCService);
    }

    @Override
    public void injectSendQRService(SendQRService sendQRService) {
      injectSendQRService2(sendQRService);
    }

    @Override
    public void injectSendStatusService(SendStatusService sendStatusService) {
      injectSendStatusService2(sendStatusService);
    }

    @Override
    public void injectSosService(SosService sosService) {
      injectSosService2(sosService);
    }

    @Override
    public void injectUpdateConfigService(UpdateConfigService updateConfigService) {
      injectUpdateConfigService2(updateConfigService);
    }

    @Override
    public void injectWidgetJobService(WidgetJobService widgetJobService) {
      injectWidgetJobService2(widgetJobService);
    }

    /**
     * Only Preferences is set, and it comes from the shared-preferences route.
     */
    private PushService injectPushService2(PushService instance) {
      PushService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * Sets the three fields shared through the ActionsBaseService injector: a new location getter
     * with its own Preferences, a new notifications helper, and the shared logger.
     */
    private ActionsBaseService injectActionsBaseService2(ActionsBaseService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Fields set through the ActionsBaseService injector come first, then the chat-specific ones;
     * the same two-step order is used by every service that goes through that injector. Six fields
     * in all: three from the base set, two new chat use cases and the shared event observable.
     */
    private ChatMessageService injectChatMessageService2(ChatMessageService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      ChatMessageService_MembersInjector.injectSendChatMessageUseCase(instance, sendChatMsgUseCase());
      ChatMessageService_MembersInjector.injectSaveChatMessageUseCase(instance, saveChatMessageUseCase());
      ChatMessageService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private CurrentLocationService injectCurrentLocationService2(
        CurrentLocationService instance) {
      // Base fields first, then a new current-location use case and the shared event observable.
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      CurrentLocationService_MembersInjector.injectSendCurrentLocationUseCase(instance, sendCurrentLocationUseCase());
      CurrentLocationService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Does not go through the ActionsBaseService injector. It receives the shared logger, its own
     * service model, a fresh Preferences from preferences() and a new notifications helper.
     */
    private LiteModeService injectLiteModeService2(LiteModeService instance) {
      LiteModeService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LiteModeService_MembersInjector.injectServiceModel(instance, singletonCImpl.serviceModel());
      LiteModeService_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      LiteModeService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      return instance;
    }

    private LocationTrackingService injectLocationTrackingService2(
        LocationTrackingService instance) {
      // Also gets its own service model, but unlike the lite-mode service it receives Preferences
      // from the shared-preferences route, plus the shared event observable.
      LocationTrackingService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LocationTrackingService_MembersInjector.injectServiceModel(instance, singletonCImpl.serviceModel());
      LocationTrackingService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      LocationTrackingService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }

    private LogService injectLogService2(LogService instance) {
      // Gets a new send-logs use case and notifications helper, and the shared logger; it does not
      // use the ActionsBaseService injector.
      LogService_MembersInjector.injectSendLogsUseCase(instance, sendLogsUseCase());
      LogService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      LogService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    private SendBleService injectSendBleService2(SendBleService instance) {
      // Base fields first, then a new BLE-state use case and the shared event observable.
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      SendBleService_MembersInjector.injectSendBleStateUseCase(instance, sendBleStateUseCase());
      SendBleService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendImageService injectSendImageService2(SendImageService instance) {
      // Base fields first, then a new image-sending use case and the shared event observable.
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      SendImageService_MembersInjector.injectSendImageUseCase(instance, sendImageUseCase());
      SendImageService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendNFCService injectSendNFCService2(SendNFCService instance) {
      // Base fields first, then a new NFC use case and the shared event observable.
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      SendNFCService_MembersInjector.injectSendNFCUseCase(instance, sendNFCUseCase());
      SendNFCService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendQRService injectSendQRService2(SendQRService instance) {
      // Base fields first, then a new QR use case and the shared event observable.
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      SendQRService_MembersInjector.injectSendQRUseCase(instance, sendQRUseCase());
      SendQRService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendStatusService injectSendStatusService2(SendStatusService instance) {
      // Base fields first, then a new status use case and the shared event observable.
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      SendStatusService_MembersInjector.injectSendStatusUseCase(instance, sendStatusUseCase());
      SendStatusService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SosService injectSosService2(SosService instance) {
      // Base fields first, then a new SOS use case and the shared event observable.
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      SosService_MembersInjector.injectSendSOSUseCase(instance, sendSOSUseCase());
      SosService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private UpdateConfigService injectUpdateConfigService2(
        UpdateConfigService instance) {
      // Six fields: a new config-sending use case, a fresh Preferences, the shared event
      // observable, a new notifications helper, a schedule manager carrying its own Preferences,
      // and the shared logger. The service and its schedule manager hold different Preferences
      // objects.
      UpdateConfigService_MembersInjector.injectSendConfigUseCase(instance, sendConfigUseCase());
      UpdateConfigService_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      UpdateConfigService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      UpdateConfigService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      UpdateConfigService_MembersInjector.injectScheduleManager(instance, singletonCImpl.scheduleManager());
      UpdateConfigService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    private WidgetJobService injectWidgetJobService2(WidgetJobService instance) {
      // Only Preferences is set, from the shared-preferences route.
      WidgetJobService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }
  }

  // Requires the Activity. The resulting component links to the root and to the retained component
  // that created this builder.
  private static final class ActivityCBuilder implements MainApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here; build() fails with an IllegalStateException if the activity was
      // never set.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Per-activity component: it supplies the view-model factory plumbing, hands out fragment and
  // view builders, and injects MainActivity.
  private static final class ActivityCImpl extends MainApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Builds the same kind of use case as the view-model component's helper of the same name, but
     * separately, for MainActivity's injection.
     */
    private ResolveDynamicLinkUseCase resolveDynamicLinkUseCase() {
      return new ResolveDynamicLinkUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * The two first-start use cases are new for each call and wrap the shared repository.
     */
    private IsFirstStart isFirstStart() {
      return new IsFirstStart(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetFirstStart setFirstStart() {
      return new SetFirstStart(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the view-model key map with a new ViewModelCBuilder. Every view-model component
      // built from it is linked to this activity's retained component rather than to the activity
      // itself.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Eleven entries keyed by class-name strings, one per view model, each with a Boolean from
      // its key module. LazyClassKeyMap answers lookups by Class through those names. The expected
      // size of 11 only pre-sizes the builder; a repeated key would make build() throw, and adding
      // a view model needs an entry here and in the view-model map.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(11).put(ActionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ActionsViewModel_HiltModules.KeyModule.provide()).put(ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatViewModel_HiltModules.KeyModule.provide()).put(CreateUnitViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateUnitViewModel_HiltModules.KeyModule.provide()).put(LivePositionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LivePositionViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(TrackingInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TrackingInfoViewModel_HiltModules.KeyModule.provide()).put(UnitListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UnitListViewModel_HiltModules.KeyModule.provide()).put(UnitsAfterLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UnitsAfterLoginViewModel_HiltModules.KeyModule.provide()).put(WidgetsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WidgetsViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call, again linked to the retained component and the root.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment components link to this activity as well as to the retained component and the
      // root.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // View components receive the same three parent links.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Seven fields: three shared singletons (analytics, logger, event subscriber), a fresh
     * Preferences from preferences(), and three use cases made for this activity.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      MainActivity_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      MainActivity_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      MainActivity_MembersInjector.injectEventSubscriber(instance, singletonCImpl.provideEventSubscriberProvider.get());
      MainActivity_MembersInjector.injectResolveDynamicLinkUseCase(instance, resolveDynamicLinkUseCase());
      MainActivity_MembersInjector.injectIsFirstStart(instance, isFirstStart());
      MainActivity_MembersInjector.injectSetFirstStart(instance, setFirstStart());
      return instance;
    }
  }

  // Requires a View; the component it builds carries only parent links.
  private static final class ViewCBuilder implements MainApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Rejects a null view at once; an unset view makes build() throw.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Offers no bindings of its own beyond the links to its parents.
  private static final class ViewCImpl extends MainApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Requires a Fragment; the component it builds links to the activity, the retained component and
  // the root.
  private static final class FragmentCBuilder implements MainApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected here; an unset fragment makes build() throw.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Per-fragment component. Fragments inject through it, and view models requested from a fragment
  // go through the activity's factory plumbing.
  private static final class FragmentCImpl extends MainApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, which builds a new factory on each call; fragments and their
      // activity therefore use the same key map and the same retained component.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Views created inside this fragment get a child that also links to this fragment component.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectQrReaderFragment(QrReaderFragment qrReaderFragment) {
      injectQrReaderFragment2(qrReaderFragment);
    }

    /**
     * Empty body: the splash fragment receives nothing from this component.
     */
    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
    }

    @Override
    public void injectBaseActionsFragment(BaseActionsFragment baseActionsFragment) {
      injectBaseActionsFragment2(baseActionsFragment);
    }

    @Override
    public void injectCreateAndLoginFragment(CreateAndLoginFragment createAndLoginFragment) {
      injectCreateAndLoginFragment2(createAndLoginFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectOAuthFragment(OAuthFragment oAuthFragment) {
      injectOAuthFragment2(oAuthFragment);
    }

    /**
     * Empty body: the local OAuth fragment receives nothing from this component.
     */
    @Override
    public void injectOAuthLocalFragment(OAuthLocalFragment oAuthLocalFragment) {
    }

    @Override
    public void injectUnitListFragment(UnitListFragment unitListFragment) {
      injectUnitListFragment2(unitListFragment);
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
      injectMainFragment2(mainFragment);
    }

    @Override
    public void injectSendImageFragment(SendImageFragment sendImageFragment) {
      injectSendImageFragment2(sendImageFragment);
    }

    @Override
    public void injectChatFragment(ChatFragment chatFragment) {
      injectChatFragment2(chatFragment);
    }

    @Override
    public void injectMapFragment(MapFragment mapFragment) {
      injectMapFragment2(mapFragment);
    }

    @Override
    public void injectWidgetsGridFragment(WidgetsGridFragment widgetsGridFragment) {
      injectWidgetsGridFragment2(widgetsGridFragment);
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment onboardingFragment) {
      injectOnboardingFragment2(onboardingFragment);
    }

    @Override
    public void injectCustomModeSettingsFragment(
        CustomModeSettingsFragment customModeSettingsFragment) {
      injectCustomModeSettingsFragment2(customModeSettingsFragment);
    }

    @Override
    public void injectSendLogsFragment(SendLogsFragment sendLogsFragment) {
      injectSendLogsFragment2(sendLogsFragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void injectWidgetsSettingsFragment(WidgetsSettingsFragment widgetsSettingsFragment) {
      injectWidgetsSettingsFragment2(widgetsSettingsFragment);
    }

    private QrReaderFragment injectQrReaderFragment2(QrReaderFragment instance) {
      QrReaderFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    private BaseActionsFragment injectBaseActionsFragment2(BaseActionsFragment instance) {
      // Logger and analytics, both shared singletons, set through the BaseActionsFragment
      // injector.
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private CreateAndLoginFragment injectCreateAndLoginFragment2(
        CreateAndLoginFragment instance) {
      // Only the shared analytics object is set.
      CreateAndLoginFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private LoginFragment injectLoginFragment2(LoginFragment instance) {
      // The shared logger and a fresh Preferences from preferences().
      LoginFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LoginFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    private OAuthFragment injectOAuthFragment2(OAuthFragment instance) {
      // Only a fresh Preferences from preferences() is set.
      OAuthFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    private UnitListFragment injectUnitListFragment2(UnitListFragment instance) {
      // Only the shared analytics object is set.
      UnitListFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private MainFragment injectMainFragment2(MainFragment instance) {
      // Uses the BaseActionsFragment injector for both of its fields, as do the send-image and
      // chat fragments and the four settings-screen fragments below.
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private SendImageFragment injectSendImageFragment2(SendImageFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private ChatFragment injectChatFragment2(ChatFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private MapFragment injectMapFragment2(MapFragment instance) {
      // Only analytics is set; the map fragment gets no logger here.
      MapFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private WidgetsGridFragment injectWidgetsGridFragment2(WidgetsGridFragment instance) {
      // Logger and analytics are set through the widgets-grid fragment's own injector rather than
      // the BaseActionsFragment one.
      WidgetsGridFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      WidgetsGridFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private OnboardingFragment injectOnboardingFragment2(
        OnboardingFragment instance) {
      // The shared logger and a fresh Preferences from preferences().
      OnboardingFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      OnboardingFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    private CustomModeSettingsFragment injectCustomModeSettingsFragment2(
        CustomModeSettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private SendLogsFragment injectSendLogsFragment2(SendLogsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private WidgetsSettingsFragment injectWidgetsSettingsFragment2(
        WidgetsSettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }
  }

  // Builds a view component for a view owned by a fragment; requires the View.
  private static final class ViewWithFragmentCBuilder implements MainApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Null is rejected here; build() throws an IllegalStateException naming View if it was never
      // set.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Offers no bindings of its own; it carries links to the fragment, activity, retained and root
  // components.
  private static final class ViewWithFragmentCImpl extends MainApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Both SavedStateHandle and ViewModelLifecycle must be set. build() checks them in that order,
  // so with neither set the error names SavedStateHandle.
  private static final class ViewModelCBuilder implements MainApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null handles are rejected with a NullPointerException, as are null lifecycles in the next
      // setter.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Per-view-model component. Its providers are not wrapped in DoubleCheck, so each get() builds a
  // new view model with new use cases, while the singletons they use still come from the root.
  private static final class ViewModelCImpl extends MainApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<ActionsViewModel> actionsViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<CreateUnitViewModel> createUnitViewModelProvider;

    private Provider<LivePositionViewModel> livePositionViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<TrackingInfoViewModel> trackingInfoViewModelProvider;

    private Provider<UnitListViewModel> unitListViewModelProvider;

    private Provider<UnitsAfterLoginViewModel> unitsAfterLoginViewModelProvider;

    private Provider<WidgetsViewModel> widgetsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each helper makes a new use case around the shared repository. A view model that takes
     * several use cases receives a separate instance of each, and the connect-unit use case is
     * built anew for every view model that needs one.
     */
    private DeleteChatMessageUseCase deleteChatMessageUseCase() {
      return new DeleteChatMessageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private CreateUnitUseCase createUnitUseCase() {
      return new CreateUnitUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private ConnectUnitUseCase connectUnitUseCase() {
      return new ConnectUnitUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private CheckCredentialsUseCase checkCredentialsUseCase() {
      return new CheckCredentialsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LoginHostPortUseCase loginHostPortUseCase() {
      return new LoginHostPortUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LoginDeepLinkUseCase loginDeepLinkUseCase() {
      return new LoginDeepLinkUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private ResolveDynamicLinkUseCase resolveDynamicLinkUseCase() {
      return new ResolveDynamicLinkUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCredentialsAndConfigUseCase getCredentialsAndConfigUseCase() {
      return new GetCredentialsAndConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private DeleteTokenIfNeededUseCase deleteTokenIfNeededUseCase() {
      return new DeleteTokenIfNeededUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetTrackingModeUseCase setTrackingModeUseCase() {
      return new SetTrackingModeUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetCurrentScreenUseCase setCurrentScreenUseCase() {
      return new SetCurrentScreenUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentScreenUseCase getCurrentScreenUseCase() {
      return new GetCurrentScreenUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentStatusUseCase getCurrentStatusUseCase() {
      return new GetCurrentStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetErrorAndMessagesCountUseCase getErrorAndMessagesCountUseCase() {
      return new GetErrorAndMessagesCountUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendConfigUseCase sendConfigUseCase() {
      return new SendConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendQueryPhotoDeclineParamUseCase sendQueryPhotoDeclineParamUseCase() {
      return new SendQueryPhotoDeclineParamUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetStatusUseCase setStatusUseCase() {
      return new SetStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendLogsUseCase sendLogsUseCase() {
      return new SendLogsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private ChangePushStateUseCase changePushStateUseCase() {
      return new ChangePushStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetWialonUserNameUseCase getWialonUserNameUseCase() {
      return new GetWialonUserNameUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetPushStateUseCase getPushStateUseCase() {
      return new GetPushStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCredentialsUseCase getCredentialsUseCase() {
      return new GetCredentialsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetLocalConfigUseCase getLocalConfigUseCase() {
      return new GetLocalConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SaveConfigUseCase saveConfigUseCase() {
      return new SaveConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private TokenLoginUseCase tokenLoginUseCase() {
      return new TokenLoginUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetUnitsUseCase getUnitsUseCase() {
      return new GetUnitsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetWidgetsUseCase getWidgetsUseCase() {
      return new GetWidgetsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetWidgetsUseCase setWidgetsUseCase() {
      return new SetWidgetsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private UpdateWidgetModelUseCase updateWidgetModelUseCase() {
      return new UpdateWidgetModelUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentMapLayerUseCase getCurrentMapLayerUseCase() {
      return new GetCurrentMapLayerUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetCurrentMapLayerUseCase setCurrentMapLayerUseCase() {
      return new SetCurrentMapLayerUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Login is the only view model here that is also field-injected after construction: the shared
     * logger is set once the factory has built it.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Each id must match a case in SwitchingProvider.get(). The providers are plain, so nothing is
     * built here; construction waits until the map's provider is called.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.actionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.createUnitViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.livePositionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.trackingInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.unitListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.unitsAfterLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.widgetsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each view-model class name to its provider. The raw Provider casts let a provider of
      // one specific view model stand in for a provider of ViewModel, which is why unchecked
      // warnings are suppressed. Like the key map, it pre-sizes for eleven entries, and a repeated
      // key would make build() throw.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(11).put(ActionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) actionsViewModelProvider)).put(ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatViewModelProvider)).put(CreateUnitViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) createUnitViewModelProvider)).put(LivePositionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) livePositionViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(TrackingInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) trackingInfoViewModelProvider)).put(UnitListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) unitListViewModelProvider)).put(UnitsAfterLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) unitsAfterLoginViewModelProvider)).put(WidgetsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) widgetsViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // A new empty map on each call: this component registers no assisted view-model factories.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Same dispatch scheme as the root's switching provider, with ids 0 to 10, but unmemoized:
     * every get() runs its branch again and returns a new object.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any id outside 0 to 10 throws AssertionError carrying that id.
        switch (id) {
          case 0: // com.jalberix.wiatag.viewmodels.ActionsViewModel 
          // Receives the Application object, plus the shared event subscriber, logger and
          // analytics.
          return (T) new ActionsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.provideLoggerProvider.get(), singletonCImpl.provideAnalyticsProvider.get());

          case 1: // com.jalberix.wiatag.presentation.viewmodels.ChatViewModel 
          // Gets a new delete-message use case and the shared logger along with the Application
          // object.
          return (T) new ChatViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.deleteChatMessageUseCase(), singletonCImpl.provideLoggerProvider.get());

          case 2: // com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel 
          // Two new use cases, one to create a unit and one to connect it.
          return (T) new CreateUnitViewModel(viewModelCImpl.createUnitUseCase(), viewModelCImpl.connectUnitUseCase());

          case 3: // com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel 
          // Needs only the Application object.
          return (T) new LivePositionViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 4: // com.jalberix.wiatag.presentation.viewmodels.LoginViewModel 
          // Built through LoginViewModel_Factory with eight arguments, then passed to
          // injectLoginViewModel for its logger field. ResolveFirebaseDeepLinkUseCase is created
          // with no arguments, the only use case in this component not built on the repository.
          return (T) viewModelCImpl.injectLoginViewModel(LoginViewModel_Factory.newInstance(singletonCImpl.provideAnalyticsProvider.get(), viewModelCImpl.checkCredentialsUseCase(), viewModelCImpl.connectUnitUseCase(), viewModelCImpl.loginHostPortUseCase(), viewModelCImpl.logoutUseCase(), viewModelCImpl.loginDeepLinkUseCase(), new ResolveFirebaseDeepLinkUseCase(), viewModelCImpl.resolveDynamicLinkUseCase()));

          case 5: // com.jalberix.wiatag.viewmodels.MainViewModel 
          // Fourteen arguments. One of them, the location-service-state check, comes from the
          // root's helper rather than this component, and the event subscriber and logger are
          // shared singletons; every other use case is new.
          return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.getCredentialsAndConfigUseCase(), viewModelCImpl.deleteTokenIfNeededUseCase(), viewModelCImpl.setTrackingModeUseCase(), viewModelCImpl.setCurrentScreenUseCase(), viewModelCImpl.getCurrentScreenUseCase(), viewModelCImpl.getCurrentStatusUseCase(), viewModelCImpl.getErrorAndMessagesCountUseCase(), singletonCImpl.checkSystemLocationServiceStateUseCase(), viewModelCImpl.sendConfigUseCase(), viewModelCImpl.sendQueryPhotoDeclineParamUseCase(), viewModelCImpl.setStatusUseCase(), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.provideLoggerProvider.get());

          case 6: // com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel 
          // Gets eight new or shared dependencies plus a fresh Preferences from preferences(), so
          // this view model and the activity hold different Preferences objects.
          return (T) new SettingsViewModel(viewModelCImpl.sendLogsUseCase(), singletonCImpl.provideLoggerProvider.get(), viewModelCImpl.changePushStateUseCase(), viewModelCImpl.getWialonUserNameUseCase(), viewModelCImpl.getPushStateUseCase(), viewModelCImpl.getCredentialsUseCase(), viewModelCImpl.getLocalConfigUseCase(), viewModelCImpl.saveConfigUseCase(), singletonCImpl.preferences());

          case 7: // com.jalberix.wiatag.viewmodels.TrackingInfoViewModel 
          // Receives the Application object, the shared event subscriber and a fresh Preferences.
          return (T) new TrackingInfoViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.preferences());

          case 8: // com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel 
          // Needs only a new connect-unit use case.
          return (T) new UnitListViewModel(viewModelCImpl.connectUnitUseCase());

          case 9: // com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel 
          // A new token-login, unit-list and connect-unit use case, all around the shared
          // repository.
          return (T) new UnitsAfterLoginViewModel(viewModelCImpl.tokenLoginUseCase(), viewModelCImpl.getUnitsUseCase(), viewModelCImpl.connectUnitUseCase());

          case 10: // com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel 
          // Five new use cases for widgets and map layers, plus the shared event subscriber.
          return (T) new WidgetsViewModel(viewModelCImpl.getWidgetsUseCase(), viewModelCImpl.setWidgetsUseCase(), viewModelCImpl.updateWidgetModelUseCase(), singletonCImpl.provideEventSubscriberProvider.get(), viewModelCImpl.getCurrentMapLayerUseCase(), viewModelCImpl.setCurrentMapLayerUseCase());

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
