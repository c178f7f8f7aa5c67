package com.brarorex.projectbanksia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app, played by Robolectric: it creates the application class and
 * starts the launcher activity that the manifest names, or the activity that takes the known-host
 * link for `-Dserver=host:port`, then saves what the screen shows to target/app-screen.png and
 * prints its text. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun start() {
        val server = System.getProperty("server")
        val intent = if (server.isNullOrEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            else Intent(Intent.ACTION_VIEW, Uri.parse("projectbanksia://setup?server=$server")).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(app, target.name)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(target.name) as Class<Activity>, intent).setup().get()
        idleUntil("the screen") { true }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/app-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${target.name} started by ${intent.data ?: "the launcher intent"}, on screen (saved to $png):")
        printText(screen)
    }

    private fun printText(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printText(view.getChildAt(it)) }
    }
}
