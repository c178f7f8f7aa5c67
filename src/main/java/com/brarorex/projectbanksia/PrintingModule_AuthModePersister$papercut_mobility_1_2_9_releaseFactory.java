/*
 * Supplies an AuthModePersister for injection by passing the SharedPreferences from its provider
 * to PrintingModule's matching method. In DaggerMobilityPrintComponent the preferences provider is
 * cached and this factory is wrapped in DoubleCheck, so the print service receives one persister
 * backed by the same preferences that the auth token persister uses.
 */
package com.brarorex.projectbanksia;

import android.content.SharedPreferences;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_AuthModePersister$papercut_mobility_1_2_9_releaseFactory implements Provider<AuthModePersister> {
  private final PrintingModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PrintingModule_AuthModePersister$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AuthModePersister get() {
    // Reads the preferences on each call and keeps no result itself, so repeated get calls ask the
    // module again.
    return authModePersister$papercut_mobility_1_2_9_release(module, sharedPreferencesProvider.get());
  }

  public static PrintingModule_AuthModePersister$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PrintingModule_AuthModePersister$papercut_mobility_1_2_9_releaseFactory(module, sharedPreferencesProvider);
  }

  public static AuthModePersister authModePersister$papercut_mobility_1_2_9_release(
      PrintingModule instance, SharedPreferences sharedPreferences) {
    return Objects.requireNonNull(instance.authModePersister$papercut_mobility_1_2_9_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
