/*
 * Turns each incoming push into a system notification that opens SplashScreen when tapped.
 * onMessageReceived picks the text and hands it to showNotification, which builds the same
 * notification on every Android version. From Android O on, it first registers the channel the
 * notification is posted to; before that, it builds without a channel id. Each notification takes
 * its ID from the current second, so messages in different seconds stack, while two in the same
 * second replace each other.
 */
package bralalix.bavanpatidarsamaj.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Date

import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.activities.SplashScreen

class FCMInstanceIDService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The data key "message" is shown, else a notification push's body; a message with
        // neither shows nothing.
        showNotification(remoteMessage.data["message"] ?: remoteMessage.notification?.body ?: return)
    }

    private fun showNotification(message: String) {

        // Gives seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an Int. For
        // example, 5,500 ms and 5,900 ms both give 5, so the second notification replaces the
        // first.
        val Tag: Int = (Date().time / 1000L % Integer.MAX_VALUE).toInt()

        val intent = Intent(this, SplashScreen::class.java)
        // CLEAR_TOP closes any activities above an existing SplashScreen in the task, so a tap
        // restarts the flow from the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every message is allowed, since the platform keeps one
            // channel per ID; the builder below must use the same id.
            val notificationChannel = NotificationChannel("patidar_channel_1", "patidar_package", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("patidar_first_channel");
                var notificationManager = getSystemService(NotificationManager::class.java)!!;
                notificationManager.createNotificationChannel(notificationChannel);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent; because the intent carries no extras, all taps act the same.
            val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            var builder: NotificationCompat.Builder = NotificationCompat.Builder(this,"patidar_channel_1")
                    .setAutoCancel(true)
                    .setContentTitle("52 Patidar Samaj")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent);
            // DEFAULT_ALL asks for the default sound, vibration and lights; from O on, the
            // channel's importance decides what actually plays.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
                    notificationManager.notify(Tag, builder.build());

        }else
        {
            val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // The one-argument Builder sets no channel, which only works on versions before O,
            // where this branch runs.
            var builder: NotificationCompat.Builder = NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle("52 Patidar Samaj")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent);
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            notificationManager.notify(Tag, builder.build());
        }
    }
}
