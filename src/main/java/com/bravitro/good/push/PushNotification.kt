/*
 * Posts app notifications on one high-importance channel; tapping one opens DispatchActivity with
 * the message attached. Both posting functions build the same tap intent. Then, on an IO
 * coroutine, they make sure the channel exists through createNotifyChannel, skip posting if the
 * user has set the channel to no importance, build the notification and hand it to showNotify.
 * They differ only in which id becomes the request code and notification id (msgId or id), and in
 * the local variant using the text as a fallback title. Below API 26 nothing is posted.
 */
package com.bravitro.good.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.acos.push.DispatchActivity
import com.bravitro.good.R
import com.mimetec.app.push.CwMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Channel creation and both builders look the channel up by this id. If the id changes, the lookup
 * finds nothing and a new channel with these defaults is created.
 */
const val PUSH_CHANNEL_ID = "com.bravitro.good.push"
const val PUSH_CHANNEL_NAME = "消息通知"
const val PUSH_CHANNEL_INFO = "消息通知"
/**
 * This is the only type value that createNotifyChannel acts on; any other value returns without
 * creating anything.
 */
const val PUSH_CHANNEL_TYPE = 1

/**
 * Creates the push channel only on API 26 and above, and only if it is missing. An existing
 * channel is left untouched, so changes to its sound, vibration or importance here reach only
 * devices where the channel does not exist yet.
 */
fun createNotifyChannel(context: Context, type: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        if (systemService is NotificationManager) {
            val notificationChannel: NotificationChannel?
            when (type) {
                PUSH_CHANNEL_TYPE -> {
                    notificationChannel = systemService.getNotificationChannel(PUSH_CHANNEL_ID)
                    if (notificationChannel == null) {
                        val newChannel =
                            NotificationChannel(
                                PUSH_CHANNEL_ID,
                                PUSH_CHANNEL_NAME,
                                NotificationManager.IMPORTANCE_HIGH
                            )
                        newChannel.description = PUSH_CHANNEL_INFO
                        newChannel.enableLights(false)
                        newChannel.lightColor = Color.RED
                        val notificationSoundUri =
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val builder = AudioAttributes.Builder()
                        // A channel sound takes AudioAttributes; notification usage plus the
                        // notification legacy stream ties its volume to the notification stream.
                        builder.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        builder.setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        newChannel.setSound(notificationSoundUri, builder.build())
                        newChannel.enableVibration(true)
                        systemService.createNotificationChannel(newChannel)
                    } else {
                        return
                    }
                }
                else -> {
                    return
                }
            }
        }
    }
}


/**
 * 通知来自服务器的推送消息
 */
fun onShowPushNotification(context: Context?, msg: CwMessage?) {
    context ?: return
    msg ?: return

    // The whole message rides along as the "EXTRA" extra, so DispatchActivity reads it back from
    // that key.
    val intent = Intent()
    intent.run {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
        setClass(context, DispatchActivity::class.java)
        putExtra("EXTRA", msg)
    }
    // The request code is msgId.hashCode(), and FLAG_UPDATE_CURRENT rewrites the extras of a
    // matching PendingIntent. Two pushes with the same msgId therefore share one intent that
    // carries the newer message. The same hash later serves as the notification id, so the newer
    // push also replaces the visible notification.
    val pendingIntent = PendingIntent.getActivity(context, msg.msgId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // Posting happens on an IO thread, so the caller returns before the notification appears, and
    // the bitmap decode below stays off the caller's thread.
    CoroutineScope(Dispatchers.IO).launch {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notificationChannel = NotificationManagerCompat.from(context)
                .getNotificationChannel(PUSH_CHANNEL_ID)
            if (notificationChannel == null) {
                createNotifyChannel(context, PUSH_CHANNEL_TYPE)
            }
            // The channel is read again because createNotifyChannel does not return the channel it
            // made.
            notificationChannel = NotificationManagerCompat.from(context)
                .getNotificationChannel(PUSH_CHANNEL_ID)
            // A channel the user switched off reports importance NONE, and nothing is posted. If
            // the channel is still null, the comparison is false and posting goes ahead.
            if (notificationChannel?.importance == NotificationManagerCompat.IMPORTANCE_NONE) {
                return@launch
            }
            val builder = Notification.Builder(context, PUSH_CHANNEL_ID)
            builder.run {
                setContentIntent(pendingIntent)
                setSmallIcon(R.drawable.ic_stat_logo)
                setSound(notificationSoundUri)
                setWhen(System.currentTimeMillis())
                setContentTitle(msg.title)
                setContentText(msg.text)
                setContentInfo(msg.info)
                setPriority(Notification.PRIORITY_HIGH)
                val icon = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_launcher
                )
                setLargeIcon(icon)
                setAutoCancel(true)
            }
            showNotify(context, msg.msgId.hashCode(), builder.build())
        }

    }

}

/**
 * 通知一般的消息
 */
fun onShowLocalPushNotification(context: Context?, msg: CwMessage?) {
    context ?: return
    msg ?: return

    val intent = Intent()
    intent.run {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
        setClass(context, DispatchActivity::class.java)
        putExtra("EXTRA", msg)
    }

    // msg.id is used for both the request code and the notification id, so a local message with an
    // id equal to an earlier one replaces it.
    val pendingIntent = PendingIntent.getActivity(context, msg.id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    CoroutineScope(Dispatchers.IO).launch {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notificationChannel = NotificationManagerCompat.from(context)
                .getNotificationChannel(PUSH_CHANNEL_ID)
            if (notificationChannel == null) {
                createNotifyChannel(context, PUSH_CHANNEL_TYPE)
            }
            notificationChannel = NotificationManagerCompat.from(context)
                .getNotificationChannel(PUSH_CHANNEL_ID)
            if (notificationChannel?.importance == NotificationManagerCompat.IMPORTANCE_NONE) {
                return@launch
            }
            val builder = Notification.Builder(context, PUSH_CHANNEL_ID)
            builder.run {
                setContentIntent(pendingIntent)
                setSmallIcon(R.drawable.ic_stat_logo)
                setSound(notificationSoundUri)
                setWhen(System.currentTimeMillis())
                // An empty or null title falls back to the text. For example, title "" with text
                // "Hi" shows "Hi" as both title and body.
                setContentTitle(if(TextUtils.isEmpty(msg.title)) msg.text else msg.title)
                setContentText(msg.text)
                setContentInfo(msg.info)
                setPriority(Notification.PRIORITY_HIGH)
                val icon = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_launcher
                )
                setLargeIcon(icon)
                setAutoCancel(true)
            }
            showNotify(context, msg.id.hashCode(), builder.build())
        }

    }

}

@Synchronized
fun showNotify(context: Context, id: Int, notification: Notification) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
    // If the service is not a NotificationManager, the notification is dropped without error.
    if (notificationManager is NotificationManager) {
        notificationManager.notify(id, notification)
    }
}
