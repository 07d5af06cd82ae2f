/*
 * Shows the progress and outcome of confirming an in-app store purchase with the backend, and then
 * waits until the account is entitled to the purchased offer. onCreate takes the receipt from the
 * intent extras, saving it to preferences first, or falls back to the receipt stored in
 * preferences, and hands it to validateReceipt. When the backend reports that it received the
 * receipt, a Handler calls checkUserOffers every 5 seconds while a Timer marks a 120-second limit.
 * Entitlement leads to the success screen; an error, a missing login or the limit passing without
 * entitlement leads to the failure screen. updateStatus is where the screen switches between
 * progress, success and failure, and it always cancels pending polls and the timer first. The
 * receipt and the received flag kept in preferences let the retry button and a later launch pick
 * up validation again.
 */
package tv.accedo.via.activity.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Observer;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import tv.accedo.via.R;
import tv.accedo.via.activity.BaseActivity;
import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.activity.details.DetailsNavHistoryManager;
import tv.accedo.via.chromecast.CustomMediaRouteChooserDialogFragment;
import tv.accedo.via.chromecast.CustomMediaRouteControllerDialogFragment;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.decorator.ActivityDecorator;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.account.UserInfo;
import tv.accedo.via.model.account.UserOffer;
import tv.accedo.via.model.log.LogLevelFactory;
import tv.accedo.via.navigation.actionbar.ActionBarDecorator;
import tv.accedo.via.navigation.actionbar.CustomTypefaceSpan;
import tv.accedo.via.proto.Account;
import tv.accedo.via.repository.Resource;
import tv.accedo.via.repository.Status;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.PreviewUtil;
import tv.accedo.via.util.ReceiptUtils;
import tv.accedo.via.util.SubscriptionAnalyticsTracker;
import tv.accedo.via.util.UserUtils;
import tv.accedo.via.viewmodel.ValidateReceiptViewModel;

/**
 * Activity for user to validate receipt.
 */
public class ValidateReceiptActivity extends BaseActivity<ValidateReceiptViewModel> {
  /**
   * Value of the "source" extra sent to VideoDetailsActivity when the user leaves after a
   * successful purchase.
   */
  public static final String SOURCE_VALIDATE_RECEIPT = "ValidateReceipt";
  /**
   * Total polling time in milliseconds; with the 5000 ms interval this allows roughly 24 polls
   * (120000 / 5000) before the timeout flag is set.
   */
  private static final int CHECK_STATUS_PERIOD = 120000;
  private static final int CHECK_STATUS_INTERVAL = 5000;
  /**
   * View states kept in mCurrentStatus and applied by updateStatus; any other value changes no
   * views but still cancels polling.
   */
  private static final int STATUS_PROGRESS = 0;
  private static final int STATUS_SUCCESS = 1;
  private static final int STATUS_FAILURE = 2;

  /**
   * Builds receipts and stores the receipt and the received flag in preferences.
   */
  @Inject
  public ReceiptUtils receiptUtils;

  private TextView mValidationTitle;
  private TextView mValidationDescription;
  private ProgressBar mValidationProgress;
  private TextView mValidationProgressMessage;
  private ImageView mValidationResult;
  private TextView mValidationSuccessButton;
  private TextView mValidationFailureButton;
  /**
   * Set from the validation response; when true the backend already has the receipt, so a retry
   * only polls for entitlement and does not validate again.
   */
  private boolean mHasReceivedReceipt = false;
  /**
   * Set to true on the Timer's own thread once CHECK_STATUS_PERIOD passes, and reset by startTimer
   * and releaseTimer; the poll loop and the offers callback read it to decide on the timeout
   * failure.
   */
  private boolean mHasCheckingTimeElapsed = false;
  /**
   * Set by releaseCheckStatusHandler and cleared by runCheckStatusHandler; the runnable stops
   * reposting itself while it is true.
   */
  private boolean mShouldStopCheckingStatus = false;
  /**
   * getStringExtra returns null for a missing extra, so these can be null after onCreate despite
   * the empty defaults; they feed the analytics maps and error reports.
   */
  private String receiptData = "";
  private String orderId = "";
  private String offerId = "";
  private String productPrice = "";
  private String productCurrency = "";
  private String productTitle = "";
  /**
   * Last status applied; read to redraw after a configuration change and by onBackPressed.
   */
  private int mCurrentStatus = STATUS_PROGRESS;
  /**
   * Created with the activity, so the runnable is posted to and runs on the thread that created
   * the activity.
   */
  private Handler mCheckStatusHandler = new Handler();
  private Timer mCheckStatusPeriodTimer;
  /**
   * One poll sends an offers request and then either reposts itself for another 5000 ms or stops.
   * The timeout flag is checked after the request is sent, so the run that sees it still sends one
   * last request, and that request's callback reports the timeout failure if the user is not
   * entitled.
   */
  private Runnable mCheckStatusRunnable = new Runnable() {
    @Override
    public void run() {
      checkUserOffers();
      if (mShouldStopCheckingStatus || mHasCheckingTimeElapsed) {
        releaseCheckStatusHandler();
      } else {
        runCheckStatusHandler();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String action = getIntent().getAction();
    // mIsActivityNew is restored from saved state, is false for an ACTION_MAIN launch and is true
    // for every other launch.
    if (savedInstanceState != null) {
      mIsActivityNew = savedInstanceState.getBoolean(getResources().getString
              (R.string.transition_after_rotation));
    } else if (Intent.ACTION_MAIN.equalsIgnoreCase(action)) {
      mIsActivityNew = false;
    } else {
      mIsActivityNew = true;
    }
    ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor());
    ActivityDecorator.decorateRecentTaskList(this, ColorScheme.getHighlightColor());
    // The layout must be set before createSnackBarReceiver and setSupportActionBar look up views
    // in it.
    setContentView(R.layout.activity_validate_receipt);
    createSnackBarReceiver(findViewById(R.id.activity_validation_in_progress_parent));
    setSupportActionBar((Toolbar) ((AppBarLayout) findViewById(R.id
            .validation_in_progress_app_bar_layout)).findViewById(R.id.toolbar));
    // This must follow setSupportActionBar, because setupCollapsingToolbarLayout calls
    // getSupportActionBar.
    setupCollapsingToolbarLayout(Translations.getInAppProductPageTitle());
    ActionBarDecorator.setVisibility(getSupportActionBar(), true);
    // setupUI must run before updateStatus, which uses the view fields it assigns.
    setupUI();
    updateStatus(STATUS_PROGRESS);
    Intent intent = getIntent();
    receiptData = intent.getStringExtra("receiptData");
    orderId = intent.getStringExtra("orderIdKey");
    offerId = intent.getStringExtra("offerIdKey");
    productPrice = intent.getStringExtra("productPrice");
    productCurrency = intent.getStringExtra("productCurrency");
    productTitle = intent.getStringExtra("productTitle");
    // If the purchase information is passed into the intent,
    // use this information to validate the receipt.
    if (!TextUtils.isEmpty(receiptData) && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(offerId)) {
      // mHasReceivedReceipt is still false here, so the stored received flag starts as false until
      // the validation response replaces it.
      receiptUtils.saveAndroidReceiptToPreferences(this, receiptData, orderId, offerId, mHasReceivedReceipt);
      validateReceipt(createAndroidReceipt());
    } else {
      // If no purchase information was passed into the intent, retrieve the stored receipt
      // and revalidate it.
      Account.AndroidReceipt storedReceipt = receiptUtils.getAndroidReceiptFromPreferences(this);
      // With no stored receipt, no request is made and the screen stays in the progress state.
      if (storedReceipt != null) {
        validateReceipt(storedReceipt);
      }
    }
  }

  @Override
  public Class<ValidateReceiptViewModel> viewModel() {
    return ValidateReceiptViewModel.class;
  }

  private void setupUI() {
    // Applies the configured color scheme to the screen's containers before the individual views
    // are styled.
    findViewById(R.id.activity_validation_in_progress_parent).setBackgroundColor(ColorScheme.getBackgroundColor());
    findViewById(R.id.activity_validation_in_progress_content).setBackgroundColor(ColorScheme.getHighlightForegroundColor());
    findViewById(R.id.activity_validation_top).setBackgroundColor(ColorScheme.getHighlightColor());
    findViewById(R.id.activity_validation_bottom).setBackgroundColor(ColorScheme.getHighlightForegroundColor());
    mValidationResult = (ImageView) findViewById(R.id.activity_validation_result);
    mValidationTitle = (TextView) findViewById(R.id.activity_validation_result_title);
    mValidationTitle.setTypeface(Fonts.getParagraphTypeface());
    mValidationTitle.setTextColor(ColorScheme.getHighlightForegroundColor());
    mValidationDescription = (TextView) findViewById(R.id.activity_validation_result_description);
    mValidationDescription.setTypeface(Fonts.getParagraphTypeface());
    mValidationDescription.setTextColor(ColorScheme.getHighlightForegroundColor());
    mValidationProgress = (ProgressBar) findViewById(R.id.activity_validation_progress);
    mValidationProgressMessage = (TextView) findViewById(R.id.activity_validation_message);
    mValidationProgressMessage.setTextColor(ColorScheme.getHighlightColor());
    mValidationProgressMessage.setTypeface(Fonts.getParagraphTypeface());
    mValidationSuccessButton = (TextView) findViewById(R.id.activity_validation_success_btn);
    mValidationSuccessButton.setTypeface(Fonts.getParagraphTypeface());
    mValidationSuccessButton.setTextColor(ColorScheme.getHighlightForegroundColor());
    mValidationSuccessButton.setText(Translations.getSubscriptionSuccessPageHomeButtonText());
    // mutate() gives this button its own drawable state, so the color filter does not recolor
    // other views that share the same background resource.
    mValidationSuccessButton.getBackground().mutate().setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC);
    mValidationSuccessButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onSuccessButtonClick();
      }
    });
    mValidationFailureButton = (TextView) findViewById(R.id.activity_validation_failure_btn);
    mValidationFailureButton.setTypeface(Fonts.getParagraphTypeface());
    mValidationFailureButton.setTextColor(ColorScheme.getHighlightForegroundColor());
    mValidationFailureButton.setText(Translations.getSubscriptionFailureRetryButtonText());
    mValidationFailureButton.getBackground().mutate().setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC);
    mValidationFailureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retry shows progress and then branches on the stored received flag: if the backend
        // already had the receipt, only polling and the timer restart; otherwise the stored
        // receipt is validated again.
        updateStatus(STATUS_PROGRESS);
        Account.AndroidReceipt storedReceipt = receiptUtils.getAndroidReceiptFromPreferences(ValidateReceiptActivity.this);
        if (ReceiptUtils.getReceivedStatusFromPreferences(ValidateReceiptActivity.this)) {
          runCheckStatusHandler();
          startTimer();
        } else {
          validateReceipt(storedReceipt);
        }
      }
    });
  }

  /**
   * Switches from the progress layout to the result layout: the spinner and message hide, the
   * result image is resized and shown, and purchaseSucceeded picks the icon, title, description
   * and visible button.
   */
  private void updateUIWithFinalStatus(boolean purchaseSucceeded) {
    mValidationProgress.setVisibility(View.GONE);
    mValidationResult.setVisibility(View.VISIBLE);
    ((LinearLayout.LayoutParams) findViewById(R.id.activity_validation_bottom).getLayoutParams()).weight =
            getResources().getInteger(R.integer.activity_validation_bottom_weight);
    RelativeLayout.LayoutParams resultLayoutParams = (RelativeLayout.LayoutParams)
            mValidationResult.getLayoutParams();
    resultLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.activity_validation_result_image_marginTop), 0, 0);
    mValidationResult.setLayoutParams(resultLayoutParams);
    mValidationResult.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.activity_validation_result_image_width);
    mValidationResult.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.activity_validation_result_image_height);
    Drawable validationResultDrawable = ResourcesCompat.getDrawable(getResources(), purchaseSucceeded ?
            R.drawable.validation_success : R.drawable.validation_failure, null);
    DrawableCompat.setTint(validationResultDrawable, ColorScheme.getHighlightForegroundColor());
    mValidationResult.setImageDrawable(validationResultDrawable);
    mValidationTitle.setVisibility(View.VISIBLE);
    mValidationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
            getDimension(R.dimen.activity_validation_result_title_textSize));
    mValidationTitle.setText(purchaseSucceeded ?
            Translations.getSubscriptionSuccessTitle() :
            Translations.getSubscriptionFailureTitle());
    mValidationDescription.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams descriptionParams = (RelativeLayout.LayoutParams) mValidationDescription.getLayoutParams();
    descriptionParams.setMargins(getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp), getResources().getDimensionPixelSize(
            R.dimen.standard_spacing_4dp), getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
            getResources().getDimensionPixelSize(R.dimen.activity_validation_result_description_marginBottom));
    mValidationDescription.setLayoutParams(descriptionParams);
    // The failure text replaces "{id}" with orderId, so a message "Order {id} failed" with order
    // id "A1" reads "Order A1 failed".
    mValidationDescription.setText(purchaseSucceeded ?
            Translations.getSubscriptionSuccessMessage() :
            Translations.getSubscriptionFailureMessageMobile().replace("{id}", orderId));
    mValidationProgressMessage.setVisibility(View.GONE);
    // Exactly one button shows: retry on failure, home on success.
    mValidationFailureButton.setVisibility(purchaseSucceeded ? View.GONE : View.VISIBLE);
    mValidationSuccessButton.setVisibility(purchaseSucceeded ? View.VISIBLE : View.GONE);
  }

  /**
   * Every call first cancels any pending poll and the period timer, which also resets the timeout
   * flag, so a caller that wants polling to continue must restart it afterwards, as the retry
   * button does after setting the progress state.
   */
  private void updateStatus(int status) {
    mCurrentStatus = status;
    releaseCheckStatusHandler();
    releaseTimer();
    switch (status) {
      case STATUS_PROGRESS:
        // The spinner setup runs only while the bar is hidden, so repeated progress updates do not
        // restart its animation.
        if (mValidationProgress.getVisibility() != View.VISIBLE) {
          mValidationProgress.setVisibility(View.VISIBLE);
          ((LinearLayout.LayoutParams) findViewById(R.id.activity_validation_bottom).getLayoutParams()).weight =
                  getResources().getInteger(R.integer.activity_validation_bottom_weight);
          AnimationDrawable loadingAnimation = (AnimationDrawable) mValidationProgress.getIndeterminateDrawable();
          DrawableCompat.setTint(loadingAnimation, ColorScheme.getBackgroundColor());
          loadingAnimation.setVisible(true, true);
          // stop() followed by start() restarts the frame animation from its first frame.
          loadingAnimation.stop();
          loadingAnimation.start();
        }
        mValidationProgressMessage.setText(Translations.getRegistrationStatusProcessing());
        mValidationProgressMessage.setVisibility(View.VISIBLE);
        mValidationResult.setVisibility(View.GONE);
        mValidationTitle.setVisibility(View.GONE);
        mValidationDescription.setVisibility(View.GONE);
        mValidationSuccessButton.setVisibility(View.GONE);
        mValidationFailureButton.setVisibility(View.GONE);
        break;
      case STATUS_SUCCESS:
        // A confirmed entitlement removes the stored receipt, so a later launch without extras
        // does not validate it again.
        receiptUtils.clearAndroidReceiptFromPreferences(this);
        updateUIWithFinalStatus(true);
        break;
      case STATUS_FAILURE:
        // Failure keeps the receipt and stores the received flag, which the retry button reads to
        // choose between polling and validating again.
        receiptUtils.saveReceivedStatusToPreferences(this, mHasReceivedReceipt);
        updateUIWithFinalStatus(false);
        break;
      default:
        break;
    }
  }

  /**
   * Styles the collapsing toolbar and its title: the whole title string gets the paragraph
   * typeface and the highlight foreground color, and the home and up buttons are hidden.
   */
  private void setupCollapsingToolbarLayout(String title) {
    CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
    collapsingToolbarLayout.setContentScrimColor(ColorScheme.getSecondaryBackgroundColor());
    collapsingToolbarLayout.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
    SpannableString spannableString = new SpannableString(title);
    spannableString.setSpan(new CustomTypefaceSpan(Fonts.getParagraphTypeface()), 0, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(ColorScheme.getHighlightForegroundColor()),
            0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    toolbarTitle.setText(spannableString);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    AppBarLayout.LayoutParams collapsingToolbarLayoutLayoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
    // -1 has every bit set, so every scroll flag is turned on for the collapsing layout.
    collapsingToolbarLayoutLayoutParams.setScrollFlags(-1);
    collapsingToolbarLayout.setLayoutParams(collapsingToolbarLayoutLayoutParams);
    getSupportActionBar().setElevation(0f);
  }

  /**
   * The result is observed with this activity as lifecycle owner, so callbacks are delivered only
   * while the activity is started.
   */
  private void validateReceipt(Account.AndroidReceipt itemToValidate) {
    // A null receipt returns without a request and without changing the status.
    if (itemToValidate == null) {
      return;
    }
    getViewModel().validateReceipt(itemToValidate).observe(this, new Observer<Resource<Boolean>>() {
      @Override
      public void onChanged(Resource<Boolean> resource) {
        // On success the Boolean says whether the backend received the receipt. It is saved right
        // away so a retry or relaunch knows whether to poll; true starts 5-second polling and the
        // 120-second timer, and false shows failure.
        if (resource.getStatus() == Status.SUCCESS) {
          mHasReceivedReceipt = resource.getData();
          receiptUtils.saveReceivedStatusToPreferences(ValidateReceiptActivity.this, mHasReceivedReceipt);
          if (mHasReceivedReceipt) {
            runCheckStatusHandler();
            startTimer();
          } else {
            updateStatus(STATUS_FAILURE);
          }
        } else {
          // Any status other than SUCCESS counts as failure: failure analytics are recorded, the
          // exception from the view model is tagged with facility "23", and it is reported with
          // the order id before the failure screen shows.
          AnalyticsManager.INSTANCE.trackStatusEvent(
                  getResources().getString(R.string.ga_subscribe_subscribe_failure),
                  Translations.getSubscriptionFailureMessageMobile().replace("{id}", orderId));
          AnalyticsManager.INSTANCE.trackSubscription(SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_FAILED, new HashMap<SubscriptionAnalyticsTracker.IAPParameters, String>() {
            {
              put(SubscriptionAnalyticsTracker.IAPParameters.productId, offerId);
              put(SubscriptionAnalyticsTracker.IAPParameters.productTitle, productTitle);
              put(SubscriptionAnalyticsTracker.IAPParameters.currency, productCurrency);
              put(SubscriptionAnalyticsTracker.IAPParameters.productPrice, productPrice);
            }
          });
          String errorMessage = Translations.getSubscriptionFailureMessageMobile().replace("{id}", orderId);
          ViaException exception = resource.getViaError().getViaException();
          exception.setFacility("23");
          IAPErrorHandler.handleError(ValidateReceiptActivity.this,
                  offerId, "Subscription failed to be activated despite a successful store transaction.",
                  errorMessage, LogLevelFactory.createLogLevel("warn"), "service-mw",
                  exception, orderId);
          updateStatus(STATUS_FAILURE);
        }
      }
    });
  }

  /**
   * Uses the three extras read in onCreate; called only when all three are non-empty.
   */
  private Account.AndroidReceipt createAndroidReceipt() {
    return receiptUtils.buildAndroidReceipt(receiptData, orderId, offerId);
  }

  /**
   * Runs on each poll. With a logged-in user it fetches the offers, stores them through UserUtils
   * and checks entitlement to offerId. Entitlement gives success; if the user is not entitled,
   * failure shows only once the timeout flag is set, so earlier polls that find no entitlement
   * leave the state unchanged.
   */
  private void checkUserOffers() {
    UserInfo userInfo = UserUtils.getUserInfo();
    if (UserUtils.isLoggedIn() && userInfo != null) {
      getViewModel().getUserOffers().observe(this, new Observer<Resource<List<UserOffer>>>() {
        @Override
        public void onChanged(Resource<List<UserOffer>> resource) {
          if (resource.getStatus() == Status.SUCCESS) {
            List<UserOffer> userOffers = resource.getData();
            UserUtils.updateUserOffers(userOffers);
            if (UserUtils.isUserEntitledToOffer(userOffers, offerId)) {
              AnalyticsManager.INSTANCE.trackSubscription(SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_SUCCEEDED, new HashMap<SubscriptionAnalyticsTracker.IAPParameters, String>() {
                {
                  put(SubscriptionAnalyticsTracker.IAPParameters.productId, offerId);
                  put(SubscriptionAnalyticsTracker.IAPParameters.productTitle, productTitle);
                  put(SubscriptionAnalyticsTracker.IAPParameters.currency, productCurrency);
                  put(SubscriptionAnalyticsTracker.IAPParameters.productPrice, productPrice);
                }
              });
              updateStatus(STATUS_SUCCESS);
            } else if (mHasCheckingTimeElapsed) {
              IAPErrorHandler.handleError(ValidateReceiptActivity.this,
                      offerId, "Subscription failed to be activated despite a successful store transaction.",
                      "", "27", "001",
                      LogLevelFactory.createLogLevel("info"), "service-mw", orderId);
              updateStatus(STATUS_FAILURE);
            }
          } else if (resource.getStatus() == Status.ERROR) {
            AnalyticsManager.INSTANCE.trackStatusEvent(
                    getResources().getString(R.string.ga_subscribe_subscribe_failure),
                    Translations.getSubscriptionFailureMessageMobile().replace("{id}", orderId));
            AnalyticsManager.INSTANCE.trackSubscription(SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_FAILED, new HashMap<SubscriptionAnalyticsTracker.IAPParameters, String>() {
              {
                put(SubscriptionAnalyticsTracker.IAPParameters.productId, offerId);
                put(SubscriptionAnalyticsTracker.IAPParameters.productTitle, productTitle);
                put(SubscriptionAnalyticsTracker.IAPParameters.currency, productCurrency);
                put(SubscriptionAnalyticsTracker.IAPParameters.productPrice, productPrice);
              }
            });
            String errorMessage = Translations.getSubscriptionFailureMessageMobile().replace("{id}", offerId);
            ViaException exception = resource.getViaError().getViaException();
            // Error code "014" appends the device-limit translation to the message; the exception
            // then gets facility "21" and code "00" before it is reported.
            if ("014".equalsIgnoreCase(exception.getErrorCode())) {
              errorMessage = errorMessage.concat(Translations.getDeviceLimitMessage());
            }
            exception.setFacility("21");
            exception.setErrorCode("00");
            IAPErrorHandler.handleError(ValidateReceiptActivity.this, offerId,
                    "Failed to get user offers.", errorMessage, LogLevelFactory.createLogLevel("error"),
                    "service-mw", exception, orderId);
            updateStatus(STATUS_FAILURE);
          } else if (mHasCheckingTimeElapsed) {
            String errorMessage = Translations.getSubscriptionFailureMessageMobile().replace("{id}", offerId);
            IAPErrorHandler.handleError(ValidateReceiptActivity.this, offerId,
                    "Still not entitled to offer after updating offers until timeout.", errorMessage,
                    "21", "911", LogLevelFactory.createLogLevel("error"), "service-mw", orderId);
            updateStatus(STATUS_FAILURE);
          }
        }
      });
    } else {
      //set error message as not signed in
      updateStatus(STATUS_FAILURE);
      IAPErrorHandler.handleError(this,
              offerId, "User not logged in.",
              Translations.getSubscriptionFailureMessageMobile().replace("{id}", offerId),
              "27", "004", LogLevelFactory.createLogLevel("error"),
              "internal", orderId);
    }
  }

  /**
   * Schedules a single run 5000 ms from now; the runnable reposts itself, so each call starts one
   * chain of polls. Clearing the stop flag lets that run repost.
   */
  private void runCheckStatusHandler() {
    mShouldStopCheckingStatus = false;
    if (mCheckStatusHandler != null) {
      mCheckStatusHandler.postDelayed(mCheckStatusRunnable, CHECK_STATUS_INTERVAL);
    }
  }

  /**
   * Setting the flag stops a run that is already executing from reposting, and removeCallbacks
   * drops any run still queued.
   */
  private void releaseCheckStatusHandler() {
    mShouldStopCheckingStatus = true;
    if (mCheckStatusHandler != null) {
      mCheckStatusHandler.removeCallbacks(mCheckStatusRunnable);
    }
  }

  /**
   * Each call replaces mCheckStatusPeriodTimer with a new Timer whose task sets the timeout flag
   * after 120000 ms; the flag has no effect until the next poll or offers callback reads it.
   */
  private void startTimer() {
    mHasCheckingTimeElapsed = false;
    mCheckStatusPeriodTimer = new Timer();
    mCheckStatusPeriodTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        mHasCheckingTimeElapsed = true;
      }
    }, CHECK_STATUS_PERIOD);
  }

  /**
   * Cancelling drops the pending timeout task, and resetting the flag leaves a later startTimer or
   * poll in the not-timed-out state.
   */
  private void releaseTimer() {
    if (mCheckStatusPeriodTimer != null) {
      mCheckStatusPeriodTimer.cancel();
    }
    mHasCheckingTimeElapsed = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A screen view is tracked on every resume, and preview mode is applied to the root view.
    AnalyticsManager.INSTANCE.trackScreenView(this, getResources().getString(R.string.ga_subscribe_details), null);
    PreviewUtil.handlePreviewMode(findViewById(R.id.activity_validation_in_progress_parent));
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Persists the received flag whenever the activity leaves the foreground, so the retry path
    // can read it later.
    receiptUtils.saveReceivedStatusToPreferences(this, mHasReceivedReceipt);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // reinitialize UI with current status
    updateStatus(mCurrentStatus);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    // Inflates the subscribe menu; the cast button is set up only when casting is enabled in the
    // configuration.
    getMenuInflater().inflate(R.menu.subscribe, menu);
    if (ConfigManager.getInstance().isCastEnabled(this)) {
      MenuItem mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
      mediaRouteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          AnalyticsManager.INSTANCE.trackSelectContentEvent(getResources()
              .getString(R.string.ga_cast_connect), null);
          // Returning false leaves the click unconsumed, so the route button's own handling still
          // runs after the analytics event.
          return false;
        }
      });
      MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
          .getActionProvider(mediaRouteMenuItem);
      // Replaces the default chooser and controller dialogs with the custom fragments.
      mediaRouteActionProvider.setDialogFactory(new MediaRouteDialogFactory() {
        @Override
        public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
          return new CustomMediaRouteChooserDialogFragment();
        }

        @Override
        public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
          return new CustomMediaRouteControllerDialogFragment();
        }
      });
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home goes through onBackPressed, so it follows the same entitlement check as the back key.
    switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home: {
        onBackPressed();
        return true;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * After success, if the details history has a last item, the details screen is reopened with the
   * PRESS_BACK action and the item, and this activity finishes. If history exists but its last
   * item is null, the activity just finishes without a result.
   */
  private void onSuccessButtonClick() {
    if (DetailsNavHistoryManager.getInstance().isBackStackAvailable()) {
      Item lastPageNavItem = DetailsNavHistoryManager.getInstance().getLastItem();
      if (lastPageNavItem != null) {
        Intent navigationReturnBack = new Intent(this, VideoDetailsActivity.class)
                .putExtra("tv.accedo.via.intent.extra.Item", lastPageNavItem)
                .setAction("DetailsNavHistoryManager.PRESS_BACK")
                .putExtra("source", SOURCE_VALIDATE_RECEIPT);
        AnalyticsManager.INSTANCE.trackRegistration(UserUtils.getUserInfo());
        startActivity(navigationReturnBack);
        finish();
        return;
      }
    } else if (getIntent().getBooleanExtra("waitingForResult", false)) {
      setResult(RESULT_OK);
    }
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back after a confirmed entitlement that is still present in the offers cached by UserUtils
    // behaves like the home button. Otherwise, if those cached offers do not include the
    // entitlement, abandonment is reported before the default back handling.
    if (mCurrentStatus == STATUS_SUCCESS && UserUtils.isLoggedIn() &&
            UserUtils.isUserEntitledToOffer(UserUtils.getUserOffers(), offerId)) {
      onSuccessButtonClick();
    } else {
      if (!UserUtils.isUserEntitledToOffer(UserUtils.getUserOffers(), offerId)) {
        IAPErrorHandler.handleError(this, offerId, "The user gave up retrying subscription activation after a successful store transaction.",
                Translations.getSubscriptionFailureMessageMobile().replace("{id}", offerId), "27", "001",
                LogLevelFactory.createLogLevel("error"), "service-mw", orderId);
      }
      super.onBackPressed();
    }
  }
}
