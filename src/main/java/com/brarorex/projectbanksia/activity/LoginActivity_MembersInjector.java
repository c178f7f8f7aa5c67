package com.brarorex.projectbanksia.activity;

import android.app.NotificationManager;

import com.brarorex.projectbanksia.AuthTokenPersister;
import com.brarorex.projectbanksia.MobilityPrintService;
import com.brarorex.projectbanksia.PrintJobFactory;

import i.b.a.c.t;

import j.a;

/**
 * Writes LoginActivity's fields directly, so those fields cannot be private. Each injectMembers
 * call fetches a value from every source through get().
 */
public final class LoginActivity_MembersInjector implements a<LoginActivity> {
    private final k.a.a<AuthTokenPersister> authTokenPersisterProvider;
    private final k.a.a<MobilityPrintService> mobilityPrintServiceProvider;
    private final k.a.a<NotificationManager> notificationManagerProvider;
    private final k.a.a<t> objectMapperProvider;
    private final k.a.a<PrintJobFactory> printJobFactoryProvider;

    public LoginActivity_MembersInjector(k.a.a<NotificationManager> notificationManagerProvider, k.a.a<MobilityPrintService> mobilityPrintServiceProvider, k.a.a<PrintJobFactory> printJobFactoryProvider, k.a.a<t> objectMapperProvider, k.a.a<AuthTokenPersister> authTokenPersisterProvider) {
        this.notificationManagerProvider = notificationManagerProvider;
        this.mobilityPrintServiceProvider = mobilityPrintServiceProvider;
        this.printJobFactoryProvider = printJobFactoryProvider;
        this.objectMapperProvider = objectMapperProvider;
        this.authTokenPersisterProvider = authTokenPersisterProvider;
    }

    public static a<LoginActivity> create(k.a.a<NotificationManager> notificationManagerProvider, k.a.a<MobilityPrintService> mobilityPrintServiceProvider, k.a.a<PrintJobFactory> printJobFactoryProvider, k.a.a<t> objectMapperProvider, k.a.a<AuthTokenPersister> authTokenPersisterProvider) {
        return new LoginActivity_MembersInjector(notificationManagerProvider, mobilityPrintServiceProvider, printJobFactoryProvider, objectMapperProvider, authTokenPersisterProvider);
    }

    /**
     * These static setters let a single field be assigned without touching the other sources.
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

    public static void injectObjectMapper(LoginActivity loginActivity, t objectMapper) {
        loginActivity.objectMapper = objectMapper;
    }

    public static void injectPrintJobFactory(LoginActivity loginActivity, PrintJobFactory printJobFactory) {
        loginActivity.printJobFactory = printJobFactory;
    }

    /**
     * Fields are filled in this fixed order. If one get() throws, the fields before it stay set
     * and the ones after it stay untouched.
     */
    public void injectMembers(LoginActivity loginActivity) {
        injectNotificationManager(loginActivity, this.notificationManagerProvider.get());
        injectMobilityPrintService(loginActivity, this.mobilityPrintServiceProvider.get());
        injectPrintJobFactory(loginActivity, this.printJobFactoryProvider.get());
        injectObjectMapper(loginActivity, this.objectMapperProvider.get());
        injectAuthTokenPersister(loginActivity, this.authTokenPersisterProvider.get());
    }
}
