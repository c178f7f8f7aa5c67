/*
 * Adapts one no-argument PrintingModule method to the Provider interface, with a null check
 * between the module and the caller.
 */
package com.brarorex.projectbanksia;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Supplies the RxJava3CallAdapterFactory value from PrintingModule. It takes no other inputs, and each get() asks the
 * module again.
 */
public final class PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory implements Provider<RxJava3CallAdapterFactory> {
    /**
     * Set once in the constructor and the only state held; no result is cached between get()
     * calls.
     */
    private final PrintingModule module;

    public PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory(PrintingModule printingModule) {
        this.module = printingModule;
    }

    @Override
    public RxJava3CallAdapterFactory get() {
        return rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release(this.module);
    }

    /**
     * Equivalent to calling the constructor; the module is not invoked until get().
     */
    public static PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory create(PrintingModule printingModule) {
        return new PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory(printingModule);
    }

    /**
     * Static form that get() delegates to; it works with any module instance and throws
     * NullPointerException with the fixed message if that module returns null.
     */
    public static RxJava3CallAdapterFactory rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release(PrintingModule printingModule) {
        RxJava3CallAdapterFactory rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release = printingModule.rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release();
        Objects.requireNonNull(rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release, "Cannot return null from a non-@Nullable @Provides method");
        return rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release;
    }
}
