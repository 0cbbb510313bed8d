/*
 * Declares the Dagger component tree that supplies dependencies to the application, its broadcast
 * receivers, its services, the activity, fragments, views and ViewModels. SingletonC is the root
 * @Component and installs the builder modules for ActivityRetainedC and ServiceC.
 * ActivityRetainedC installs the builders for ActivityC and ViewModelC, ActivityC installs those
 * for FragmentC and ViewC, and FragmentC installs the one for ViewWithFragmentC. Each child is
 * reached through a small module whose subcomponents attribute names it and whose @Binds method
 * exposes its Builder as Hilt's matching builder interface. A class can be injected at a level
 * only if that level's component implements the class's injector interface.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.di.DatabaseModule;
import com.jalberix.wiatag.di.EventFactoryModule;
import com.jalberix.wiatag.di.RepositoryModule;
import com.jalberix.wiatag.presentation.MainActivity_GeneratedInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.SplashFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.fcm.PushService_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.BootReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_GeneratedInjector;
import com.jalberix.wiatag.services.ActionsBaseService_GeneratedInjector;
import com.jalberix.wiatag.services.ChatMessageService_GeneratedInjector;
import com.jalberix.wiatag.services.CurrentLocationService_GeneratedInjector;
import com.jalberix.wiatag.services.LiteModeService_GeneratedInjector;
import com.jalberix.wiatag.services.LocationTrackingService_GeneratedInjector;
import com.jalberix.wiatag.services.LogService_GeneratedInjector;
import com.jalberix.wiatag.services.LoggerEntryPoint;
import com.jalberix.wiatag.services.SendBleService_GeneratedInjector;
import com.jalberix.wiatag.services.SendImageService_GeneratedInjector;
import com.jalberix.wiatag.services.SendNFCService_GeneratedInjector;
import com.jalberix.wiatag.services.SendQRService_GeneratedInjector;
import com.jalberix.wiatag.services.SendStatusService_GeneratedInjector;
import com.jalberix.wiatag.services.SosService_GeneratedInjector;
import com.jalberix.wiatag.services.UpdateConfigService_GeneratedInjector;
import com.jalberix.wiatag.trackers.BaseTracker;
import com.jalberix.wiatag.trackers.LiteTracker;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules;
import com.jalberix.wiatag.widgets.WidgetJobService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class MainApplication_HiltComponents {
  /**
   * The outer class only groups the nested components and modules; the private constructor keeps
   * it from being instantiated.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Innermost level, a child of FragmentC through ViewWithFragmentCBuilderModule. It installs no
   * modules and implements no injector interfaces, so it only offers what FragmentC and its
   * ancestors already bind.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-fragment component and a child of ActivityC. Each fragment injector interface it
   * implements gives Dagger a members-injection method for that fragment, so a newly injected
   * fragment has to be added to this list. It installs ViewWithFragmentCBuilderModule so views
   * inside a fragment can get a child component that sees fragment-level bindings. The
   * DefaultViewModelFactories entry point lets a fragment fetch its ViewModel factory from here.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public static abstract class FragmentC implements QrReaderFragment_GeneratedInjector,SplashFragment_GeneratedInjector,BaseActionsFragment_GeneratedInjector,CreateAndLoginFragment_GeneratedInjector,LoginFragment_GeneratedInjector,OAuthFragment_GeneratedInjector,OAuthLocalFragment_GeneratedInjector,UnitListFragment_GeneratedInjector,MainFragment_GeneratedInjector,SendImageFragment_GeneratedInjector,ChatFragment_GeneratedInjector,MapFragment_GeneratedInjector,WidgetsGridFragment_GeneratedInjector,OnboardingFragment_GeneratedInjector,CustomModeSettingsFragment_GeneratedInjector,SendLogsFragment_GeneratedInjector,SettingsFragment_GeneratedInjector,WidgetsSettingsFragment_GeneratedInjector,FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Handed to fragments as FragmentComponentBuilder through the binding in
     * FragmentCBuilderModule, which is installed in ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views that are not tied to a fragment. Like ViewWithFragmentC, it
   * declares no modules or injectors of its own.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Exposed as ViewComponentBuilder by ViewCBuilderModule, which is installed in ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Per-ViewModel component and a child of ActivityRetainedC. Each BindsModule adds the binding
   * that constructs one ViewModel, and HiltViewModelFactory reaches those bindings through
   * ViewModelFactoriesEntryPoint. Every ViewModel with a BindsModule here also has a KeyModule in
   * ActivityRetainedC, so the two lists have to be kept in step when a ViewModel is added or
   * removed.
   */
  @Subcomponent(
      modules = {
          ActionsViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CreateUnitViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LivePositionViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TrackingInfoViewModel_HiltModules.BindsModule.class,
          UnitListViewModel_HiltModules.BindsModule.class,
          UnitsAfterLoginViewModel_HiltModules.BindsModule.class,
          WidgetsViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // A fresh ViewModelC is built through this Builder by way of the ViewModelComponentBuilder
    // binding in ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-activity component and a child of ActivityRetainedC; MainActivity is the only activity
   * injector it implements. It installs the builder modules for FragmentC and ViewC, so that
   * activity's fragments and views get child components that can see activity-level bindings. The
   * DefaultViewModelFactories and HiltViewModelFactory entry points let the activity obtain its
   * ViewModel factory from this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public static abstract class ActivityC implements MainActivity_GeneratedInjector,ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Exposed as ActivityComponentBuilder by ActivityCBuilderModule, which is installed in
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Activity-retained level and a child of SingletonC. It holds one KeyModule for each ViewModel
   * whose BindsModule sits in ViewModelC, along with the SavedStateHandle and retained-lifecycle
   * modules. It also installs the builder modules for both ActivityC and ViewModelC, so an
   * activity component and the ViewModel components created for it hang off the same retained
   * instance and share its bindings.
   */
  @Subcomponent(
      modules = {
          ActionsViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CreateUnitViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LivePositionViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TrackingInfoViewModel_HiltModules.KeyModule.class,
          UnitListViewModel_HiltModules.KeyModule.class,
          UnitsAfterLoginViewModel_HiltModules.KeyModule.class,
          WidgetsViewModel_HiltModules.KeyModule.class
      }
  )
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Exposed as ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule, which is
    // installed in SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-service component and a child of SingletonC. Each service injector it implements,
   * including the push and widget job services, is how that service receives its fields. It
   * installs no modules, so services see only bindings from SingletonC.
   */
  @Subcomponent
  public static abstract class ServiceC implements PushService_GeneratedInjector,ActionsBaseService_GeneratedInjector,ChatMessageService_GeneratedInjector,CurrentLocationService_GeneratedInjector,LiteModeService_GeneratedInjector,LocationTrackingService_GeneratedInjector,LogService_GeneratedInjector,SendBleService_GeneratedInjector,SendImageService_GeneratedInjector,SendNFCService_GeneratedInjector,SendQRService_GeneratedInjector,SendStatusService_GeneratedInjector,SosService_GeneratedInjector,UpdateConfigService_GeneratedInjector,WidgetJobService_GeneratedInjector,ServiceComponent, GeneratedComponent {
    /**
     * Exposed as ServiceComponentBuilder by ServiceCBuilderModule, which is installed in
     * SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component living for the whole process. Besides the app and database modules, it installs
   * the builder modules for ActivityRetainedC and ServiceC, which makes them its direct children.
   * Broadcast receivers and MainApplication are injected here, and the logger and tracker entry
   * points are read from it. It carries both the jakarta and javax Singleton annotations, so
   * bindings scoped with either annotation are kept once in this component.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ApplicationModule.class,
          DatabaseModule.class,
          EventFactoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public static abstract class SingletonC implements MainApplication_GeneratedInjector,BatteryLevelReceiver_GeneratedInjector,BootReceiver_GeneratedInjector,CheckServiceReceiver_GeneratedInjector,DozeModeReceiver_GeneratedInjector,HeartBeatCheckerReceiver_GeneratedInjector,HeartBeatReceiver_GeneratedInjector,LiteModeReceiver_GeneratedInjector,LocationProviderChangedReceiver_GeneratedInjector,NetworkChangeReceiver_GeneratedInjector,ProviderChangeReceiver_GeneratedInjector,RecognitionReceiver_GeneratedInjector,RegisterMessagesReceiver_GeneratedInjector,RestoreRunningServiceReceiver_GeneratedInjector,ScheduleReceiver_GeneratedInjector,StopServiceByCommandDurationReceiver_GeneratedInjector,WakeAfterDozeReceiver_GeneratedInjector,LoggerEntryPoint, BaseTracker.BaseTrackerEntryPoint, LiteTracker.LiteTrackerEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Installed in FragmentC; the subcomponents attribute makes ViewWithFragmentC a child of
   * FragmentC.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ViewWithFragmentC.class
  )
  static interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making FragmentC its child so that fragment components can use
   * activity-level bindings.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.FragmentC.class
  )
  static interface FragmentCBuilderModule {
    /**
     * Maps FragmentC's own Builder onto the builder interface that Hilt's fragment component
     * manager requests.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making ViewC a sibling of FragmentC under the same activity component.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ViewC.class
  )
  static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so ViewModel components hang off the
   * retained level.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ViewModelC.class
  )
  static interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each new ActivityC is created from the retained component.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ActivityC.class
  )
  static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC; this is how the root reaches the retained level.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ActivityRetainedC.class
  )
  static interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so every service component is a direct child of the root.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ServiceC.class
  )
  static interface ServiceCBuilderModule {
    /**
     * Lets Hilt's service component manager, which asks for ServiceComponentBuilder, receive
     * ServiceC's Builder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
