/*
 * Runs the print service's printer discovery against local stub print servers through the harness
 * Spooler. It checks which printers come from each source: the stored known host, the managed
 * server list, the servers the known host lists, and mDNS. Results arrive asynchronously, so each
 * test starts discovery and then polls with idleUntil for a printer count or a logged failure.
 * Servers record the requests they get, which lets tests check that a host was asked once or
 * never.
 */
package com.brarorex.projectbanksia

import android.os.Environment
import android.print.PrintAttributes
import com.brarorex.projectbanksia.knownhost.persistKnownHostToPreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    /**
     * Stores host:port as the known host, the same preference discoverKnownHost writes; host
     * defaults to localhost.
     */
    private fun knownHost(port: Int, host: String = "localhost") = persistKnownHostToPreferences(prefs, "$host:$port")

    /**
     * Starts a server only to read its port and closes it at once, so that port most likely
     * refuses connections.
     */
    private fun closedPort(): Int = startPrintServer().use { it.port }

    /**
     * A server failure shows only as a service log line under this tag, matched by its opening
     * words.
     */
    private fun serverFailed() = ShadowLog.getLogsForTag("MobilityPrintService").any { it.msg.startsWith("Failed to fetch server details") }

    @Test
    fun listsTheKnownHostsPrintersWithTheirCapabilities() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            // The stub config serves these three printers, and each wait for a count of 3 in these
            // tests relies on that.
            assertEquals(setOf("Office", "Library", "Lobby"), spooler.printers.map { it.name }.toSet())

            val office = spooler.printer("Office").capabilities!!
            // The size with no name and no dimensions is skipped; the default comes first.
            assertEquals(listOf("ISO_A4", "NA_LETTER"), office.mediaSizes.map { it.id })
            assertEquals("ISO_A4", office.defaults.mediaSize!!.id)
            assertEquals("600x600", office.resolutions.single().id)
            // Colour and duplex modes are bit flags, so the supported set is compared as an OR of
            // constants.
            assertEquals(PrintAttributes.COLOR_MODE_COLOR or PrintAttributes.COLOR_MODE_MONOCHROME, office.colorModes)
            assertEquals(PrintAttributes.DUPLEX_MODE_NONE or PrintAttributes.DUPLEX_MODE_LONG_EDGE or
                PrintAttributes.DUPLEX_MODE_SHORT_EDGE, office.duplexModes)
            assertEquals(PrintAttributes.DUPLEX_MODE_LONG_EDGE, office.defaults.duplexMode)
            assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, spooler.printer("Library").capabilities!!.colorModes)

            // The auth mode of each printer is stored under its local id followed by _AUTH_MODE.
            assertEquals("per-job", prefs.getString(spooler.printer("Library").id.localId + "_AUTH_MODE", null))
            assertEquals("standalone-none", prefs.getString(spooler.printer("Lobby").id.localId + "_AUTH_MODE", null))
        }
    }

    @Test
    fun followsTheServersThatTheKnownHostKnows() {
        startPrintServer().use { other ->
            startPrintServer(stubConfig.copy(otherServers = listOf("https://127.0.0.1:${other.port}"))).use { server ->
                knownHost(server.port)
                val spooler = Spooler()
                spooler.discover()
                // Six distinct ids among six printers means both servers' printers arrived and
                // none were duplicated.
                idleUntil("both servers' printers") { spooler.printers.size == 6 }
                assertEquals(6, spooler.printers.map { it.id }.toSet().size)
            }
        }
    }

    @Test
    fun takesServersAndPoolSettingsFromTheManagedConfiguration() {
        startPrintServer().use { server ->
            manage(listOf(server.port), maxIdle = 0, keepAliveSeconds = 0)
            val spooler = Spooler()
            spooler.discover()
            // Discovery must still find the three printers with both pool settings at 0, which
            // leaves no idle connection kept.
            idleUntil("printers") { spooler.printers.size == 3 }
        }
    }

    @Test
    fun refusesASelfSignedServerWhenTheManagedConfigurationValidatesCertificates() {
        startPrintServer().use { server ->
            manage(listOf(server.port), validateCertTrust = true)
            val spooler = Spooler()
            spooler.discover()
            // Waits for the logged failure rather than a printer count, since no printers will
            // come.
            idleUntil("the refusal", done = ::serverFailed)
            assertTrue(spooler.printers.isEmpty())
            // No request reached the stub: with validation on, the TLS handshake fails on its
            // self-signed certificate before any HTTP is sent.
            assertTrue(server.requests.isEmpty())
        }
    }

    @Test
    fun findsServersOverMdns() {
        startPrintServer().use { server ->
            val spooler = Spooler()
            spooler.discover()
            // announceOverMdns itself waits until the service's NSD listener is registered before
            // reporting the server.
            announceOverMdns(server.port)
            idleUntil("printers") { spooler.printers.size == 3 }
        }
    }

    @Test
    @Config(shadows = [NsdRefusingOnce::class])
    fun findsServersOverMdnsAfterAStartThatFailed() {
        startPrintServer().use { server ->
            val spooler = Spooler()
            spooler.discover()
            // The shadow sets refused on the first discoverServices call, which it answers by
            // throwing.
            idleUntil("the refused start") { NsdRefusingOnce.refused.get() }
            // The session is stopped and destroyed so that the next discover() registers again,
            // this time without the refusal.
            spooler.stopDiscovery()
            spooler.destroyDiscovery()
            spooler.discover()
            announceOverMdns(server.port)
            idleUntil("printers") { spooler.printers.size == 3 }
        }
    }

    @Test
    fun queriesEachHostOnce() {
        // The managed server serves only the first stub printer, so any of the known host's other
        // printers would show up if it were queried.
        startPrintServer(stubConfig.copy(printers = stubConfig.printers.take(1))).use { managed ->
            startPrintServer().use { known ->
                manage(listOf(managed.port))
                knownHost(known.port)
                val spooler = Spooler()
                spooler.discover()
                idleUntil("printers") { spooler.printers.isNotEmpty() }
                // The pause lets any late reply from the known host arrive before the final check.
                Thread.sleep(500)
                idleUntil("printers") { true }
                assertEquals(listOf("Office"), spooler.printers.map { it.name })
                // Both servers are reached as localhost on different ports, and the known one
                // never got a printers request, so the second localhost entry is not queried.
                assertFalse(known.requests.contains("GET /printers"))
            }
        }
    }

    @Test
    fun keepsAServerWithoutOtherServersOrPaperCutConnection() {
        startPrintServer(stubConfig.copy(authOptionsConflict = true)).use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            // With authOptionsConflict set, the server still receives both requests and its
            // printers are kept.
            assertTrue(server.requests.containsAll(listOf("GET /servers", "GET /auth-options")))
            assertEquals(3, spooler.printers.size)
        }
    }

    @Test
    fun leavesOutAServerThatFails() {
        startPrintServer().use { server ->
            knownHost(closedPort(), host = "127.0.0.1")
            manage(listOf(server.port))
            val spooler = Spooler()
            spooler.discover()
            // Both must hold together: the working server's printers arrive and the failing one is
            // logged.
            idleUntil("printers and the failure") { spooler.printers.size == 3 && serverFailed() }
        }
    }

    @Test
    fun servesASecondDiscoveryFromTheCache() {
        startPrintServer().use { server ->
            val spooler = Spooler().discoverKnownHost(server)
            spooler.stopDiscovery()
            spooler.destroyDiscovery()
            // Clearing the spooler's list means any printer seen after the second discover() was
            // reported anew.
            spooler.printers.clear()
            spooler.discover()
            idleUntil("cached printers") { spooler.printers.size == 3 }
            // Only one printers request reached the server, so the second discovery's printers
            // came from the cache.
            assertEquals(1, server.requests.count { it == "GET /printers" })
        }
    }

    @Test
    fun savesTheErrorLogWhenDiscoveryFindsNothing() {
        // The log goes under external files, and getExternalFilesDir gives no folder unless
        // storage reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        prefs.edit().putBoolean("logError", true).apply()
        knownHost(closedPort())
        val spooler = Spooler()
        spooler.discover()
        idleUntil("the failure", done = ::serverFailed)
        // The saved file is awaited after discovery stops, since it appears only later.
        spooler.stopDiscovery()
        val log = File(app.getExternalFilesDir(null), "error_logs/printer-discovery.log")
        idleUntil("the saved log") { log.exists() }
        assertTrue(log.readText().contains("Starting printer discovery"))
    }

    @Test
    fun keepsNoErrorLogWhenLoggingIsOff() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        knownHost(closedPort())
        val spooler = Spooler()
        spooler.discover()
        idleUntil("the failure", done = ::serverFailed)
        spooler.stopDiscovery()
        // A fixed wait instead of a condition, because the test checks that something never
        // appears.
        Thread.sleep(500)
        // logError is never set here, so the whole error_logs folder must be absent, not just the
        // file.
        assertFalse(File(app.getExternalFilesDir(null), "error_logs").exists())
    }
}
