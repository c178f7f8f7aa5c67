/*
 * Supplies a GoogleAuth built by PrintingModule with no further inputs; get() and the static
 * helper both end in the module's googleAuth method, and a null result from it is refused.
 */
package com.brarorex.projectbanksia;

import com.brarorex.projectbanksia.auth.GoogleAuth;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_GoogleAuth$papercut_mobility_1_2_9_releaseFactory implements Provider<GoogleAuth> {
  private final PrintingModule module;

  public PrintingModule_GoogleAuth$papercut_mobility_1_2_9_releaseFactory(PrintingModule module) {
    this.module = module;
  }

  @Override
  public GoogleAuth get() {
    // No instance is kept here, so every get() asks the module again; whether that yields a fresh
    // object depends on the module method.
    return googleAuth$papercut_mobility_1_2_9_release(module);
  }

  public static PrintingModule_GoogleAuth$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module) {
    return new PrintingModule_GoogleAuth$papercut_mobility_1_2_9_releaseFactory(module);
  }

  public static GoogleAuth googleAuth$papercut_mobility_1_2_9_release(PrintingModule instance) {
    return Objects.requireNonNull(instance.googleAuth$papercut_mobility_1_2_9_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
