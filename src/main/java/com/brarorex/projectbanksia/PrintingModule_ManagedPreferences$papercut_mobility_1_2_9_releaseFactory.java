/*
 * Supplies ManagedPreferences built by PrintingModule from Android's RestrictionsManager. get()
 * resolves the manager through its Provider, hands it to the module, and fails with
 * NullPointerException if the module gives back null.
 */
package com.brarorex.projectbanksia;

import android.content.RestrictionsManager;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_ManagedPreferences$papercut_mobility_1_2_9_releaseFactory implements Provider<ManagedPreferences> {
  private final PrintingModule module;

  /**
   * Deferred source of the RestrictionsManager; it is asked only in get(), so constructing this
   * factory does not obtain the manager.
   */
  private final Provider<RestrictionsManager> restrictionsManagerProvider;

  public PrintingModule_ManagedPreferences$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<RestrictionsManager> restrictionsManagerProvider) {
    this.module = module;
    this.restrictionsManagerProvider = restrictionsManagerProvider;
  }

  @Override
  public ManagedPreferences get() {
    return managedPreferences$papercut_mobility_1_2_9_release(module, restrictionsManagerProvider.get());
  }

  public static PrintingModule_ManagedPreferences$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<RestrictionsManager> restrictionsManagerProvider) {
    return new PrintingModule_ManagedPreferences$papercut_mobility_1_2_9_releaseFactory(module, restrictionsManagerProvider);
  }

  public static ManagedPreferences managedPreferences$papercut_mobility_1_2_9_release(
      PrintingModule instance, RestrictionsManager restrictionsManager) {
    // The null check applies to the module's return value only; a null RestrictionsManager reaches
    // the module without being checked here.
    return Objects.requireNonNull(instance.managedPreferences$papercut_mobility_1_2_9_release(restrictionsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
