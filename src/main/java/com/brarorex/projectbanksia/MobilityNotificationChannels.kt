/*
 * Defines the app's notification channels as enum constants, each carrying an id, a title and
 * description as string resource ids, and an importance level, and registers them with the system.
 * createNotificationChannels turns every constant into a NotificationChannel through
 * channelIdentifierToChannel, which resolves the text from the given Resources at call time, and
 * hands the whole list to NotificationManager in a single call.
 */
package com.brarorex.projectbanksia

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources

enum class MobilityNotificationChannels(
    val id: String,
    private val title: Int,
    private val description: Int,
    private val importance: Int
) {
    General(
        "general_mobility_notifications",
        R.string.general_notification_channel_title,
        R.string.general_notification_channel_description,
        NotificationManager.IMPORTANCE_DEFAULT
    ),
    JobRequiresAuthentication(
        "job_requires_authentication",
        R.string.authentication_notification_channel_title,
        R.string.authentication_notification_channel_description,
        NotificationManager.IMPORTANCE_HIGH
    );

    fun channelIdentifierToChannel(
        res: Resources
    ): NotificationChannel {
        val channelTitle = res.getString(title)
        // The text is resolved into locals first because inside apply below, description refers to
        // the channel's own property, not this enum's resource id.
        val channelDescription = res.getString(description)
        return NotificationChannel(id, channelTitle, importance).apply {
            description = channelDescription
        }
    }
}

/**
 * Registers every channel, or updates its title and description to the current locale when it
 * already exists.
 */
fun createNotificationChannels(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannels(
        MobilityNotificationChannels.values().map { it.channelIdentifierToChannel(context.resources) }
    )
}
