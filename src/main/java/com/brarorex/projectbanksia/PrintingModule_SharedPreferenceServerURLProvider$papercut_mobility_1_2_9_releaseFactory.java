/*
 * Supplies a ServerURLProvider by handing the SharedPreferences from its Provider to
 * PrintingModule's method of the same name, then rejecting a null result. get() reads the
 * SharedPreferences Provider on each call and delegates to the static method. That static method
 * also serves callers that already hold a SharedPreferences.
 */
package com.brarorex.projectbanksia;

import android.content.SharedPreferences;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_SharedPreferenceServerURLProvider$papercut_mobility_1_2_9_releaseFactory implements Provider<ServerURLProvider> {
    private final PrintingModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PrintingModule_SharedPreferenceServerURLProvider$papercut_mobility_1_2_9_releaseFactory(PrintingModule printingModule, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = printingModule;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public ServerURLProvider get() {
        // The SharedPreferences Provider runs first, so an exception from it surfaces before the
        // module method is entered.
        return sharedPreferenceServerURLProvider$papercut_mobility_1_2_9_release(this.module, this.sharedPreferencesProvider.get());
    }

    public static PrintingModule_SharedPreferenceServerURLProvider$papercut_mobility_1_2_9_releaseFactory create(PrintingModule printingModule, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PrintingModule_SharedPreferenceServerURLProvider$papercut_mobility_1_2_9_releaseFactory(printingModule, sharedPreferencesProvider);
    }

    public static ServerURLProvider sharedPreferenceServerURLProvider$papercut_mobility_1_2_9_release(PrintingModule printingModule, SharedPreferences sharedPreferences) {
        ServerURLProvider sharedPreferenceServerURLProvider$papercut_mobility_1_2_9_release = printingModule.sharedPreferenceServerURLProvider$papercut_mobility_1_2_9_release(sharedPreferences);
        // A null from the module stops here with a NullPointerException instead of being handed
        // back to the caller.
        Objects.requireNonNull(sharedPreferenceServerURLProvider$papercut_mobility_1_2_9_release, "Cannot return null from a non-@Nullable @Provides method");
        return sharedPreferenceServerURLProvider$papercut_mobility_1_2_9_release;
    }
}
