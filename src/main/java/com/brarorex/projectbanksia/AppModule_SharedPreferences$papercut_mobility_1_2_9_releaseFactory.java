/*
 * Supplies AppModule's SharedPreferences, which the module derives from an Application that this
 * factory pulls from applicationProvider on each get(). The static method lets a caller that
 * already holds an Application skip the provider, and both paths share the null check.
 */
package com.brarorex.projectbanksia;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Supplies the SharedPreferences that AppModule builds. This class keeps no
 * instance, so every get() asks the module again.
 */
public final class AppModule_SharedPreferences$papercut_mobility_1_2_9_releaseFactory implements Provider<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_SharedPreferences$papercut_mobility_1_2_9_releaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return sharedPreferences$papercut_mobility_1_2_9_release(module, applicationProvider.get());
  }

  public static AppModule_SharedPreferences$papercut_mobility_1_2_9_releaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_SharedPreferences$papercut_mobility_1_2_9_releaseFactory(module, applicationProvider);
  }

  public static SharedPreferences sharedPreferences$papercut_mobility_1_2_9_release(AppModule instance,
      Application application) {
    // Null from the module throws NullPointerException with this fixed message rather than flowing
    // into an injected field.
    return Objects.requireNonNull(instance.sharedPreferences$papercut_mobility_1_2_9_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
