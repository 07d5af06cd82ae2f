/*
 * Tests the Cast integration without Play services. The first test reads the options provider
 * class from the manifest's meta-data and instantiates it by reflection, as the framework does,
 * then checks the receiver id and the expanded controls activity. The second plays an item,
 * replaces the CastContext and GoogleApiAvailability static entry points with Mockito static
 * mocks, and wires a connected session whose sendMessage and load calls are captured in
 * AtomicReferences. setupCast and then setVideo drive the view model through those mocks, and the
 * test waits for the load request before reading what was captured. The static mocks last only
 * inside the try-with-resources block, which also closes the backend.
 */
package tv.accedo.one.app.cast;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fexy.gousatv.R;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import org.mockito.MockedStatic;

import stubs.one.OneBackend;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.playback.PlaybackSupport;
import tv.accedo.one.app.playback.VideoPlayerActivity;
import tv.accedo.one.core.model.ItemSearchParams;

/**
 * The Cast options, loaded as the Cast framework loads them (the provider named in the manifest):
 * the receiver application and the expanded controls screen. Play services and a Cast device
 * are not here, so the framework itself never starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CastOptionsProviderTest {

    @Test
    public void theManifestsProviderGivesTheReceiverAndTheExpandedControls() throws Exception {
        OneStartSupport.startBackend().close();
        Context context = RuntimeEnvironment.getApplication();
        // GET_META_DATA is required for metaData to be filled; without that flag, info.metaData is
        // null.
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String providerName = info.metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // Uses the public no-argument constructor, the way the framework creates the provider; a
        // provider without one fails here.
        OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
        CastOptions options = provider.getCastOptions(context);
        assertEquals(context.getString(R.string.chromecast_application_id), options.getReceiverApplicationId());
        assertEquals(ExpandedControlsActivity.class.getName(),
                options.getCastMediaOptions().getExpandedControllerActivityClassName());
    }

    /**
     * The player's cast view model casts the current item to a connected session that stands in for
     * the framework's (Mockito mocks: no Play services or device here): the init message on the
     * config's channel carries the cast entry's org hash, and the load request carries the item.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theInitMessageAndLoadRequestCarryTheOrgHashAndTheCurrentItem() throws Exception {
        try (OneBackend backend = OneStartSupport.startBackend();
             MockedStatic<CastContext> castContexts = mockStatic(CastContext.class);
             MockedStatic<GoogleApiAvailability> playServices = mockStatic(GoogleApiAvailability.class)) {
            // replaceFirst with a regex allows any whitespace after features, and it puts a cast
            // entry with its channel, org hash and api hash first in the features object.
            backend.put("config", backend.document("config").replaceFirst("\"features\":\\s*\\{", "\"features\": {\"cast\": [{\"enabled\": true, \"key\": \"google\","
                    + " \"properties\": {\"channel\": \"urn:x-cast:one\", \"orgHash\": \"org-cast\", \"apiHash\": \"api-cast\"}}],"));
            OneStartSupport.connect();
            VideoPlayerActivity activity = PlaybackSupport.play("item", "m1");

            GoogleApiAvailability availability = mock(GoogleApiAvailability.class);
            // Static stubs apply only to calls made while the MockedStatic is open, that is,
            // inside this try block.
            playServices.when(GoogleApiAvailability::getInstance).thenReturn(availability);
            when(availability.isGooglePlayServicesAvailable(any(Context.class))).thenReturn(ConnectionResult.SUCCESS);
            CastContext castContext = mock(CastContext.class);
            // Tasks.forResult gives a Task that is already complete, so the code asking for the
            // shared instance gets the mocked context.
            castContexts.when(() -> CastContext.getSharedInstance(any(Context.class), any(Executor.class))).thenReturn(Tasks.forResult(castContext));
            when(castContext.getCastState()).thenReturn(CastState.CONNECTED);
            SessionManager sessionManager = mock(SessionManager.class);
            when(castContext.getSessionManager()).thenReturn(sessionManager);
            CastSession session = mock(CastSession.class);
            when(sessionManager.getCurrentCastSession()).thenReturn(session);
            when(session.isConnected()).thenReturn(true);
            AtomicReference<String> message = new AtomicReference<>();
            PendingResult<Status> sent = mock(PendingResult.class);
            // Captures the channel and the payload joined by one space; the later split with limit
            // 2 separates them again and keeps any spaces inside the JSON.
            when(session.sendMessage(anyString(), anyString())).thenAnswer(call -> {
                message.set(call.getArgument(0) + " " + call.getArgument(1));
                return sent;
            });
            // Completes each send at once, so a result callback set on it receives success
            // immediately.
            doAnswer(call -> {
                ((ResultCallback<Status>) call.getArgument(0)).onResult(Status.RESULT_SUCCESS);
                return null;
            }).when(sent).setResultCallback(any());
            RemoteMediaClient remoteMediaClient = mock(RemoteMediaClient.class);
            when(session.getRemoteMediaClient()).thenReturn(remoteMediaClient);
            when(remoteMediaClient.hasMediaSession()).thenReturn(true);
            // Keeps the callback the view model registers, so that load can notify it.
            AtomicReference<RemoteMediaClient.Callback> callback = new AtomicReference<>();
            doAnswer(call -> {
                callback.set(call.getArgument(0));
                return null;
            }).when(remoteMediaClient).registerCallback(any());
            AtomicReference<MediaLoadRequestData> loaded = new AtomicReference<>();
            // Each load records its request and then fires onStatusUpdated on the registered
            // callback. callback.get() would throw NullPointerException if load came before
            // registerCallback.
            when(remoteMediaClient.load(any(MediaLoadRequestData.class))).thenAnswer(call -> {
                loaded.set(call.getArgument(0));
                callback.get().onStatusUpdated();
                return null;
            });

            CastViewModel castViewModel = activity.getCastViewModel();
            castViewModel.setupCast(activity);
            castViewModel.setVideo("m1", "item", new ItemSearchParams(0, 0));
            // loaded stays null until load runs, so the wait ends with the request once the cast
            // flow is done.
            OneStartSupport.waitFor(loaded::get);

            // With limit 2, everything after the first space stays together as the JSON payload.
            String[] init = message.get().split(" ", 2);
            assertEquals("urn:x-cast:one", init[0]);
            JSONObject initMessage = new JSONObject(init[1]);
            assertEquals("init", initMessage.getString("type"));
            assertEquals("org-cast", initMessage.getJSONObject("data").getString("orgHash"));
            assertEquals("m1", loaded.get().getMediaInfo().getContentId());
            // The item id reaches the receiver twice: as the content id and as assetId in the
            // custom data.
            assertEquals("m1", loaded.get().getMediaInfo().getCustomData().getString("assetId"));
        }
    }
}
