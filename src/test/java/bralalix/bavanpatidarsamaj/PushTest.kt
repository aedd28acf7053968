/*
 * Checks that the app's Firebase messaging service turns incoming pushes into notifications, run
 * under Robolectric. The first test finds the service the way the platform does, through the
 * manifest entry for the MESSAGING_EVENT action. It builds the service, feeds it a data message
 * and reads the one notification posted: its title, text, big text, channel, icon, and a tap that
 * starts SplashScreen. The second test builds FCMInstanceIDService directly and feeds it a
 * notification-type message made from a raw bundle, checking that the body becomes the
 * notification text.
 */
package bralalix.bavanpatidarsamaj

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Bundle
import bralalix.bavanpatidarsamaj.activities.SplashScreen
import bralalix.bavanpatidarsamaj.firebase.FCMInstanceIDService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A data message reaches the app's messaging service and shows as a notification. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun dataMessageShowsANotificationWhoseTapOpensSplashScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The service the manifest registers for the messaging event, as the platform finds it.
        val found = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(found.serviceInfo.name) as Class<Service>
        val service = Robolectric.buildService(type).create().get() as FirebaseMessagingService

        // The text mixes English and Gujarati to check that non-ASCII text reaches the
        // notification unchanged.
        val text = "Samaj meeting on Sunday at 10 (રવિવારે સભા)"
        // The payload is a single "message" data entry, and no notification part is attached.
        service.onMessageReceived(RemoteMessage.Builder("x@gcm.googleapis.com").addData("message", text).build())

        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("52 Patidar Samaj", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals("patidar_channel_1", notification.channelId)
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)

        // Sending the content intent records the activity it starts, which the shadow application
        // then reports.
        notification.contentIntent.send()
        assertEquals(SplashScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** A notification push in the foreground carries its text in its notification, not in data. */
    @Test
    fun notificationPushShowsItsBody() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(FCMInstanceIDService::class.java).create().get()
        // The bundle marks the message as a notification push and puts the text under the
        // notification body key, with no data entries at all.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.body", "Meeting moved") }))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Meeting moved", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
