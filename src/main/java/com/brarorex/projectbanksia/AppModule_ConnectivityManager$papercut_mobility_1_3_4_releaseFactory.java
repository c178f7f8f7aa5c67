/*
 * Supplies a ConnectivityManager to a Dagger graph. get() pulls the Application from its provider
 * and hands it, with the held AppModule, to the static method, which calls the module and rejects
 * a null result. create() and the constructor only store the two inputs.
 */
package com.brarorex.projectbanksia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;
import android.net.ConnectivityManager;

import javax.inject.Provider;

public final class AppModule_ConnectivityManager$papercut_mobility_1_3_4_releaseFactory implements Factory<ConnectivityManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ConnectivityManager$papercut_mobility_1_3_4_releaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    // No result is kept here, so every get() resolves the Application again and asks the module
    // anew.
    return connectivityManager$papercut_mobility_1_3_4_release(module, applicationProvider.get());
  }

  public static ConnectivityManager connectivityManager$papercut_mobility_1_3_4_release(
      AppModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.connectivityManager$papercut_mobility_1_2_9_release(application));
  }

  public static AppModule_ConnectivityManager$papercut_mobility_1_3_4_releaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ConnectivityManager$papercut_mobility_1_3_4_releaseFactory(module, applicationProvider);
  }
}
