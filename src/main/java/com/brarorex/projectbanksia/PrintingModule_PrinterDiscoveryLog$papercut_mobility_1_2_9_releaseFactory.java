/*
 * Supplies a PrinterDiscoveryLog built by PrintingModule from a device ID String, Retrofit's
 * JacksonConverterFactory and RxJava3CallAdapterFactory, and SharedPreferences. Each input comes
 * through its own Provider, stored at construction and queried only when get() runs. The static
 * builder passes the four values to the module and throws NullPointerException if the module
 * returns null.
 */
package com.brarorex.projectbanksia;

import retrofit2.converter.jackson.JacksonConverterFactory;
import android.content.SharedPreferences;

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class PrintingModule_PrinterDiscoveryLog$papercut_mobility_1_2_9_releaseFactory implements Provider<PrinterDiscoveryLog> {
  private final PrintingModule module;

  /**
   * Typed only as Provider<String>, so the ID's source is set by whoever constructs this factory.
   */
  private final Provider<String> deviceIDProvider;

  private final Provider<JacksonConverterFactory> jacksonConverterFactoryProvider;

  private final Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Stores references only; no provider is invoked during construction.
   */
  public PrintingModule_PrinterDiscoveryLog$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<String> deviceIDProvider,
      Provider<JacksonConverterFactory> jacksonConverterFactoryProvider,
      Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.deviceIDProvider = deviceIDProvider;
    this.jacksonConverterFactoryProvider = jacksonConverterFactoryProvider;
    this.rxJava3CallAdapterFactoryProvider = rxJava3CallAdapterFactoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PrinterDiscoveryLog get() {
    // Lookups run in parameter order (device ID, converter, call adapter, preferences); none is
    // cached, so each get() repeats all four lookups and the module call.
    return printerDiscoveryLog$papercut_mobility_1_2_9_release(module, deviceIDProvider.get(), jacksonConverterFactoryProvider.get(), rxJava3CallAdapterFactoryProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Static counterpart to the constructor, with the same five arguments in the same order.
   */
  public static PrintingModule_PrinterDiscoveryLog$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<String> deviceIDProvider,
      Provider<JacksonConverterFactory> jacksonConverterFactoryProvider,
      Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PrintingModule_PrinterDiscoveryLog$papercut_mobility_1_2_9_releaseFactory(module, deviceIDProvider, jacksonConverterFactoryProvider, rxJava3CallAdapterFactoryProvider, sharedPreferencesProvider);
  }

  public static PrinterDiscoveryLog printerDiscoveryLog$papercut_mobility_1_2_9_release(
      PrintingModule instance, String deviceID, JacksonConverterFactory jacksonConverterFactory,
      RxJava3CallAdapterFactory rxJava3CallAdapterFactory, SharedPreferences sharedPreferences) {
    // Only the module's result is null-checked; the four inputs reach it unchecked.
    return Objects.requireNonNull(instance.printerDiscoveryLog$papercut_mobility_1_2_9_release(deviceID, jacksonConverterFactory, rxJava3CallAdapterFactory, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
