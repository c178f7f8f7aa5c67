/*
 * Supplies a Discoverer for injection by collecting four dependencies from providers and passing
 * them to PrintingModule's discoverer method. get reads the Resolver, NsdManager, log and
 * WifiManager in that order, and the static helper then calls the module and rejects a null
 * result. In DaggerMobilityPrintComponent every input provider is cached, so the Discoverer shares
 * its NsdManager and log with the Resolver.
 */
package com.brarorex.projectbanksia;

import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;
import com.brarorex.projectbanksia.mdns.Discoverer;
import com.brarorex.projectbanksia.mdns.Resolver;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_Discoverer$papercut_mobility_1_2_9_releaseFactory implements Provider<Discoverer> {
  private final PrintingModule module;

  private final Provider<Resolver> resolverProvider;

  private final Provider<NsdManager> nsdManagerProvider;

  private final Provider<PrinterDiscoveryLog> logProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  /**
   * The providers are only stored, not called, so building this factory creates no Resolver,
   * NsdManager, log or WifiManager; those are made on the first get.
   */
  public PrintingModule_Discoverer$papercut_mobility_1_2_9_releaseFactory(PrintingModule module,
      Provider<Resolver> resolverProvider, Provider<NsdManager> nsdManagerProvider,
      Provider<PrinterDiscoveryLog> logProvider, Provider<WifiManager> wifiManagerProvider) {
    this.module = module;
    this.resolverProvider = resolverProvider;
    this.nsdManagerProvider = nsdManagerProvider;
    this.logProvider = logProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public Discoverer get() {
    return discoverer$papercut_mobility_1_2_9_release(module, resolverProvider.get(), nsdManagerProvider.get(), logProvider.get(), wifiManagerProvider.get());
  }

  public static PrintingModule_Discoverer$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<Resolver> resolverProvider, Provider<NsdManager> nsdManagerProvider,
      Provider<PrinterDiscoveryLog> logProvider, Provider<WifiManager> wifiManagerProvider) {
    return new PrintingModule_Discoverer$papercut_mobility_1_2_9_releaseFactory(module, resolverProvider, nsdManagerProvider, logProvider, wifiManagerProvider);
  }

  public static Discoverer discoverer$papercut_mobility_1_2_9_release(PrintingModule instance,
      Resolver resolver, NsdManager nsdManager, PrinterDiscoveryLog log,
      WifiManager wifiManager) {
    // The parameters go to the module in the same order that get supplies them. A null Discoverer
    // throws a NullPointerException with this message.
    return Objects.requireNonNull(instance.discoverer$papercut_mobility_1_2_9_release(resolver, nsdManager, log, wifiManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
