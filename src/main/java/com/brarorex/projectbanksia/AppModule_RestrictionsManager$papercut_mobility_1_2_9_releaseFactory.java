/*
 * Supplies a RestrictionsManager for injection by passing the Application from its provider to
 * AppModule's matching method. get reads the Application on every call and keeps no result itself,
 * so in DaggerMobilityPrintComponent it is the DoubleCheck wrapper that makes the manager a single
 * instance.
 */
package com.brarorex.projectbanksia;

import android.app.Application;
import android.content.RestrictionsManager;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_RestrictionsManager$papercut_mobility_1_2_9_releaseFactory implements Provider<RestrictionsManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_RestrictionsManager$papercut_mobility_1_2_9_releaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RestrictionsManager get() {
    return restrictionsManager$papercut_mobility_1_2_9_release(module, applicationProvider.get());
  }

  public static AppModule_RestrictionsManager$papercut_mobility_1_2_9_releaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_RestrictionsManager$papercut_mobility_1_2_9_releaseFactory(module, applicationProvider);
  }

  public static RestrictionsManager restrictionsManager$papercut_mobility_1_2_9_release(
      AppModule instance, Application application) {
    // A null from the module becomes a NullPointerException with this message instead of being
    // handed to callers.
    return Objects.requireNonNull(instance.restrictionsManager$papercut_mobility_1_2_9_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
