/*
 * Drives the account screens end to end under Robolectric. Before each test the start page is
 * launched and the showcase page opened; each screen is then built from the intent that tapping a
 * link in the showcase's container 17 would start. Helpers fill and submit the login form, answer
 * the Google sign-in request with a built account or a cancel, and accept the terms screen,
 * passing its result back to the screen that asked. Assertions read the user state kept in
 * UserUtils and the access ItemAccessChecker grants to the premium item, so a test's later steps
 * depend on the login its earlier steps performed.
 */
package tv.accedo.via;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.accedo.via.StartSupport.container;
import static tv.accedo.via.StartSupport.openPage;
import static tv.accedo.via.StartSupport.tap;
import static tv.accedo.via.StartSupport.texts;
import static tv.accedo.via.StartSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.activity.user.LoginActivity;
import tv.accedo.via.activity.user.ProfileActivity;
import tv.accedo.via.activity.user.SignupActivity;
import tv.accedo.via.activity.user.SubscriptionsActivity;
import tv.accedo.via.activity.user.UserPrivacyTermsActivity;
import tv.accedo.via.activity.user.ValidateReceiptActivity;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.ItemAccess;
import tv.accedo.via.util.ItemAccessChecker;
import tv.accedo.via.util.UserUtils;

/**
 * Login (with a password or a Google account), signup, logout, consent to the terms and subscriptions, from the links of the program's
 * pages, on the middleware stand-in's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MiddlewareTest {

    /**
     * The showcase page opened before each test. tapLink and premiumItem read its container 17, so
     * it must be set before any helper runs.
     */
    private PageActivity showcase;

    /**
     * Runs before each test, so every test starts from the start page and a freshly opened
     * showcase.
     */
    @Before
    public void startProgram() throws Exception {
        StartSupport.launchStartPage();
        showcase = openPage("showcase");
    }

    /**
     * A wrong password must leave the user signed out and show the invalid-credentials message.
     * The correct password then finishes a second login screen with RESULT_OK and stores the user.
     */
    @Test
    public void aStoredUserLogsInAndAWrongPasswordShowsTheError() throws Exception {
        LoginActivity login = submitLogin("viewer@example.com", "wrong-password");
        waitFor(() -> {
            // Each poll advances the main looper half a second, so the login reply and the message
            // it triggers are delivered before the text is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return texts(login).contains(login.getString(R.string.invalidCredentialsMessage));
        });
        assertFalse(UserUtils.isLoggedIn());

        LoginActivity second = submitLogin("viewer@example.com", "watch-1234");

        waitFor(second::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals("Vera Viewer", UserUtils.getUserInfo().getDisplayName());
        // Once a user is stored, the same Sign in link resolves to the profile screen instead of
        // the login screen.
        assertEquals(ProfileActivity.class.getName(), tapLink("Sign in").getComponent().getClassName());
    }

    /**
     * A cancelled Google sign-in must leave the user signed out and show the Google error message.
     * A returned account must finish the login and make the profile show the account's email.
     */
    @Test
    public void aGoogleAccountLogsInAndACancelledGoogleSignInShowsTheMessage() throws Exception {
        LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class, tapLink("Sign in")).setup().get();
        // A null email and name make the helper answer with a cancelled status instead of an
        // account.
        handBackGoogleAccount(cancelled, R.id.login_google_button, null, null);
        waitFor(() -> texts(cancelled).contains(cancelled.getString(R.string.googleLoginErrorMessage)));
        assertFalse(UserUtils.isLoggedIn());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tapLink("Sign in")).setup().get();
        handBackGoogleAccount(login, R.id.login_google_button, "viewer@example.com", "Vera Viewer");

        waitFor(login::isFinishing);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, tapLink("Sign in")).setup().get();
        assertTrue(texts(profile).contains("viewer@example.com"));
    }

    /**
     * An empty password must set an error on its field straight away. Idling five seconds then
     * shows that the screen neither finishes nor logs anyone in.
     */
    @Test
    public void theFormRefusesAnEmptyField() throws Exception {
        LoginActivity login = submitLogin("viewer@example.com", "");

        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLoggedIn());
    }

    /**
     * A signup that completes must create an account whose credentials work for a normal login
     * afterwards.
     */
    @Test
    public void signupAddsAUserWhoCanThenLogIn() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) signup.findViewById(R.id.signup_email)).setText("fresh@example.com");
        ((EditText) signup.findViewById(R.id.signup_password)).setText("fresh-5678");
        ((EditText) signup.findViewById(R.id.signup_confirm_password)).setText("fresh-5678");
        signup.findViewById(R.id.signup_button).performClick();

        // Signup opens the terms screen and cannot finish until the terms come back accepted.
        acceptTerms(signup);
        waitFor(signup::isFinishing);
        // Clearing the stored user means the following login must succeed against the new account,
        // not merely reuse what signup stored.
        UserUtils.clearUserInfo();

        LoginActivity login = submitLogin("fresh@example.com", "fresh-5678");
        waitFor(login::isFinishing);
        assertEquals("fresh@example.com", UserUtils.getUserInfo().getEmail());
    }

    @Test
    public void signupWithGoogleAddsTheGoogleUser() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        handBackGoogleAccount(signup, R.id.signup_google_button, "gina@example.com", "Gina Google");

        acceptTerms(signup);
        waitFor(signup::isFinishing);
        assertEquals("Gina Google", UserUtils.getUserInfo().getDisplayName());
    }

    /**
     * Each pair is an email and the message expected for it: a known address gives the success
     * message, an unknown one the fail message.
     */
    @Test
    public void aPasswordResetShowsWhetherTheEmailIsKnown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tapLink("Sign in")).setup().get();
        for (String[] reset : new String[][]{{"viewer@example.com", Translations.getPasswordResetSuccessMessage()},
                {"nobody@example.com", Translations.getResetPasswordFailMessage()}}) {
            ((EditText) login.findViewById(R.id.login_email)).setText(reset[0]);
            login.findViewById(R.id.login_forgot_password).performClick();
            // Polls in half-second looper steps until the expected message is on screen.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return texts(login).contains(reset[1]);
            });
            // material holds a bar that waits behind another only weakly: the next request waits
            // until this bar has gone
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return !texts(login).contains(reset[1]);
            });
        }
    }

    /**
     * The profile must show the logged-in email. Logout must finish the profile at once, without
     * any wait, and clear the user, so the Sign in link points to the login screen again.
     */
    @Test
    public void logoutClearsTheUser() throws Exception {
        waitFor(submitLogin("viewer@example.com", "watch-1234")::isFinishing);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, tapLink("Sign in")).setup().get();
        assertTrue(texts(profile).contains("viewer@example.com"));

        profile.findViewById(R.id.profile_logout).performClick();

        assertTrue(profile.isFinishing());
        assertFalse(UserUtils.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), tapLink("Sign in").getComponent().getClassName());
    }

    /**
     * The first login of this account asks for the terms. Once they are accepted, a second login
     * of the same account must not start the terms screen again.
     */
    @Test
    public void acceptingTheTermsStoresTheConsent() throws Exception {
        LoginActivity login = submitLogin("newcomer@example.com", "fresh-1234");
        acceptTerms(login);
        waitFor(login::isFinishing);
        // Clearing the user forces a fresh login, so the consent must have been kept somewhere
        // other than the cleared user info.
        UserUtils.clearUserInfo();

        LoginActivity again = submitLogin("newcomer@example.com", "fresh-1234");

        waitFor(again::isFinishing);
        // Drains every activity the second login started for a result, checking that none of them
        // is the terms screen.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(again).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(UserPrivacyTermsActivity.class.getName(), started.intent.getComponent().getClassName());
        }
    }

    /**
     * With a logged-in user and no purchase, the subscriptions screen starts nothing within ten
     * idle seconds, and the premium item still requires a subscription.
     */
    @Test
    public void withNoPurchaseTheSubscriptionFlowEndsUnpaid() throws Exception {
        waitFor(submitLogin("viewer@example.com", "watch-1234")::isFinishing);
        Item premium = premiumItem();

        SubscriptionsActivity subscriptions = Robolectric.buildActivity(SubscriptionsActivity.class, tapLink("Subscribe")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNull(shadowOf(subscriptions).getNextStartedActivity());
        assertEquals(ItemAccess.SUBSCRIPTION_REQUIRED, ItemAccessChecker.INSTANCE.hasAccess(premium, UserUtils.getUserOffers(), true));
    }

    /**
     * A receipt handed straight to the validation screen must grant the VIA_PREMIUM offer, after
     * which the premium item is allowed.
     */
    @Test
    public void aPurchaseSetByTheTestIsValidatedAndUnlocksThePremiumItem() throws Exception {
        waitFor(submitLogin("viewer@example.com", "watch-1234")::isFinishing);
        Item premium = premiumItem();
        // The purchase record as JSON. Its orderId equals the KEY_ORDER_ID extra passed below.
        String purchase = "{\"orderId\":\"GPA.0001\",\"productId\":\"via_premium\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-0001\",\"acknowledged\":true}";

        ValidateReceiptActivity validation = Robolectric.buildActivity(ValidateReceiptActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ValidateReceiptActivity.class)
                        .putExtra(SubscriptionsActivity.KEY_RECEIPT_DATA, purchase)
                        .putExtra(SubscriptionsActivity.KEY_ORDER_ID, "GPA.0001")
                        .putExtra(SubscriptionsActivity.KEY_OFFER_ID, "VIA_PREMIUM")).setup().get();

        // Polls in five-second steps until the stored offers include VIA_PREMIUM.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return UserUtils.isUserEntitledToOffer(UserUtils.getUserOffers(), "VIA_PREMIUM");
        });
        assertEquals(ItemAccess.ALLOWED, ItemAccessChecker.INSTANCE.hasAccess(premium, UserUtils.getUserOffers(), true));
    }

    /**
     * Builds a login screen from the Sign in link's intent, types both fields exactly as given,
     * and clicks login. It returns without waiting, so each caller waits for the outcome it
     * expects; the empty-field test relies on this.
     */
    private LoginActivity submitLogin(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tapLink("Sign in")).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * Taps the activity's Google button and hands back what Google's sign-in screen (not rebuilt
     * here) answers: the account, with a server auth code that the stand-in's Google side issued,
     * or a cancel when no email is given.
     */
    private void handBackGoogleAccount(Activity activity, int button, String email, String name) throws Exception {
        activity.findViewById(button).performClick();
        // The request the click started for the sign-in screen. receiveResult needs this intent to
        // route the answer to that request.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent();
        if (email == null) {
            // A cancel carries only a status with the SIGN_IN_CANCELLED code, under the extra the
            // sign-in library reads.
            answer.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        } else {
            // the account as the sign-in screen builds it (the constructor its parcel uses)
            Constructor<GoogleSignInAccount> account = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class,
                    String.class, String.class, String.class, Uri.class, String.class, long.class, String.class, List.class,
                    String.class, String.class);
            // The constructor is not public, so reflection opens it before the account is built.
            account.setAccessible(true);
            // The email fills both email slots and the name the display-name slot. The code from
            // middleware.googleSignIn fills the server auth code slot; the id is the email
            // prefixed with id-.
            answer.putExtra("googleSignInAccount", account.newInstance(3, "id-" + email, null, email, name, null,
                    middleware.googleSignIn(email, name), 0L, email, List.of(), null, null));
        }
        // The result code follows the email: RESULT_CANCELED when none is given, RESULT_OK
        // otherwise.
        shadowOf(activity).receiveResult(signIn.intent, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }

    /**
     * Accepts the mandatory terms on the terms screen that the activity opens, and hands its
     * answer back.
     */
    private static void acceptTerms(Activity activity) throws Exception {
        // Each poll takes the next activity started for a result. A terms screen is returned; any
        // other activity is discarded and the poll yields null, so the wait ends on the first
        // terms request.
        ShadowActivity.IntentForResult termsIntent = waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            return started == null || started.intent.getComponent().getClassName().equals(UserPrivacyTermsActivity.class.getName())
                    ? started : null;
        });
        UserPrivacyTermsActivity terms = Robolectric.buildActivity(UserPrivacyTermsActivity.class, termsIntent.intent).setup().get();
        // The terms text shows the screen loaded the mandatory terms before the box is ticked.
        assertTrue(texts(terms).contains("You may watch for your own use."));
        ((CheckBox) terms.findViewById(R.id.user_terms_check_mandatory)).setChecked(true);
        terms.findViewById(R.id.user_terms_continue_button).performClick();
        waitFor(terms::isFinishing);
        // Passes the terms screen's own result code and data back to the asking activity, as the
        // system would when the terms screen finishes.
        shadowOf(activity).receiveResult(termsIntent.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
    }

    /**
     * Returns the intent that tapping the given text in the showcase's container 17 starts. Which
     * screen it targets depends on the stored user.
     */
    private Intent tapLink(String text) throws Exception {
        return tap(container(showcase, 17), text);
    }

    /**
     * Reads the item carried in the intent started by tapping Night Train North. It also checks
     * that the item starts locked, so later assertions show a real change of access.
     */
    private Item premiumItem() throws Exception {
        Item item = tap(container(showcase, 17), "Night Train North").getParcelableExtra("tv.accedo.via.intent.extra.Item");
        assertEquals(ItemAccess.SUBSCRIPTION_REQUIRED, ItemAccessChecker.INSTANCE.hasAccess(item, UserUtils.getUserOffers(), true));
        return item;
    }
}
