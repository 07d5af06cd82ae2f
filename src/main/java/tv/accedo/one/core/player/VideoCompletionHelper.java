/*
 * Reports when playback crosses each of a set of completion percentages, calling a listener once
 * per threshold with the current percent and that threshold. Player state changes drive it: one
 * state starts a once-a-second poll on the main thread, and others stop the poll and take a final
 * reading. Thresholds are used up as they fire, so the poll ends itself once none remain.
 */
package tv.accedo.one.core.player;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

/**
 * Helper class for reporting video completion to various event functions
 */
public final class VideoCompletionHelper implements VideoPlayer.PlayerListener {

  private final VideoPlayer player;
  private final List<Integer> sortedListOfPercentages;
  private final Handler handler;
  private final Runnable runnable;

  private Function2<? super Float, ? super Integer, Unit> listener;

  public VideoCompletionHelper(@NotNull VideoPlayer player, @NotNull List<Integer> listOfPercentages) {
    this.player = player;
    // Sorted ascending into a mutable copy, because evaluation removes thresholds through the
    // iterator as they are reached.
    this.sortedListOfPercentages =  CollectionsKt.toMutableList(CollectionsKt.sorted(listOfPercentages));
    this.handler = new Handler(Looper.getMainLooper());
    // Re-evaluates the completion every second while thresholds are left
    this.runnable = new Runnable() {
        @Override
        public void run() {
          evaluateCompletion();
          if (!sortedListOfPercentages.isEmpty()) {
            getHandler().postDelayed(this, 1000);
          }
        }
    };
  }

  private void evaluateCompletion() {
    // Durations of 1 or less are skipped, which also keeps the division below from running on a
    // zero duration.
    if(this.player.getDuration() <= 1) return;
    if(sortedListOfPercentages.isEmpty()) return;

    float completionPercent = (float) this.player.getCurrentPosition() / this.player.getDuration() * 100;
    // Every remaining threshold at or below the percent fires in one pass; for example position
    // 30000 of duration 120000 gives 25.0, so thresholds [10, 25, 50] fire 10 and 25 and leave
    // [50].
    for(Iterator<Integer> iterator = sortedListOfPercentages.iterator(); iterator.hasNext();) {
      int item = iterator.next();
      if(completionPercent >= (float)item) {
        if(this.listener != null) this.listener.invoke(completionPercent, item);
        // Removal keeps each threshold from firing more than once.
        iterator.remove();
        if(sortedListOfPercentages.isEmpty()) {
          stopReporting();
        }
      }
    }
  }

  public final Handler getHandler() {
    return this.handler;
  }

  /**
   * Unchecked cast from the wildcard-typed field.
   */
  public final Function2<Float, Integer, Unit> getListener() {
    return (Function2<Float, Integer, Unit>) this.listener;
  }

  public void onDrmSessionExpired(@NotNull ContentItem contentItem, int errorCode) {
    VideoPlayer.PlayerListener.super.onDrmSessionExpired(contentItem, errorCode);
  }

  public void onId3DataReceived(@NotNull String data) {
    VideoPlayer.PlayerListener.super.onId3DataReceived(data);
  }

  @Override
  public void onPlayerError(@NotNull Exception e) {
    VideoPlayer.PlayerListener.super.onPlayerError(e);
  }

  @Override
  public void onPlayerStateChanged(boolean wPlayWhenReady, int playbackState) {
    switch (playbackState) {
      case 3: {
        // State 3 starts polling only when play-when-ready is set and thresholds remain; run()
        // evaluates at once and then reposts itself.
        if (wPlayWhenReady && !sortedListOfPercentages.isEmpty()) {
          runnable.run();
        }
        break;
      }
      case 4:
      case 1:
        stopReporting();
        // falls through to evaluate the last position

      case 6:
        evaluateCompletion();
        break;
    }
  }

  public final void setListener(Function2<? super Float, ? super Integer, Unit> listener) {
    this.listener = listener;
  }

  public final void stopReporting() {
    handler.removeCallbacks(runnable);
  }
}
