/*
 * Drives MyFirebaseMessagingService by hand and reads what the shadow NotificationManager
 * recorded. receive builds the service and feeds it a RemoteMessage whose data map is the given
 * pairs. Sending is checked separately through fcmMessage, which returns the line the local FCM
 * send server prints.
 */
package com.belderel.nearhelp

import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import com.belderel.nearhelp.remotedata.SendNotification
import com.belderel.nearhelp.remotedata.model.Data
import com.belderel.nearhelp.service.MyFirebaseMessagingService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 13: a push becomes a notification opening MainActivity; sends reach the topic. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() = resetStandIns()

    /**
     * create() runs onCreate first, then onMessageReceived is called directly with the pairs as
     * the message bundle.
     */
    private fun receive(vararg data: Pair<String, String>) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundleOf(*data)))

    @Test
    fun messageShowsNotificationOpeningMain() {
        receive("title" to "Need Relief", "body" to "rice")
        val n = shadowOf(manager).allNotifications.single()
        assertEquals("Need Relief" to "rice", n.extras.getString(Notification.EXTRA_TITLE) to n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component?.className)
        // The channel must exist on the manager and not only be named on the notification, so the
        // lookup by channelId has to find it.
        assertEquals("com_fouaxiz_reliefdistribution_notification", manager.getNotificationChannel(n.channelId)?.id)
    }

    @Test
    fun donateMessageShowsOnlyToItsUser() {
        // The runs are signed out, then u2, then u1. The manager is not reset between runs, so the
        // counts add up: 0, 0, 1 means only the run whose uid matches the userid field posted a
        // notification.
        assertEquals(listOf(0, 0, 1), listOf(null, "u2", "u1").map { uid ->
            uid?.let { FirebaseAuth.getInstance().signInAs(it, it, null, null) }
            receive("title" to "t", "body" to "b", "flag" to "donate", "userid" to "u1")
            shadowOf(manager).allNotifications.size
        })
    }

    @Test
    fun sendPostsDataToTopic() {
        // The data fields come out in alphabetical key order, and the message is addressed to the
        // notification topic.
        assertEquals("message 1 to=\"/topics/notification\" data={\"body\":\"rice\",\"flag\":\"x\",\"title\":\"Need Relief\",\"userid\":\"u1\"}",
            fcmMessage { SendNotification.sendNotification(Data("rice", "x", "Need Relief", "u1")) })
    }
}
