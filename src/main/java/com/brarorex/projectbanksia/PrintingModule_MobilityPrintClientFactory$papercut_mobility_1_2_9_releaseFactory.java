/*
 * Supplies a MobilityPrintClientFactory assembled by PrintingModule from five inputs: a user-agent
 * String, Retrofit's JacksonConverterFactory and RxJava3CallAdapterFactory, ManagedPreferences and
 * a PrinterDiscoveryLog. Each input has its own Provider, held from construction and queried only
 * inside get(). get() gathers the five values in parameter order and hands them, with the module,
 * to the static builder, which calls the module method and converts a null result into a
 * NullPointerException.
 */
package com.brarorex.projectbanksia;

import retrofit2.converter.jackson.JacksonConverterFactory;
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class PrintingModule_MobilityPrintClientFactory$papercut_mobility_1_2_9_releaseFactory implements Provider<MobilityPrintClientFactory> {
  private final PrintingModule module;

  /**
   * Typed only as Provider<String>, so which String arrives is fixed by the wiring that constructs
   * this factory, not by this class.
   */
  private final Provider<String> userAgentProvider;

  private final Provider<JacksonConverterFactory> jacksonConverterFactoryProvider;

  private final Provider<ManagedPreferences> managedPreferencesProvider;

  private final Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider;

  private final Provider<PrinterDiscoveryLog> printerDiscoveryLogProvider;

  public PrintingModule_MobilityPrintClientFactory$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<String> userAgentProvider,
      Provider<JacksonConverterFactory> jacksonConverterFactoryProvider, Provider<ManagedPreferences> managedPreferencesProvider,
      Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider,
      Provider<PrinterDiscoveryLog> printerDiscoveryLogProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
    this.jacksonConverterFactoryProvider = jacksonConverterFactoryProvider;
    this.managedPreferencesProvider = managedPreferencesProvider;
    this.rxJava3CallAdapterFactoryProvider = rxJava3CallAdapterFactoryProvider;
    this.printerDiscoveryLogProvider = printerDiscoveryLogProvider;
  }

  @Override
  public MobilityPrintClientFactory get() {
    // Five provider lookups run left to right before the module is called; each get() repeats all
    // five, as no value is cached in this class.
    return mobilityPrintClientFactory$papercut_mobility_1_2_9_release(module, userAgentProvider.get(), jacksonConverterFactoryProvider.get(), managedPreferencesProvider.get(), rxJava3CallAdapterFactoryProvider.get(), printerDiscoveryLogProvider.get());
  }

  /**
   * Static alternative to the constructor with the same six arguments in the same order.
   */
  public static PrintingModule_MobilityPrintClientFactory$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<String> userAgentProvider,
      Provider<JacksonConverterFactory> jacksonConverterFactoryProvider, Provider<ManagedPreferences> managedPreferencesProvider,
      Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider,
      Provider<PrinterDiscoveryLog> printerDiscoveryLogProvider) {
    return new PrintingModule_MobilityPrintClientFactory$papercut_mobility_1_2_9_releaseFactory(module, userAgentProvider, jacksonConverterFactoryProvider, managedPreferencesProvider, rxJava3CallAdapterFactoryProvider, printerDiscoveryLogProvider);
  }

  public static MobilityPrintClientFactory mobilityPrintClientFactory$papercut_mobility_1_2_9_release(
      PrintingModule instance, String userAgent, JacksonConverterFactory jacksonConverterFactory,
      ManagedPreferences managedPreferences,
      RxJava3CallAdapterFactory rxJava3CallAdapterFactory, PrinterDiscoveryLog log) {
    // The module receives the values exactly as the providers returned them; only its own result
    // is checked for null.
    return Objects.requireNonNull(instance.mobilityPrintClientFactory$papercut_mobility_1_2_9_release(userAgent, jacksonConverterFactory, managedPreferences, rxJava3CallAdapterFactory, log), "Cannot return null from a non-@Nullable @Provides method");
  }
}
