/*
 * Builds an up-next screen that shows every play-next item as a card. When the end screen is
 * hidden and a countdown is configured, it skips the screen and plays the first item directly.
 * showUpNext inflates the screen once and keeps the binding. It adds one card per item, can load a
 * background image bound to the current content, and starts a countdown on the card for the first
 * item. The finished screen replaces all of the container's children. Playback goes through the
 * onPlayNext callback, and attachLifecycle ties the shared countdownTimer field to the host's
 * pause and resume.
 */
package tv.accedo.one.app.playback.features;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.ui.binding.UpNextItemBinding;
import app.ui.binding.UpNextViewBinding;

import com.fexy.gousatv.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import app.device.BindingContextKt;
import app.device.DeviceUtils;
import app.device.FeatureConfigKt;
import app.device.PipSupportChecker;

import app.binding.PrimaryElement;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.components.GradientDirection;
import tv.accedo.one.core.model.components.GradientProperty;
import tv.accedo.one.core.model.components.OneColor;
import tv.accedo.one.core.model.config.UpNext;
import tv.accedo.one.core.model.content.ContentItem;

import app.storage.SettingsStore;
import app.ui.GradientDrawableFactory;
import app.playback.CountdownController;
import app.playback.PlaybackUtilsKt;
import app.playback.VideoPlaybackViewModel;
import repositories.ConfigRepository;
import repositories.ContentItemHolder;

/**
 * Feature controller that manages up-next related functionality. This feature displays cards with
 * the next content items.
 */
public final class UpNextFeature {
    public final ConfigRepository configRepository;
    public final SettingsStore preferencesDataStore;
    public final VideoPlaybackViewModel viewModel;
    public final ViewGroup container;
    public final PlaybackProgress playbackProgress;

    /**
     * Holds the first enabled up-next entry's properties, or null; null means no image, no
     * countdown and no hideEndScreen.
     */
    public final UpNext.Properties properties;
    /**
     * Replaced only when showUpNext starts a new countdown; the lifecycle observer and
     * pauseCountdown act on whatever it holds.
     */
    public CountdownController countdownTimer;
    /**
     * Kept between calls so that the screen is inflated once and reused.
     */
    public UpNextViewBinding upNextBinding;
    /**
     * Receives true for a card click and false for direct autoplay or when a countdown finishes.
     */
    public Function2<? super ContentItem, ? super Boolean, Unit> onPlayNext;
    public final LifecycleEventObserver lifecycleObserver;

    public UpNextFeature(
            ConfigRepository configRepository,
            SettingsStore preferencesDataStore,
            VideoPlaybackViewModel viewModel,
            ViewGroup container,
            PlaybackProgress playbackProgress) {
        this.configRepository = configRepository;
        this.preferencesDataStore = preferencesDataStore;
        this.viewModel = viewModel;
        this.container = container;
        this.playbackProgress = playbackProgress;

        // Properties of the first enabled up-next entry
        UpNext.Properties enabledProperties = null;
        // Stops at the first enabled entry; with none enabled, properties stays null.
        for (UpNext upNext : configRepository.getS3ConfigOrDefault().getFeatures().getUpNext()) {
            if (upNext.getEnabled()) {
                enabledProperties = upNext.getProperties();
                break;
            }
        }
        this.properties = enabledProperties;

        // Reacts to ON_RESUME and ON_PAUSE (not start and stop), and reads the field at event
        // time, so it acts on the current timer.
        this.lifecycleObserver =
                (source, event) -> {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        if (countdownTimer != null) countdownTimer.resumeCountdown();
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        if (countdownTimer != null) countdownTimer.cancelTick();
                    }
                };
    }

    /**
     * Set the callback to be invoked when the user selects an item to play next.
     *
     * @param callback Callback with ContentItem and autoPlay flag
     */
    public void setOnPlayNext(Function2<? super ContentItem, ? super Boolean, Unit> callback) {
        this.onPlayNext = callback;
    }

    /**
     * Show the up-next popup.
     * Plays the first item directly when the end screen is hidden and a countdown is configured,
     * otherwise shows the view.
     */
    public void showUpNext() {
        // Returns while already attached or in picture-in-picture, so no screen appears in a PiP
        // window.
        if (isShowing()) return;
        if (PipSupportChecker.isInPip(container)) return;

        List<ContentItem> items = viewModel.getPlayNextItems().getValue();
        // An unset play-next list shows nothing.
        if (items == null) return;

        // Falls back to an empty key, which also turns off the background image further down.
        final String image =
                properties != null && properties.getItemImage() != null
                        ? properties.getItemImage()
                        : "";
        // A countdown counts as configured whenever countdownTime is non-null, even when it is 0;
        // countDownTime carries that value, otherwise 0.
        boolean isCountDownEnabled = properties != null && properties.getCountdownTime() != null;
        int countDownTime =
                properties != null && properties.getCountdownTime() != null
                        ? properties.getCountdownTime()
                        : 0;
        // Boolean.TRUE.equals treats a null hideEndScreen as false.
        boolean shouldHideEndScreen = properties != null && Boolean.TRUE.equals(properties.getHideEndScreen());
        // Example: hideEndScreen true with countdownTime 10 plays directly; hideEndScreen true
        // with no countdownTime still shows the screen.
        final boolean isAutoPlay = shouldHideEndScreen && isCountDownEnabled;

        // Handle autoplay when hideEndScreen is enabled
        if (isAutoPlay) {
            // Plays the list's first item in its original order as autoplay; with no callback set,
            // nothing plays and no screen is shown.
            var contentItem = CollectionsKt.first(items);
            if (onPlayNext != null) {
                onPlayNext.invoke(contentItem, false);
            }
            return;
        }

        // Otherwise, show the view
        UpNextViewBinding view = upNextBinding;
        // Inflated without attaching; the root is only added to the container at the very end.
        if (view == null) {
            view =
                    UpNextViewBinding.inflate(
                            DeviceUtils.getLayoutInflater(container.getContext()),
                            container,
                            false);
        }

        // Set recommendation title
        view.recommendationTitle
                .setText(
                        BindingContext.translate$default(
                                PrimaryElement.INSTANCE,
                                "upNext.recommendations.title",
                                null,
                                0,
                                6,
                                null));

        // These stay null unless a countdown is configured, and are set only on the last pass of
        // the loop.
        TextView countDownButton = null;
        ContentItem buttonFocused = null;
        int index = 0;
        // Items are added in reverse order, so the first item ends up last
        for (final ContentItem contentItem : CollectionsKt.reversed(items)) {
            ViewGroup viewGroupTech = view.upNextItems;
            // Each card is inflated against the screen root for its layout params but not
            // attached; it is added to upNextItems once set up.
            UpNextItemBinding itemView =
                    UpNextItemBinding.inflate(
                            DeviceUtils.getLayoutInflater(view.getRoot().getContext()),
                            view.getRoot(),
                            false);
            TextView textViewTitle = itemView.textTitle;
            AppCompatImageView imageViewContent = itemView.imageContent;
            TextView textViewProgress = itemView.textMetadata;

            PlaybackUtilsKt.bindItemCard(
                    contentItem,
                    textViewTitle,
                    imageViewContent,
                    image,
                    textViewProgress);

            // contentItem is final for each pass, so every listener plays its own card's item, as
            // a manual choice.
            itemView.imageContentFocusable
                    .setOnClickListener(
                            v -> {
                                if (onPlayNext != null) {
                                    onPlayNext.invoke(contentItem, true);
                                }
                            });

            // Fills the parent both ways, with 3 dp left and right margins converted to pixels for
            // the device density.
            ViewGroup.MarginLayoutParams params =
                    new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.MATCH_PARENT,
                            ViewGroup.MarginLayoutParams.MATCH_PARENT);
            params.setMargins(
                    DeviceUtils.dpToPxInt(view.getRoot().getContext(), 3),
                    0,
                    DeviceUtils.dpToPxInt(view.getRoot().getContext(), 3),
                    0);
            itemView.getRoot().setLayoutParams(params);

            // Because the loop is reversed, the last index is the original first item. For the
            // list [A, B, C] the loop visits C, B, A, so A at index 2 gets focus and the
            // countdown.
            if (index == items.size() - 1 && isCountDownEnabled) {
                countDownButton = itemView.textCountdown;
                buttonFocused = contentItem;
                itemView.imageContentFocusable.requestFocus();
            }
            viewGroupTech.addView(itemView.getRoot());
            index++;
        }

        // Resolves the image key to a URL against the current session's content item, or against
        // null when there is no session.
        if (image.length() > 0) {
            ContentItemHolder playbackSession = viewModel.getPlaybackSession().getValue();
            String url =
                    BindingContextKt.urlForKeyPath(
                            PrimaryElement.INSTANCE.withBinding(
                                    playbackSession != null
                                            ? PlaybackUtilsKt.resolveContentItem(playbackSession)
                                            : null),
                            image);
            ImageView backgroundImage = view.backgroundImage;
            // Passes the loader's placeholder and two callbacks that do nothing.
            ResourceLoader.INSTANCE.loadInto(
                    backgroundImage,
                    url,
                    CollectionsKt.emptyList(),
                    false,
                    ResourceLoader.INSTANCE.getPlaceholder(),
                    false,
                    () -> Unit.INSTANCE,
                    () -> Unit.INSTANCE);
            // ImageView.setForeground needs API 23 (M); older devices dim the image with alpha 0.7
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                backgroundImage.setForeground(
                        GradientDrawableFactory.INSTANCE.createGradientDrawable(
                                new GradientProperty(
                                        GradientDirection.UP,
                                        new OneColor(
                                                DeviceUtils.getViewColor(
                                                        backgroundImage,
                                                        R.color.imageOverlayBackground))),
                                DeviceUtils.getViewColorWithAlpha(
                                        backgroundImage, R.color.imageOverlayBackground, 0.1f)));
            } else {
                backgroundImage.setAlpha(0.7f);
            }
        }
        // The old timer's tick is cancelled whether or not a new countdown follows; the field
        // itself is only replaced when one does.
        if (countdownTimer != null) {
            countdownTimer.cancelTick();
        }
        // Setup countdown timer
        if (isCountDownEnabled) {
            // If no card or countdown view was picked, it returns before the binding is stored or
            // attached, so no screen is shown.
            if (buttonFocused == null) return;
            if (countDownButton == null) return;
            CountdownController countdown =
                    new CountdownController(countDownButton, "upNext.autoPlay.countDown");
            ContentItem buttonFocusedFinal = buttonFocused;
            // Looks the callback up when the countdown ends, so a callback set after showUpNext is
            // still used; it plays the counted-down card's item as autoplay.
            countdown.setOnCountdownFinished(
                    it -> {
                        Function2<ContentItem, Boolean, Unit> callback = getOnPlayNext();
                        if (callback != null) {
                            callback.invoke(buttonFocusedFinal, false);
                        }
                        return Unit.INSTANCE;
                    });
            countdown.start(countDownTime, buttonFocused);
            countdownTimer = countdown;
        }

        this.upNextBinding = view;
        // Clears every existing child first, so the up-next screen becomes the container's only
        // content.
        container.removeAllViews();
        container.addView(upNextBinding != null ? upNextBinding.getRoot() : null);
    }

    public boolean isShowing() {
        boolean isPopupShowing =
                upNextBinding != null && upNextBinding.getRoot() != null
                        ? upNextBinding.getRoot().getParent() != null
                        : false;
        return isPopupShowing;
    }

    /** Attach lifecycle observer to resume the countdown on resume and stop it on pause */
    public void attachLifecycle() {
        // Links the countdown to the lifecycle only when up-next is enabled and the autoplay
        // preference allows it.
        if (!isAutoplayEnabled()) return;

        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(container);
        if (lifecycleOwner == null) return;
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
    }

    /** Pause the countdown timer */
    public void pauseCountdown() {
        // Calls hide rather than cancelTick; the field keeps the timer, so a later ON_RESUME can
        // still resume it.
        if (countdownTimer != null) {
            countdownTimer.hide();
        }
    }

    /** Get the callback for playing next items */
    public Function2<ContentItem, Boolean, Unit> getOnPlayNext() {
        // An unchecked cast that narrows the wildcard type; the same callback object is returned.
        return (Function2<ContentItem, Boolean, Unit>) onPlayNext;
    }

    /** Check if up-next can be shown: autoplay is enabled and the content is not live */
    public boolean canShow() {
        // Config, preference and live state are read fresh on each call.
        return isAutoplayEnabled() && !playbackProgress.getPlayer().getVideoPlayer().isLive();
    }

    /**
     * Needs an enabled up-next entry and the stored "autoplay" preference, which is true when
     * never set.
     */
    public boolean isAutoplayEnabled() {
        boolean isUpNextEnabled =
                FeatureConfigKt.hasEnabledUpNext(configRepository.getS3ConfigOrDefault());
        boolean isAutoplayEnabled =
                preferencesDataStore.getBoolean("autoplay", true);
        return isUpNextEnabled && isAutoplayEnabled;
    }
}
