/*
 * Shows one high-priority system notification with a title and body that opens MainActivity when
 * tapped. The constructor takes the NotificationManager from the given Context, and each
 * sendNormalNotification call posts a separate notification.
 */
package com.belderel.nearhelp.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.belderel.nearhelp.MainActivity
import com.belderel.nearhelp.R
import java.util.Random

class NotificationShow(val context: Context) {

    private var notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun  sendNormalNotification(messageTitle:String, messageBody:String){

        val channelId = "com_fouaxiz_reliefdistribution_notification"

        // A random id keeps each call from replacing an earlier notification unless two random
        // ints happen to match.
        val notificationId = Random().nextInt()

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val intent = Intent(context,MainActivity ::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, which is updated in place.
        val pendingIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT)

        // From Android O a notification needs a channel id, and it is not shown unless that
        // channel exists, so the channel is created here first.
        val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset its importance, so doing this
            // on every call keeps the user's settings.
            notificationManager.createNotificationChannel(NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_HIGH))
            NotificationCompat.Builder(context,channelId)
        }else{
            // Before O there are no channels, so setPriority below stands in for channel
            // importance.
            NotificationCompat.Builder(context)
        }

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notification = notificationBuilder.build()

        notificationManager.notify(notificationId,notification)

    }
}
