/*
 * Supplies a MobilityPrintService built by PrintingModule from three ServerURLProvider instances
 * (fixed, mDNS and known-host), a MobilityPrintClientFactory, an IPAddressProvider, an
 * ObjectMapper and a PrinterDiscoveryLog. Each input is held as a Provider and resolved only when
 * get() runs, so the three URL providers come from whichever sources were wired into the
 * constructor. get() resolves all seven and forwards them to the static builder, which calls the
 * module and rejects a null service.
 */
package com.brarorex.projectbanksia;

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_MobilityService$papercut_mobility_1_2_9_releaseFactory implements Provider<MobilityPrintService> {
  private final PrintingModule module;

  /**
   * The three ServerURLProvider fields share one type, so only their position in the constructor
   * and create() tells them apart; passing them in another order would still compile and hand the
   * module the wrong provider in each slot.
   */
  private final Provider<ServerURLProvider> fixedServerURLProvider;

  private final Provider<ServerURLProvider> mDNSServerURLProvider;

  private final Provider<ServerURLProvider> knownHostServerURLProvider;

  private final Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider;

  private final Provider<IPAddressProvider> ipAddressProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<PrinterDiscoveryLog> logProvider;

  /**
   * Only stores references; no provider is called during construction.
   */
  public PrintingModule_MobilityService$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<ServerURLProvider> fixedServerURLProvider,
      Provider<ServerURLProvider> mDNSServerURLProvider,
      Provider<ServerURLProvider> knownHostServerURLProvider,
      Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider,
      Provider<IPAddressProvider> ipAddressProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<PrinterDiscoveryLog> logProvider) {
    this.module = module;
    this.fixedServerURLProvider = fixedServerURLProvider;
    this.mDNSServerURLProvider = mDNSServerURLProvider;
    this.knownHostServerURLProvider = knownHostServerURLProvider;
    this.mobilityPrintClientFactoryProvider = mobilityPrintClientFactoryProvider;
    this.ipAddressProvider = ipAddressProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.logProvider = logProvider;
  }

  @Override
  public MobilityPrintService get() {
    // Seven lookups run left to right, fixed first, then mDNS and known-host; a throw in any
    // lookup prevents the module call.
    return mobilityService$papercut_mobility_1_2_9_release(module, fixedServerURLProvider.get(), mDNSServerURLProvider.get(), knownHostServerURLProvider.get(), mobilityPrintClientFactoryProvider.get(), ipAddressProvider.get(), objectMapperProvider.get(), logProvider.get());
  }

  /**
   * Static mirror of the constructor with the same eight arguments in the same order.
   */
  public static PrintingModule_MobilityService$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<ServerURLProvider> fixedServerURLProvider,
      Provider<ServerURLProvider> mDNSServerURLProvider,
      Provider<ServerURLProvider> knownHostServerURLProvider,
      Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider,
      Provider<IPAddressProvider> ipAddressProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<PrinterDiscoveryLog> logProvider) {
    return new PrintingModule_MobilityService$papercut_mobility_1_2_9_releaseFactory(module, fixedServerURLProvider, mDNSServerURLProvider, knownHostServerURLProvider, mobilityPrintClientFactoryProvider, ipAddressProvider, objectMapperProvider, logProvider);
  }

  public static MobilityPrintService mobilityService$papercut_mobility_1_2_9_release(
      PrintingModule instance, ServerURLProvider fixedServerURLProvider,
      ServerURLProvider mDNSServerURLProvider,
      ServerURLProvider knownHostServerURLProvider,
      MobilityPrintClientFactory mobilityPrintClientFactory, IPAddressProvider ipAddressProvider,
      ObjectMapper objectMapper, PrinterDiscoveryLog log) {
    // Position matters again here: the module's parameters follow the same fixed, mDNS, known-host
    // order as this method's.
    return Objects.requireNonNull(instance.mobilityService$papercut_mobility_1_2_9_release(fixedServerURLProvider, mDNSServerURLProvider, knownHostServerURLProvider, mobilityPrintClientFactory, ipAddressProvider, objectMapper, log), "Cannot return null from a non-@Nullable @Provides method");
  }
}
