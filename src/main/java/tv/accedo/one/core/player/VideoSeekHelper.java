/*
 * Tracks the latest seek by watching player state changes: state 5 marks a seek as started and
 * records the start position, and state 6 ends it, recording the end position, its direction and a
 * completed flag. Callers read the results through the getters and may reset them with the
 * setters, since the listener never clears the completed flag itself.
 */
package tv.accedo.one.core.player;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

public final class VideoSeekHelper implements VideoPlayer.PlayerListener {

  private final VideoPlayer player;

  public VideoSeekHelper(@NotNull VideoPlayer player) {
    this.player = player;
  }

  /**
   * Direction codes stored in lastSeekDirection; the state handler writes the same values as
   * literals.
   */
  public static final int SEEK_DIRECTION_UNKNOWN = 0;
  public static final int SEEK_DIRECTION_BACKWARD = -1;
  public static final int SEEK_DIRECTION_FORWARD = 1;
  private long lastSeekFrom;
  private long lastSeekTo;
  private int lastSeekDirection;
  private boolean isCurrentlySeeking;
  private boolean hasCompletedSeek;
  public static final VideoSeekHelper.Companion Companion = new VideoSeekHelper.Companion((DefaultConstructorMarker)null);

  public final boolean getHasCompletedSeek() {
    return this.hasCompletedSeek;
  }

  public final int getLastSeekDirection() {
    return this.lastSeekDirection;
  }

  public final long getLastSeekFrom() {
    return this.lastSeekFrom;
  }

  public final long getLastSeekTo() {
    return this.lastSeekTo;
  }

  public final VideoPlayer getPlayer() {
    return this.player;
  }

  public final boolean isCurrentlySeeking() {
    return this.isCurrentlySeeking;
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
      case 6:
        this.isCurrentlySeeking = false;
        // Signed distance from the recorded start; for example a seek from 60000 to 45000 gives
        // -15000, so the direction becomes -1 (backward), and an unchanged position gives 0.
        long seekLength = this.player.getCurrentPosition() - this.lastSeekFrom;
        this.lastSeekTo = this.player.getCurrentPosition();
        this.lastSeekDirection = seekLength < 0L?-1:(seekLength > 0L?1:0);
        this.hasCompletedSeek = true;
        break;

      case 5:
        this.isCurrentlySeeking = true;
        // Clears the end and direction so values from an earlier seek are not read while this one
        // runs.
        this.lastSeekFrom = this.player.getCurrentPosition();
        this.lastSeekTo = 0L;
        this.lastSeekDirection = 0;
        break;
    }
  }

  public final void setCurrentlySeeking(boolean isCurrentlySeeking) {
    this.isCurrentlySeeking = isCurrentlySeeking;
  }

  public final void setHasCompletedSeek(boolean hasCompletedSeek) {
    this.hasCompletedSeek = hasCompletedSeek;
  }

  public final void setLastSeekDirection(int lastSeekDirection) {
    this.lastSeekDirection = lastSeekDirection;
  }

  public final void setLastSeekFrom(long lastSeekFrom) {
    this.lastSeekFrom = lastSeekFrom;
  }

  public final void setLastSeekTo(long lastSeekTo) {
    this.lastSeekTo = lastSeekTo;
  }

  /**
   * Companion holds no members; its marker constructor only forwards to the no-argument one.
   */
  public static final class Companion {
    public Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
