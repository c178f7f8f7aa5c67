/*
 * Supplies a ServerURLProvider from PrintingModule's known-host method, which takes four inputs:
 * SharedPreferences, a MobilityPrintClientFactory, ManagedPreferences and a PrinterDiscoveryLog.
 * Each input comes from its own Provider, stored at construction and queried only when get() runs.
 * The static builder forwards the four values unchanged and throws NullPointerException if the
 * module returns null.
 */
package com.brarorex.projectbanksia;

import android.content.SharedPreferences;

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_KnownHostServerURLProvider$papercut_mobility_1_2_9_releaseFactory implements Provider<ServerURLProvider> {
  private final PrintingModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider;

  private final Provider<ManagedPreferences> managedPreferencesProvider;

  private final Provider<PrinterDiscoveryLog> logProvider;

  /**
   * Stores the providers without calling them, so building this factory resolves none of the
   * dependencies; the parameter order matches create() and the static builder.
   */
  public PrintingModule_KnownHostServerURLProvider$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider,
      Provider<ManagedPreferences> managedPreferencesProvider, Provider<PrinterDiscoveryLog> logProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.mobilityPrintClientFactoryProvider = mobilityPrintClientFactoryProvider;
    this.managedPreferencesProvider = managedPreferencesProvider;
    this.logProvider = logProvider;
  }

  @Override
  public ServerURLProvider get() {
    // Providers are queried left to right (preferences, client factory, managed preferences, log);
    // a failure in any one stops the chain before the module is reached, and nothing is cached
    // here between calls.
    return knownHostServerURLProvider$papercut_mobility_1_2_9_release(module, sharedPreferencesProvider.get(), mobilityPrintClientFactoryProvider.get(), managedPreferencesProvider.get(), logProvider.get());
  }

  /**
   * Same as the constructor; offers a static entry point with identical argument order.
   */
  public static PrintingModule_KnownHostServerURLProvider$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MobilityPrintClientFactory> mobilityPrintClientFactoryProvider,
      Provider<ManagedPreferences> managedPreferencesProvider, Provider<PrinterDiscoveryLog> logProvider) {
    return new PrintingModule_KnownHostServerURLProvider$papercut_mobility_1_2_9_releaseFactory(module, sharedPreferencesProvider, mobilityPrintClientFactoryProvider, managedPreferencesProvider, logProvider);
  }

  public static ServerURLProvider knownHostServerURLProvider$papercut_mobility_1_2_9_release(
      PrintingModule instance, SharedPreferences sharedPreferences,
      MobilityPrintClientFactory mobilityPrintClientFactory,
      ManagedPreferences managedPreferences, PrinterDiscoveryLog log) {
    return Objects.requireNonNull(instance.knownHostServerURLProvider$papercut_mobility_1_2_9_release(sharedPreferences, mobilityPrintClientFactory, managedPreferences, log), "Cannot return null from a non-@Nullable @Provides method");
  }
}
