/*
 * Shows a per-second countdown in a TextView and, on the last second, hands the stored next
 * content item to a listener. start records the count and the item, then runs the tick at once.
 * Each tick redraws the text, then either reposts itself on the view one second later and
 * decrements, or cancels and fires the listener. hide stops ticking without resetting the count,
 * so resumeCountdown continues from the number that would have been shown next.
 */
package app.playback;

import android.view.View;
import android.widget.TextView;

import app.binding.PrimaryElement;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.content.ContentItem;

public final class CountdownController {
    public final TextView countdownTextView;
    public final String countdownTranslationKey;
    public Function1<? super ContentItem, Unit> onCountdownFinished;
    public ContentItem nextContentItem;
    /**
     * Holds Integer.MAX_VALUE until start sets a real count; resumeCountdown only runs a tick
     * while this is above zero.
     */
    public int remainingSeconds = Integer.MAX_VALUE;
    public Runnable tickRunnable;

    public CountdownController(
            TextView countdownTextView,
            String countdownTranslationKey
    ) {
        this.countdownTextView = countdownTextView;
        this.countdownTranslationKey = countdownTranslationKey;
        // Ticks once per second; when the countdown ends the listener receives the next item
        tickRunnable = () -> {
            showCountdownText();
            // With start(3, item) the text shows 3, then 2, then 1; the tick that shows 1 fires
            // the listener about two seconds after start, not three.
            if (remainingSeconds <= 1) {
                cancelTick();
                Function1<? super ContentItem, Unit> callback = onCountdownFinished;
                if (callback != null) {
                    // Throws when nextContentItem is still null; start rejects a null item, so a
                    // tick begun by start always has one.
                    Intrinsics.checkNotNull(nextContentItem);
                    callback.invoke(nextContentItem);
                }
            } else {
                countdownTextView.postDelayed(tickRunnable, 1000);
                remainingSeconds--;
            }
        };
    }

    public final void start(int seconds, ContentItem next) {
        Intrinsics.checkNotNullParameter(next, "nextContentItem");
        // Removes any pending tick so a restart runs only one chain of ticks.
        cancelTick();
        remainingSeconds = seconds;
        nextContentItem = next;
        tickRunnable.run();
    }

    public final void hide() {
        cancelTick();
        countdownTextView.setVisibility(View.INVISIBLE);
    }

    public final TextView getCountdownTextView() {
        return countdownTextView;
    }

    public final Function1<ContentItem, Unit> getOnCountdownFinished() {
        return (Function1<ContentItem, Unit>) onCountdownFinished;
    }

    public final void resumeCountdown() {
        if (remainingSeconds > 0) {
            tickRunnable.run();
        }
    }

    public final void setOnCountdownFinished(Function1<? super ContentItem, Unit> onCountdownFinished) {
        this.onCountdownFinished = onCountdownFinished;
    }

    public final void cancelTick() {
        countdownTextView.removeCallbacks(tickRunnable);
    }

    public final void showCountdownText() {
        countdownTextView.setText(
                BindingContext.translate$default(
                        PrimaryElement.INSTANCE,
                        countdownTranslationKey,
                        null,
                        remainingSeconds,
                        2,
                        null
                )
        );
        countdownTextView.setVisibility(View.VISIBLE);
    }
}
