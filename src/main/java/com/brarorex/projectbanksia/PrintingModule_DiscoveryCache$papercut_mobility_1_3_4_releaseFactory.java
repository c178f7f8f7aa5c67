/*
 * Supplies a MobilityPrinterDiscoveryCache by calling the PrintingModule's provider method, which
 * takes no arguments, so the module is the only stored input.
 */
package com.brarorex.projectbanksia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.brarorex.projectbanksia.service.MobilityPrinterDiscoveryCache;

public final class PrintingModule_DiscoveryCache$papercut_mobility_1_3_4_releaseFactory implements Factory<MobilityPrinterDiscoveryCache> {
  private final PrintingModule module;

  public PrintingModule_DiscoveryCache$papercut_mobility_1_3_4_releaseFactory(
      PrintingModule module) {
    this.module = module;
  }

  @Override
  public MobilityPrinterDiscoveryCache get() {
    // The factory holds no instance, so whether callers share one cache depends on what the module
    // method returns.
    return discoveryCache$papercut_mobility_1_3_4_release(module);
  }

  public static PrintingModule_DiscoveryCache$papercut_mobility_1_3_4_releaseFactory create(
      PrintingModule module) {
    return new PrintingModule_DiscoveryCache$papercut_mobility_1_3_4_releaseFactory(module);
  }

  public static MobilityPrinterDiscoveryCache discoveryCache$papercut_mobility_1_3_4_release(
      PrintingModule instance) {
    // A null from the module method raises an exception here rather than entering the graph.
    return Preconditions.checkNotNullFromProvides(instance.discoveryCache$papercut_mobility_1_2_9_release());
  }
}
