/*
 * Supplies a ServerURLProvider by asking PrintingModule's fixed-server method for one, handing it
 * a PrinterDiscoveryLog pulled from an injected Provider. get() fetches the log, then passes the
 * module and the log to the static builder, which rejects a null result.
 */
package com.brarorex.projectbanksia;

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_FixedServerURLProvider$papercut_mobility_1_2_9_releaseFactory implements Provider<ServerURLProvider> {
  private final PrintingModule module;

  private final Provider<PrinterDiscoveryLog> logProvider;

  public PrintingModule_FixedServerURLProvider$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<PrinterDiscoveryLog> logProvider) {
    this.module = module;
    this.logProvider = logProvider;
  }

  @Override
  public ServerURLProvider get() {
    return fixedServerURLProvider$papercut_mobility_1_2_9_release(module, logProvider.get());
  }

  public static PrintingModule_FixedServerURLProvider$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<PrinterDiscoveryLog> logProvider) {
    return new PrintingModule_FixedServerURLProvider$papercut_mobility_1_2_9_releaseFactory(module, logProvider);
  }

  public static ServerURLProvider fixedServerURLProvider$papercut_mobility_1_2_9_release(
      PrintingModule instance, PrinterDiscoveryLog log) {
    // Objects.requireNonNull turns a null from the module method into a NullPointerException
    // carrying this message, so callers never receive null from this path.
    return Objects.requireNonNull(instance.fixedServerURLProvider$papercut_mobility_1_2_9_release(log), "Cannot return null from a non-@Nullable @Provides method");
  }
}
