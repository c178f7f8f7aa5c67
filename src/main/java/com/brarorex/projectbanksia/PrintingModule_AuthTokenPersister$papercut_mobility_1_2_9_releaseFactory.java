/*
 * Supplies an AuthTokenPersister for injection. get obtains SharedPreferences from its provider
 * and passes them through the static helper to PrintingModule, rejecting a null result. The
 * component injects the resulting persister into both the login activity and the print service,
 * and because it wraps this factory in DoubleCheck, both hold the same instance.
 */
package com.brarorex.projectbanksia;

import android.content.SharedPreferences;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_AuthTokenPersister$papercut_mobility_1_2_9_releaseFactory implements Provider<AuthTokenPersister> {
  private final PrintingModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PrintingModule_AuthTokenPersister$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AuthTokenPersister get() {
    return authTokenPersister$papercut_mobility_1_2_9_release(module, sharedPreferencesProvider.get());
  }

  public static PrintingModule_AuthTokenPersister$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PrintingModule_AuthTokenPersister$papercut_mobility_1_2_9_releaseFactory(module, sharedPreferencesProvider);
  }

  public static AuthTokenPersister authTokenPersister$papercut_mobility_1_2_9_release(
      PrintingModule instance, SharedPreferences sharedPreferences) {
    // A null persister from the module throws a NullPointerException with this message rather than
    // reaching either injected class.
    return Objects.requireNonNull(instance.authTokenPersister$papercut_mobility_1_2_9_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
