/*
 * Supplies an NsdManager for injection by asking AppModule for one, built from the Application
 * that its provider returns. create builds the factory, get reads the Application on each call and
 * goes through the static helper, which turns a null result into an error.
 */
package com.brarorex.projectbanksia;

import android.app.Application;
import android.net.nsd.NsdManager;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_NsdManager$papercut_mobility_1_2_9_releaseFactory implements Provider<NsdManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_NsdManager$papercut_mobility_1_2_9_releaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NsdManager get() {
    return nsdManager$papercut_mobility_1_2_9_release(module, applicationProvider.get());
  }

  public static AppModule_NsdManager$papercut_mobility_1_2_9_releaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_NsdManager$papercut_mobility_1_2_9_releaseFactory(module, applicationProvider);
  }

  public static NsdManager nsdManager$papercut_mobility_1_2_9_release(AppModule instance,
      Application application) {
    // If the module returns null, this throws a NullPointerException with this message, so a
    // missing manager fails here rather than later where it is used.
    return Objects.requireNonNull(instance.nsdManager$papercut_mobility_1_2_9_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
