/*
 * Injects LoginActivity's service fields, taking each value from its own Provider only when
 * injectMembers runs. Each static inject method assigns one field directly, so it can be used on
 * its own. injectMembers resolves the Providers and calls these methods in a fixed sequence.
 */
package com.brarorex.projectbanksia.activity;

import javax.inject.Provider;
import android.app.NotificationManager;

import com.brarorex.projectbanksia.AuthTokenPersister;
import com.brarorex.projectbanksia.MobilityPrintService;
import com.brarorex.projectbanksia.PrintJobFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    /**
     * Providers are held rather than their values, so every injectMembers call asks each Provider
     * again.
     */
    private final Provider<AuthTokenPersister> authTokenPersisterProvider;
    private final Provider<MobilityPrintService> mobilityPrintServiceProvider;
    private final Provider<NotificationManager> notificationManagerProvider;
    private final Provider<ObjectMapper> objectMapperProvider;
    private final Provider<PrintJobFactory> printJobFactoryProvider;

    public LoginActivity_MembersInjector(Provider<NotificationManager> notificationManagerProvider, Provider<MobilityPrintService> mobilityPrintServiceProvider, Provider<PrintJobFactory> printJobFactoryProvider, Provider<ObjectMapper> objectMapperProvider, Provider<AuthTokenPersister> authTokenPersisterProvider) {
        this.notificationManagerProvider = notificationManagerProvider;
        this.mobilityPrintServiceProvider = mobilityPrintServiceProvider;
        this.printJobFactoryProvider = printJobFactoryProvider;
        this.objectMapperProvider = objectMapperProvider;
        this.authTokenPersisterProvider = authTokenPersisterProvider;
    }

    /**
     * Takes the same arguments in the same order as the constructor; no Provider is called here,
     * so nothing is resolved until injectMembers.
     */
    public static MembersInjector<LoginActivity> create(Provider<NotificationManager> notificationManagerProvider, Provider<MobilityPrintService> mobilityPrintServiceProvider, Provider<PrintJobFactory> printJobFactoryProvider, Provider<ObjectMapper> objectMapperProvider, Provider<AuthTokenPersister> authTokenPersisterProvider) {
        return new LoginActivity_MembersInjector(notificationManagerProvider, mobilityPrintServiceProvider, printJobFactoryProvider, objectMapperProvider, authTokenPersisterProvider);
    }

    /**
     * Plain field assignment with no null check, so a null argument leaves the field null; the
     * other inject methods behave the same way.
     */
    public static void injectAuthTokenPersister(LoginActivity loginActivity, AuthTokenPersister authTokenPersister) {
        loginActivity.authTokenPersister = authTokenPersister;
    }

    public static void injectMobilityPrintService(LoginActivity loginActivity, MobilityPrintService mobilityPrintService) {
        loginActivity.mobilityPrintService = mobilityPrintService;
    }

    public static void injectNotificationManager(LoginActivity loginActivity, NotificationManager notificationManager) {
        loginActivity.notificationManager = notificationManager;
    }

    public static void injectObjectMapper(LoginActivity loginActivity, ObjectMapper objectMapper) {
        loginActivity.objectMapper = objectMapper;
    }

    public static void injectPrintJobFactory(LoginActivity loginActivity, PrintJobFactory printJobFactory) {
        loginActivity.printJobFactory = printJobFactory;
    }

    /**
     * Assigns in this sequence. If a Provider's get() throws, the fields before it are already set
     * and the later ones keep their previous values.
     */
    public void injectMembers(LoginActivity loginActivity) {
        injectNotificationManager(loginActivity, this.notificationManagerProvider.get());
        injectMobilityPrintService(loginActivity, this.mobilityPrintServiceProvider.get());
        injectPrintJobFactory(loginActivity, this.printJobFactoryProvider.get());
        injectObjectMapper(loginActivity, this.objectMapperProvider.get());
        injectAuthTokenPersister(loginActivity, this.authTokenPersisterProvider.get());
    }
}
