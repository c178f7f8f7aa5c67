/*
 * Exposes PrintingModule's user-agent String as a Provider; each get() calls the module again
 * through the static method.
 */
package com.brarorex.projectbanksia;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_UserAgent$papercut_mobility_1_2_9_releaseFactory implements Provider<String> {
    /**
     * Held for the life of the factory; no String is cached, so a module that changes its answer
     * is seen on every get().
     */
    private final PrintingModule module;

    public PrintingModule_UserAgent$papercut_mobility_1_2_9_releaseFactory(PrintingModule printingModule) {
        this.module = printingModule;
    }

    @Override
    public String get() {
        return userAgent$papercut_mobility_1_2_9_release(this.module);
    }

    public static PrintingModule_UserAgent$papercut_mobility_1_2_9_releaseFactory create(PrintingModule printingModule) {
        return new PrintingModule_UserAgent$papercut_mobility_1_2_9_releaseFactory(printingModule);
    }

    /**
     * Returns the module's String unchanged; only null is rejected, with a NullPointerException
     * carrying a fixed message.
     */
    public static String userAgent$papercut_mobility_1_2_9_release(PrintingModule printingModule) {
        String userAgent$papercut_mobility_1_2_9_release = printingModule.userAgent$papercut_mobility_1_2_9_release();
        Objects.requireNonNull(userAgent$papercut_mobility_1_2_9_release, "Cannot return null from a non-@Nullable @Provides method");
        return userAgent$papercut_mobility_1_2_9_release;
    }
}
