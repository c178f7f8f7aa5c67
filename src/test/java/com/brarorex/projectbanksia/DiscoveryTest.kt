package com.brarorex.projectbanksia

import com.brarorex.projectbanksia.knownhost.persistKnownHostToPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    @Test
    fun findsThePrintersOfTheKnownHost() {
        startPrintServer().use { server ->
            persistKnownHostToPreferences(prefs, "localhost:${server.port}")
            val spooler = Spooler()
            spooler.discover()
            idleUntil("printers") { spooler.printers.size == 3 }
            assertEquals(setOf("Office", "Library", "Lobby"), spooler.printers.map { it.name }.toSet())
        }
    }
}
