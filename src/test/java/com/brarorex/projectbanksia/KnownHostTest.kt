package com.brarorex.projectbanksia

import android.content.Intent
import android.net.Uri
import com.brarorex.projectbanksia.activity.MainActivity_
import com.brarorex.projectbanksia.knownhost.KNOWN_HOSTNAME_KEY
import com.brarorex.projectbanksia.knownhost.REFERRER_RAW_KEY
import com.brarorex.projectbanksia.knownhost.REFERRER_READ_KEY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KnownHostTest {
    private fun open(intent: Intent? = null) {
        Robolectric.buildActivity(MainActivity_::class.java, intent).setup()
    }

    @Test
    fun aDeepLinkStoresTheKnownHost() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("projectbanksia://setup?server=print.example.com:9200"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving the VIEW intent first proves that the link is routed to MainActivity_, not
        // only that the activity can parse it when started directly.
        val handler = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(MainActivity_::class.java.name, handler.name)
        open(link)
        // The server parameter is stored whole, port included: server=print.example.com:9200
        // becomes print.example.com:9200.
        assertEquals("print.example.com:9200", prefs.getString(KNOWN_HOSTNAME_KEY, null))
        // The read mark is set even though the host came from the link rather than from the
        // referrer.
        assertTrue(prefs.getBoolean(REFERRER_READ_KEY, false))
    }

    @Test
    fun theInstallReferrerIsReadOnce() {
        val playStore = PlayStoreReferrerService("utm_source=mdm&server=print.example.com").install()
        open()
        idleUntil("the referrer") { prefs.contains(KNOWN_HOSTNAME_KEY) }
        assertEquals("print.example.com", prefs.getString(KNOWN_HOSTNAME_KEY, null))
        // The referrer is also kept verbatim, utm_source included, apart from the parsed host.
        assertEquals("utm_source=mdm&server=print.example.com", prefs.getString(REFERRER_RAW_KEY, null))
        open()
        // The 300 ms sleep leaves time for a second query, if one were made, to reach the service
        // before calls is counted.
        Thread.sleep(300)
        idleUntil("the second start") { true }
        assertEquals(1, playStore.calls)
    }

    @Test
    fun aReferrerWithoutServerIsKeptRawOnly() {
        PlayStoreReferrerService("utm_source=google-play").install()
        open()
        // The wait is on the raw key because with no server parameter the host key never appears.
        idleUntil("the referrer") { prefs.contains(REFERRER_RAW_KEY) }
        assertNull(prefs.getString(KNOWN_HOSTNAME_KEY, null))
    }

    @Test
    fun withoutThePlayStoreNothingIsStoredButTheReadMark() {
        open()
        Thread.sleep(300)
        idleUntil("the referrer client") { true }
        // With no referrer service installed, only the read mark is stored and no raw referrer is
        // kept.
        assertTrue(prefs.getBoolean(REFERRER_READ_KEY, false))
        assertNull(prefs.getString(REFERRER_RAW_KEY, null))
    }
}
