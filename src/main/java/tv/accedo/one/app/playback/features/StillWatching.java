/*
 * Decides whether playback may go on, or must first ask the user whether they are still watching,
 * on TV devices with the feature enabled in config. isAllowedToContinue returns true at once
 * unless the session has been idle longer than the configured threshold. Otherwise it shows a
 * dialog and suspends the calling coroutine until the user picks continue, giving true, or back,
 * giving false. The player listener methods only defer to the interface defaults.
 */
package tv.accedo.one.app.playback.features;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import app.device.DeviceUtils;
import app.device.PipSupportChecker;

import app.dialog.StillWatchingDialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import repositories.ConfigRepository;

import tv.accedo.one.app.OneApplication;
import tv.accedo.one.core.model.config.FeatureConfig;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

@SuppressLint({"RestrictedApi"})
public final class StillWatching implements VideoPlayer.PlayerListener, LifecycleObserver {
    private final ConfigRepository configRepository;
    private final Fragment fragment;
    private final FeatureConfig.Playback.StillWatching properties;

    public StillWatching(ConfigRepository configRepository, Fragment fragment) {
        this.configRepository = configRepository;
        this.fragment = fragment;
        // Config is read once here, so later config changes do not reach this instance.
        this.properties = configRepository.getConfigOrDefault().getFeatureConfig().getPlayback().getStillWatching();
    }

    private final boolean isStillWatchingTimeExpired() {
        boolean expired = false;
        if (isEnabled()) {
            long inactivityThresholdMillis = this.properties.getInactivityThresholdMillis();
            long uptimeMillis = SystemClock.uptimeMillis();
            OneApplication.Companion companion = OneApplication.Companion;
            // Compares against SystemClock.uptimeMillis, so the session timestamp must come from
            // the same clock; e.g. a timestamp of 100000 with a threshold of 3600000 expires once
            // uptime passes 3700000.
            boolean thresholdPassed = companion.getSessionTimestamp() + inactivityThresholdMillis < uptimeMillis;
            // A session timestamp of 0 or below counts as no session and never expires.
            if (companion.getSessionTimestamp() > 0 && thresholdPassed) {
                expired = true;
            }
        }
        return expired;
    }

    public final ConfigRepository getConfigRepository() {
        return this.configRepository;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    public final FeatureConfig.Playback.StillWatching getProperties() {
        return this.properties;
    }

    public final Object isAllowedToContinue(Continuation<? super Boolean> continuation) {
        // Returns a boxed true without suspending when the check passes; in picture-in-picture
        // mode, for example, the dialog is never shown.
        if (!isEnabled() || PipSupportChecker.isInPipMode(this.fragment) || !isStillWatchingTimeExpired()) {
            return Boxing.boxBoolean(true);
        }
        // Suspends until the user answers the still-watching dialog
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        StillWatchingDialog dialog = StillWatchingDialog.Companion.newInstance();
        // Both callbacks share one SafeContinuation, so the first answer decides the result and a
        // second resume would throw.
        dialog.setOnContinue(new ContinueAcceptedCallback(safeContinuation));
        dialog.setOnBack(new ContinueDeclinedCallback(safeContinuation));
        dialog.show(this.fragment.getChildFragmentManager(), null);
        // getOrThrow returns the answer directly if a callback has already run; otherwise it
        // returns the suspended marker, and the answer arrives later through the continuation.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public final boolean isEnabled() {
        return this.properties.getEnabled() && DeviceUtils.isTv(this.fragment.getContext());
    }

    public void onDrmSessionExpired(ContentItem contentItem, int code) {
        VideoPlayer.PlayerListener.super.onDrmSessionExpired(contentItem, code);
    }

    public void onId3DataReceived(String data) {
        VideoPlayer.PlayerListener.super.onId3DataReceived(data);
    }

    @Override
    public void onPlayerError(Exception error) {
        VideoPlayer.PlayerListener.super.onPlayerError(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        VideoPlayer.PlayerListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
