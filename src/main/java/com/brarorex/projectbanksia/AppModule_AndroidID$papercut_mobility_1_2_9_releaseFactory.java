/*
 * Gives injection the androidID String from AppModule through the Provider interface. get() and
 * the static method both end in a null check, so a null from the module fails with a
 * NullPointerException instead of reaching an injected field.
 */
package com.brarorex.projectbanksia;


import java.util.Objects;

import javax.inject.Provider;

/**
 * Supplies the String that AppModule builds. This class keeps no
 * instance, so every get() asks the module again.
 */
public final class AppModule_AndroidID$papercut_mobility_1_2_9_releaseFactory implements Provider<String> {
  private final AppModule module;

  public AppModule_AndroidID$papercut_mobility_1_2_9_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return androidID$papercut_mobility_1_2_9_release(module);
  }

  /**
   * Same result as the constructor; the static method below serves callers that already hold the
   * module.
   */
  public static AppModule_AndroidID$papercut_mobility_1_2_9_releaseFactory create(AppModule module) {
    return new AppModule_AndroidID$papercut_mobility_1_2_9_releaseFactory(module);
  }

  public static String androidID$papercut_mobility_1_2_9_release(AppModule instance) {
    return Objects.requireNonNull(instance.androidID$papercut_mobility_1_2_9_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
