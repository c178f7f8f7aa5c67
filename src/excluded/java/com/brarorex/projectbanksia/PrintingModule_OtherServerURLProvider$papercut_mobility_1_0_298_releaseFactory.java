/*
 * Supplies a ServerURLProvider to a Dagger object graph by calling the module's provider method
 * with a MobilityPrintClientFactory and a PrinterDiscoveryLog taken from their providers. The
 * static create method or the constructor builds the factory, and get does the work on each call.
 */
package com.brarorex.projectbanksia;

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrintingModule_OtherServerURLProvider$papercut_mobility_1_0_298_releaseFactory implements Factory<ServerURLProvider> {
  private final PrintingModule module;

  private final Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider;

  private final Provider<PrinterDiscoveryLog> logProvider;

  public PrintingModule_OtherServerURLProvider$papercut_mobility_1_0_298_releaseFactory(
      PrintingModule module,
      Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider,
      Provider<PrinterDiscoveryLog> logProvider) {  
    this.module = module;
    this.mobilityPrintClientFactoryProvider = mobilityPrintClientFactoryProvider;
    this.logProvider = logProvider;
  }

  @Override public ServerURLProvider get() {  
    // Both providers are queried and the module method runs again on every call, so any reuse
    // depends on them. A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.otherServerURLProvider$papercut_mobility_1_0_298_release(mobilityPrintClientFactoryProvider.get(), logProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the constructor and returns the instance typed only as Factory<ServerURLProvider>.
   */
  public static Factory<ServerURLProvider> create(
      PrintingModule module,
      Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider,
      Provider<PrinterDiscoveryLog> logProvider) {  
    return new PrintingModule_OtherServerURLProvider$papercut_mobility_1_0_298_releaseFactory(module, mobilityPrintClientFactoryProvider, logProvider);
  }

}
