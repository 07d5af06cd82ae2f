/*
 * Validates a pending store purchase receipt with the middleware and then waits for the purchased
 * offer to show up on the user's account. onHandleIntent first checks that the user is logged in
 * and that the stored receipt belongs to them, and it stops early if the offer or all its packages
 * are already owned. Otherwise it extends the customer token, then either validates the receipt
 * or, if a positive result is already stored, goes straight to polling. Polling fetches offers
 * every 5 seconds through a Handler, while a one-shot Timer marks a 2-minute window. The flags
 * mShouldStopCheckingStatus and mHasCheckingTimeElapsed, shared by the runnable, the timer task
 * and the network callbacks, decide when polling ends and whether failures are reported.
 */
package tv.accedo.via.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.protobuf.InvalidProtocolBufferException;

import dagger.android.DaggerIntentService;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import tv.accedo.via.R;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.model.account.UserInfo;
import tv.accedo.via.model.account.UserOffer;
import tv.accedo.via.model.log.LogLevelFactory;
import tv.accedo.via.network.client.NetworkClient;
import tv.accedo.via.network.client.NetworkListener;
import tv.accedo.via.network.request.NetworkRequest;
import tv.accedo.via.proto.Account;
import tv.accedo.via.service.middleware.MiddlewareService;
import tv.accedo.via.service.proto.ProtoBufferParser;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.ReceiptUtils;
import tv.accedo.via.util.SubscriptionAnalyticsTracker.IAPParameters;
import tv.accedo.via.util.SubscriptionAnalyticsTracker.IAPType;
import tv.accedo.via.util.UserUtils;

public class ValidateReceiptService extends DaggerIntentService {
    private String tag = "ValidateReceiptService";
    @Inject public ReceiptUtils receiptUtils;
    /**
     * Extra key for the offer id; the other product extras use literal keys.
     */
    private String KEY_OFFER_ID = "offerIdKey";
    /**
     * Delay in milliseconds between two offer polls.
     */
    private static final int CHECK_STATUS_INTERVAL = 5000; // 5 seconds
    /**
     * Length of the polling window in milliseconds, giving at most about 120000 / 5000 = 24 polls
     * before the window ends.
     */
    private static final int CHECK_STATUS_PERIOD = 120000; // 2 minutes
    /**
     * Set to true by the timer task once the window elapses and reset by releaseTimer; until it is
     * true, failed or non-entitled polls are retried without any report.
     */
    private boolean mHasCheckingTimeElapsed = false;
    /**
     * Set only by releaseCheckStatusHandler and never reset here, so once polling stops in this
     * service instance the runnable no longer reposts itself.
     */
    private boolean mShouldStopCheckingStatus = false;
    /**
     * Bundle.getString returns null for a missing key, so these fields can hold null after
     * onHandleIntent, not just the empty default.
     */
    private String productId = "";
    private String productPrice = "";
    private String productCurrency = "";
    private String productTitle = "";
    /**
     * Created by startTimer and cancelled by releaseTimer.
     */
    private Timer mCheckStatusPeriodTimer;
    /**
     * Bound to the looper of the thread that constructs the service, so the polling runs there and
     * not on the intent worker thread.
     */
    private Handler mCheckStatusHandler = new Handler();

    /**
     * Each run sends one asynchronous offers request and then posts itself again unless polling
     * was stopped or the window has elapsed. The flags are read before this poll's response
     * arrives, so a poll can still be posted after the response that ends polling.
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

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public ValidateReceiptService() {
        super("ValidateReceiptService");
    }

    @Override protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        // Copies the product data into fields that later analytics and polling callbacks read.
        if (extras != null) {
            productId = extras.getString(KEY_OFFER_ID);
            productPrice = extras.getString("productPrice");
            productCurrency = extras.getString("productCurrency");
            productTitle = extras.getString("productTitle");
        }

        if (UserUtils.isLoggedIn()) {
            // A missing stored receipt means no purchase is pending, so there is nothing to do.
            final Account.AndroidReceipt androidReceipt = receiptUtils.getAndroidReceiptFromPreferences(this);
            if (androidReceipt == null) {
                return;
            }

            UserInfo userInfo = UserUtils.getUserInfo();
            final List<UserOffer> offers = userInfo.getOffers();
            String userId = userInfo.getId();

            // The receipt is stored with the id of the user who bought it; if another user is
            // logged in now, the receipt is left untouched.
            if (!userId.equalsIgnoreCase(ReceiptUtils.getUserIdFromPreferences(this))) {
                return;
            }

            // Both early exits log at info level with facility "21" and code "004" and make no
            // network call.
            if (userIsEntitledToOffer(offers, productId)) {
                IAPErrorHandler.handleError(null, productId, "User already has entitled to this offer.", "",
                        "21", "004", LogLevelFactory.createLogLevel("info"), "service-mw",
                        androidReceipt.getTransactionId());
                return;
            }

            if (userAlreadyHasAllPackagesInTheOffer(offers, productId)) {
                IAPErrorHandler.handleError(null, productId, "User already has entitled to all packages in this offer.", "",
                        "21", "004", LogLevelFactory.createLogLevel("info"), "service-mw",
                        androidReceipt.getTransactionId());
                return;
            }

            // The customer token is extended before any validation. If this fails, the cached user
            // info is cleared and the receipt stays stored.
            NetworkRequest networkRequest =
                    MiddlewareService.createPostExtendCustomerTokenRequest(this, UserUtils.getUserInfo()
                            .getAuthToken());
            NetworkClient networkClient = new NetworkClient();
            networkClient.executeAsynchronously(networkRequest, new NetworkListener<byte[]>() {
                @Override public void onResponse(byte[] response) {
                    // A stored true status means the middleware already accepted this receipt,
                    // either here or after a timed-out poll, so the receipt is not sent again and
                    // only the offers are polled.
                    if (ReceiptUtils.getReceivedStatusFromPreferences(ValidateReceiptService.this)) {
                        runCheckStatusHandler();
                        startTimer();
                    } else {
                        validateReceipt(androidReceipt);
                    }
                }

                @Override public void onFailure(ViaException exception) {
                    IAPErrorHandler.handleError(null, productId, "Unable to extend user token for IAP.", "",
                            "26", "004", LogLevelFactory.createLogLevel("error"), "service-mw",
                            androidReceipt.getTransactionId());
                    UserUtils.clearUserInfo();
                }
            });
        }
    }

    /**
     * Posts the receipt, parses a boolean result and stores it. True starts the polling and the
     * window timer; false is stored with no polling and no report. A parse error is reported as
     * facility "23", code "005", and a request failure as "23", "002".
     */
    private void validateReceipt(final Account.AndroidReceipt androidReceipt) {
        if (androidReceipt == null) {
            return;
        }

        NetworkRequest networkRequest =
                MiddlewareService.createValidateReceiptRequest(this, UserUtils.getUserInfo().getAuthToken(),
                        androidReceipt);
        NetworkClient networkClient = new NetworkClient();
        networkClient.executeAsynchronously(networkRequest, new NetworkListener<byte[]>() {
            @Override public void onResponse(byte[] response) {
                ProtoBufferParser protoBufferParser = new ProtoBufferParser();
                try {
                    boolean status = protoBufferParser.getBooleanResult(response);
                    // Saved before branching so that a later run of the service knows whether to
                    // validate again or just poll.
                    receiptUtils.saveReceivedStatusToPreferences(ValidateReceiptService.this, status);

                    if (status) {
                        runCheckStatusHandler();
                        startTimer();
                    }
                } catch (InvalidProtocolBufferException e) {
                    final ViaException error = new ViaException("23", "005", e.getMessage());
                    // The receipt's transaction id replaces the "{id}" placeholder in the
                    // translated failure message.
                    AnalyticsManager.INSTANCE.trackStatusEvent(getResources()
                            .getString(R.string.ga_subscribe_subscribe_failure),Translations.getSubscriptionFailureMessageMobile().replace("{id}",androidReceipt.getTransactionId()));
                    AnalyticsManager.INSTANCE.trackSubscription(IAPType.TRACK_SUBSCRIPTION_FAILED,new HashMap<IAPParameters, String>(){
                        {
                            put(IAPParameters.productId, productId);
                            put(IAPParameters.productTitle, productTitle);
                            put(IAPParameters.currency, productCurrency);
                            put(IAPParameters.productPrice, productPrice);
                        }
                    });
                    error.setFacility("23");
                    error.setErrorCode("005");
                    String errorMessage = Translations.getSubscriptionFailureMessageMobile().replace("{id}",androidReceipt.getTransactionId());
                    IAPErrorHandler.handleError(null, productId,
                            "Subscription failed to be activated despite a successful store transaction.",
                            errorMessage, LogLevelFactory.createLogLevel("error"), "service-mw", error,
                            androidReceipt.getTransactionId());
                }
            }

            @Override public void onFailure(final ViaException exception) {
                AnalyticsManager.INSTANCE.trackStatusEvent(getResources()
                        .getString(R.string.ga_subscribe_subscribe_failure),Translations.getSubscriptionFailureMessageMobile().replace("{id}",androidReceipt.getTransactionId()));
                AnalyticsManager.INSTANCE.trackSubscription(IAPType.TRACK_SUBSCRIPTION_FAILED,new HashMap<IAPParameters, String>(){
                    {
                        put(IAPParameters.productId, productId);
                        put(IAPParameters.productTitle, productTitle);
                        put(IAPParameters.currency, productCurrency);
                        put(IAPParameters.productPrice, productPrice);
                    }
                });
                exception.setFacility("23");
                exception.setErrorCode("002");
                String errorMessage = Translations.getSubscriptionFailureMessageMobile().replace("{id}",androidReceipt.getTransactionId());
                IAPErrorHandler.handleError(null, productId,
                        "Subscription failed to be activated despite a successful store transaction.",
                        errorMessage, LogLevelFactory.createLogLevel("error"), "service-mw", exception,
                        androidReceipt.getTransactionId());
            }
        });
    }

    /**
     * @return true if the user is entitled to the offer with the given Id and already possesses
     * exactly the packages of that offer. False if otherwise.
     */
    private boolean userAlreadyHasAllPackagesInTheOffer(List<UserOffer> offers, String offerId) {
        // List.equals compares order and duplicates, so entitled packages [a, b] do not match
        // offer packages [b, a].
        final List<String> packages = UserUtils.getPackagesUserIsEntitledTo();
        // Offer ids match ignoring case, and the first offer that meets all three conditions ends
        // the search.
        for (int i = 0; i < offers.size(); i++) {
            if (offers.get(i).id.equalsIgnoreCase(offerId) &&
                    offers.get(i).isEntitled &&
                    packages.equals(offers.get(i).packages)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any offer whose id equals offerId, ignoring case, is marked entitled; an
     * empty list gives false.
     */
    private boolean userIsEntitledToOffer(List<UserOffer> offers, String offerId) {
        for (int i = 0; i < offers.size(); i++) {
            if (offers.get(i).id.equalsIgnoreCase(offerId) &&
                    offers.get(i).isEntitled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs one poll. Only an entitled result or an outcome after the window has elapsed stops
     * polling; earlier misses are left for the next scheduled run.
     */
    private void checkUserOffers() {
        UserInfo userInfo = UserUtils.getUserInfo();
        // When logged out, no request is sent, but the runnable keeps posting itself until the
        // window elapses.
        if (UserUtils.isLoggedIn() && userInfo != null) {
            NetworkRequest networkRequest =
                    MiddlewareService.createGetOffersRequest(this, userInfo.getAuthToken());

            NetworkClient networkClient = new NetworkClient();
            networkClient.executeAsynchronously(networkRequest, new NetworkListener<byte[]>() {
                @Override public void onResponse(byte[] response) {
                    ProtoBufferParser protoBufferParser = new ProtoBufferParser();
                    try {
                        List<UserOffer> currentOffers = protoBufferParser.getUserInfo(response).getOffers();
                        if (productId != "" && currentOffers != null) {
                            // On success the cached offers are updated, success is tracked,
                            // polling and the timer stop, and the stored receipt is deleted so
                            // later runs exit at the receipt check.
                            if (userIsEntitledToOffer(currentOffers, productId)) {
                                UserUtils.updateUserOffers(currentOffers);
                                AnalyticsManager.INSTANCE.trackSubscription(IAPType.TRACK_SUBSCRIPTION_SUCCEEDED,new HashMap<IAPParameters, String>(){
                                    {
                                        put(IAPParameters.productId, productId);
                                        put(IAPParameters.productTitle, productTitle);
                                        put(IAPParameters.currency, productCurrency);
                                        put(IAPParameters.productPrice, productPrice);
                                    }
                                });
                                releaseTimer();
                                releaseCheckStatusHandler();
                                receiptUtils.clearAndroidReceiptFromPreferences(ValidateReceiptService.this);
                            } else if (mHasCheckingTimeElapsed) {
                                releaseTimer();
                                releaseCheckStatusHandler();
                                receiptUtils.saveReceivedStatusToPreferences(ValidateReceiptService.this, true);
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors before the window ends are ignored, and the next poll
                        // retries.
                        if (mHasCheckingTimeElapsed) {
                            releaseTimer();
                            releaseCheckStatusHandler();
                            // Takes the transaction id from the stored receipt, which is deleted
                            // only on the success path.
                            final String transactionId = receiptUtils.getAndroidReceiptFromPreferences(
                                    ValidateReceiptService.this).getTransactionId();
                            receiptUtils.saveReceivedStatusToPreferences(ValidateReceiptService.this, true);
                            final ViaException error = new ViaException("18", "005", e.getMessage());
                            AnalyticsManager.INSTANCE.trackStatusEvent(getResources()
                                    .getString(R.string.ga_subscribe_subscribe_failure),Translations.getSubscriptionFailureMessageMobile().replace("{id}",transactionId));
                            AnalyticsManager.INSTANCE.trackSubscription(IAPType.TRACK_SUBSCRIPTION_FAILED,new HashMap<IAPParameters, String>(){
                                {
                                    put(IAPParameters.productId, productId);
                                    put(IAPParameters.productTitle, productTitle);
                                    put(IAPParameters.currency, productCurrency);
                                    put(IAPParameters.productPrice, productPrice);
                                }
                            });
                            error.setFacility("18");
                            error.setErrorCode("005");
                            IAPErrorHandler.handleError(null, productId,
                                    "Invalid Response while getting user offers in validate receipt service.", "",
                                    LogLevelFactory.createLogLevel("error"), "service-mw", error, transactionId);
                        }
                    }
                }

                @Override public void onFailure(final ViaException exception) {
                    // Request failures before the window ends are ignored, and the next poll
                    // retries.
                    if (mHasCheckingTimeElapsed) {
                        releaseTimer();
                        releaseCheckStatusHandler();
                        final String transactionId = receiptUtils.getAndroidReceiptFromPreferences(
                                ValidateReceiptService.this).getTransactionId();
                        receiptUtils.saveReceivedStatusToPreferences(ValidateReceiptService.this, true);

                        AnalyticsManager.INSTANCE.trackStatusEvent(getResources()
                                .getString(R.string.ga_subscribe_subscribe_failure),Translations.getSubscriptionFailureMessageMobile().replace("{id}",transactionId));
                        AnalyticsManager.INSTANCE.trackSubscription(IAPType.TRACK_SUBSCRIPTION_FAILED,new HashMap<IAPParameters, String>(){
                            {
                                put(IAPParameters.productId, productId);
                                put(IAPParameters.productTitle, productTitle);
                                put(IAPParameters.currency, productCurrency);
                                put(IAPParameters.productPrice, productPrice);
                            }
                        });

                        // Error code "014" is reported with the device limit title and message;
                        // any other failure is reported as code "002" with the generic failure
                        // message.
                        if("014".equalsIgnoreCase(exception.getErrorCode())){
                            AnalyticsManager.INSTANCE.trackStatusEvent(getResources()
                                    .getString(R.string.ga_login_login_failure), Translations.getDeviceLimitTitle());
                            exception.setFacility("18");
                            exception.setErrorCode("014");
                            IAPErrorHandler.handleError(null, productId,
                                    "Failed to get user offers.", Translations.getDeviceLimitMessage(),
                                    LogLevelFactory.createLogLevel("error"), "service-mw", exception, transactionId);
                        }else{
                            exception.setFacility("18");
                            exception.setErrorCode("002");
                            IAPErrorHandler.handleError(null, productId,
                                    "Failed to get user offers.", Translations.getSubscriptionFailureMessageMobile().replace("{id}",transactionId),
                                    LogLevelFactory.createLogLevel("error"), "service-mw", exception, transactionId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts one delayed run of the runnable, which then posts itself again as needed.
     */
    private void runCheckStatusHandler() {
        if (mCheckStatusHandler != null) {
            mCheckStatusHandler.postDelayed(mCheckStatusRunnable, CHECK_STATUS_INTERVAL);
        }
    }

    /**
     * The stop flag is set before pending posts are removed, so a run that is already executing
     * does not post itself again.
     */
    private void releaseCheckStatusHandler() {
        mShouldStopCheckingStatus = true;
        if (mCheckStatusHandler != null) {
            mCheckStatusHandler.removeCallbacks(mCheckStatusRunnable);
        }
    }

    /**
     * Each call creates a new Timer whose one-shot task sets mHasCheckingTimeElapsed on the
     * timer's own thread after CHECK_STATUS_PERIOD.
     */
    private void startTimer() {
        mCheckStatusPeriodTimer = new Timer();
        mCheckStatusPeriodTimer.schedule(new TimerTask() {
            @Override public void run() {
                mHasCheckingTimeElapsed = true;
            }
        }, CHECK_STATUS_PERIOD);
    }

    /**
     * Requires an earlier startTimer call, since the timer field is null until then. The window
     * flag is reset, but the stop flag stays set.
     */
    private void releaseTimer(){
        mCheckStatusPeriodTimer.cancel();
        mHasCheckingTimeElapsed = false;
    }
}
