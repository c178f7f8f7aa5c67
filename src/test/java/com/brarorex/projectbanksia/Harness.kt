/*
 * Shared helpers for the Robolectric tests: the application and its default prefs, a wait that
 * pumps the main looper, stub print servers, and a Spooler. The Spooler binds the real
 * MobilityPrintPrintService through its AIDL interface and records the printers and job states it
 * reports. The remaining functions play outside parties the app talks to (install referrer, Google
 * sign-in results, managed configuration and mDNS) by setting up Robolectric shadows. A test
 * builds a Spooler, sets up a source, calls discover() and waits with idleUntil for printers to
 * arrive.
 */
package com.brarorex.projectbanksia

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ParceledListSlice
import android.graphics.drawable.Icon
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PrintJobId
import android.print.PrintJobInfo
import android.print.PrinterId
import android.print.PrinterInfo
import android.printservice.IPrintService
import android.printservice.IPrintServiceClient
import android.printservice.PrintService
import android.provider.Settings
import androidx.preference.PreferenceManager
import com.brarorex.projectbanksia.service.MobilityPrintPrintService
import java.io.File
import java.nio.file.Files
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import printserver.PrintServer
import printserver.StubConfig

/**
 * A getter, so each test sees the application Robolectric made for it; the cast fails if the
 * manifest names another application class.
 */
val app: MobilityPrintApplication get() = RuntimeEnvironment.getApplication() as MobilityPrintApplication

/**
 * The app's default preferences file, which the tests write the known host and logError into.
 */
val prefs: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(app)

/** Runs the main looper, where the app's Rx chains deliver, until [done] holds. */
fun idleUntil(what: String, timeoutMillis: Long = 20_000, done: () -> Boolean) {
    // The deadline is checked only after a pass, so done() is tried at least once even with a zero
    // timeout.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // Runs every task queued on the main looper; background threads keep working during the 20
        // ms sleep and may post more.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // fail throws, so a timeout ends the loop here with the name of what was awaited.
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/**
 * Loaded once per test JVM from a path relative to the working directory, so tests must run from
 * the directory that holds stubs/.
 */
val stubConfig: StubConfig by lazy { PrintServer.loadConfig(File("stubs/print-server/config.json")) }

/**
 * Port 0 lets the system pick a free port, read back through the server's port, and each server
 * gets its own temporary jobs folder.
 */
fun startPrintServer(config: StubConfig = stubConfig): PrintServer =
    PrintServer(config, Files.createTempDirectory("jobs").toFile()).start(0)

/** Plays Android's print spooler: binds the print service as the system does and keeps what it reports. */
class Spooler : IPrintServiceClient.Stub() {
    // Copy-on-write, so the test thread can read the list while the service's callbacks add or
    // remove entries.
    val printers: MutableList<PrinterInfo> = java.util.concurrent.CopyOnWriteArrayList()
    val jobs = mutableMapOf<PrintJobId, PrintJobInfo>()
    private val documents = mutableMapOf<PrintJobId, ByteArray>()
    val service: MobilityPrintPrintService
    private val binder: IPrintService

    init {
        // A fixed ANDROID_ID is in place before the service is built and injected.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        service = Robolectric.buildService(MobilityPrintPrintService::class.java).create().get()
        // onBind with the print-service action returns the service's binder; asInterface on an
        // in-process binder gives direct calls.
        binder = IPrintService.Stub.asInterface(service.onBind(Intent(PrintService.SERVICE_INTERFACE)))
        // The platform PrintService posts setClient to its main handler, so idleUntil runs the
        // looper to deliver it.
        binder.setClient(this)
        idleUntil("the client") { true }
    }

    fun discover() {
        // A session must exist before discovery starts; the empty list gives no printer priority.
        binder.createPrinterDiscoverySession()
        binder.startPrinterDiscovery(ArrayList())
    }

    fun destroyDiscovery() {
        binder.destroyPrinterDiscoverySession()
        // Runs the looper so the posted destroy is handled before the caller continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun stopDiscovery() {
        binder.stopPrinterDiscovery()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun queue(info: PrintJobInfo, document: ByteArray) {
        // Stored before onPrintJobQueued so the service can read them back through getPrintJobInfo
        // and writePrintJobData.
        jobs[info.id] = info
        documents[info.id] = document
        binder.onPrintJobQueued(info)
    }

    override fun getPrintJobInfos(): List<PrintJobInfo> = jobs.values.toList()
    override fun getPrintJobInfo(id: PrintJobId): PrintJobInfo? = jobs[id]
    override fun setPrintJobState(id: PrintJobId, state: Int, error: String?): Boolean {
        // Only the state is kept and the error text is dropped; an unknown id is ignored but still
        // reported as success.
        jobs[id]?.state = state
        return true
    }
    override fun setPrintJobTag(id: PrintJobId, tag: String?) = true
    override fun writePrintJobData(fd: ParcelFileDescriptor, id: PrintJobId) {
        // getValue throws for an id that was not queued through queue(), and closing the stream
        // closes fd.
        ParcelFileDescriptor.AutoCloseOutputStream(fd).use { it.write(documents.getValue(id)) }
    }
    override fun setProgress(id: PrintJobId, progress: Float) {}
    override fun setStatus(id: PrintJobId, status: CharSequence?) {}
    override fun setStatusRes(id: PrintJobId, res: Int, appPackageName: CharSequence?) {}
    @Suppress("UNCHECKED_CAST")
    override fun onPrintersAdded(added: ParceledListSlice<*>) {
        // Adds without checking for an existing id, so a printer reported twice appears twice.
        printers.addAll(added.list as List<PrinterInfo>)
    }
    override fun onPrintersRemoved(removed: ParceledListSlice<*>) {
        val ids = removed.list.toSet()
        // The removed list carries PrinterIds, so entries are matched by id.
        printers.removeAll { it.id in ids }
    }
    override fun onCustomPrinterIconLoaded(printerId: PrinterId?, icon: Icon?) {}
}

/** A queued job as the spooler hands it over: A4, colour, long-edge duplex, two copies. */
fun printJobInfo(printer: PrinterInfo, name: String = "report.pdf"): PrintJobInfo = PrintJobInfo().apply {
    // A new PrintJobId on each call, so jobs for the same printer never collide in the spooler's
    // maps.
    id = PrintJobId()
    printerId = printer.id
    printerName = printer.name
    label = name
    state = PrintJobInfo.STATE_QUEUED
    copies = 2
    attributes = android.print.PrintAttributes.Builder()
        .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4)
        .setColorMode(android.print.PrintAttributes.COLOR_MODE_COLOR)
        .setDuplexMode(android.print.PrintAttributes.DUPLEX_MODE_LONG_EDGE)
        .build()
    documentInfo = android.print.PrintDocumentInfo.Builder(name).build()
}

/** Discovers the printers of [server] as its known host, as the print dialog does before a job. */
fun Spooler.discoverKnownHost(server: PrintServer): Spooler {
    com.brarorex.projectbanksia.knownhost.persistKnownHostToPreferences(prefs, "localhost:${server.port}")
    discover()
    // Three is the stub config's printer count; a config with fewer printers would time out here.
    idleUntil("printers") { printers.size == 3 }
    return this
}

/**
 * first throws NoSuchElementException when no printer has that name.
 */
fun Spooler.printer(name: String): PrinterInfo = printers.first { it.name == name }

val notifications: List<android.app.Notification>
    get() = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications

fun android.app.Notification.title(): String? = extras.getCharSequence(android.app.Notification.EXTRA_TITLE)?.toString()

/** The "sign-in required" prompt that the service posts, and the sign-in screen its tap opens. */
fun signInPromptShown(): Boolean = notifications.any { it.channelId == MobilityNotificationChannels.JobRequiresAuthentication.id }

/**
 * single throws when there are zero prompts or more than one, so a duplicate post also fails the
 * test.
 */
fun signInPrompt(): android.app.Notification = notifications.single { it.channelId == MobilityNotificationChannels.JobRequiresAuthentication.id }

fun openSignInScreen(): org.robolectric.android.controller.ActivityController<com.brarorex.projectbanksia.activity.LoginActivity_> {
    // savedIntent is the Intent the PendingIntent was built from, so the sign-in screen starts as
    // the tap would start it.
    val intent = shadowOf(signInPrompt().contentIntent).savedIntent
    return Robolectric.buildActivity(com.brarorex.projectbanksia.activity.LoginActivity_::class.java, intent).setup()
}

/**
 * Stand-in for the Play Store's install-referrer service, which is absent here: the real Install
 * Referrer library finds it, binds to it and asks it for [referrer].
 */
class PlayStoreReferrerService(private val referrer: String) :
    com.google.android.finsky.externalreferrer.IGetInstallReferrerService.Stub() {
    /**
     * Counts calls, so tests can see how often the referrer was asked.
     */
    var calls = 0

    override fun c(request: android.os.Bundle): android.os.Bundle {
        calls++
        return android.os.Bundle().apply {
            // The key names the referrer client reads from the reply bundle.
            putString("install_referrer", referrer)
            putLong("referrer_click_timestamp_seconds", 1_700_000_000L)
            putLong("install_begin_timestamp_seconds", 1_700_000_100L)
        }
    }

    fun install(): PlayStoreReferrerService {
        // Package, service and action names must match what the referrer library looks for, or it
        // finds no service to bind.
        val component = android.content.ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
        val packageManager = shadowOf(app.packageManager)
        // An installed package entry lets the library's lookup of the store package succeed.
        packageManager.installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.android.vending"
            @Suppress("DEPRECATION")
            versionCode = 80837300
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.android.vending" }
        })
        packageManager.addServiceIfNotPresent(component)
        packageManager.addIntentFilterForService(component, android.content.IntentFilter(action))
        // Binding to this component returns this stub, so the library talks to it in-process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setComponent(component), component, this)
        return this
    }
}

/** Stand-in for Google's sign-in screen: the answer it returns for [account], or an error [status]. */
fun googleSignInAnswer(idToken: String?, status: Int = com.google.android.gms.common.api.CommonStatusCodes.SUCCESS): Intent {
    // A null token gives no account, which goes with an error status.
    val account = idToken?.let {
        com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa("42", it, it, "Alice", "Alice", null,
            null, Long.MAX_VALUE / 2000, "42", emptySet())
    }
    // The extra keys are those the sign-in library reads from the result intent.
    return Intent()
        .putExtra("googleSignInStatus", com.google.android.gms.common.api.Status(status))
        .putExtra("googleSignInAccount", account)
}

/** Stand-in for an MDM: the managed configuration that the device hands the app. */
fun manage(servers: List<Int>, validateCertTrust: Boolean = false, maxIdle: Int = -1, keepAliveSeconds: Int = -1) {
    val restrictions = android.os.Bundle().apply {
        // Every managed server is localhost; only the port varies.
        putParcelableArray("serverList", servers.map { port ->
            android.os.Bundle().apply { putString("host", "localhost"); putInt("port", port) }
        }.toTypedArray())
        putBoolean("validateCertTrust", validateCertTrust)
        // -1 is the default for both pool settings, which the client factory treats as unset.
        putInt("connectionsMaxIdle", maxIdle)
        putInt("connectionsKeepAliveSeconds", keepAliveSeconds)
    }
    // Replaces any restrictions set earlier in the same test.
    shadowOf(app.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(restrictions)
}

/** Stand-in for the device's mDNS: reports one service of the app's type, resolving to [port] on this machine. */
fun announceOverMdns(port: Int) {
    val nsd = shadowOf(app.getSystemService(android.net.nsd.NsdManager::class.java))
    val type = "_banksias._tcp."
    // Waits until the service has started NSD discovery for this type, so there is a listener to
    // tell.
    idleUntil("mDNS discovery") { !nsd.getDiscoveryListeners(type).isNullOrEmpty() }
    val found = android.net.nsd.NsdServiceInfo().apply { serviceName = "Print server"; serviceType = type }
    nsd.getDiscoveryListeners(type)!!.forEach { it.onServiceFound(found) }
    // The service asks to resolve the found service, and its resolve listener must exist before
    // the answer is sent.
    idleUntil("mDNS resolution") { !nsd.getResolveListeners(found).isNullOrEmpty() }
    val resolved = android.net.nsd.NsdServiceInfo().apply {
        serviceName = "Print server"; serviceType = type
        // As NSD reports it: an address with no host name.
        host = java.net.InetAddress.getByAddress(java.net.InetAddress.getLoopbackAddress().address)
        // Port of the stub server that tests pass in, so resolution leads to that server.
        this.port = port
    }
    nsd.getResolveListeners(found)!!.forEach { it.onServiceResolved(resolved) }
}

/** The device's NSD refusing the first discovery start, as NsdManager does with a listener it still holds. */
@org.robolectric.annotation.Implements(android.net.nsd.NsdManager::class)
class NsdRefusingOnce : org.robolectric.shadows.ShadowNsdManager() {
    @org.robolectric.annotation.Implementation
    override fun discoverServices(type: String, protocol: Int, listener: android.net.nsd.NsdManager.DiscoveryListener) {
        // compareAndSet succeeds only on the first call, which then throws; each later call goes
        // to the normal shadow.
        if (!refused.compareAndSet(false, true)) return super.discoverServices(type, protocol, listener)
        throw IllegalArgumentException("listener already in use")
    }

    companion object {
        /**
         * Kept in the companion so it is shared by every instance of the shadow; nothing here
         * resets it.
         */
        val refused = java.util.concurrent.atomic.AtomicBoolean(false)
    }
}
