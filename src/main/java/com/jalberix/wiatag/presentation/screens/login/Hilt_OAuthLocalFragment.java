/*
 * Makes OAuthLocalFragment a Hilt injection target. The first onAttach triggers one inject(),
 * which casts the fragment component to OAuthLocalFragment_GeneratedInjector and hands it the
 * fragment. The component comes from one FragmentComponentManager per instance, built on the first
 * generatedComponent() or componentManager() call.
 */
package com.jalberix.wiatag.presentation.screens.login;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of OAuthLocalFragment (Hilt's output, written by hand): injects the fragment's
 * fields when it is attached and hands its view models Hilt's factory.
 */
public abstract class Hilt_OAuthLocalFragment extends Fragment implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_OAuthLocalFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check is inside the lock, so two threads that both saw null outside it
        // still create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set first, so a repeated onAttach returns here without touching the component.
      injected = true;
      ((OAuthLocalFragment_GeneratedInjector) this.generatedComponent()).injectOAuthLocalFragment(UnsafeCasts.<OAuthLocalFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt wraps the default factory: view models Hilt knows are built by it, and all others by
    // the delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
