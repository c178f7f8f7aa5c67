/*
 * Sets each of MobilityPrintPrintService's eight injected collaborators by plain field assignment,
 * with one static method per field. Nothing here orders the calls, checks for null or keeps state.
 * A call that is left out leaves its field unset by this class.
 */
package com.brarorex.projectbanksia.service;

import android.app.NotificationManager;

import com.brarorex.projectbanksia.AuthModePersister;
import com.brarorex.projectbanksia.AuthTokenPersister;
import com.brarorex.projectbanksia.MobilityPrintService;
import com.brarorex.projectbanksia.PrintJobFactory;
import com.brarorex.projectbanksia.auth.GoogleAuth;
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog;

/**
 * Writes MobilityPrintPrintService's injected fields directly, so those fields cannot be private.
 */
public final class MobilityPrintPrintService_MembersInjector {
    public static void injectMobilityPrintService(MobilityPrintPrintService instance, MobilityPrintService mobilityPrintService) {
        instance.mobilityPrintService = mobilityPrintService;
    }

    public static void injectPrintJobFactory(MobilityPrintPrintService instance, PrintJobFactory printJobFactory) {
        instance.printJobFactory = printJobFactory;
    }

    public static void injectAuthTokenPersister(MobilityPrintPrintService instance, AuthTokenPersister authTokenPersister) {
        instance.authTokenPersister = authTokenPersister;
    }

    public static void injectAuthModePersister(MobilityPrintPrintService instance, AuthModePersister authModePersister) {
        instance.authModePersister = authModePersister;
    }

    public static void injectNotificationManager(MobilityPrintPrintService instance, NotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }

    public static void injectGoogleAuth(MobilityPrintPrintService instance, GoogleAuth googleAuth) {
        instance.googleAuth = googleAuth;
    }

    /**
     * The logger passed here is the one the service writes to, so tests that read the discovery
     * log depend on this instance.
     */
    public static void injectLog(MobilityPrintPrintService instance, PrinterDiscoveryLog log) {
        instance.log = log;
    }

    /**
     * Plain assignment, so a second call replaces the earlier cache without complaint.
     */
    public static void injectDiscoveryCache(MobilityPrintPrintService instance, MobilityPrinterDiscoveryCache discoveryCache) {
        instance.discoveryCache = discoveryCache;
    }
}
