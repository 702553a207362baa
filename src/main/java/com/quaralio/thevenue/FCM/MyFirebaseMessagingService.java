/*
 * Receives Firebase Cloud Messaging data payloads and either refreshes an open screen or posts a
 * system notification. onMessageReceived reads notiType from the data map. For chat messages ("2")
 * it checks which fragment MainActivity's static fragment manager shows: it reloads the chat if
 * that chat is with the sender, refreshes the contact list and notifies if contacts are shown, and
 * otherwise only notifies. Every other type is notified under the app name, and showNotification
 * builds one high-priority notification that opens SplashActivity.
 */
package com.quaralio.thevenue.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Activity.SplashActivity;
import com.quaralio.thevenue.Fragments.FragmentChatRoom;
import com.quaralio.thevenue.Fragments.FragmentContact;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.TheVenueApp;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "mytag";
    /**
     * The same id is given to the channel and to the builder; on Android O and later a
     * notification has to name an existing channel to be shown.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10011";
    /**
     * Type of the latest data message, overwritten on each call and read only inside
     * onMessageReceived.
     */
    String notiType;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Messages with an empty data map are only logged; nothing is refreshed or shown for them.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getData());
            notiType = remoteMessage.getData().get("notiType");
            // notiType "2" is a chat message
            if (notiType != null && notiType.equals("2")) {

                // This reads the static fragment manager held by MainActivity; before that
                // activity has started there is no screen to refresh, only the notification.
                Fragment fr = MainActivity.fm == null ? null : MainActivity.fm.findFragmentById(R.id.fragment);
                if (fr instanceof FragmentChatRoom) {
                    // When the open chat is with the sender (req_id equals other_id), the chat is
                    // reloaded in place and no notification is posted.
                    if (FragmentChatRoom.req_id.equals(remoteMessage.getData().get("other_id"))) {
                        FragmentChatRoom.updateChat();
                    } else {
                        showNotification(remoteMessage.getData().get("body"), remoteMessage.getData().get("name"));
                    }
                } else if (fr instanceof FragmentContact) {
                    ((FragmentContact) fr).updateContact();
                    showNotification(remoteMessage.getData().get("body"), remoteMessage.getData().get("name"));
                } else {
                    showNotification(remoteMessage.getData().get("body"), remoteMessage.getData().get("name"));
                }

            } else {
                // Non-chat types take the app name resource as the title instead of the name
                // field.
                showNotification(remoteMessage.getData().get("body"), TheVenueApp.applicationContext.getResources().getString(R.string.app_name));
            }

        }


    }

    private void showNotification(String messageBody, String messageTitle) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // Tapping the notification starts SplashActivity rather than a chat screen.
        Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, resultIntent, 0);

        mBuilder.setSmallIcon(R.drawable.signup_log);
        mBuilder.setContentTitle(messageTitle);
        mBuilder.setContentText(messageBody);

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.signup_log));
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; calling createNotificationChannel again with an
        // existing id does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, TheVenueApp.applicationContext.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(TheVenueApp.applicationContext.getResources().getString(R.string.app_name));
            // setName replaces the name given to the constructor, so the channel is listed as
            // "Android".
            mChannel.setName("Android");
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(mChannel);
        }
        // The fixed id 1 makes each new notification replace the previous one, so at most one
        // notification from this service is visible at a time.
        notificationManager.notify(1, mBuilder.build());
    }
}
