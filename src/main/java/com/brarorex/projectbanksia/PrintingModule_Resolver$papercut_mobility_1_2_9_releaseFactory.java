/*
 * Supplies a Resolver through the Provider interface by fetching an NsdManager and a
 * PrinterDiscoveryLog from their own Providers and passing both to PrintingModule's resolver
 * method. get() delegates to the static method, which callers already holding both dependencies
 * can use directly. A null from the module is turned into a NullPointerException.
 */
package com.brarorex.projectbanksia;

import android.net.nsd.NsdManager;

import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;
import com.brarorex.projectbanksia.mdns.Resolver;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_Resolver$papercut_mobility_1_2_9_releaseFactory implements Provider<Resolver> {
    private final Provider<PrinterDiscoveryLog> logProvider;
    private final PrintingModule module;
    private final Provider<NsdManager> nsdManagerProvider;

    public PrintingModule_Resolver$papercut_mobility_1_2_9_releaseFactory(PrintingModule printingModule, Provider<NsdManager> nsdManagerProvider, Provider<PrinterDiscoveryLog> logProvider) {
        this.module = printingModule;
        this.nsdManagerProvider = nsdManagerProvider;
        this.logProvider = logProvider;
    }

    @Override
    public Resolver get() {
        // Both Providers are asked on every get(), so whether any instance is reused is up to
        // those Providers and the module, not this class.
        return resolver$papercut_mobility_1_2_9_release(this.module, this.nsdManagerProvider.get(), this.logProvider.get());
    }

    public static PrintingModule_Resolver$papercut_mobility_1_2_9_releaseFactory create(PrintingModule printingModule, Provider<NsdManager> nsdManagerProvider, Provider<PrinterDiscoveryLog> logProvider) {
        return new PrintingModule_Resolver$papercut_mobility_1_2_9_releaseFactory(printingModule, nsdManagerProvider, logProvider);
    }

    public static Resolver resolver$papercut_mobility_1_2_9_release(PrintingModule printingModule, NsdManager nsdManager, PrinterDiscoveryLog printerDiscoveryLog) {
        Resolver resolver = printingModule.resolver$papercut_mobility_1_2_9_release(nsdManager, printerDiscoveryLog);
        // Failing here keeps a null Resolver from ever reaching the caller.
        Objects.requireNonNull(resolver, "Cannot return null from a non-@Nullable @Provides method");
        return resolver;
    }
}
