/*
 * Shared setup for Robolectric runs of the program, where the order of calls matters. startBackend
 * comes first, because it sets the base URL and device id the application reads at start. connect
 * comes next: it marks the process foreground, makes the billing service resolvable and gives the
 * active network internet access. launch then starts the startup provider and the launcher and
 * shows its window. Every wait uses waitFor, and texts and dialog read what is on screen.
 */
package tv.accedo.one.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.startup.InitializationProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.one.OneBackend;
import timber.log.Timber;
import stubs.one.PlayStore;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/**
 * Starts the program as the launcher does, on the backend stand-in, and waits for what it does on
 * the network and in the main looper.
 */
public final class OneStartSupport {

    private OneStartSupport() {
    }

    /**
     * The backend stand-in, with the program's base URL setting pointed at it, and the device's
     * Android id, which a device always has and Robolectric's lacks. Test classes load the
     * application lazily, so that the id is there when it starts.
     */
    public static OneBackend startBackend() {
        OneBackend backend = new OneBackend();
        // A JVM-wide property, so the last backend started is the one any later start points at.
        System.setProperty("one.baseUrl", backend.getBaseUrl());
        // The fixed value gives every run the same device id.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // the application plants its log trees at each start, and Timber's forest outlives a test
        Timber.uprootAll();
        return backend;
    }

    /** The device's network reaches the internet, and the device lists the app's process in the foreground. */
    public static void connect() {
        // Listed as the only running process, under the app's package and at foreground
        // importance, for code that asks whether the app is in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        process.pkgList = new String[]{RuntimeEnvironment.getApplication().getPackageName()};
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(List.of(process));
        installPlayStore();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh capability set holding internet access, attached to whichever network is active,
        // so connectivity checks report online.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The Play Store stand-in that the device of the current test has (see {@link #connect()}). */
    public static PlayStore playStore;

    /** The device has the Play Store: the billing library finds and binds its billing service, the stand-in. */
    private static void installPlayStore() {
        Application application = RuntimeEnvironment.getApplication();
        // The action, package and component must match what binding asks for, or the service does
        // not resolve.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName component = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
        // playStore is replaced on each connect(), so it refers to the current test's device and
        // keeps the last one until the next call.
        playStore = new PlayStore(application);
        // Keyed by a copy of the bind intent with its component set; binding that intent connects
        // to playStore.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(component), component, playStore);
    }

    /** Starts the manifest's content providers, as the system does (Robolectric doesn't), then the launcher. */
    public static BootstrapActivity launch() {
        // The authority must match the one the manifest declares for InitializationProvider.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fexy.gousatv.androidx-startup");
        // setup() takes the activity through create, start and resume before its window is shown.
        BootstrapActivity activity = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        showWindow(activity);
        return activity;
    }

    /** Makes the activity's window visible, as the window manager does (Robolectric's leaves it gone). */
    public static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Runs what the visibility change posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on with the time that passes, until the supplier gives
     * something other than null or false, while the network threads answer.
     */
    public static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
        // At most 1000 rounds, each adding 10 ms of looper clock and sleeping 10 ms of real time:
        // about 10 s of looper time and at least 10 s of wall time before the AssertionError.
        for (int i = 0; i < 1000; i++) {
            // idleFor moves the paused looper's clock on and runs what fell due, so delayed posts
            // fire as time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T value = supplier.get();
            // Both null and Boolean.FALSE mean not yet, so a condition can return a plain boolean.
            // Any other value, even an empty list, is returned at once.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The real sleep gives background threads, such as calls to the backend, time to
            // answer before the next round.
            Thread.sleep(10);
        }
        throw new AssertionError("The program did not get there");
    }

    /** The dialog fragment shown with this tag, or null. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when the fragment is missing, is not a dialog or is not added, so a call can be
        // polled with waitFor.
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the rest come in depth-first child order, and hidden subtrees
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
