/*
 * Tests login, logout, password reset, registration, legal terms, code-based sign-in and provider
 * sign-in, running the real screens against the backend from OneBackendTest. Most start at
 * openLogin, which boots to the More tab and taps its login entry. Results are read back through a
 * new UserDataStore, as the next start would read them, and through requests the backend recorded.
 * Provider tests first switch the served config to provider accounts, and some add browser
 * packages or the television qualifier to steer which sign-in path the program takes.
 */
package tv.accedo.one.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import com.fexy.gousatv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import app.storage.UserDataStore;
import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.app.dialogs.OneLegalDialogFragment;
import tv.accedo.one.core.datastore.AuthState;
import ui.markdown.MarkdownTextView;

/** Authentication as the More menu's account entry opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AuthenticationTest extends OneBackendTest {

    /**
     * Kept in a field so later steps, such as tapping the logout entry, act on the same main
     * activity.
     */
    private BootstrapActivity main;

    private AuthenticationActivity openLogin() throws InterruptedException {
        main = AccountSupport.launchTab("More");
        AccountSupport.tap(main, "Log in");
        // Fails unless the tap started an AuthenticationActivity.
        return AccountSupport.next(main, AuthenticationActivity.class);
    }

    @Test
    public void loginWithAStoredUserIsKeptAcrossAStartUntilLogout() throws Exception {
        main = AccountSupport.launchTab("More");
        // logIn returns once the login screen finishes, but the stored state may be written later,
        // hence the wait below.
        AccountSupport.logIn(main, "viewer@example.com", "watch-1234");
        // A separate store instance reads what was saved, as the program's next start would.
        UserDataStore restarted = new UserDataStore(RuntimeEnvironment.getApplication());
        // This polls one instance, so it must see writes made after it was built; the logout wait
        // below builds a new store each round.
        OneStartSupport.waitFor(() -> restarted.getAuthState() == AuthState.LOGGED_IN);
        assertEquals("user-1", restarted.getUserState().getUserId());

        // Tapped on the main screen, which the login screen finished back to.
        AccountSupport.tap(main, "Log out");
        // the stored session is wiped, the user kept only as the previous one
        OneStartSupport.waitFor(() -> "user-1".equals(new UserDataStore(RuntimeEnvironment.getApplication()).getPreviousUserId()));
        // the program goes back to the menu's first entry
        BottomNavigationView menu = main.findViewById(R.id.menu_view);
        // The menu view is looked up once; only its selection is polled.
        OneStartSupport.waitFor(() -> menu.getSelectedItemId() == menu.getMenu().getItem(0).getItemId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        AuthenticationActivity login = openLogin();
        AccountSupport.fill(login, "viewer@example.com", "wrong-password");
        login.findViewById(R.id.loginButton).performClick();
        // The screen staying open shows the login did not go through.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(login).contains("Wrong email or password."));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theFormRefusesAnEmptyPassword() throws Exception {
        AuthenticationActivity login = openLogin();
        // Checked right after fill has run the looper; the empty password alone must keep the
        // button disabled.
        AccountSupport.fill(login, "viewer@example.com", "");
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
    }

    @Test
    public void forgotPasswordSendsTheResetLink() throws Exception {
        AuthenticationActivity login = openLogin();
        // fill types into the first visible field, which by then must be the reset form's email
        // field.
        login.findViewById(R.id.navigateToForgotPasswordButton).performClick();
        AccountSupport.fill(login, "viewer@example.com");
        // The button may enable only after further looper rounds.
        OneStartSupport.waitFor(() -> login.findViewById(R.id.resetButton).isEnabled());
        assertTrue(OneStartSupport.texts(login).containsAll(List.of("Reset your password", "Send email")));
        login.findViewById(R.id.resetButton).performClick();
        // Success is checked on the backend side, as a recorded reset request for the typed email.
        OneStartSupport.waitFor(() -> backend.getAccounts().getResetRequests().contains("viewer@example.com"));
    }

    @Test
    public void registrationLogsTheNewUserInAndGoesOnToThePlans() throws Exception {
        AuthenticationActivity login = openLogin();
        login.findViewById(R.id.navigateToRegisterButton).performClick();
        // Values go into the visible fields in layout order: name, email, password and its repeat.
        AccountSupport.fill(login, "New Viewer", "new@example.com", "fresh-1234", "fresh-1234");
        OneStartSupport.waitFor(() -> login.findViewById(R.id.registerButton).isEnabled());
        login.findViewById(R.id.registerButton).performClick();
        // with in-app purchases enabled, the new user is taken on to choose a plan
        OneStartSupport.waitFor(() -> OneStartSupport.texts(login).contains("Choose your plan"));
        UserDataStore restarted = new UserDataStore(RuntimeEnvironment.getApplication());
        OneStartSupport.waitFor(() -> restarted.getAuthState() == AuthState.LOGGED_IN);
        // The prefix matches the stored user's but the id differs from user-1, so a new account
        // was created rather than the existing one reused.
        assertTrue(restarted.getUserState().getUserId().startsWith("user-"));
        assertNotEquals("user-1", restarted.getUserState().getUserId());
    }

    @Test
    public void aTermsLinkInTheFormShowsTheTerms() throws Exception {
        AuthenticationActivity login = openLogin();
        login.findViewById(R.id.navigateToRegisterButton).performClick();
        // The first MarkdownTextView found depth-first is taken as the checkbox label that holds
        // the terms link.
        TextView checkBoxText = OneStartSupport.waitFor(() -> {
            List<TextView> found = new ArrayList<>();
            collectMarkdown(login.getWindow().getDecorView(), found);
            return found.isEmpty() ? null : found.get(0);
        });
        Spanned text = (Spanned) checkBoxText.getText();
        // The span's onClick is called directly, because a click on the view can't target a span.
        // The label must hold at least one, or the index throws.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(checkBoxText);
        // The dialog is found by type among the added fragments rather than by tag.
        OneLegalDialogFragment terms = OneStartSupport.waitFor(() -> (OneLegalDialogFragment) login.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof OneLegalDialogFragment && fragment.isAdded()).findFirst().orElse(null));
        // Matched by substring, as the terms sentence sits within a longer text.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(terms.requireView()).stream().anyMatch(shown -> shown.contains("Use of the service means you accept these terms.")));
    }

    /**
     * Unlike the helpers' walks, this one ignores visibility, so hidden labels count too.
     */
    private static void collectMarkdown(View view, List<TextView> found) {
        if (view instanceof MarkdownTextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectMarkdown(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The second device confirms the code shown through the stand-in's activation page. */
    @Test
    public void aCodeConfirmedOnASecondDeviceLogsIn() throws Exception {
        AuthenticationActivity login = openLogin();
        // The code counts as shown once its text has six characters.
        login.findViewById(R.id.secondScreenLoginButton).performClick();
        TextView code = OneStartSupport.waitFor(() -> {
            TextView view = login.findViewById(R.id.codeText);
            return view != null && view.getText().length() == 6 ? view : null;
        });
        // Confirms through the backend's accounts handler, as the other device would, with the
        // shown code and the stored user's credentials; 200 means accepted.
        assertEquals(200, backend.getAccounts().handle("POST", "activate", null, null, "{\"code\": \"" + code.getText()
                + "\", \"email\": \"viewer@example.com\", \"password\": \"watch-1234\"}").getStatus());
        // The screen finishing shows the program picked up the confirmation.
        OneStartSupport.waitFor(login::isFinishing);
        UserDataStore restarted = new UserDataStore(RuntimeEnvironment.getApplication());
        OneStartSupport.waitFor(() -> restarted.getAuthState() == AuthState.LOGGED_IN);
        assertEquals("user-1", restarted.getUserState().getUserId());
    }

    /** The config's accounts are those of a TV provider's subscribers. */
    private void enableTveAccount() {
        // A plain text replace on the served config. The searched fragment must appear exactly as
        // written, spaces included, or nothing changes and the email flow stays.
        backend.put("config", backend.document("config").replace("{\"enabled\": true, \"key\": \"email\"", "{\"enabled\": true, \"key\": \"tve\""));
    }

    @Test
    public void aProviderChosenOnThePhoneSignsInThroughItsPage() throws Exception {
        enableTveAccount();
        AuthenticationActivity login = openLogin();
        // Taps the provider's entry in the list that the provider config shows.
        AccountSupport.tap(login, "Metro TV");
        WebView page = OneStartSupport.waitFor(() -> {
            WebView view = login.findViewById(R.id.webview);
            // A WebView with a loaded URL means the program took the embedded-page path.
            return view != null && shadowOf(view).getLastLoadedUrl() != null ? view : null;
        });
        // the provider's page signs the user in and sends the browser on to its success address
        String signIn = shadowOf(page).getLastLoadedUrl();
        // The sign-in URL's query goes to the backend's provider handler, whose redirect location
        // is the success address.
        String success = backend.getAccounts().handle("GET", "tve/sign-in", URI.create(signIn).getRawQuery(), null, "").getLocation();
        // Reporting that address as finished through the WebViewClient is how the program learns
        // the sign-in is done.
        shadowOf(page).getWebViewClient().onPageFinished(page, success);
        OneStartSupport.waitFor(login::isFinishing);
        UserDataStore restarted = new UserDataStore(RuntimeEnvironment.getApplication());
        OneStartSupport.waitFor(() -> restarted.getAuthState() == AuthState.LOGGED_IN);
        assertTrue(restarted.getUserState().getUserId().startsWith("tve-"));
    }

    /**
     * With a browser that offers tabs (one that refuses the warm-up binding), the provider's page
     * opens in a tab, and the program asks the server until the sign-in there is done.
     */
    @Test
    public void aProviderChosenOnThePhoneSignsInThroughABrowserTab() throws Exception {
        // Registers one package that both handles http views and offers a custom tabs service, so
        // the program finds tab support.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "org.example.browser";
        tabs.serviceInfo.name = "org.example.browser.Tabs";
        packages.addResolveInfoForIntent(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("org.example.browser"), tabs);
        // declareActionUnbindable makes bindService for that action fail.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        enableTveAccount();
        AuthenticationActivity login = openLogin();
        AccountSupport.tap(login, "Metro TV");
        // The started intent is the tab, and its data carries the sign-in query.
        Intent tab = OneStartSupport.waitFor(() -> shadowOf(login).getNextStartedActivity());
        // 302 is the backend's redirect once it has signed the user in.
        assertEquals(302, backend.getAccounts().handle("GET", "tve/sign-in", tab.getData().getEncodedQuery(), null, "").getStatus());
        // the program asks again after its polling interval, then opens the authentication anew
        OneStartSupport.waitFor(() -> {
            // Adding a second of looper time each round lets the polling interval elapse within
            // waitFor's rounds.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // peek leaves the intent queued, so next() below can take and check it.
            return shadowOf(login).peekNextStartedActivity();
        });
        AuthenticationActivity again = AccountSupport.next(login, AuthenticationActivity.class);
        // The reopened screen finishing shows the polled sign-in succeeded.
        OneStartSupport.waitFor(again::isFinishing);
        UserDataStore restarted = new UserDataStore(RuntimeEnvironment.getApplication());
        OneStartSupport.waitFor(() -> restarted.getAuthState() == AuthState.LOGGED_IN);
        assertTrue(restarted.getUserState().getUserId().startsWith("tve-"));
    }

    @Test
    @Config(qualifiers = "television")
    public void aTvSignsInOnceThePortalShownIsVisitedOnAnotherDevice() throws Exception {
        // the device reports the television mode that the "television" resources stand for
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        enableTveAccount();
        // Boots with launch directly, because the television layout's More entry is found by
        // content description rather than by tab title.
        main = OneStartSupport.launch();
        // the top navigation's More entry is an icon
        OneStartSupport.waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches the icon's description, which a text
            // search would miss.
            main.getWindow().getDecorView().findViewsWithText(found, "More", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return found.isEmpty() ? null : found.get(0);
        }).performClick();
        AccountSupport.tap(main, "Log in");
        AuthenticationActivity login = AccountSupport.next(main, AuthenticationActivity.class);
        TextView portal = OneStartSupport.waitFor(() -> {
            TextView view = login.findViewById(R.id.text_url);
            // The portal address counts as shown once its text starts with http.
            return view != null && view.getText().toString().startsWith("http") ? view : null;
        });
        // Sending its query to the provider handler does what a visit from the other device would;
        // 302 means signed in.
        assertEquals(302, backend.getAccounts().handle("GET", "tve/sign-in", URI.create(portal.getText().toString()).getRawQuery(), null, "").getStatus());
        // the TV asks again after its polling interval
        OneStartSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Each round adds a second, so the TV's next poll comes due.
            return login.isFinishing();
        });
        UserDataStore restarted = new UserDataStore(RuntimeEnvironment.getApplication());
        OneStartSupport.waitFor(() -> restarted.getAuthState() == AuthState.LOGGED_IN);
        assertTrue(restarted.getUserState().getUserId().startsWith("tve-"));
    }
}
