/*
 * Puts the Cast button into the activity's options menu, or onto a separately attached
 * MediaRouteButton, and shows the Cast introductory overlay anchored to whichever of the two is
 * visible. register() invalidates the options menu so onCreateMenu runs, and adds a lifecycle
 * observer that subscribes the session listener on start and unsubscribes it on stop. When a
 * session starts or resumes, the listener invalidates the menu again, so onCreateMenu rebuilds the
 * Cast item and may show the overlay. The menuItem and mediaRouteButton fields are the overlay
 * anchors, and introOverlay records that the overlay has already been built.
 */
package tv.accedo.one.app.cast;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManager;
import app.ui2.ActivityExtensionsKt;
import app.device.NoOpKt;
import app.binding.PrimaryElement;
import app.cast.ui.CastUtils;

import com.fexy.gousatv.R;

import kotlin.Unit;

import androidx.core.view.ViewCompat;

import app.logging.Logger;

import tv.accedo.one.core.databinding.BindingContext;

/**
 * This class is responsible for initializing and managing the cast menu.
 */
public final class CastMenu {
    public final ComponentActivity activity;
    public final CastViewModel castViewModel;
    public final CastSessionListener sessionListener;

    public MenuItem menuItem;
    public MediaRouteButton mediaRouteButton;
    /**
     * Stays null until showIntroductoryOverlay builds an overlay; once set, later calls return
     * early, so each CastMenu builds the overlay at most once.
     */
    public IntroductoryOverlay introOverlay;

    public CastMenu(final ComponentActivity activity, final CastViewModel castViewModel) {
        this.activity = activity;
        this.castViewModel = castViewModel;

        // Only the started and resumed callbacks do anything: they rebuild the menu so the Cast
        // item reflects the new session. Every other callback is passed to the no-op Defaults
        // helpers.
        sessionListener = new CastSessionListener() {
            @Override
            public void onSessionResumed(final CastSession session, final boolean wasSuspended) {
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onSessionStarted(final CastSession session, final String sessionId) {
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onSessionResuming(final CastSession session, final String sessionId) {
                CastSessionListener.Defaults.notifyResuming(this, session, sessionId);
            }

            @Override
            public void onSessionStarting(final CastSession session) {
                CastSessionListener.Defaults.notifyStarting(this, session);
            }

            @Override
            public void onSessionEnded(final CastSession session, final int i) {
                CastSessionListener.Defaults.notifyEnded(this, session, i);
            }

            @Override
            public void onSessionStartFailed(final CastSession session, final int i) {
                CastSessionListener.Defaults.notifyStartFailed(this, session, i);
            }

            @Override
            public void onSessionResumeFailed(final CastSession session, final int i) {
                CastSessionListener.Defaults.notifyResumeFailed(this, session, i);
            }

            @Override
            public void onSessionSuspended(final CastSession session, final int i) {
                CastSessionListener.Defaults.notifySuspended(this, session, i);
            }

            @Override
            public void onSessionEnding(final CastSession session) {
                CastSessionListener.Defaults.notifyEnding(this, session);
            }
        };
    }

    /**
     * Returning false leaves the selection unhandled, so the activity's other menu handlers still
     * receive it.
     */
    public boolean onMenuItemSelected(final MenuItem menuItem) {
        return false;
    }

    public void onCreateMenu(final Menu menu, final MenuInflater menuInflater) {
       // When Cast is unavailable nothing is inflated and menuItem keeps its previous value, so
       // the overlay can then anchor only on a MediaRouteButton.
       if (!castViewModel.isCastAvailable()) {
           Logger.d("Cast is not enabled, skipping the media route menu item setup.");
           return;
       }
       menuInflater.inflate(R.menu.cast_menu, menu);
       // Wires the action view of the actionCast item as a media route button and returns that
       // item.
       MenuItem menuItem = CastButtonFactory.setUpMediaRouteButton(castViewModel.getApplication(), menu, R.id.actionCast);
       View actionView = menuItem.getActionView();
        if (actionView != null) {
            // The gravity fix needs the parent's Toolbar.LayoutParams. If the view is already
            // attached they are changed now; otherwise ToolbarAttachListener applies the same END
            // and CENTER_VERTICAL gravity once the view attaches.
            if (ViewCompat.isAttachedToWindow(actionView)) {
                ViewParent parent = actionView.getParent();
                View view2 = parent instanceof View ? (View) parent : null;
                if (view2 != null) {
                    ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                    Toolbar.LayoutParams layoutParams2 = layoutParams instanceof Toolbar.LayoutParams ? (Toolbar.LayoutParams) layoutParams : null;
                    if (layoutParams2 != null) {
                        layoutParams2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        view2.setLayoutParams(layoutParams2);
                    }
                }
            } else {
                actionView.addOnAttachStateChangeListener(new ToolbarAttachListener(actionView));
            }
        }
       // Kept as the preferred anchor for showIntroductoryOverlay.
       this.menuItem = menuItem;
       if (castViewModel.isSessionReady()) {
            showIntroductoryOverlay();
       }
    }

    /**
     * Provides a second anchor for layouts that show the button outside the menu; the overlay
     * falls back to it only when the menu item is missing or hidden.
     */
    public final void attachMediaRouteButton(MediaRouteButton mediaRouteButton) {
        this.mediaRouteButton = mediaRouteButton;
        CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton);
    }

    public final void register() {
        // androidx.core 1.6 has no MenuProvider: the activity hands its options menu to onCreateMenu.
        activity.invalidateOptionsMenu();
        // Ties the listener to the started state. If getCurrentSession returns null at ON_START or
        // ON_STOP, nothing is added or removed for that event.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                Unit result;
                switch (event) {
                    case ON_START:
                        SessionManager session = castViewModel.getCurrentSession();
                        if (session != null) {
                            session.addSessionManagerListener(sessionListener, CastSession.class);
                            result = Unit.INSTANCE;
                        } else result = null;
                        break;
                    case ON_STOP:
                        SessionManager session2 = castViewModel.getCurrentSession();
                        if (session2 != null) {
                            session2.removeSessionManagerListener(sessionListener, CastSession.class);
                            result = Unit.INSTANCE;
                        } else {
                            result = null;
                        }
                        break;
                    default:
                        result = Unit.INSTANCE;
                        break;
                }
                NoOpKt.consume(result);
            }
        });
    }

    /**
     * The guards run in order: splash showing, Cast unavailable, overlay disabled, overlay already
     * built. Any of them ends the call with no side effect.
     */
    public final void showIntroductoryOverlay() {
        if (ActivityExtensionsKt.isSplashShowing(activity)) {
            return;
        }
        if (!castViewModel.isCastAvailable()) {
            return;
        }
        if (!castViewModel.isIntroductionOverlayEnabled()) {
            return;
        }
        if (this.introOverlay != null) {
            return;
        }
        IntroductoryOverlay.Builder builder;
        MenuItem menuItem = this.menuItem;
        MediaRouteButton mediaRouteButton = this.mediaRouteButton;
        // A visible menu item is used first. Otherwise the MediaRouteButton is used only if its
        // visibility is 0 (View.VISIBLE). With neither, introOverlay stays null, so a later call
        // can try again.
        if (menuItem != null && menuItem.isVisible()) {
            builder = new IntroductoryOverlay.Builder(activity, menuItem);
        } else if (mediaRouteButton == null || mediaRouteButton.getVisibility() != 0) {
            return;
        } else {
            builder = new IntroductoryOverlay.Builder(activity, mediaRouteButton);
        }
        // The title comes from the "cast.message.overlay" translation key. setSingleTime asks the
        // Cast framework to show the overlay only once.
        IntroductoryOverlay build = builder.setTitleText(BindingContext.translate$default(PrimaryElement.INSTANCE, "cast.message.overlay", null, 0, 6, null)).setOverlayColor(R.color.imageOverlayBackground).setSingleTime().build();
        build.show();
        // The custom theme is applied to the overlay after show() has been called on it.
        CastUtils.applyCustomTheme(build);
        introOverlay = build;
    }
}
