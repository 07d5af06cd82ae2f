/*
 * Drives the subscription flow end to end under Robolectric. Each test logs a user in through the
 * More tab, or starts logged out, and taps through to the plan screen. It then checks what the
 * user sees, which purchases OneStartSupport.playStore records as acknowledged, and what
 * UserDataStore ends up holding. The shared helpers logInAndShowHome, waitForText and user poll
 * the UI or storage through OneStartSupport.waitFor instead of sleeping, because loading, billing
 * and validation finish asynchronously. The last test records the order id in OrderStore before it
 * starts IAPValidationService by hand, so the service finds a pending order to check.
 */
package tv.accedo.one.app.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;
import com.fexy.gousatv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import app.storage.OrderStore;
import app.storage.UserDataStore;
import tv.accedo.one.core.model.Subscription;
import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.authentication.AuthenticationActivity;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.playback.PlaybackSupport;
import tv.accedo.one.app.playback.VideoPlayerActivity;
import tv.accedo.one.core.datastore.AuthState;

/** In-app purchases against the backend stand-in and the device's Play Store stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class IAPTest extends OneBackendTest {

    /** Logs the guest (user-2, no subscription) in from the More menu, then shows the start page. */
    private static BootstrapActivity logInAsGuest() throws InterruptedException {
        return logInAndShowHome("guest@example.com", "guest-1234");
    }

    /**
     * Logging in from the More tab leaves that tab selected. Selecting the first bottom-navigation
     * entry afterwards brings back the start page, where the Subscribe button is tapped in these
     * tests.
     */
    private static BootstrapActivity logInAndShowHome(String email, String password) throws InterruptedException {
        BootstrapActivity activity = AccountSupport.launchTab("More");
        AccountSupport.logIn(activity, email, password);
        BottomNavigationView navigation = activity.findViewById(R.id.menu_view);
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        return activity;
    }

    /**
     * Polls the activity's shown texts. The lambda yields the full list once it contains text and
     * null before that, so callers get every shown string for further assertions.
     */
    private static List<String> waitForText(BootstrapActivity activity, String text) throws InterruptedException {
        return OneStartSupport.waitFor(() -> {
            List<String> shown = OneStartSupport.texts(activity);
            return shown.contains(text) ? shown : null;
        });
    }

    /** The user as the program has stored it: a store reads it in the background once made. */
    private static UserDataStore user() {
        // A new UserDataStore loads in the background, so its auth state reads LOGGED_IN only
        // after that load. Returning null until then keeps callers from reading subscriptions from
        // an unloaded store.
        UserDataStore store = new UserDataStore(RuntimeEnvironment.getApplication());
        try {
            return OneStartSupport.waitFor(() -> store.getAuthState() == AuthState.LOGGED_IN ? store : null);
        } catch (InterruptedException e) {
            // Rethrown unchecked so user() declares no checked exception and can be called from
            // the lambda in the entitlement test.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void thePlansShowWithTheStoresDetails() throws Exception {
        BootstrapActivity activity = logInAsGuest();
        AccountSupport.tap(activity, "Subscribe");
        // Waiting for Yearly, the last plan, means both plans have rendered before prices and
        // descriptions are checked.
        List<String> texts = waitForText(activity, "Yearly");
        assertTrue(texts.containsAll(List.of("Choose your plan", "Monthly", "€4.99", "Every film, every month.", "€49.99")));
    }

    @Test
    public void aSubscriberFromAnotherStoreIsToldSoOnThePlans() throws Exception {
        // This account already holds a subscription bought elsewhere, so the plan screen shows the
        // notice instead of offering a purchase.
        BootstrapActivity activity = logInAndShowHome("viewer@example.com", "watch-1234");
        AccountSupport.tap(activity, "Subscribe");
        waitForText(activity, "Subscription already active");
    }

    @Test
    public void loggedOutSubscribeOpensTheLoginThenThePlans() throws Exception {
        BootstrapActivity activity = AccountSupport.launchTab("Home");
        AccountSupport.tap(activity, "Subscribe");
        // Tapping Subscribe while logged out opens the plans in one AuthenticationActivity, which
        // starts a second one for the login. Both are taken in the order they were started.
        AuthenticationActivity plans = AccountSupport.next(activity, AuthenticationActivity.class);
        AuthenticationActivity login = AccountSupport.next(plans, AuthenticationActivity.class);
        AccountSupport.fill(login, "guest@example.com", "guest-1234");
        login.findViewById(R.id.loginButton).performClick();
        // The login screen finishes itself on success. Only then do the plans behind it load for
        // the logged-in user.
        OneStartSupport.waitFor(login::isFinishing);
        OneStartSupport.waitFor(() -> OneStartSupport.texts(plans).contains("Yearly"));
    }

    @Test
    public void aPurchaseLinkOpensThePlansForItsItem() throws Exception {
        BootstrapActivity activity = logInAsGuest();
        // A link naming item m7 and its entitlement tag, delivered to the running activity as a
        // new intent, as the system does for an opened link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("one://app/purchase?itemId=m7&entitlementTags=premium"));
        // runPaused keeps the main looper from running queued work until callActivityOnNewIntent
        // has returned.
        shadowOf(Looper.getMainLooper()).runPaused(() -> ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, link));
        // The link is handled asynchronously. Waiting for a started activity before next() keeps
        // it from reading an empty queue.
        OneStartSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AuthenticationActivity plans = AccountSupport.next(activity, AuthenticationActivity.class);
        OneStartSupport.waitFor(() -> OneStartSupport.texts(plans).contains("Choose your plan"));
    }

    @Test
    public void withNoPurchaseTheFlowEndsUnpaidAndNothingIsGranted() throws Exception {
        BootstrapActivity activity = logInAsGuest();
        AccountSupport.tap(activity, "Subscribe");
        // The plan button's label carries the monthly price from the plan list.
        AccountSupport.tap(activity, "Subscribe for €4.99");
        // the billing library shows the store's purchase screen, which the user leaves without paying
        ProxyBillingActivity purchaseScreen = OneStartSupport.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ProxyBillingActivity.class.getName()) ? next : null;
        }) == null ? null : AccountSupport.next(activity, ProxyBillingActivity.class);
        // Returns a cancelled result to the proxy, as when the user leaves the store screen
        // without paying. The flow must turn this into the Purchase failed dialog awaited next.
        shadowOf(purchaseScreen).callOnActivityResult(100, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        OneStartSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && OneStartSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Purchase failed"));
        // No stored subscription confirms that the cancelled purchase granted nothing.
        assertTrue(user().getSubscriptions().isEmpty());
    }

    @Test
    public void aPurchaseInTheStoreIsValidatedAndGrantsTheEntitlement() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The purchase sits in the store, unacknowledged, before the user logs in. Its token is
        // what the acknowledgement check looks up.
        String token = OneStartSupport.playStore.addPurchase(application.getPackageName(), "one_monthly", "GPA.1001");
        BootstrapActivity activity = logInAsGuest();
        AccountSupport.tap(activity, "Subscribe");
        // the plans check the store's unacknowledged purchases with the backend, which grants them
        OneStartSupport.waitFor(() -> OneStartSupport.playStore.isAcknowledged(token));
        // The first stored subscription after the grant. premium is the entitlement that m7 needs,
        // as the playback check below shows.
        Subscription granted = OneStartSupport.waitFor(() -> user().getSubscriptions().stream().findFirst().orElse(null));
        assertEquals("premium", granted.getId());
        assertEquals("IAP_GOOGLE", granted.getPurchaseMethod());
        // the item that needs the entitlement now plays
        VideoPlayerActivity player = PlaybackSupport.open(activity, "item", "m7");
        // The player's source ends with m7's media path only when playback of the item was
        // allowed.
        assertTrue(PlaybackSupport.player(player).getCurrentVideo().getSourceUrl().endsWith("/media/m7"));
    }

    @Test
    public void aPendingOrderIsValidatedByTheServiceAndTheProgramIsTold() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        BootstrapActivity activity = logInAsGuest();
        // Here the purchase is added after login and recorded as a pending order for user-2, the
        // guest, so the validation service has an order to check.
        String token = OneStartSupport.playStore.addPurchase(application.getPackageName(), "one_yearly", "GPA.2002");
        OrderStore orders = new OrderStore(application);
        orders.addOrderId("user-2", "GPA.2002");
        IAPValidationService.Companion.start(activity, 0L);
        // the system runs the service that the program started last
        Intent started = shadowOf(application).getNextStartedService();
        // Draining the queue leaves started holding the last intent, the one that start() just
        // posted.
        while (shadowOf(application).peekNextStartedService() != null) {
            started = shadowOf(application).getNextStartedService();
        }
        // Builds the service with that intent and runs its start command as the system would,
        // since Robolectric does not run started services by itself.
        Robolectric.buildService(IAPValidationService.class, started).create().startCommand(0, 1);
        // On success the service shows a SUCCESS dialog, acknowledges the store purchase and
        // removes the order id for the user.
        OneStartSupport.waitFor(() -> OneStartSupport.dialog(activity, "SUCCESS"));
        assertTrue(OneStartSupport.playStore.isAcknowledged(token));
        assertFalse(orders.getOrderIds("user-2").contains("GPA.2002"));
    }
}
