/*
 * Checks what the program tells the user and the analytics tracker. A Firebase push message must
 * become a notification whose intent opens the launcher at the linked page. A stopped middleware
 * must show the network error on the watch-history screen, and a lost connection must bring up the
 * offline dialog. Last, no tracker event may be recorded until the consent dialog, which survives
 * the page's recreation, is answered positively.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.launchStartPage;
import static tv.accedo.via.StartSupport.openPage;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.kochava.base.Tracker;

import tv.accedo.via.activity.InitializationActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.activity.history.WatchHistoryActivity;
import tv.accedo.via.firebase.ViaFirebaseMessagingService;
import tv.accedo.via.navigation.action.PageNavigationAction;

/**
 * What the program tells the user (push messages, messages of failed requests, the loss of the
 * network) and what it tells the analytics partner.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends MiddlewareTest {

    @Test
    public void aPushMessageMakesANotificationThatOpensTheProgramAtItsLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The link is built from the app's own scheme and host resources, so the launcher treats
        // it as a link to the movies page.
        String link = context.getString(R.string.scheme) + "://" + context.getString(R.string.host) + "/page/movies";
        ViaFirebaseMessagingService service = Robolectric.setupService(ViaFirebaseMessagingService.class);

        service.onMessageReceived(new RemoteMessage(Map.of(ViaFirebaseMessagingService.NAV_URI, link),
                new RemoteMessage.Notification("New classics", "Silent films are in")));

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's title and content intent are read from the first posted notification.
        // The saved intent is what tapping it would send.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New classics", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        InitializationActivity launcher = Robolectric.buildActivity(InitializationActivity.class, opened).setup().get();
        // The launcher hands on to a page screen; that screen's page-id extra shows the link was
        // followed.
        Intent page = waitFor(() -> shadowOf(launcher).getNextStartedActivity());
        assertEquals("movies", page.getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY));
    }

    @Test
    public void aFailedRequestTellsTheUserOnTheScreen() throws Exception {
        launchStartPage();
        StartSupport.signIn();
        Intent history = tap(container(openPage("showcase"), 17), "Continue watching");
        // The middleware is stopped after the intent is obtained but before the screen is built,
        // so only the screen's own load request fails.
        middleware.stop();

        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class, history).setup().get();

        assertTrue(waitFor(() -> texts(screen).contains(screen.getString(R.string.errorMessageNetwork))));
    }

    @Test
    public void losingTheNetworkShowsTheOfflineDialog() throws Exception {
        launchStartPage();
        StartSupport.signIn();
        Intent history = tap(container(openPage("showcase"), 17), "Continue watching");
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class, history).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Clearing the active network and sending the connectivity broadcast is how the screen
        // learns that the network is lost.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(screen.getString(R.string.error_no_connection), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anEventReachesThePartnersTrackerOnlyWithTheUsersConsent() throws Exception {
        // The events list is static and kept across tests, so it is cleared before counting.
        Tracker.events.clear();
        InitializationActivity launcher = StartSupport.launch();
        ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class,
                waitFor(() -> shadowOf(launcher).getNextStartedActivity())).setup();
        assertNotNull(page.get().getSupportFragmentManager().findFragmentByTag("ConsentDialogFragment"));
        // the question outlives the recreation of the page, as on a rotation
        page.recreate();
        PageActivity home = page.get();
        DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConsentDialogFragment");
        assertTrue(Tracker.events.isEmpty());
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) consent.getDialog();

        // The neutral button opens the partner's terms fragment. The same dialog's positive button
        // is clicked afterwards, so the dialog must still be there.
        question.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View terms = home.getSupportFragmentManager().findFragmentByTag("KochavaTermsFragment").getView();
        assertTrue(texts(terms).contains(home.getString(R.string.kochavaConsentTitle)));

        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After consent, relaunching the start page must record the session start as the first
        // event.
        launchStartPage();

        assertEquals("Application session started", Tracker.events.get(0).values.get("event name"));
    }
}
