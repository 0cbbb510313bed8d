/*
 * Builds a NotificationsHelper from a Context provider. get pulls the Context and calls
 * newInstance, returning a new helper on every call with no caching here. newInstance lets a
 * caller pass a Context directly.
 */
package com.jalberix.wiatag;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsHelper_Factory implements Factory<NotificationsHelper> {
  private final Provider<Context> contextProvider;

  private NotificationsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsHelper get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationsHelper_Factory create(Provider<Context> contextProvider) {
    return new NotificationsHelper_Factory(contextProvider);
  }

  public static NotificationsHelper newInstance(Context context) {
    return new NotificationsHelper(context);
  }
}
