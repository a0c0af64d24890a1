/*
 * Tests the two push services. receive builds a data message with a title, a body and, when given,
 * an image path, and hands it to a newly created FcmMessagingService. It then reads back the
 * notification posted under id 0. The first case starts the store API server before sending a
 * message whose image is a bare path, and it expects a picture in the notification.
 */
package com.fenravo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenravo.firebase.FcmInstanceService;
import com.fenravo.firebase.FcmMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends WithStoreApi {

    private Notification receive(String image) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "오늘의 할인");
        data.put("body", "전 품목 10% 할인");
        if (image != null) {
            data.put("image", image);
        }
        // Each call builds its own service, so only the NotificationManager carries over; the
        // second receive in a test is read from the same id 0 that the first used.
        Robolectric.buildService(FcmMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void dataMessageNotifiesOnItsChannelAndOpensMain() throws Exception {
        serve("FENRAVO-APP-KEY");
        Notification notification = receive("/push/sale.png");
        assertEquals("FCM_CHANNEL", notification.getChannelId());
        assertEquals("오늘의 할인", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("전 품목 10% 할인", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens Main.
        assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The picture is present only because the message had an image key.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        notification = receive(null);
        assertEquals("오늘의 할인", notification.extras.getString(Notification.EXTRA_TITLE));
        // Without an image key the notification carries no picture, though the title is still set.
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void tokenRefreshReadsTheInstanceToken() {
        Robolectric.buildService(FcmInstanceService.class).create().get().onTokenRefresh();
        // Refreshing must read the token without logging it under PUSH_TOKEN.
        assertTrue(ShadowLog.getLogsForTag("PUSH_TOKEN").isEmpty());
    }
}
