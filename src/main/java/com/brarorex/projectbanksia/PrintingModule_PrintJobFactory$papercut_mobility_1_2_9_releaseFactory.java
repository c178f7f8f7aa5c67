/*
 * Supplies a PrintJobFactory from PrintingModule's no-argument method, refusing a null result.
 */
package com.brarorex.projectbanksia;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_PrintJobFactory$papercut_mobility_1_2_9_releaseFactory implements Provider<PrintJobFactory> {
  private final PrintingModule module;

  public PrintingModule_PrintJobFactory$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module) {
    this.module = module;
  }

  @Override
  public PrintJobFactory get() {
    // Holds nothing but the module, so every get() re-invokes the module method rather than
    // returning a stored value.
    return printJobFactory$papercut_mobility_1_2_9_release(module);
  }

  public static PrintingModule_PrintJobFactory$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module) {
    return new PrintingModule_PrintJobFactory$papercut_mobility_1_2_9_releaseFactory(module);
  }

  public static PrintJobFactory printJobFactory$papercut_mobility_1_2_9_release(
      PrintingModule instance) {
    // A null from the module ends in a NullPointerException with this message instead of being
    // returned.
    return Objects.requireNonNull(instance.printJobFactory$papercut_mobility_1_2_9_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
