/*
 * Checks the boot's terms and consent gates. prepare() adds appStart to the terms' display
 * locations and clears the static consent plugin. Each test then launches the activity and watches
 * for the legal dialog, the navigation or the activity finishing. A SettingsStore on the
 * application reads back the terms version and consent flags the boot saved, so tests can assert
 * what was kept or set it beforehand; the consent test does this by accepting version 1 before
 * launch. termsWebView() reuses the same launch to check how URL and HTML terms reach the dialog's
 * web view.
 */
package tv.accedo.one.app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import app.consent.ConsentManagementFactory;
import app.storage.SettingsStore;
import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.dialogs.OneLegalDialogFragment;

/**
 * The gates that the boot passes before the main navigation when the terms are shown at app start:
 * the terms dialog while their version is not accepted, then the consent plugin (native, in the config).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartScreensTest extends OneBackendTest {

    private SettingsStore settings;

    @Before
    public void prepare() {
        // The base config leaves displayLocations empty; adding appStart is what makes the boot
        // show the terms at start.
        backend.put("config", backend.document("config").replace("\"displayLocations\": []", "\"displayLocations\": [\"appStart\"]"));
        // the plugin is kept in static state, which a new process starts without
        ConsentManagementFactory.Companion.setPlugin(null);
        // Built on the application context, so it reads and writes the settings the boot uses.
        settings = new SettingsStore(RuntimeEnvironment.getApplication());
    }

    /**
     * A populated bottom navigation shows that the boot passed every gate.
     */
    private static BottomNavigationView navigation(BootstrapActivity activity) throws InterruptedException {
        return OneStartSupport.waitFor(() -> {
            BottomNavigationView view = activity.findViewById(com.fexy.gousatv.R.id.menu_view);
            return view != null && view.getMenu().size() > 0 ? view : null;
        });
    }

    /**
     * Returns the first legal dialog still added, or null; fragments that are no longer added are
     * skipped.
     */
    private static OneLegalDialogFragment legalDialog(BootstrapActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OneLegalDialogFragment && fragment.isAdded()) {
                return (OneLegalDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void aNewTermsVersionIsShownAndAcceptingItLetsTheBootFinish() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        OneLegalDialogFragment dialog = OneStartSupport.waitFor(() -> legalDialog(activity));
        // Waits for the Agree text, because the terms content is rendered after the dialog's view
        // already exists.
        List<String> texts = OneStartSupport.waitFor(() -> {
            List<String> shown = OneStartSupport.texts(dialog.requireView());
            return shown.contains("Agree") ? shown : null;
        });
        // the config's markdown, rendered, under the translated title
        assertTrue(texts.toString(), texts.contains("Terms and conditions"));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("Use of the service means you accept these terms.")));
        assertEquals("", settings.getLegalTermsVersion());

        // Agreeing stores the config's terms version, 1, and lets the boot go on to the
        // navigation.
        AccountSupport.tap(dialog.requireView(), "Agree");
        navigation(activity);
        assertEquals("1", settings.getLegalTermsVersion());

        // With 1 stored, a second launch must reach the navigation and show no dialog, because the
        // stored version now matches the config's.
        BootstrapActivity restarted = OneStartSupport.launch();
        navigation(restarted);
        assertNull(legalDialog(restarted));
    }

    /** The dialog's web view once the boot shows terms that have the given source beside their markdown. */
    private WebView termsWebView(String source) throws InterruptedException {
        // The source field goes in just before the version key, next to the markdown, so each test
        // varies only the source.
        backend.put("config", backend.document("config").replace("\"version\": \"1\"", source + ", \"version\": \"1\""));
        BootstrapActivity activity = OneStartSupport.launch();
        OneLegalDialogFragment dialog = OneStartSupport.waitFor(() -> legalDialog(activity));
        // getView() is null until the dialog's view is created, so the lookup runs only after
        // that.
        return OneStartSupport.waitFor(() -> dialog.getView() == null ? null : dialog.getView().findViewById(com.fexy.gousatv.R.id.content_webview));
    }

    @Test
    public void urlTermsAreLoadedIntoTheWebView() throws Exception {
        WebView webView = termsWebView("\"url\": \"https://example.com/terms\"");
        // The shadow records the last URL passed to loadUrl.
        assertEquals("https://example.com/terms", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void htmlTermsAreLoadedAsData() throws Exception {
        WebView webView = termsWebView("\"html\": \"<h1>Terms</h1><p>100% of #1</p>\"");
        // raw UTF-8 HTML, so that a '#' or '%' is not read as URL encoding
        assertEquals("<h1>Terms</h1><p>100% of #1</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(webView).getLastLoadDataWithBaseURL().mimeType);
        assertEquals("UTF-8", shadowOf(webView).getLastLoadDataWithBaseURL().encoding);
    }

    @Test
    public void decliningTheTermsClosesTheApp() throws Exception {
        BootstrapActivity activity = OneStartSupport.launch();
        // Cancelling the dialog counts as declining; the activity must finish and no version is
        // saved.
        OneStartSupport.waitFor(() -> legalDialog(activity)).requireDialog().cancel();
        OneStartSupport.waitFor(activity::isFinishing);
        assertEquals("", settings.getLegalTermsVersion());
    }

    @Test
    public void theBootWaitsForConsentAndStoresTheChoice() throws Exception {
        // Accepting the terms beforehand skips the legal dialog, so the boot goes straight to the
        // consent gate.
        settings.setLegalTermsVersion("1");
        assertFalse(settings.isUserSet("ccpa"));
        BootstrapActivity activity = OneStartSupport.launch();
        navigation(activity);
        // the plugin, asked at CONSENT_REQUIRED, records a CCPA opt-in with the terms, and its IAB string
        assertTrue(settings.isUserSet("ccpa"));
        // With a default of true, only a stored false can pass this check.
        assertFalse(settings.getBoolean("ccpa", true));
        assertEquals("1YNN", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("IABUSPrivacy_String", null));
    }
}
