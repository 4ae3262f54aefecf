/*
 * Checks that MyGcmListenerService turns an incoming RemoteMessage into exactly one notification.
 * Its title and text depend on the message, and its tap target depends on the signed-in user type.
 * push signs in a session, feeds the message to the service and returns the single notification.
 * tapped pulls the intent out of the notification's pending intent, checks that it targets
 * HomeActivity, opens it and returns the fragment in the main container. Architect users are
 * instead sent to ArchitectHomepageActivity.
 */
package com.jalvira.nvds.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.activity.ScreenTest;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.new_module.ui.fragment.ManageOrderFragment;
import com.jalvira.nvds.new_module.ui.fragment.NotificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A pushed message becomes a notification that opens the user's home on the page it names. */
public class PushMessageTest extends ScreenTest {

    /**
     * Defaults to a dealer session.
     */
    private Notification push(Bundle message) {
        return push("dealer", message);
    }

    private Notification push(String userType, Bundle message) {
        session(userType, true);
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected per message, so a missing or extra one fails here.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private Fragment tapped(Notification notification) {
        // The saved intent is what tapping the notification would launch.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), screen(intent));
        return open(HomeActivity.class, intent).getSupportFragmentManager().findFragmentById(R.id.ch_flMainContainer);
    }

    @Test
    public void orderMessageOpensHomeOnTheOrders() {
        Bundle message = new Bundle();
        message.putString("title", "Order 12");
        message.putString("message", "Your order was confirmed");
        message.putString("page", "orderdetails");
        Notification notification = push(message);
        assertEquals("Order 12", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your order was confirmed", shadowOf(notification).getContentText().toString());
        assertTrue(tapped(notification) instanceof ManageOrderFragment);
    }

    @Test
    public void messageWithoutTitleOrPageIsNamedForTheAppAndOpensTheNotifications() {
        Bundle message = new Bundle();
        message.putString("message", "New designs are in");
        Notification notification = push(message);
        // Without a title the app name is used, and without a page the tap lands on the
        // notifications list.
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertTrue(tapped(notification) instanceof NotificationFragment);
    }

    @Test
    public void notificationPartOutranksTheDataTitle() {
        Bundle message = new Bundle();
        message.putString("title", "data title");
        // The gcm.notification keys are the message's notification part, and the title and body
        // from them win over the data title.
        message.putString("gcm.notification.title", "Sale");
        message.putString("gcm.notification.body", "Ten percent off");
        Notification notification = push(message);
        assertEquals("Sale", shadowOf(notification).getContentTitle().toString());
        assertEquals("Ten percent off", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void architectsMessageOpensTheArchitectsHomeOnTheNotifications() {
        Bundle message = new Bundle();
        message.putString("message", "A collection was shared with you");
        Intent intent = shadowOf(push("architect_user", message).contentIntent).getSavedIntent();
        assertEquals(ArchitectHomepageActivity.class.getName(), screen(intent));
        ArchitectHomepageActivity home = open(ArchitectHomepageActivity.class, intent);
        // Lets the opened activity finish filling its container before the fragment is read.
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.output) instanceof NotificationFragment);
    }
}
