/*
 * Turns each incoming push message into a system notification that opens the main activity when
 * tapped. onMessageReceived pulls a title, a body and an optional image path from the data payload
 * and hands them to showPushMessage. showPushMessage builds the notification and tries to download
 * the image into a big-picture style. It then makes sure the notification channel exists on newer
 * Android versions and posts the notification. If the image download fails, the notification is
 * still shown without the picture.
 */
package com.fenravo.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenravo.Main;
import com.fenravo.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {

    public FcmMessagingService() {
    }


    //전달 받은 메시지의 자세한 데이터는 remoteMessage 객체의 메소드로 추출
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String body = data.get("body");
            // A missing image key becomes an empty string, which later skips the download. Title
            // and body stay null when their keys are missing.
            String img = data.get("image") == null ? "" : data.get("image");
            showPushMessage(title, body, img);
        }catch(Exception e){
            // Any failure is swallowed and logged, so no notification is shown.
            Log.e("ERROR", e.getMessage());
        }
    }

    private void showPushMessage(String title, String msg, String image) {

        Intent intent = new Intent(this, Main.class);
        // CLEAR_TOP closes any activities that sit above an existing Main in the task, so a tap
        // does not stack Main over them.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        // The channel id must match the one created below, because on Android O and later a
        // notification posted to a channel that does not exist is not shown.
        notificationBuilder = new NotificationCompat.Builder(this, "FCM_CHANNEL")
                .setSmallIcon(R.mipmap.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setVibrate( new long[]{1000, 1000} )
                .setLights(Color.BLUE, 500, 2000)
                .setContentIntent(pIntent);  //set intent

        // Only a non-empty image path triggers the network download.
        if( image.length() > 0 ) {
            try {
                // The image address is the API address string resource with that service path
                // segment removed, followed by the image path from the payload.
                URL noti_image = new URL(
                        getString(R.string.api_uri).replace("/SystemOpenApi/ApiSevice","")
                                + image
                );
                HttpURLConnection conn = (HttpURLConnection) noti_image.
                        openConnection();
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();

                //이미지 동적 처리[s]
                Bitmap bigPicture = BitmapFactory.decodeStream(is);
                is.close();
                conn.disconnect();
                // The downloaded bitmap replaces the app icon as the large icon and also fills the
                // expanded picture.
                notificationBuilder.setLargeIcon( bigPicture );
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture( bigPicture );
                notificationBuilder.setStyle( bigPictureStyle );
                //이미지 동적 처리[e]
            }catch(Exception e){Log.e("ERROR", e.getMessage());}
        }

        NotificationManager notificationManager =  (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist only from Android O. Creating a channel whose id already exists
            // leaves it unchanged, so repeating this on every message does no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//create channel
                NotificationChannel channel = new NotificationChannel("FCM_CHANNEL", "FCM_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed id 0 means each new push replaces the previous notification instead of
            // adding another one.
            notificationManager.notify(0, notificationBuilder.build()); //notify
        }
    }
}
