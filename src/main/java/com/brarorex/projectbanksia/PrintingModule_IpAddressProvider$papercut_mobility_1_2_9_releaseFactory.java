/*
 * Supplies an IPAddressProvider by passing a WifiManager, obtained from its Provider on each
 * get(), into PrintingModule's builder method, then checking that the result is not null.
 */
package com.brarorex.projectbanksia;

import android.net.wifi.WifiManager;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_IpAddressProvider$papercut_mobility_1_2_9_releaseFactory implements Provider<IPAddressProvider> {
  private final PrintingModule module;

  /**
   * Read only inside get(), so the WifiManager is resolved when a value is requested rather than
   * when this factory is built.
   */
  private final Provider<WifiManager> wifiManagerProvider;

  public PrintingModule_IpAddressProvider$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<WifiManager> wifiManagerProvider) {
    this.module = module;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public IPAddressProvider get() {
    return ipAddressProvider$papercut_mobility_1_2_9_release(module, wifiManagerProvider.get());
  }

  public static PrintingModule_IpAddressProvider$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<WifiManager> wifiManagerProvider) {
    return new PrintingModule_IpAddressProvider$papercut_mobility_1_2_9_releaseFactory(module, wifiManagerProvider);
  }

  public static IPAddressProvider ipAddressProvider$papercut_mobility_1_2_9_release(
      PrintingModule instance, WifiManager wifiManager) {
    // Throws NullPointerException with the given message if the module returns null; the
    // WifiManager itself is passed through unchecked.
    return Objects.requireNonNull(instance.ipAddressProvider$papercut_mobility_1_2_9_release(wifiManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
