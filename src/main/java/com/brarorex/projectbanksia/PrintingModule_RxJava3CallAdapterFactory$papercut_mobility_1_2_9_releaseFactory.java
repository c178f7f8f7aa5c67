package com.brarorex.projectbanksia;

import java.util.Objects;

import k.a.a;

import p.g0.a.h_2;

/**
 * Supplies the h_2 value from PrintingModule. It takes no other inputs, and each get() asks the
 * module again.
 */
public final class PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory implements a {
    private final PrintingModule module;

    public PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory(PrintingModule printingModule) {
        this.module = printingModule;
    }

    @Override
    public h_2 get() {
        return rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release(this.module);
    }

    public static PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory create(PrintingModule printingModule) {
        return new PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory(printingModule);
    }

    public static h_2 rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release(PrintingModule printingModule) {
        h_2 rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release = printingModule.rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release();
        // The module's result must not be null. A null fails here with NullPointerException and
        // this message.
        Objects.requireNonNull(rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release, "Cannot return null from a non-@Nullable @Provides method");
        return rxJava3CallAdapterFactory$papercut_mobility_1_2_9_release;
    }
}
