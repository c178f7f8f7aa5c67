/*
 * Wires the app's object graph. The builder takes an AppModule and an optional PrintingModule, and
 * the constructor stores the AppModule and calls initialize, which creates one provider for each
 * binding from the providers of its dependencies. Most providers are wrapped in DoubleCheck, so
 * the first get builds the object and later calls return that same instance for the life of this
 * component. The inject methods then take objects from these providers and pass them to each
 * target's MembersInjector, so the login screen, the settings screen and the print service share
 * cached objects such as the print service, preferences and persisters.
 */
package com.brarorex.projectbanksia;

import retrofit2.converter.jackson.JacksonConverterFactory;
import dagger.internal.DoubleCheck;
import android.app.Application;
import android.app.NotificationManager;
import android.content.RestrictionsManager;
import android.content.SharedPreferences;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import com.brarorex.projectbanksia.activity.LoginActivity;
import com.brarorex.projectbanksia.activity.LoginActivity_MembersInjector;
import com.brarorex.projectbanksia.activity.MainActivity;
import com.brarorex.projectbanksia.activity.SettingsActivity;
import com.brarorex.projectbanksia.activity.SettingsActivity_MembersInjector;
import com.brarorex.projectbanksia.auth.GoogleAuth;
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;
import com.brarorex.projectbanksia.mdns.Discoverer;
import com.brarorex.projectbanksia.mdns.Resolver;
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory;
import com.brarorex.projectbanksia.service.MobilityPrintPrintService;
import com.brarorex.projectbanksia.service.MobilityPrintPrintService_MembersInjector;
import com.brarorex.projectbanksia.service.MobilityPrinterDiscoveryCache;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class DaggerMobilityPrintComponent implements MobilityPrintComponent {
  /**
   * Read only by the settings injection, which gets the Android ID straight from AppModule's
   * factory instead of through a provider field.
   */
  private final AppModule appModule;

  private final DaggerMobilityPrintComponent mobilityPrintComponent = this;

  /**
   * Each provider field below is assigned once in initialize and read by the inject methods or by
   * later providers. Until initialize runs, they are all null.
   */
  private Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseProvider;

  private Provider<ObjectMapper> objectMapper$papercut_mobility_1_2_9_releaseProvider;

  private Provider<JacksonConverterFactory> jacksonConverterFactory$papercut_mobility_1_2_9_releaseProvider;

  private Provider<String> androidID$papercut_mobility_1_2_9_releaseProvider;

  private Provider<Application> application$papercut_mobility_1_2_9_releaseProvider;

  private Provider<SharedPreferences> sharedPreferences$papercut_mobility_1_2_9_releaseProvider;

  /**
   * One of three ServerURLProvider bindings (fixed, mDNS and known-host). All three go to the
   * mobility service factory.
   */
  private Provider<ServerURLProvider> fixedServerURLProvider$papercut_mobility_1_2_9_releaseProvider;

  private Provider<PrinterDiscoveryLog> printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider;

  private Provider<NsdManager> nsdManager$papercut_mobility_1_2_9_releaseProvider;

  private Provider<Resolver> resolver$papercut_mobility_1_2_9_releaseProvider;

  private Provider<WifiManager> wifiManager$papercut_mobility_1_2_9_releaseProvider;

  private Provider<Discoverer> discoverer$papercut_mobility_1_2_9_releaseProvider;

  private Provider<ServerURLProvider> mDNSServerURLProvider$papercut_mobility_1_2_9_releaseProvider;

  private Provider<String> userAgent$papercut_mobility_1_2_9_releaseProvider;

  private Provider<RestrictionsManager> restrictionsManager$papercut_mobility_1_2_9_releaseProvider;

  private Provider<ManagedPreferences> managedPreferences$papercut_mobility_1_2_9_releaseProvider;

  private Provider<MobilityPrintClientFactory> mobilityPrintClientFactory$papercut_mobility_1_2_9_releaseProvider;

  private Provider<ServerURLProvider> knownHostServerURLProvider$papercut_mobility_1_2_9_releaseProvider;

  private Provider<IPAddressProvider> ipAddressProvider$papercut_mobility_1_2_9_releaseProvider;

  private Provider<MobilityPrintService> mobilityService$papercut_mobility_1_2_9_releaseProvider;

  private Provider<PrintJobFactory> printJobFactory$papercut_mobility_1_2_9_releaseProvider;

  private Provider<AuthTokenPersister> authTokenPersister$papercut_mobility_1_2_9_releaseProvider;

  private Provider<AuthModePersister> authModePersister$papercut_mobility_1_2_9_releaseProvider;

  private Provider<NotificationManager> notificationManager$papercut_mobility_1_2_9_releaseProvider;

  private Provider<GoogleAuth> googleAuth$papercut_mobility_1_2_9_releaseProvider;

  private Provider<MobilityPrinterDiscoveryCache> discoveryCache$papercut_mobility_1_3_4_releaseProvider;

  /**
   * Private, so instances come only from Builder.build, which guarantees a non-null AppModule and
   * supplies a PrintingModule if none was set.
   */
  private DaggerMobilityPrintComponent(AppModule appModuleParam,
      PrintingModule printingModuleParam) {
    this.appModule = appModuleParam;
    // Must run in the constructor, because the inject methods read provider fields that stay null
    // until initialize assigns them.
    initialize(appModuleParam, printingModuleParam);

  }

  /**
   * Starts the fluent setup. appModule must be called before build, while printingModule may be
   * skipped.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order. Each factory receives the provider fields it needs as
   * arguments, so a field must be assigned before any line that passes it. Moving a line above one
   * of its dependencies would capture null, and the later get would throw a NullPointerException.
   * Nothing is built here; objects are created on the first get.
   */
  private void initialize(final AppModule appModuleParam,
      final PrintingModule printingModuleParam) {
    // Unlike the other providers here, androidID and userAgent are not passed through
    // DoubleCheck.provider.
    this.androidID$papercut_mobility_1_2_9_releaseProvider = AppModule_AndroidID$papercut_mobility_1_2_9_releaseFactory.create(appModuleParam);
    // The ObjectMapper is cached and reused by the Jackson converter, the mobility service and the
    // login activity, so all of them share one mapper instance.
    this.objectMapper$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_ObjectMapper$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam));
    this.jacksonConverterFactory$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, objectMapper$papercut_mobility_1_2_9_releaseProvider));
    this.rxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_RxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam));
    // The Application provider comes first among the AppModule bindings because the shared
    // preferences and every system manager below read it.
    this.application$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(AppModule_Application$papercut_mobility_1_2_9_releaseFactory.create(appModuleParam));
    this.sharedPreferences$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(AppModule_SharedPreferences$papercut_mobility_1_2_9_releaseFactory.create(appModuleParam, application$papercut_mobility_1_2_9_releaseProvider));
    // The discovery log depends on the Android ID, converter, call adapter and shared preferences.
    // It is then passed to several later providers, so it must stay above them.
    this.printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_PrinterDiscoveryLog$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, androidID$papercut_mobility_1_2_9_releaseProvider, jacksonConverterFactory$papercut_mobility_1_2_9_releaseProvider, rxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseProvider, sharedPreferences$papercut_mobility_1_2_9_releaseProvider));
    this.fixedServerURLProvider$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_FixedServerURLProvider$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider));
    this.nsdManager$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(AppModule_NsdManager$papercut_mobility_1_2_9_releaseFactory.create(appModuleParam, application$papercut_mobility_1_2_9_releaseProvider));
    // Resolver and Discoverer both take the same cached NsdManager and log, so they work with one
    // manager instance.
    this.resolver$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_Resolver$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, nsdManager$papercut_mobility_1_2_9_releaseProvider, printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider));
    this.wifiManager$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(AppModule_WifiManager$papercut_mobility_1_2_9_releaseFactory.create(appModuleParam, application$papercut_mobility_1_2_9_releaseProvider));
    this.discoverer$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_Discoverer$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, resolver$papercut_mobility_1_2_9_releaseProvider, nsdManager$papercut_mobility_1_2_9_releaseProvider, printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider, wifiManager$papercut_mobility_1_2_9_releaseProvider));
    // The mDNS server URL provider reaches discovery only through the cached Discoverer.
    this.mDNSServerURLProvider$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_MDNSServerURLProvider$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, discoverer$papercut_mobility_1_2_9_releaseProvider));
    this.userAgent$papercut_mobility_1_2_9_releaseProvider = PrintingModule_UserAgent$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam);
    this.restrictionsManager$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(AppModule_RestrictionsManager$papercut_mobility_1_2_9_releaseFactory.create(appModuleParam, application$papercut_mobility_1_2_9_releaseProvider));
    // Managed preferences read app restrictions through the cached RestrictionsManager and feed
    // both the client factory and the known-host provider.
    this.managedPreferences$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_ManagedPreferences$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, restrictionsManager$papercut_mobility_1_2_9_releaseProvider));
    this.mobilityPrintClientFactory$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_MobilityPrintClientFactory$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, userAgent$papercut_mobility_1_2_9_releaseProvider, jacksonConverterFactory$papercut_mobility_1_2_9_releaseProvider, managedPreferences$papercut_mobility_1_2_9_releaseProvider, rxJava3CallAdapterFactory$papercut_mobility_1_2_9_releaseProvider, printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider));
    // The known-host provider needs the client factory, so this line must stay below that
    // factory's assignment.
    this.knownHostServerURLProvider$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_KnownHostServerURLProvider$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, sharedPreferences$papercut_mobility_1_2_9_releaseProvider, mobilityPrintClientFactory$papercut_mobility_1_2_9_releaseProvider, managedPreferences$papercut_mobility_1_2_9_releaseProvider, printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider));
    this.ipAddressProvider$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_IpAddressProvider$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, wifiManager$papercut_mobility_1_2_9_releaseProvider));
    // The mobility service combines the three server URL sources, the client factory, the IP
    // address provider, the shared ObjectMapper and the log, so it is assigned after all of them.
    this.mobilityService$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_MobilityService$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, fixedServerURLProvider$papercut_mobility_1_2_9_releaseProvider, mDNSServerURLProvider$papercut_mobility_1_2_9_releaseProvider, knownHostServerURLProvider$papercut_mobility_1_2_9_releaseProvider, mobilityPrintClientFactory$papercut_mobility_1_2_9_releaseProvider, ipAddressProvider$papercut_mobility_1_2_9_releaseProvider, objectMapper$papercut_mobility_1_2_9_releaseProvider, printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider));
    // The print job factory, Google auth and the discovery cache take no other bindings, so their
    // position in this method does not matter.
    this.printJobFactory$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_PrintJobFactory$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam));
    // Both persisters use the same cached SharedPreferences that the settings activity and the
    // discovery log receive.
    this.authTokenPersister$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_AuthTokenPersister$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, sharedPreferences$papercut_mobility_1_2_9_releaseProvider));
    this.authModePersister$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_AuthModePersister$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam, sharedPreferences$papercut_mobility_1_2_9_releaseProvider));
    this.notificationManager$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(AppModule_NotificationManager$papercut_mobility_1_2_9_releaseFactory.create(appModuleParam, application$papercut_mobility_1_2_9_releaseProvider));
    this.googleAuth$papercut_mobility_1_2_9_releaseProvider = DoubleCheck.provider(PrintingModule_GoogleAuth$papercut_mobility_1_2_9_releaseFactory.create(printingModuleParam));
    this.discoveryCache$papercut_mobility_1_3_4_releaseProvider = DoubleCheck.provider(PrintingModule_DiscoveryCache$papercut_mobility_1_3_4_releaseFactory.create(printingModuleParam));
  }

  @Override
  public void inject(MainActivity mainActivity) {
  }

  /**
   * Fills the login activity's fields from the cached providers. Each get either builds the object
   * on first use or returns the stored one, so the activity shares its print service, job factory,
   * token persister and notification manager with the print service injection.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectNotificationManager(instance, notificationManager$papercut_mobility_1_2_9_releaseProvider.get());
    LoginActivity_MembersInjector.injectMobilityPrintService(instance, mobilityService$papercut_mobility_1_2_9_releaseProvider.get());
    LoginActivity_MembersInjector.injectPrintJobFactory(instance, printJobFactory$papercut_mobility_1_2_9_releaseProvider.get());
    LoginActivity_MembersInjector.injectObjectMapper(instance, objectMapper$papercut_mobility_1_2_9_releaseProvider.get());
    LoginActivity_MembersInjector.injectAuthTokenPersister(instance, authTokenPersister$papercut_mobility_1_2_9_releaseProvider.get());
    return instance;
  }

  /**
   * Entry point from the component interface. The helper's return value is discarded because it
   * sets the fields on the given object in place.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  /**
   * Injects eight dependencies into the print service. The log it receives is the same cached
   * instance given to the resolver, discoverer, client factory and server URL providers.
   */
  private MobilityPrintPrintService injectMobilityPrintPrintService(
      MobilityPrintPrintService instance) {
    MobilityPrintPrintService_MembersInjector.injectMobilityPrintService(instance, mobilityService$papercut_mobility_1_2_9_releaseProvider.get());
    MobilityPrintPrintService_MembersInjector.injectPrintJobFactory(instance, printJobFactory$papercut_mobility_1_2_9_releaseProvider.get());
    MobilityPrintPrintService_MembersInjector.injectAuthTokenPersister(instance, authTokenPersister$papercut_mobility_1_2_9_releaseProvider.get());
    MobilityPrintPrintService_MembersInjector.injectAuthModePersister(instance, authModePersister$papercut_mobility_1_2_9_releaseProvider.get());
    MobilityPrintPrintService_MembersInjector.injectNotificationManager(instance, notificationManager$papercut_mobility_1_2_9_releaseProvider.get());
    MobilityPrintPrintService_MembersInjector.injectGoogleAuth(instance, googleAuth$papercut_mobility_1_2_9_releaseProvider.get());
    MobilityPrintPrintService_MembersInjector.injectLog(instance, printerDiscoveryLog$papercut_mobility_1_2_9_releaseProvider.get());
    MobilityPrintPrintService_MembersInjector.injectDiscoveryCache(instance, discoveryCache$papercut_mobility_1_3_4_releaseProvider.get());
    return instance;
  }

  @Override
  public void inject(MobilityPrintPrintService mobilityPrintPrintService) {
    injectMobilityPrintPrintService(mobilityPrintPrintService);
  }

  /**
   * Shared preferences come from the cached provider, but the Android ID comes straight from the
   * AppModule factory's static method. Each injection therefore computes it anew, and the
   * androidID provider field is not used here.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferences$papercut_mobility_1_2_9_releaseProvider.get());
    SettingsActivity_MembersInjector.injectAndroidID(instance, AppModule_AndroidID$papercut_mobility_1_2_9_releaseFactory.androidID$papercut_mobility_1_2_9_release(appModule));
    return instance;
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  /**
   * Collects the two modules. Setters return the builder for chaining, and build may be called
   * again, producing a separate component with its own caches.
   */
  public static final class Builder {
    private AppModule appModule;

    private PrintingModule printingModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Passing null throws a NullPointerException right away rather than failing later at build.
      this.appModule = Objects.requireNonNull(appModule);
      return this;
    }

    public Builder printingModule(PrintingModule printingModule) {
      this.printingModule = Objects.requireNonNull(printingModule);
      return this;
    }

    public MobilityPrintComponent build() {
      // AppModule has no default, so build fails with an IllegalStateException naming the class if
      // it was never set.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // PrintingModule falls back to a fresh instance from its no-argument constructor, which also
      // stays stored in the builder for later builds.
      if (printingModule == null) {
        this.printingModule = new PrintingModule();
      }
      return new DaggerMobilityPrintComponent(appModule, printingModule);
    }
  }
}
