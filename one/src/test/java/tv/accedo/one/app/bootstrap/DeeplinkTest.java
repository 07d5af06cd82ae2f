package tv.accedo.one.app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import app.ui2.ActivityExtensionsKt;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import tv.accedo.one.app.OneBackendTest;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.uitest.UiTestFragment;

/** Links with the program's scheme, which start the launcher activity and open what they name. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DeeplinkTest extends OneBackendTest {

    /** Starts the activity that the system picks for the link, as a tap on the link does. */
    private static BootstrapActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolution goes by the manifest's intent filters; if no filter accepts the link, target
        // is null and the next line throws.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(BootstrapActivity.class.getName(), target.activityInfo.name);
        // Runs the androidx startup initializers through their content provider before the
        // activity is created; the authority given must match the provider's authority in the
        // manifest.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fexy.gousatv.androidx-startup");
        // setup() drives create, start and resume, and the link reaches the activity in the intent
        // it is created with.
        BootstrapActivity activity = Robolectric.buildActivity(BootstrapActivity.class, intent).setup().get();
        OneStartSupport.showWindow(activity);
        return activity;
    }

    @Test
    public void aPageLinkOpensThatPage() throws Exception {
        BootstrapActivity activity = open("one://app/page/movies");
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("Every film in the catalogue, newest first."));
    }

    @Test
    public void theUiTestLinkOpensTheUiTestScreen() throws Exception {
        BootstrapActivity activity = open("one://app/ui-test");
        // Polls the whole fragment tree, because the UI test fragment can sit inside child
        // fragment managers.
        OneStartSupport.waitFor(() -> shown(activity.getSupportFragmentManager().getFragments()));
        // the handled link takes the splash away, no page being there to do it
        assertFalse(ActivityExtensionsKt.isSplashShowing(activity));
    }

    /**
     * Searches depth first through each fragment and its children. A UiTestFragment counts only
     * once it is resumed, so a fragment that is added but not yet active keeps the poll going.
     */
    private static boolean shown(List<Fragment> fragments) {
        return fragments.stream().anyMatch(fragment -> fragment instanceof UiTestFragment && fragment.isResumed()
                || shown(fragment.getChildFragmentManager().getFragments()));
    }

    @Test
    public void aLinkOfNoKnownShapeIsIgnored() throws Exception {
        // "details" needs a template, a type and an id
        BootstrapActivity activity = open("one://app/details/video");
        // the start page, and no other screen or browser
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("New arrivals"));
        // Null here means nothing was started from the activity, so no browser or other screen was
        // sent an intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPlaybackLinkToASeasonTheShowLacksSaysSo() throws Exception {
        // "movies" holds no seasons: the resolver opens the show's page and tells the user
        open("one://app/playback/collection/movies?season=2");
        // Any toast is enough, since the test only checks that the missing season was reported.
        OneStartSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aSearchLinkShowsTheResultsOnTheFallbackPageWhenTheConfigNamesNone() throws Exception {
        // Removing the SEARCH entry leaves the config naming no search page. The replace depends
        // on this exact text, leading comma included.
        backend.put("config", backend.document("config").replace(", \"SEARCH\": \"search\"", ""));
        BootstrapActivity activity = open("one://app/search?q=harbour");
        // The query harbour matches the title Night Harbour in the backend's catalogue.
        OneStartSupport.waitFor(() -> OneStartSupport.texts(activity).contains("Night Harbour"));
    }
}
