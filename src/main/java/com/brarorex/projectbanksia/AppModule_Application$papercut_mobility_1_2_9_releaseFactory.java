/*
 * Exposes AppModule's Application as a javax.inject Provider, the type that the
 * NotificationManager and SharedPreferences factories take as their applicationProvider. The
 * static method does the work, so get() and direct callers share one null check.
 */
package com.brarorex.projectbanksia;

import android.app.Application;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Supplies the Application that AppModule builds. This class keeps no
 * instance, so every get() asks the module again.
 */
public final class AppModule_Application$papercut_mobility_1_2_9_releaseFactory implements Provider<Application> {
  private final AppModule module;

  public AppModule_Application$papercut_mobility_1_2_9_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return application$papercut_mobility_1_2_9_release(module);
  }

  public static AppModule_Application$papercut_mobility_1_2_9_releaseFactory create(AppModule module) {
    return new AppModule_Application$papercut_mobility_1_2_9_releaseFactory(module);
  }

  public static Application application$papercut_mobility_1_2_9_release(AppModule instance) {
    // A null Application from the module throws NullPointerException here, so no caller receives
    // null.
    return Objects.requireNonNull(instance.application$papercut_mobility_1_2_9_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
