/*
 * Supplies a WifiManager for injection. get reads the Application from its provider and hands it
 * to AppModule's WifiManager method through the static helper, which callers that already hold a
 * module and an Application can also use directly.
 */
package com.brarorex.projectbanksia;

import android.app.Application;
import android.net.wifi.WifiManager;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_WifiManager$papercut_mobility_1_2_9_releaseFactory implements Provider<WifiManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_WifiManager$papercut_mobility_1_2_9_releaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WifiManager get() {
    return wifiManager$papercut_mobility_1_2_9_release(module, applicationProvider.get());
  }

  public static AppModule_WifiManager$papercut_mobility_1_2_9_releaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_WifiManager$papercut_mobility_1_2_9_releaseFactory(module, applicationProvider);
  }

  public static WifiManager wifiManager$papercut_mobility_1_2_9_release(AppModule instance,
      Application application) {
    // A null from the module throws a NullPointerException with this message. The component passes
    // this WifiManager to both the discoverer and the IP address provider.
    return Objects.requireNonNull(instance.wifiManager$papercut_mobility_1_2_9_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
