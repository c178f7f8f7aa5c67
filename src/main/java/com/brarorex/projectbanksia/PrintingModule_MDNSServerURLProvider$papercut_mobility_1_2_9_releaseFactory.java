/*
 * Supplies a ServerURLProvider from PrintingModule's mDNS method, given a Discoverer resolved from
 * its Provider at each get(). The static builder passes the Discoverer through and rejects a null
 * result with NullPointerException.
 */
package com.brarorex.projectbanksia;

import com.brarorex.projectbanksia.mdns.Discoverer;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_MDNSServerURLProvider$papercut_mobility_1_2_9_releaseFactory implements Provider<ServerURLProvider> {
  private final PrintingModule module;

  /**
   * Queried once per get() call; this class does not hold on to the Discoverer it receives.
   */
  private final Provider<Discoverer> discovererProvider;

  public PrintingModule_MDNSServerURLProvider$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<Discoverer> discovererProvider) {
    this.module = module;
    this.discovererProvider = discovererProvider;
  }

  @Override
  public ServerURLProvider get() {
    return mDNSServerURLProvider$papercut_mobility_1_2_9_release(module, discovererProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the same two arguments in the same order.
   */
  public static PrintingModule_MDNSServerURLProvider$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<Discoverer> discovererProvider) {
    return new PrintingModule_MDNSServerURLProvider$papercut_mobility_1_2_9_releaseFactory(module, discovererProvider);
  }

  public static ServerURLProvider mDNSServerURLProvider$papercut_mobility_1_2_9_release(
      PrintingModule instance, Discoverer discoverer) {
    return Objects.requireNonNull(instance.mDNSServerURLProvider$papercut_mobility_1_2_9_release(discoverer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
