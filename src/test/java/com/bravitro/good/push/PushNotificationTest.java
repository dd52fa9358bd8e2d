/*
 * Checks the Kotlin push helpers under Robolectric through the shadow notification manager. A
 * server push must post on a high-importance channel, taking its title, text and info from the
 * message, with a content intent that opens DispatchActivity, which passes on to WelcomeActivity
 * and finishes. A local push uses the text as its title when the title is empty. A null context or
 * message, or a channel set to importance none, must post nothing.
 */
package com.bravitro.good.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.acos.push.DispatchActivity;
import com.bravitro.good.R;
import com.mimetec.app.Loopers;
import com.mimetec.app.push.CwMessage;
import com.mimetec.app.splash.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager snm = shadowOf(nm);

    /**
     * Shared message for the calls that should be refused.
     */
    private final CwMessage n3 = new CwMessage("i3", "m3", "T", "X", "I");

    /**
     * Polls for up to 5 s because posting may finish only after queued looper work runs; returns
     * null if nothing appears.
     */
    private Notification await(int id) {
        Loopers.runUntil(() -> snm.getNotification(id) != null, 10, 5000);
        return snm.getNotification(id);
    }

    @Test
    public void serverPushPostsAndOpensApp() {
        CwMessage msg = new CwMessage("i1", "m1", "T", "X", "I");
        PushNotificationKt.onShowPushNotification(app, msg);
        // Server pushes are posted under the hash of the message id, the second constructor
        // argument.
        Notification n = await("m1".hashCode());
        assertNotNull(n);
        NotificationChannel ch = nm.getNotificationChannel("com.bravitro.good.push");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ch.getImportance());
        assertEquals("com.bravitro.good.push", n.getChannelId());
        assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("X", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("I", n.extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString());
        assertEquals(R.drawable.ic_stat_logo, n.getSmallIcon().getResId());
        Intent in = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DispatchActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("m1", ((CwMessage) in.getSerializableExtra("EXTRA")).getMsgId());
        // Building DispatchActivity from the saved intent shows what a tap on the notification
        // starts.
        Activity d = Robolectric.buildActivity(DispatchActivity.class, in).create().get();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void localTitleFallbackThenChannelOffAndNullsPostNothing() {
        PushNotificationKt.onShowLocalPushNotification(app, new CwMessage("i2", "m2", "", "X2", "I2"));
        // Local pushes use the hash of the first argument as both the notification id and the
        // pending intent's request code.
        Notification n = await("i2".hashCode());
        assertNotNull(n);
        assertEquals("X2", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("i2".hashCode(), shadowOf(n.contentIntent).getRequestCode());
        assertEquals(1, snm.size());
        // Cleared so the final wait sees only what the refused calls would post.
        nm.cancelAll();
        PushNotificationKt.onShowPushNotification(null, n3);
        PushNotificationKt.onShowPushNotification(app, null);
        PushNotificationKt.onShowLocalPushNotification(null, n3);
        PushNotificationKt.onShowLocalPushNotification(app, null);
        // Recreating the channel with importance none, as a user switching it off would, must stop
        // both push kinds from posting.
        nm.createNotificationChannel(new NotificationChannel("com.bravitro.good.push", "n",
                NotificationManager.IMPORTANCE_NONE));
        PushNotificationKt.onShowPushNotification(app, n3);
        PushNotificationKt.onShowLocalPushNotification(app, n3);
        assertFalse(Loopers.runUntil(() -> snm.size() > 0, 10, 500));
    }
}
