/*
 * Drives the full-screen cast controller. onCreate reads styled attributes into icon and colour
 * fields, binds views and buttons to a UIMediaController, and attaches helper listeners that call
 * back through the static refresh accessors. onResume and onPause add and remove the session and
 * device listeners. updateControls switches between the normal layout and the ad mini controller.
 * updateCountdown starts a 500 ms Timer whose ProgressTimerTask reposts it on the main thread
 * until the ad becomes skippable. isNotPlaying and isTimerRunning are state shared with
 * RemoteMediaListener and the timer path.
 */
package cast.controller;

import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.cast.CastContext;
import app.cast.CastAttrs;
import app.cast.CastIds;
import app.cast.CastLayouts;
import app.cast.CastSessionImpl;
import app.cast.CastStrings;
import app.cast.CastStyleable;
import app.cast.CastStyles;
import app.cast.CastTitles;
import app.cast.SessionManager;
import app.cast.SessionManagerListener;

import androidx.appcompat.app.ActionBar;
import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import androidx.appcompat.R;
import com.google.android.gms.cast.framework.media.internal.zzs;
import com.google.android.gms.cast.framework.media.internal.zzb;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.cast.zzr;
import com.google.android.gms.internal.cast.zzco;
import com.google.android.gms.internal.cast.zzcp;
import com.google.android.gms.internal.cast.zzcq;
import com.google.android.gms.internal.cast.zzcr;
import com.google.android.gms.internal.cast.zzkx;

import java.util.Timer;

/**
 * Full-screen controller for the current cast session. It binds playback controls through a
 * UIMediaController and, while an ad plays, shows a mini controller with the ad clip's art, title and a
 * skip countdown.
 */
public abstract class ExpandedControllerActivity extends androidx.appcompat.app.AppCompatActivity {

  /**
   * Container for the ad mini controller. updateControls makes it visible only while the media
   * status reports an ad, and hides it otherwise.
   */
  public View miniController;

  public ImageView posterImage;

  public ImageView miniPosterImage;

  /**
   * Holds a blurred copy of the poster during ads. A visibility of GONE tells updateControls that
   * no blur has been built for the current ad yet.
   */
  public ImageView blurredBackground;

  public TextView deviceNameText;

  public SeekBar seekBar;

  public CastSeekBar castSeekBar;

  public TextView titleText;

  public TextView emptyText;

  /**
   * Resource id of the theme's selectableItemBackgroundBorderless, or 0 if the theme lacks it. It
   * is applied as the background of every button setupButton shows.
   */
  public int buttonBackgroundRes;

  /**
   * This icon id and the ones below come from the cast style in onCreate, and are 0 when unset.
   * setupButton resolves them against controlStyleRes.
   */
  public int playIconRes;

  public int pauseIconRes;

  public int stopIconRes;

  public int skipNextIconRes;

  public int skipPrevIconRes;

  public int rewindIconRes;

  public int forwardIconRes;

  public int closedCaptionIconRes;

  public int volumeIconRes;

  /**
   * Button type ids for the slots BUTTON_0 to BUTTON_3, in that order. They come from a styled
   * array that must have exactly four entries; otherwise all four are CastIds.NONE.
   */
  public int[] buttonTypes;

  public int titleBackgroundColor;

  public int emptyTextColor;

  public int titleTextColor;

  public int titleTextAppearance;

  public int emptyTextAppearance;

  /**
   * A value of 0 means no empty text is configured, which skips styling emptyText in onCreate.
   */
  public int emptyTextRes;

  /**
   * Stays null unless the style names a string resource. updateControls uses it when the ad clip
   * has no image URL of its own.
   */
  public String fallbackArtUrl;

  public TextView countdownText;

  /**
   * Its clickable flag is what ActionClickListener checks. updateCountdown sets it to true only
   * once the stream position reaches the clip's skip time.
   */
  public TextView skipAdText;

  public View placeholder;

  public SessionManager sessionManager;

  public UIMediaController uiController;

  /**
   * Set in onResume when no client is playing. While it is true, updateCountdown does nothing and
   * a playback stop does not finish the activity. RemoteMediaListener clears it once the client
   * plays or pauses.
   */
  public boolean isNotPlaying;

  /**
   * Fetches ad clip art for the mini poster. Results arrive in the ArtworkCallback registered in
   * onCreate.
   */
  public zzb imageFetcher;

  /**
   * A new Timer is made for each countdown, because a cancelled java.util.Timer cannot be
   * scheduled again.
   */
  public Timer progressTimer;

  /**
   * True only between the scheduling of progressTimer and its cancel. Every cancel site checks
   * this flag first, then clears it.
   */
  public boolean isTimerRunning;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The session manager comes from the shared CastContext, and every later session lookup goes
    // through it.
    sessionManager = CastContext.getSharedInstance(this).getSessionManager();
    CastSessionImpl castSession = sessionManager.getCurrentCastSession();
    // finish() only schedules the activity to close, so the rest of onCreate still runs with no
    // current session.
    if (castSession == null) {
      finish();
    }

    uiController = new UIMediaController(this);
    // mediaListener receives the controller's client events, which drive refreshControls,
    // refreshTitle and the finish-on-stop logic.
    uiController.setPostRemoteMediaClientListener(mediaListener);
    setContentView(CastLayouts.EXPANDED_CONTROLLER);

    // Reads the theme's borderless selectable background once so every button can reuse the id.
    // Recycling returns the TypedArray for reuse.
    TypedArray selectableBackground = obtainStyledAttributes(new int[] {R.attr.selectableItemBackgroundBorderless});
    buttonBackgroundRes = selectableBackground.getResourceId(0, 0);
    selectableBackground.recycle();

    // Cast controller attributes are resolved from the default style attribute and style. Each id
    // lookup below falls back to 0 when its attribute is absent.
    TypedArray typedArray = obtainStyledAttributes(null,
        CastStyleable.ATTRS, CastAttrs.DEFAULT_STYLE_ATTR, CastStyles.DEFAULT_STYLE);
    int styleId = typedArray.getResourceId(CastStyleable.CONTROL_STYLE, 0);
    // Used as the theme when setupButton loads icon drawables.
    controlStyleRes = styleId;

    playIconRes = typedArray.getResourceId(CastStyleable.PLAY_ICON, 0);
    pauseIconRes = typedArray.getResourceId(CastStyleable.PAUSE_ICON, 0);
    stopIconRes = typedArray.getResourceId(CastStyleable.STOP_ICON, 0);
    skipNextIconRes = typedArray.getResourceId(CastStyleable.SKIP_NEXT_ICON, 0);
    skipPrevIconRes = typedArray.getResourceId(CastStyleable.SKIP_PREV_ICON, 0);
    rewindIconRes = typedArray.getResourceId(CastStyleable.REWIND_ICON, 0);
    forwardIconRes = typedArray.getResourceId(CastStyleable.FORWARD_ICON, 0);
    closedCaptionIconRes = typedArray.getResourceId(CastStyleable.CLOSED_CAPTION_ICON, 0);
    volumeIconRes = typedArray.getResourceId(CastStyleable.VOLUME_ICON, 0);

    int buttonTypesResId = typedArray.getResourceId(CastStyleable.BUTTON_TYPES, 0);
    if (buttonTypesResId != 0) {
      TypedArray buttonTypesTypedArray = getResources().obtainTypedArray(buttonTypesResId);
      // The array must hold exactly one id per side slot. Any other length makes checkArgument
      // throw IllegalArgumentException.
      Preconditions.checkArgument(buttonTypesTypedArray.length() == 4);

      buttonTypes = new int[buttonTypesTypedArray.length()];
      for (int i = 0; i < buttonTypesTypedArray.length(); i++) {
        buttonTypes[i] = buttonTypesTypedArray.getResourceId(i, 0);
      }
      buttonTypesTypedArray.recycle();
    } else {
      // Without a configured array every side slot is NONE, so setupButton hides all four and only
      // play/pause remains.
      buttonTypes = new int[] {CastIds.NONE, CastIds.NONE, CastIds.NONE, CastIds.NONE};
    }

    // A value of 0 means no tint. The loading spinner then keeps its own colours.
    buttonTintColor = typedArray.getColor(CastStyleable.BUTTON_TINT_COLOR, 0);

    int titleBackgroundColorResId =
        typedArray.getResourceId(CastStyleable.TITLE_BACKGROUND_COLOR, 0);
    // The style must supply this colour and the two below: a missing attribute yields id 0, and
    // getColor(0) throws Resources.NotFoundException.
    titleBackgroundColor = getResources().getColor(titleBackgroundColorResId);

    int emptyColorResId = typedArray.getResourceId(CastStyleable.EMPTY_TEXT_COLOR, 0);
    emptyTextColor = getResources().getColor(emptyColorResId);

    int titleColorResId = typedArray.getResourceId(CastStyleable.TITLE_TEXT_COLOR, 0);
    titleTextColor = getResources().getColor(titleColorResId);

    titleTextAppearance =
        typedArray.getResourceId(CastStyleable.TITLE_TEXT_APPEARANCE, 0);
    emptyTextAppearance =
        typedArray.getResourceId(CastStyleable.EMPTY_TEXT_APPEARANCE, 0);
    emptyTextRes = typedArray.getResourceId(CastStyleable.EMPTY_TEXT, 0);

    int fallbackArtResId = typedArray.getResourceId(CastStyleable.FALLBACK_ART_URL, 0);
    if (fallbackArtResId != 0) {
      // Resolved to a string once, here. A resource id of 0 leaves fallbackArtUrl null.
      fallbackArtUrl = getApplicationContext().getResources().getString(fallbackArtResId);
    }

    // Recycled only after the last attribute read; reading from a recycled TypedArray throws.
    typedArray.recycle();

    // Assign views.
    View rootView = findViewById(CastIds.ROOT_VIEW);


    // Local copy of the field, used for all the bindings below.
    UIMediaController uiController = this.uiController;
    posterImage = (ImageView) rootView.findViewById(CastIds.POSTER_IMAGE);
    blurredBackground = (ImageView) rootView.findViewById(CastIds.BLURRED_BACKGROUND);
    View placeholderView = rootView.findViewById(CastIds.PLACEHOLDER_VIEW);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // The poster hints carry the full display size in pixels. The RefreshCallback passed here
    // reruns updateControls whenever its zza() fires.
    uiController.zzb(
        posterImage, new ImageHints(4, metrics.widthPixels, metrics.heightPixels),
        placeholderView, new RefreshCallback(this));
    deviceNameText = (TextView) rootView.findViewById(CastIds.DEVICE_NAME_TEXT);
    ProgressBar progressBar = (ProgressBar) rootView.findViewById(CastIds.PROGRESS_BAR);
    Drawable progressDrawable = progressBar.getIndeterminateDrawable();
    // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the tint.
    if (buttonTintColor != 0) {
      progressDrawable.setColorFilter(buttonTintColor, PorterDuff.Mode.SRC_IN);
    }
    uiController.bindViewToLoadingIndicator(progressBar);
    TextView positionText = (TextView) rootView.findViewById(CastIds.POSITION_TEXT);
    TextView durationText = (TextView) rootView.findViewById(CastIds.DURATION_TEXT);
    seekBar = (SeekBar) rootView.findViewById(CastIds.SEEK_BAR);
    castSeekBar = (CastSeekBar) rootView.findViewById(CastIds.CAST_SEEK_BAR);
    // 1000L is the seek bar update interval in milliseconds that bindSeekBar takes.
    uiController.bindSeekBar(castSeekBar, 1000L);

    // The position, duration and live labels each get their own zz controller built on the same
    // uiController.zza() value.
    uiController.bindViewToUIController(positionText, new zzcq(positionText, uiController.zza()));

    uiController.bindViewToUIController(durationText, new zzco(durationText, uiController.zza()));

    View liveText = rootView.findViewById(CastIds.LIVE_LABEL);
    uiController.bindViewToUIController(liveText, new zzcp(liveText, uiController.zza()));

    RelativeLayout controlsLayout = (RelativeLayout) rootView.findViewById(CastIds.CONTROLS_LAYOUT);
    zzcr controlsBinding
        = new zzcr(controlsLayout, castSeekBar, uiController.zza());
    uiController.bindViewToUIController(controlsLayout, controlsBinding);
    // The same controlsBinding object is both bound to controlsLayout and passed to zzf.
    uiController.zzf(controlsBinding);

    // Keeps the four side buttons in slot order. setupButton finds each view again by id instead
    // of reading this array.
    controlButtons[0] = (ImageView) rootView.findViewById(CastIds.BUTTON_0);
    controlButtons[1] = (ImageView) rootView.findViewById(CastIds.BUTTON_1);
    controlButtons[2] = (ImageView) rootView.findViewById(CastIds.BUTTON_2);
    controlButtons[3] = (ImageView) rootView.findViewById(CastIds.BUTTON_3);
    // Bind buttons.
    setupButton(rootView, CastIds.BUTTON_0, buttonTypes[0], uiController);
    setupButton(rootView, CastIds.BUTTON_1, buttonTypes[1], uiController);
    // The centre slot is always play/pause, whatever the style's buttonTypes say.
    setupButton(rootView, CastIds.PLAY_PAUSE_BUTTON, CastIds.PLAY_PAUSE, uiController);
    setupButton(rootView, CastIds.BUTTON_2, buttonTypes[2], uiController);
    setupButton(rootView, CastIds.BUTTON_3, buttonTypes[3], uiController);

    // The poster, placeholder, title and empty text are searched only inside the mini controller.
    miniController = findViewById(CastIds.MINI_CONTROLLER);
    miniPosterImage = (ImageView) miniController.findViewById(CastIds.MINI_POSTER);
    placeholder = miniController.findViewById(CastIds.MINI_PLACEHOLDER);
    titleText = (TextView) miniController.findViewById(CastIds.MINI_TITLE);
    // Title colours are set once here. updateControls later changes only the text and its
    // appearance.
    titleText.setTextColor(titleTextColor);
    titleText.setBackgroundColor(titleBackgroundColor);
    emptyText = (TextView) miniController.findViewById(CastIds.MINI_EMPTY_TEXT);
    // The countdown and skip labels are looked up on the whole window, not inside miniController.
    countdownText = (TextView) findViewById(CastIds.COUNTDOWN_TEXT);
    skipAdText = (TextView) findViewById(CastIds.SKIP_AD_TEXT);
    skipAdText.setOnClickListener(new ActionClickListener(this));

    Toolbar toolbar = (Toolbar) findViewById(CastIds.TOOLBAR);
    setSupportActionBar(toolbar);
    // The action bar can be null, for example under a theme without one. The title and up arrow
    // are then skipped here and in updateTitle.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(CastTitles.EXPANDED_TITLE);
    }

    // Initial fill. updateTitle writes nothing unless a client is currently playing.
    updateDeviceName();
    updateTitle();
    // setTextAppearance(int) exists only from API 23, so older platforms use the overload that
    // takes a Context.
    if (emptyText != null && emptyTextRes != 0) {
      if (PlatformVersion.isAtLeastM()) {
        emptyText.setTextAppearance(emptyTextAppearance);
      } else {
        emptyText.setTextAppearance(getApplicationContext(), emptyTextAppearance);
      }
      emptyText.setTextColor(emptyTextColor);
      emptyText.setText(emptyTextRes);
    }

    // The hints take miniPosterImage's current width and height. Before the first layout pass a
    // view reports 0 for both.
    imageFetcher = new zzb(getApplicationContext(),
          new ImageHints(-1, miniPosterImage.getWidth(), miniPosterImage.getHeight()));
    imageFetcher.zzc(new ArtworkCallback(this));

    zzr.zzd(zzkx.zzc);
  }

  @Override
  public void onDestroy() {
    // Cancelling stops the Timer's background thread, so no further ticks post refreshCountdown to
    // a destroyed activity.
    if (isTimerRunning) {
      progressTimer.cancel();
      isTimerRunning = false;
    }
    imageFetcher.zza();
    UIMediaController uiController = this.uiController;
    if (uiController != null) {
      // mediaListener is detached before dispose so the controller holds no reference back to this
      // activity.
      uiController.setPostRemoteMediaClientListener(null);
      uiController.dispose();
    }

    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    // Home (up) closes the controller. Every other item is also reported as handled by returning
    // true.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        result = true;
    }

    return result;
  }

  @Override
  public void onPause() {
    if (sessionManager == null) {
      return;
    }
    CastSessionImpl castSession = sessionManager.getCurrentCastSession();
    // remoteListener stays null when onResume closed the controller instead of registering one, so
    // only a registered listener is removed. Clearing it lets the next onResume create a new one.
    if (remoteListener != null && castSession != null) {
      castSession.removeDeviceListener(remoteListener);
      remoteListener = null;
    }
    // Mirrors the registration made in onResume, so listeners never pile up over repeated pause
    // and resume cycles.
    sessionManager.removeSessionManagerListener(sessionListener, CastSessionImpl.class);
    super.onPause();
  }

  @Override
  public void onResume() {
    if (sessionManager == null) {
      return;
    }
    // Added on every resume and removed in onPause, so a failed session start closes the
    // controller only while it is in the foreground.
    sessionManager.addSessionManagerListener(sessionListener, CastSessionImpl.class);
    RemoteMediaClient mediaClient = null;
    CastSessionImpl castSession = sessionManager.getCurrentCastSession();
    // A session that is neither connected nor connecting closes the controller. Otherwise a fresh
    // SessionCallback follows device-name changes.
    if (castSession == null || (!castSession.isConnected() && !castSession.isConnecting())) {
      finish();
    } else {
      remoteListener = new SessionCallback(this);
      castSession.addDeviceListener(remoteListener);
    }

    mediaClient = getCurrentMediaClient();
    // Records whether playback was absent at resume. For a paused client isPlaying() is false, so
    // this becomes true and updateCountdown stays idle until onPlaybackChanged clears it.
    isNotPlaying = (mediaClient == null || !mediaClient.isPlaying());

    updateDeviceName();
    // Refreshes the display at once rather than waiting for the next status callback.
    updateControls();
    super.onResume();
  }

  /**
   * Returns the session's client only while the session is connected. A connecting or absent
   * session yields null, which every caller treats as no playback.
   */
  public final RemoteMediaClient getCurrentMediaClient() {
    RemoteMediaClient mediaClient = null;
    CastSessionImpl castSession = sessionManager.getCurrentCastSession();
    if (castSession != null && castSession.isConnected()) {
      mediaClient = castSession.getRemoteMediaClient();
    }
    return mediaClient;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        // OR sets these flags, so repeated focus gains keep them set.
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // FULLSCREEN is added only from Jelly Bean and IMMERSIVE_STICKY only from KitKat, the
        // platform levels that define those flags.
        if (PlatformVersion.isAtLeastJellyBean()) {
          flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (PlatformVersion.isAtLeastKitKat()) {
          flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        setImmersive(true);
      }
  }

  /**
   * These static accessors let the listener, callback and timer classes reach this activity's
   * views and update methods.
   */
  public static ImageView getMiniPosterImage(ExpandedControllerActivity activity) {
    return activity.miniPosterImage;
  }

  public static TextView getEmptyText(ExpandedControllerActivity activity) {
    return activity.emptyText;
  }

  public static TextView getSkipAdText(ExpandedControllerActivity activity) {
    return activity.skipAdText;
  }

  public static TextView getDeviceNameText(ExpandedControllerActivity activity) {
    return activity.deviceNameText;
  }

  public static RemoteMediaClient getMediaClient(ExpandedControllerActivity activity) {
    return activity.getCurrentMediaClient();
  }

  public static void refreshCountdown(ExpandedControllerActivity activity,
      RemoteMediaClient remoteMediaClient) {
    activity.updateCountdown(remoteMediaClient);
  }

  public static void refreshDeviceName(ExpandedControllerActivity activity) {
    activity.updateDeviceName();
  }

  public static void refreshTitle(ExpandedControllerActivity activity) {
    activity.updateTitle();
  }

  public static void refreshControls(ExpandedControllerActivity activity) {
    activity.updateControls();
  }

  /**
   * Starts fetching the image at imageUrl and hides the placeholder at once. The poster and empty
   * text change later, in ArtworkCallback, once a non-null bitmap arrives.
   */
  public final void loadBackgroundImage(String imageUrl) {
    Uri uri = Uri.parse(imageUrl);
    imageFetcher.zzd(uri);
    placeholder.setVisibility(View.GONE);
  }

  /**
   * Sets up the control button.
   *
   * @param view The parent view.
   * @param id The button ID.
   * @param resId The button type.
   */
  public final void setupButton(View view, int id, int resId, UIMediaController uiController) {
    ImageView button = (ImageView) view.findViewById(id);
    // NONE hides the button with INVISIBLE rather than GONE, so the slot keeps its space in the
    // layout. A type that matches none of the branches leaves the view as laid out.
    if (resId == CastIds.NONE) {
      button.setVisibility(View.INVISIBLE);
      return;
    }

    // The button starts on the play icon and the toggle binding swaps among the play, pause and
    // stop drawables. Passing null and false gives no loading indicator and keeps the button
    // visible.
    if (resId == CastIds.PLAY_PAUSE) {
      button.setBackgroundResource(buttonBackgroundRes);
      Drawable pauseDrawable = ControllerUtils.loadDrawable(this, controlStyleRes, pauseIconRes);
      Drawable playDrawable = ControllerUtils.loadDrawable(this, controlStyleRes, playIconRes);
      Drawable stopDrawable = ControllerUtils.loadDrawable(this, controlStyleRes, stopIconRes);
      button.setImageDrawable(playDrawable);
      uiController.bindImageViewToPlayPauseToggle(button, playDrawable, pauseDrawable, stopDrawable,
          null, false);
    } else if (resId == CastIds.SKIP_NEXT) {
      button.setBackgroundResource(buttonBackgroundRes);
      button.setImageDrawable(
          ControllerUtils.loadDrawable(this, controlStyleRes, skipNextIconRes));
      button.setContentDescription(getResources().getString(CastStrings.SKIP_NEXT_DESC));
      uiController.bindViewToSkipNext(button, 0);
    } else if (resId == CastIds.SKIP_PREV) {
      button.setBackgroundResource(buttonBackgroundRes);
      button.setImageDrawable(
          ControllerUtils.loadDrawable(this, controlStyleRes, skipPrevIconRes));
      button.setContentDescription(getResources().getString(CastStrings.SKIP_PREV_DESC));
      uiController.bindViewToSkipPrev(button, 0);
    } else if (resId == CastIds.REWIND_30) {
      button.setBackgroundResource(buttonBackgroundRes);
      button.setImageDrawable(ControllerUtils.loadDrawable(this, controlStyleRes, rewindIconRes));
      button.setContentDescription(getResources().getString(CastStrings.REWIND_DESC));
      // Rewind and forward move by 30000 ms, which is 30 s, matching the REWIND_30 and FORWARD_30
      // types.
      uiController.bindViewToRewind(button, 30000L);
    } else if (resId == CastIds.FORWARD_30) {
      button.setBackgroundResource(buttonBackgroundRes);
      button.setImageDrawable(ControllerUtils.loadDrawable(this, controlStyleRes, forwardIconRes));
      button.setContentDescription(getResources().getString(CastStrings.FORWARD_DESC));
      uiController.bindViewToForward(button, 30000L);
    } else if (resId == CastIds.CLOSED_CAPTION) {
      button.setBackgroundResource(buttonBackgroundRes);
      button.setImageDrawable(
          ControllerUtils.loadDrawable(this, controlStyleRes, closedCaptionIconRes));
      // The closed caption and volume buttons get no content description, unlike the skip, rewind
      // and forward buttons.
      uiController.bindViewToClosedCaption(button);
    } else if (resId == CastIds.VOLUME) {
      button.setBackgroundResource(buttonBackgroundRes);
      button.setImageDrawable(ControllerUtils.loadDrawable(this, controlStyleRes, volumeIconRes));
      uiController.bindImageViewToMuteToggle(button);
    }
  }

  public final void updateCountdown(RemoteMediaClient remoteMediaClient) {
    RemoteMediaClient mediaClient = remoteMediaClient;
    // Returns before starting any Timer, so no countdown ticks run while isNotPlaying is set.
    if (isNotPlaying) {
      return;
    }
    MediaStatus mediaStatus = mediaClient.getMediaStatus();
    // With no status, or while buffering, it returns without touching visibilities. A running
    // timer keeps ticking and retries every 500 ms.
    if (mediaStatus == null || mediaClient.isBuffering()) {
      return;
    }
    // Both labels are hidden first and at most one is shown below. A clip without a skip time (-1)
    // leaves both hidden.
    skipAdText.setVisibility(View.GONE);
    countdownText.setVisibility(View.GONE);
    AdBreakClipInfo adBreakClipInfo = mediaStatus.getCurrentAdBreakClip();
    if (adBreakClipInfo == null || adBreakClipInfo.getWhenSkippableInMs() == -1L) {
      return;
    }
    // Only one Timer exists at a time. It fires immediately and then every 500 ms, and each tick
    // reposts this method on the main looper through ProgressTimerTask and UpdateRunnable.
    if (!isTimerRunning) {
      ProgressTimerTask progressTimerTask = new ProgressTimerTask(this, mediaClient);
      progressTimer = new Timer();
      progressTimer.scheduleAtFixedRate(progressTimerTask, 0, 500);
      isTimerRunning = true;
    }
    // Milliseconds left until the clip becomes skippable, measured from the approximate stream
    // position. For example, a skip time of 5000 at position 800 gives 4200.
    float diff = adBreakClipInfo.getWhenSkippableInMs() - mediaClient.getApproximateStreamPosition();
    // At or past the skip point the timer stops and the skip label becomes clickable, which
    // ActionClickListener checks before calling skipAd.
    if (diff <= 0) {
      if (isTimerRunning) {
        progressTimer.cancel();
        isTimerRunning = false;
      }
      skipAdText.setVisibility(View.VISIBLE);
      skipAdText.setClickable(true);
    } else {
      countdownText.setVisibility(View.VISIBLE);
      // Rounded up to whole seconds with float division. For example, 4200 ms left shows 5, and 1
      // ms left still shows 1 rather than 0.
      countdownText.setText(getResources()
          .getString(CastStrings.COUNTDOWN_FORMAT, (int)Math.ceil(diff / 1000)));
      skipAdText.setClickable(false);
    }
  }

  /**
   * Shows the name of the connected cast device.
   */
  public final void updateDeviceName() {
    // setName stays false when any step yields nothing: no session, no device, or an empty name.
    // The label is then cleared, so neither a stale name nor the LOADING text stays.
    boolean setName = false;
    CastSessionImpl castSession = sessionManager.getCurrentCastSession();
    if (castSession != null) {
      CastDevice castDevice = castSession.getCastDevice();
      if (castDevice != null) {
        String deviceName = castDevice.getFriendlyName();
        if (!TextUtils.isEmpty(deviceName)) {
          deviceNameText.setText(
              getResources().getString(CastStrings.DEVICE_NAME_FORMAT, deviceName));
          setName = true;
        }
      }
    }
    if (!setName) {
      deviceNameText.setText("");
    }
  }

  /**
   * Shows the media title and subtitle in the action bar.
   */
  public final void updateTitle() {
    RemoteMediaClient remoteMediaClient = getCurrentMediaClient();
    // Only a currently playing client updates the title. When paused or idle, the previous title
    // and subtitle remain.
    if (remoteMediaClient == null || remoteMediaClient.isPlaying() != true) {
      return;
    }
    MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
    if (mediaInfo == null) {
      return;
    }
    MediaMetadata mediaMetadata = mediaInfo.getMetadata();
    if (mediaMetadata == null) {
      return;
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar == null) {
      return;
    }
    // Reads the standard MediaMetadata title key. A null subtitle from zzs.zze leaves any earlier
    // subtitle in place.
    actionBar.setTitle(mediaMetadata.getString("com.google.android.gms.cast.metadata.TITLE"));
    String subtitle = zzs.zze(mediaMetadata);
    if (subtitle != null) {
      actionBar.setSubtitle(subtitle);
    }
  }

  /**
   * Switches between the ad layout and the normal layout based on the latest MediaStatus. Without
   * a connected client or a status, the screen is left unchanged.
   */
  @TargetApi(23)
  public final void updateControls() {
    RemoteMediaClient remoteMediaClient = getCurrentMediaClient();
    if (remoteMediaClient == null) {
        return;
    }
    MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
    if (mediaStatus == null) {
        return;
    }
    String title = null;
    if (mediaStatus.isPlayingAd()) {
      // The blur is built once per ad: GONE means none exists yet, and the non-ad branch resets it
      // to GONE with its bitmap cleared.
      if (blurredBackground.getVisibility() == View.GONE) {
        Drawable drawable = posterImage.getDrawable();
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
          Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
          if (bitmap != null) {
            // blurBitmap is called with 0.25F and 7.5F. A null result or a non-bitmap poster keeps
            // the blur hidden, so the next status update tries again.
            Bitmap result = ControllerUtils.blurBitmap(this, bitmap, 0.25F, 7.5F);
            if (result != null) {
              blurredBackground.setImageBitmap(result);
              blurredBackground.setVisibility(View.VISIBLE);
            }
          }
        }
      }
      AdBreakClipInfo adBreakClipInfo = mediaStatus.getCurrentAdBreakClip();
      String imageUrl = null;
      if (adBreakClipInfo != null) {
        title = adBreakClipInfo.getTitle();
        imageUrl = adBreakClipInfo.getImageUrl();

      }
      // The image used is the clip's own URL, else fallbackArtUrl, else the empty text and
      // placeholder with the poster hidden.
      if (!TextUtils.isEmpty(imageUrl)) {
        loadBackgroundImage(imageUrl);
      } else if (!TextUtils.isEmpty(fallbackArtUrl)) {
        loadBackgroundImage(fallbackArtUrl);
      } else { // No clip image or fallback images exist.
        emptyText.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.VISIBLE);
        miniPosterImage.setVisibility(View.GONE);
      }
      // An ad clip with no title, or no clip info at all, shows the DEFAULT_TITLE string.
      titleText.setText(TextUtils.isEmpty(title)
            ? getResources().getString(CastStrings.DEFAULT_TITLE)
            : title);
      if (PlatformVersion.isAtLeastM()) {
        titleText.setTextAppearance(titleTextAppearance);
      } else {
        titleText.setTextAppearance(this, titleTextAppearance);
      }
      miniController.setVisibility(View.VISIBLE);
      // Runs right after the mini controller is shown, so the countdown or skip label matches the
      // current position.
      updateCountdown(remoteMediaClient);
    } else {
      // Outside an ad, the timer stops and every ad view is hidden, so a later ad starts from a
      // clean state.
      if (isTimerRunning) {
        progressTimer.cancel();
        isTimerRunning = false;
      }
      countdownText.setVisibility(View.GONE);
      skipAdText.setVisibility(View.GONE);
      miniController.setVisibility(View.GONE);
      blurredBackground.setVisibility(View.GONE);
      blurredBackground.setImageBitmap(null);
    }
  }

  /**
   * The four side buttons in slot order, filled in onCreate.
   */
  public ImageView[] controlButtons = new ImageView[4];

  /**
   * Created with the activity and handed to the UIMediaController in onCreate. It is detached in
   * onDestroy.
   */
  public final RemoteMediaClient.Listener mediaListener = new RemoteMediaListener(this);

  /**
   * Registered in onResume and removed in onPause. Of all session events, only a failed session
   * start closes the activity.
   */
  public final SessionManagerListener<CastSessionImpl> sessionListener =
      new SessionFailureListener(this);

  /**
   * Non-null only between an onResume that found a live session and the following onPause.
   */
  public Cast.Listener remoteListener;

  /**
   * A value of 0 disables tinting of the loading spinner.
   */
  public int buttonTintColor;

  /**
   * Style id used as the theme when loading button drawables. It is 0 when the control style
   * attribute is unset.
   */
  public int controlStyleRes;
}
