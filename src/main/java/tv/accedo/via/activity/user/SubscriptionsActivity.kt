/*
 * Runs a Google Play Billing purchase screen: it connects a BillingClient, clears leftover
 * purchases, lists the offers the user may buy and starts the billing flow for the one chosen.
 * onCreate opens the connection, and its success callback first consumes an unconsumed in-app
 * purchase or acknowledges an unacknowledged subscription; only when neither exists does it fetch
 * and show the product list. A product tap extends the customer token, checks entitlements through
 * the view model, then launches the billing flow, whose outcome comes back in the listener built
 * by setupBillingService. Consumed or acknowledged purchases are handed to
 * ValidateReceiptActivity. Failed ones switch the screen to a retry view that repeats the step for
 * the purchase held in mPurchaseInProcessing.
 */
package tv.accedo.via.activity.user

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MenuItemCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.gms.cast.framework.CastButtonFactory

import javax.inject.Inject

import tv.accedo.via.R
import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.activity.PageActivity
import tv.accedo.via.activity.VideoDetailsActivity
import tv.accedo.via.activity.details.DetailsNavHistoryManager
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.account.UserOffer
import tv.accedo.via.model.log.LogLevel
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.navigation.DefaultNavigationManager
import tv.accedo.via.navigation.actionbar.ActionBarDecorator
import tv.accedo.via.navigation.actionbar.CustomTypefaceSpan
import tv.accedo.via.repository.Status
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.OpenIDConnectUtility
import tv.accedo.via.util.PreviewUtil
import tv.accedo.via.util.ReceiptUtils
import tv.accedo.via.util.SubscriptionAnalyticsTracker
import tv.accedo.via.util.UserUtils
import tv.accedo.via.util.image.ImageLoader
import tv.accedo.via.viewmodel.SubscriptionsViewModel

/**
 * Receives product taps from SkuDetailsAdapter through onSkuDetailsClick; the view model type is
 * supplied to BaseActivity by viewModel().
 */
class SubscriptionsActivity : BaseActivity<SubscriptionsViewModel>(), SkuDetailsAdapter.SkuDetailsClickListener {
    @Inject
    lateinit var receiptUtils: ReceiptUtils
    private lateinit var mBillingClient: BillingClient
    private lateinit var mPurchaseContent: RelativeLayout
    /**
     * Set true only when setup returns OK and false on disconnect; onDestroy ends the connection
     * only while this is true.
     */
    private var mIsServiceConnected: Boolean = false
    private var mProductsListingView: RecyclerView? = null

    /**
     * These three flags are filled by checkIfProductIsPurchasable and decide, in that priority
     * order, whether a purchase is refused.
     */
    private var userAlreadyHasFullAccess = false
    private var userIsAlreadyEntitledToOffer = false
    private var userAlreadyHasPackages = false
    /**
     * Request code for the login started from a deeplinked product tap; onActivityResult matches
     * on it to resume that purchase.
     */
    private val PRODUCT_ITEM_LOGIN_REQUEST_CODE = 281

    private lateinit var mPurchasesContainer: NestedScrollView
    private lateinit var mValidationContainer: LinearLayout
    private lateinit var mValidationResult: ImageView
    private lateinit var mValidationTitle: TextView
    private lateinit var mValidationDescription: TextView
    private lateinit var mValidationProgressMessage: TextView
    private lateinit var mValidationSuccessButton: TextView
    private lateinit var mValidationFailureButton: TextView
    private lateinit var mValidationLowerLayout: RelativeLayout
    private lateinit var mValidationProgress: ProgressBar

    private var mMediaRouteMenuItem: MenuItem? = null

    /**
     * Holds the purchase being consumed or acknowledged, so the retry button can repeat the step
     * on the same purchase; it is assigned before either call.
     */
    private lateinit var mPurchaseInProcessing: Purchase
    val BILLING_MANAGER_NOT_INITIALIZED = -1
    /**
     * Stays -1 until the first setup callback, then keeps the last setup response code whether or
     * not it was OK.
     */
    private var mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED

    private val tag = "IAP"
    /**
     * Product ids from the config, lower-cased, used as the SKU list in every details query.
     */
    private val mSkuList = ArrayList<String>()
    /**
     * Every SkuDetails returned by the SUBS and INAPP queries, appended on each response;
     * getProduct and getPurchaseType search it, so a purchase can only be typed once its details
     * have loaded.
     */
    private val mSkuDetailsList: MutableList<SkuDetails> = ArrayList()
    /**
     * Subset of the loaded details whose SKU matches an offer the user may buy, narrowed further
     * when the screen was opened for an item.
     */
    private var mInterestingSkuDetailsList: MutableList<SkuDetails> = ArrayList()
    /**
     * Set when a product tap starts handling and cleared at the end of every purchase update, so
     * repeated taps are ignored while a purchase is in flight.
     */
    private var skuDebouncerEnabled = false

    private val consumptionFailsEvery = 3

    private var consumptionAttempts = 0
    /**
     * Counts details queries that came back empty; reaching 2 reports that no products were found
     * and resets it.
     */
    private var querySkuErrorCount = 0

    /**
     * Packages of the item that opened the screen, read from KEY_ITEM_PACKAGES only when
     * KEY_IS_FROM_INTENT is also present.
     */
    private var itemPackages: ArrayList<String> = ArrayList()

    private var isFromIntent = false
    /**
     * True when the launching intent carried "show-products-override-login"; such users may browse
     * products without being logged in.
     */
    private var navigatedToProductsFromDeeplink = false
    /**
     * Product tapped by a logged-out deeplink user, kept so onActivityResult can retry the tap
     * after login.
     */
    private lateinit var selectedProduct: SkuDetails

    override fun viewModel(): Class<SubscriptionsViewModel> = SubscriptionsViewModel::class.java
    /**
     * Intent extra keys read by this screen or written into the intent for
     * ValidateReceiptActivity.
     */
    companion object {
        const val KEY_RECEIPT_DATA = "receiptData"
        const val KEY_OFFER_ID = "offerIdKey"
        const val KEY_ORDER_ID = "orderIdKey"
        const val KEY_PRODUCT_PRICE = "productPrice"
        const val KEY_PRODUCT_CURRENTY = "productCurrency"
        const val KEY_PRODUCT_TITLE = "productTitle"
        const val KEY_ITEM_TITLE = "itemTitle"
        const val SOURCE_SUBSCRIPTION = "Subscription"
        const val KEY_ITEM_PACKAGES = "itemPackages"
        const val KEY_IS_FROM_INTENT = "isFromIntent"
    }

    /**
     * Screen states passed to setState: the two failure states show the retry view, LISTPRODUCTS
     * loads and shows the product list.
     */
    enum class States {
        ACKNOWLEDGEDFAILED,
        CONSUMPTIONFAILED,
        LISTPRODUCTS
    }

    /**
     * Connects the billing client and runs executeOnSuccess only on an OK setup result; other
     * codes are stored but run nothing. A later disconnect only clears the flag and logs, with no
     * reconnection attempt.
     */
    private fun startServiceConnection(executeOnSuccess: Runnable) {
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d(tag, "Setup finished. Response code: " + billingResult.responseCode)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true
                    executeOnSuccess.run()
                }
                mBillingClientResponseCode = billingResult.responseCode
            }
            override fun onBillingServiceDisconnected() {
                mIsServiceConnected = false
                Log.e(tag, "billingService disconnected")
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before the login check, because a deeplink is the only way a logged-out user may
        // stay on this screen.
        navigatedToProductsFromDeeplink = intent.getBooleanExtra("show-products-override-login", false)

        // if a non-logged-in user opens this screen in a non-deeplink way, redirect them somewhere else
        if (!UserUtils.isLoggedIn() && !navigatedToProductsFromDeeplink) {
            // Users are sent to sign-up when registration is enabled and SSO is off, otherwise to
            // login; the screen then finishes without any billing setup.
            if (ConfigManager.getInstance().isRegistrationEnabled && !OpenIDConnectUtility.isSsoEnabled()) {
                startActivity(Intent(this, SignupActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            finish()
            return
        }

        // After a rotation the flag is restored from the saved bundle; on a fresh start it is true
        // unless the activity was launched with the MAIN action, compared case-insensitively.
        mIsActivityNew = if (savedInstanceState != null) {
            savedInstanceState.getBoolean(resources.getString(R.string.transition_after_rotation))
        } else {
            !"android.intent.action.MAIN".equals(intent.action, true)
        }

        // Both extras must be present; with only one of them, itemPackages stays empty and
        // isFromIntent stays false.
        if (intent.hasExtra(KEY_ITEM_PACKAGES) && intent.hasExtra(KEY_IS_FROM_INTENT)) {
            isFromIntent = intent.getBooleanExtra(KEY_IS_FROM_INTENT, true)
            itemPackages = intent.getStringArrayListExtra(KEY_ITEM_PACKAGES)
        }

        ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor())
        ActivityDecorator.decorateRecentTaskList(this, ColorScheme.getHighlightColor())
        setContentView(R.layout.activity_subscription)

        val contentLayout = findViewById<View>(R.id.activity_subscription_parent)
        createSnackBarReceiver(contentLayout)

        mProgressIndicator.addToProgress()

        // setPageBackground binds mPurchasesContainer, which setState relies on, so it has to run
        // before the billing connection can call back.
        setPageBackground()

        ActionBarDecorator.setVisibility(supportActionBar, true)

        setupUI()
        // The client must exist before startServiceConnection uses it, and mSkuList is filled here
        // before any details query.
        setupBillingService()

        // Runs on a successful connection. A leftover INAPP purchase is consumed first; only with
        // none does it look for unacknowledged SUBS purchases; only with neither does it list
        // products. A failed query only logs, leaving the list unloaded.
        startServiceConnection(Runnable {
            if (mBillingClient.isReady) {
                // inapp consumable products which haven't been consumed
                val queryInAppResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
                if (queryInAppResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (queryInAppResult.purchasesList!!.isNotEmpty()) {
                        // The return leaves the Runnable after the first element, so only one
                        // leftover purchase is consumed per launch.
                        queryInAppResult.purchasesList!!.forEach {
                            mPurchaseInProcessing = it
                            consumePurchase(it)
                            return@Runnable
                        }
                    } else {
                        Log.d(tag, "No unconsumed products found")

                        // subscriptions which haven't been acknowledged yet
                        val querySubsResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
                        if (querySubsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (querySubsResult.purchasesList!!.isNotEmpty()) {
                                // Acknowledged subscriptions are skipped; the first unacknowledged
                                // one is acknowledged and the Runnable returns, so the product
                                // list is not shown in that case.
                                if (querySubsResult.purchasesList!!
                                        .filterNot { it.isAcknowledged }
                                        .isNotEmpty()) {
                                    querySubsResult.purchasesList!!
                                            .filterNot { it.isAcknowledged }
                                            .forEach {
                                                mPurchaseInProcessing = it
                                                acknowledgePurchase(it)
                                                return@Runnable
                                            }
                                }
                            }

                            Log.d(tag, "No unacknowledged products found")
                            // no products which haven't been consumed or acknowledged were found, continue with the purchase flow
                            setState(States.LISTPRODUCTS)

                        } else {
                            Log.e(tag, "queryPurchases request failed with code: ${querySubsResult.responseCode}")
                        }
                    }
                } else {
                    Log.e(tag, "queryPurchases request failed with code: ${queryInAppResult.responseCode}")
                }
            } else {
                Log.e(tag, "billingClient is not Ready")
            }
        })

        // The connection callback is asynchronous, so this clear runs right after the connection
        // starts, not after its work finishes.
        mProgressIndicator.clearFromProgress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login started from a deeplinked product tap resumes here; a user who
        // now has full access goes home with the fullAccess deep-link status.
        if (PRODUCT_ITEM_LOGIN_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            if (UserUtils.isLoggedIn()) {
                if (UserUtils.hasFullAccess()) {
                    goToMainScreen(true)
                } else {
                    // Replays the tap stored in selectedProduct now that the user is logged in,
                    // and refetches the products so the list is rebuilt for a logged-in user.
                    onSkuDetailsClick(selectedProduct)
                    getProductDataFromPlayStore()
                }
            }
        }
    }

    /**
     * Acknowledge a purchase when the products have type SUBS
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        // An already acknowledged purchase is ignored, so no progress is added and no validation
        // runs for it.
        if (!purchase.isAcknowledged) {
            mProgressIndicator.addToProgress()
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            // On OK the purchase goes on to receipt validation, which finishes this screen; any
            // other code switches to the retry view.
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, AcknowledgePurchaseResponseListener { result ->
                mProgressIndicator.clearFromProgress()
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(tag, "Unacknowledged product, acknowledged")
                    doReceiptValidation(purchase)

                } else {
                    Log.e(tag, "acknowledgePurchase failed with code: ${result.responseCode}")
                    setState(States.ACKNOWLEDGEDFAILED)
                }
            })
        }
    }

    /**
     * Attempt to consume a purchase when the products have type INAPP
     */
    private fun consumePurchase(purchase: Purchase) {
        // Consuming makes an in-app product buyable again; only after the consume succeeds is the
        // receipt sent for validation.
        Log.d(tag, "Attempting to consume purchase with packageName ${purchase.packageName}")
        mProgressIndicator.addToProgress()
        val params = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // The purchase token given to the listener is ignored because the captured purchase is
        // already at hand.
        mBillingClient.consumeAsync(params, ConsumeResponseListener { result, _ ->
            mProgressIndicator.clearFromProgress()

            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(tag, "Unconsumed product, consumed")
                doReceiptValidation(purchase)
            } else {
                Log.e(tag, "consumeAsync failed with code: ${result.responseCode}")
                setState(States.CONSUMPTIONFAILED)
            }
        })
    }

    private fun setState(state: States) {
        Log.d(tag, "setState: state = $state")
        // Both failure states hide the product list and show the retry container built in
        // setupRetryUI. LISTPRODUCTS starts the async details queries and shows the container
        // before results arrive.
        when (state) {
            States.ACKNOWLEDGEDFAILED -> {
                mPurchasesContainer.visibility = View.GONE
                mValidationContainer.visibility = View.VISIBLE
            }
            States.CONSUMPTIONFAILED -> {
                mPurchasesContainer.visibility = View.GONE
                mValidationContainer.visibility = View.VISIBLE
            }
            States.LISTPRODUCTS -> {
                getProductDataFromPlayStore()
                mPurchasesContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Issues two independent queries; each response updates the list on its own, so the list may
     * be drawn twice.
     */
    private fun getProductDataFromPlayStore() {
        querySkuDetails(BillingClient.SkuType.SUBS)
        querySkuDetails(BillingClient.SkuType.INAPP)
    }

    /**
     * Each response clears progress once. An empty or null list counts as an error whatever the
     * response code, while a non-empty list with a non-OK code is reported through
     * IAPErrorHandler.
     */
    private fun querySkuDetails(type: String) {
        val params = SkuDetailsParams
                .newBuilder()
                .setSkusList(mSkuList)
                .setType(type)
        mBillingClient.querySkuDetailsAsync(params.build(), SkuDetailsResponseListener { result, list ->
            if (list == null || list.isEmpty()) {
                querySkuErrorCount++
            } else if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                list.forEach {
                    Log.d(tag, "Type: $type, found product: ${it.sku}, ${it.title}, ${it.description}")
                }
                // Appends without removing earlier entries; extractInterestingOffers skips details
                // already in the filtered list.
                mSkuDetailsList.addAll(list)
                extractInterestingOffers(mSkuDetailsList)
                if (isFromIntent) {
                    Log.d(tag, "Customizing offers")
                    customizeOffersBasedOnItem()
                }
                // A logged-out deeplink user sees every loaded product, while everyone else sees
                // only the filtered offers.
                if (navigatedToProductsFromDeeplink && !UserUtils.isLoggedIn()) {
                    displayProductsForPurchase(mSkuDetailsList)
                } else {
                    displayProductsForPurchase(mInterestingSkuDetailsList)
                }
            } else {
                val errorTitle = Translations.getErrorMessageNoProducts()
                val message = "Can't querySkuDetailsAsync. Response Code was: " + result.responseCode
                val category = "50"
                val errorType = "002"
                val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                IAPErrorHandler.handleError(this, "", message, errorTitle, category, errorType, level, "store", "")
            }
            // Example: SUBS and INAPP both return nothing, so the count goes 1 then 2, the
            // no-products error is raised once, and the count returns to 0; if one type returns
            // products the count stays at 1.
            if (querySkuErrorCount == 2) {
                val errorTitle = Translations.getErrorMessageNoProducts()
                val message = "No Product Found in Profile."
                val category = "12"
                val errorCode = "001"
                val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                IAPErrorHandler.handleError(this, "", message, errorTitle, category, errorCode, level, "service-mw", "")
                querySkuErrorCount = 0
            }
            mProgressIndicator.clearFromProgress()
        })
    }

    /**
     * Keeps the details whose SKU equals a purchasable offer id in lower case, so an offer id
     * "Gold" matches SKU "gold"; matching details already in the list are not added again.
     */
    private fun extractInterestingOffers(mSkuDetList: List<SkuDetails>): Unit {
        val interestingOffersForPurchase = UserUtils.getInterestingOffersForPurchase()
        mSkuDetList.forEach {
            for (offer in interestingOffersForPurchase) {
                if (it.sku == offer.id.lowercase() && !mInterestingSkuDetailsList.contains(it)) {
                    Log.d(tag, "interesting offer added: ${it.sku}")
                    mInterestingSkuDetailsList.add(it)
                }
            }
        }
    }

    /**
     * Narrows the filtered list to offers relevant to the item that opened the screen. Full-access
     * offers always stay. Example: item packages [c]; an offer with [a, b] is removed, one with
     * [b, c] is kept. Without item packages every non-full-access offer is removed.
     */
    private fun customizeOffersBasedOnItem() {

        val interestingOffersForPurchase: List<UserOffer> = UserUtils.getInterestingOffersForPurchase()
        if (itemPackages.isNotEmpty()) {
            for (offer in interestingOffersForPurchase) {
                if (!offer.providesFullAccess && offer.packages.intersect(itemPackages).isEmpty()) {
                    Log.d(tag, "Removed: ${offer.id}")
                    mInterestingSkuDetailsList.removeAll { it.sku == offer.id.lowercase() }
                }
            }
        } else {
            for (offer in interestingOffersForPurchase) {
                if (!offer.providesFullAccess) {
                    Log.d("Offers", "Removed: ${offer.id}")
                    mInterestingSkuDetailsList.removeAll { it.sku == offer.id.lowercase() }
                }
            }
        }
    }

    /**
     * Sets style values which depend on configs
     */
    private fun setPageBackground() {
        // Applies the configured background colour to the parent, container, content and top
        // views, and binds the two container fields used later by setState.
        findViewById<View>(R.id.activity_subscription_parent).setBackgroundColor(ColorScheme.getBackgroundColor())

        ActivityDecorator.decorateStatusBar(this)

        mPurchasesContainer = findViewById(R.id.activity_subscription_container)
        mPurchasesContainer.setBackgroundColor(ColorScheme.getBackgroundColor())

        mPurchaseContent = findViewById(R.id.activity_subscription_content)
        mPurchaseContent.setBackgroundColor(ColorScheme.getBackgroundColor())

        findViewById<View>(R.id.activity_subscription_top).setBackgroundColor(ColorScheme.getBackgroundColor())
    }

    /**
     * Sets the toolbar, images and texts, then builds the retry view; the subscription details
     * link stays hidden until a product list is shown.
     */
    private fun setupUI() {
        val actionBarTitle = Translations.getInAppProductPageTitle()
        setupActionBar(actionBarTitle)

        ActivityDecorator.decorateStatusBar(this)
        ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor())
        ActivityDecorator.decorateRecentTaskList(this, ColorScheme.getHighlightColor())

        ImageLoader.loadImage(ConfigManager.getInstance().productImageUrl,
                findViewById(R.id.activity_subscription_image))
        ImageLoader.loadImage(ConfigManager.getInstance().primaryAppLogo,
                findViewById(R.id.activity_subscription_logo))

        with(findViewById<TextView>(R.id.activity_subscription_text)) {
            setTextColor(ColorScheme.getForegroundColor())
            typeface = Fonts.getParagraphTypeface()
            val message: String
            // With an item title the template's {title} placeholder is replaced by the title in
            // double quotes, e.g. Movie becomes "Movie"; otherwise the generic product message is
            // used.
            if (intent.hasExtra(KEY_ITEM_TITLE)) {
                val itemTitle: String = intent.getStringExtra(KEY_ITEM_TITLE)
                val titleTemplate = Translations.getInAppProductSpecificItemMessage()
                message = titleTemplate.replace("{title}", "\"$itemTitle\"")
            } else {
                message = Translations.getInAppProductMessage()
            }

            text = message
        }

        with(findViewById<TextView>(R.id.subscriptionDetailsText)) {
            typeface = Fonts.getParagraphTypeface()
            setTextColor(ColorScheme.getHighlightColor())

            text = Translations.getSubscriptionDetailsButtonText()

            setOnClickListener {
                startActivity(Intent(this@SubscriptionsActivity, SubscriptionDetailsActivity::class.java))
            }
            visibility = View.GONE
        }

        mProductsListingView = findViewById<RecyclerView>(R.id.subscriptionsList)

        setupRetryUI()
    }

    /**
     * Builds the retry view shown after a failed consume or acknowledge: failure image, title and
     * description are visible, the progress bar, message and success button start hidden, and the
     * retry button is visible.
     */
    private fun setupRetryUI() {
        mValidationContainer = findViewById(R.id.activity_validation_in_progress_content)
        mValidationContainer.setBackgroundColor(ColorScheme.getHighlightForegroundColor())

        findViewById<RelativeLayout>(R.id.activity_validation_top)
                .setBackgroundColor(ColorScheme.getHighlightColor())

        with(findViewById<RelativeLayout>(R.id.activity_validation_bottom)) {
            mValidationLowerLayout = this
            setBackgroundColor(ColorScheme.getHighlightForegroundColor())

            (layoutParams as LinearLayout.LayoutParams).weight =
                    resources.getInteger(R.integer.activity_validation_bottom_weight).toFloat()
        }

        with(findViewById<ImageView>(R.id.activity_validation_result)) {
            mValidationResult = this
            visibility = View.VISIBLE

            // Margins are set on the existing params object, which is then assigned back so the
            // view picks up the change.
            with(this.layoutParams as RelativeLayout.LayoutParams, {
                setMargins(0, resources.getDimensionPixelSize(R.dimen.activity_validation_result_image_marginTop), 0, 0)
                layoutParams = this
            })

            layoutParams.width = resources.getDimensionPixelSize(R.dimen.activity_validation_result_image_width)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.activity_validation_result_image_height)

            // The drawable is tinted with the highlight foreground colour before being set on the
            // image view.
            val failureImage = ResourcesCompat.getDrawable(resources, R.drawable.validation_failure, null)!!
            DrawableCompat.setTint(failureImage, ColorScheme.getHighlightForegroundColor())

            setImageDrawable(failureImage)
        }

        with(findViewById<TextView>(R.id.activity_validation_result_title)) {
            mValidationTitle = this
            typeface = Fonts.getParagraphTypeface()
            setTextColor(ColorScheme.getHighlightForegroundColor())
            visibility = View.VISIBLE

            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.activity_validation_result_title_textSize))

            text = Translations.getSubscriptionFailureTitle()
        }

        with(findViewById<TextView>(R.id.activity_validation_result_description)) {
            mValidationDescription = this

            typeface = Fonts.getParagraphTypeface()
            setTextColor(ColorScheme.getHighlightForegroundColor())
            visibility = View.VISIBLE

            with(layoutParams as RelativeLayout.LayoutParams) {
                setMargins(
                        resources.getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                        resources.getDimensionPixelSize(R.dimen.standard_spacing_4dp),
                        resources.getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                        resources.getDimensionPixelSize(R.dimen.activity_validation_result_description_marginBottom))
                layoutParams = this
            }

            // The {id} placeholder is removed because no order id is shown in this view.
            text = Translations.getSubscriptionFailureMessageMobile().replace("{id}", "")
        }

        with(findViewById<ProgressBar>(R.id.activity_validation_progress)) {
            mValidationProgress = this
            visibility = View.GONE
        }

        with(findViewById<TextView>(R.id.activity_validation_message)) {
            mValidationProgressMessage = this
            setTextColor(ColorScheme.getHighlightColor())
            typeface = Fonts.getParagraphTypeface()
            visibility = View.GONE

        }

        with(findViewById<TextView>(R.id.activity_validation_success_btn)) {
            mValidationSuccessButton = this
            typeface = Fonts.getParagraphTypeface()

            setTextColor(ColorScheme.getHighlightForegroundColor())
            text = Translations.getSubscriptionSuccessPageHomeButtonText()

            // mutate() gives this button its own background drawable, so the colour filter does
            // not change other views that share the same drawable.
            with(background.mutate()) {
                setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC)
            }

            visibility = View.GONE

            setOnClickListener { }
        }

        with(findViewById<TextView>(R.id.activity_validation_failure_btn)) {
            mValidationFailureButton = this
            typeface = Fonts.getParagraphTypeface()

            setTextColor(ColorScheme.getHighlightForegroundColor())
            text = Translations.getSubscriptionFailureRetryButtonText()

            with(background.mutate()) {
                setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC)
            }

            visibility = View.VISIBLE

            // Repeats the step matching the held purchase's type, looked up in the loaded details;
            // if the type is not found the tap does nothing.
            setOnClickListener {
                val purchaseType = getPurchaseType(mPurchaseInProcessing)
                if (purchaseType == BillingClient.SkuType.INAPP) {
                    consumePurchase(mPurchaseInProcessing)
                } else if (purchaseType == BillingClient.SkuType.SUBS) {
                    acknowledgePurchase(mPurchaseInProcessing)
                }
            }
        }
    }

    /**
     * The title is drawn in the toolbar's own TextView with headline typeface and secondary
     * foreground colour spanning the whole string, since the default action bar title is turned
     * off.
     */
    private fun setupActionBar(actionBarTitle: String) {

        val myToolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(myToolbar)

        val actionBar = supportActionBar!!

        actionBar.setDisplayHomeAsUpEnabled(true)
        setSupportActionBar(myToolbar)
        actionBar.setDisplayShowTitleEnabled(false)

        actionBar.setDisplayShowHomeEnabled(false)

        myToolbar.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor())

        val title = myToolbar.findViewById<TextView>(R.id.toolbar_title)
        val s = SpannableString(actionBarTitle)
        s.setSpan(CustomTypefaceSpan(Fonts.getHeadlineTypeface()), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s.setSpan(ForegroundColorSpan(ColorScheme.getSecondaryForegroundColor()), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.text = s

        ActionBarDecorator.decorateBackButton(this, supportActionBar,
                ColorScheme.getSecondaryForegroundColor())

    }

    /**
     * Builds the client whose purchase listener receives every billing flow result, and fills
     * mSkuList from the configured subscription list in lower case.
     */
    private fun setupBillingService() {
        mBillingClient = BillingClient.newBuilder(this)
                .setListener { billingResult, purchases ->
                    val responseCode = billingResult.responseCode
                    // On OK only the first purchase is processed. INAPP is consumed; SUBS is
                    // acknowledged only in PURCHASED state; any other case, including a SKU whose
                    // details have not loaded, is reported as neither type.
                    if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                        try {
                            for (purchase in purchases) {
                                val purchasesTypeForSku = getPurchaseType(purchase)
                                if (purchasesTypeForSku == BillingClient.SkuType.INAPP) {
                                    mPurchaseInProcessing = purchase
                                    consumePurchase(purchase)

                                } else if (purchasesTypeForSku == BillingClient.SkuType.SUBS &&
                                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    mPurchaseInProcessing = purchase
                                    acknowledgePurchase(purchase)

                                } else {
                                    val message = "Product is neither INAPP nor SUBS"
                                    val orderId = purchase.orderId
                                    val errorTitle = Translations.getSubscriptionPaymentFailureMessage()
                                    val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_ERROR)

                                    IAPErrorHandler.handleError(this, purchase.skus[0], message, errorTitle, "50", "911", level, "store", orderId)
                                }
                                // only the first purchase is handled
                                break
                            }

                        } catch (e: Exception) {
                            // Reports the exception against the first purchase's first SKU and
                            // order id.
                            val sku = purchases[0].skus[0]
                            val message = "Failed to consume/acknowledge purchases with an exception: " + e.message
                            val orderId = purchases[0].orderId
                            val errorTitle = Translations.getSubscriptionPaymentFailureMessage()
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_ERROR)
                            IAPErrorHandler.handleError(this, sku, message, errorTitle, "50", "002", level, "store", orderId)
                        }

                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        if (purchases != null && purchases.isNotEmpty()) {
                            val sku = purchases[0].skus[0]
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                            val orderId = purchases[0].orderId
                            IAPErrorHandler.handleError(this, sku, "User cancelled the IAP", "", "10", "003", level, "internal", orderId)
                        } else {
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                            IAPErrorHandler.handleError(this, "", "User cancelled the IAP", "", "10", "003", level, "internal", "")
                        }

                    } else {
                        // Other codes are reported as a failed transaction; the SKU is included
                        // when a purchase is present, but the order id is always empty.
                        if (purchases != null && purchases.isNotEmpty()) {
                            val sku = purchases[0].skus[0]

                            val message = "Store transaction failed (no money drawn). Google Play Billing AIDL Failure Code: " + billingResult.responseCode
                            val errorTitle = Translations.getSubscriptionPaymentFailureMessage()
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                            IAPErrorHandler.handleError(this, sku, message, errorTitle, "50", "006", level, "store", "")
                        } else {
                            val message = "Store transaction failed (no money drawn). Google Play Billing AIDL Failure Code: " + billingResult.responseCode
                            val errorTitle = Translations.getSubscriptionPaymentFailureMessage()
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                            IAPErrorHandler.handleError(this, "", message, errorTitle, "50", "006", level, "store", "")
                        }
                    }
                    // Runs after every outcome, re-enabling product taps once the billing flow has
                    // answered.
                    skuDebouncerEnabled = false
                }
                .enablePendingPurchases()
                .build()
        // With no configured products mSkuList stays empty, so the details queries return nothing
        // and querySkuErrorCount reaches 2.
        if (ConfigManager.getInstance().subscriptionList.isNotEmpty()) {
            mSkuList.addAll(ConfigManager.getInstance().subscriptionList.map { it.lowercase() })
        } else {
            Log.e(tag, "No Product Found in Profile.")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.subscribe, menu)

        // The cast button is added only when casting is enabled. Its click listener records
        // analytics and returns false so the normal media route handling still happens.
        if (ConfigManager.getInstance().isCastEnabled(this)) {
            mMediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(applicationContext,
                    menu, R.id.media_route_menu_item)
            mMediaRouteMenuItem!!.setOnMenuItemClickListener {
                AnalyticsManager.trackSelectContentEvent(resources.getString(R.string.ga_cast_connect))
                false
            }

            val provider = MenuItemCompat.getActionProvider(mMediaRouteMenuItem)
            (provider as MediaRouteActionProvider).setDialogFactory(object : MediaRouteDialogFactory() {})
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                // The toolbar up button goes through onBackPressed, so it follows the same
                // details-history logic.
                android.R.id.home -> {
                    onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    /**
     * Each call installs a new layout manager and adapter, so the latest list replaces whatever
     * was drawn before; it also reveals the subscription details link hidden in setupUI.
     */
    private fun displayProductsForPurchase(products: List<SkuDetails>) {
        if (mProductsListingView != null) {
            with(mProductsListingView) {
                this?.layoutManager = LinearLayoutManager(this@SubscriptionsActivity)
                val adapter = SkuDetailsAdapter(products, this@SubscriptionsActivity)
                adapter.setOnSkuDetailsClickListener(this@SubscriptionsActivity)
                this?.adapter = adapter
                this?.visibility = View.VISIBLE

                val subscriptionDetailsTxt = this@SubscriptionsActivity.findViewById<View>(R.id.subscriptionDetailsText)
                subscriptionDetailsTxt.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Logged-in taps are debounced, tracked, then the customer token is extended before
     * entitlement checks. A logged-out deeplink user is sent to login for a result; any other
     * caller only sets RESULT_CANCELED.
     */
    override fun onSkuDetailsClick(product: SkuDetails) {

        if (UserUtils.isLoggedIn()) {
            if (skuDebouncerEnabled) {
                return
            }
            AnalyticsManager.trackSubscription(
                    SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_SELECTED,
                    mapOf(
                            Pair(SubscriptionAnalyticsTracker.IAPParameters.productId, product.sku),
                            Pair(SubscriptionAnalyticsTracker.IAPParameters.productTitle, product.title),
                            Pair(SubscriptionAnalyticsTracker.IAPParameters.currency, product.priceCurrencyCode),
                            Pair(SubscriptionAnalyticsTracker.IAPParameters.productPrice, (product.priceAmountMicros / 1000000).toString())
                    ))
            mProgressIndicator.addToProgress()
            skuDebouncerEnabled = true
            // If extending the token fails, the error is reported and the user returns to the
            // start page; otherwise the product goes on to the entitlement check.
            viewModel.extendCustomerToken()
                    .observe(this, Observer { e: ViaException? ->
                        if (e != null) {
                            val errorTitle = Translations.getSubscriptionRetryProductSelect()
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_ERROR)
                            IAPErrorHandler.handleError(this, "", "Unable to extend user token for IAP.", errorTitle, "26", "004", level, "service-mw", "")
                            goToMainScreen(false)
                        } else {
                            checkIfProductIsPurchasable(product)
                        }
                    })
        } else if (navigatedToProductsFromDeeplink) {
            selectedProduct = product
            startActivityForResult(Intent(this, LoginActivity::class.java), PRODUCT_ITEM_LOGIN_REQUEST_CODE)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
    }

    /**
     * Clears the task above the start page and opens it; openedByDeepLink adds the fullAccess
     * deep-link status extra. This screen finishes either way.
     */
    private fun goToMainScreen(openedByDeepLink: Boolean) {
        var newIntent = Intent(this, PageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("PAGE_ACTIVITY.PAGE_ID", ConfigManager.getInstance().startPageId)

        if (openedByDeepLink) {
            newIntent = newIntent.putExtra("deepLink-status", "fullAccess")
        }
        DefaultNavigationManager.getInstance().navigate(this, newIntent)
        finish()
    }

    /**
     * The purchase only starts when the device reports subscription support; the outcome arrives
     * in the listener built by setupBillingService.
     */
    private fun startPurchase(product: SkuDetails) {
        val responseCode = mBillingClient
                .isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                .responseCode

        if (responseCode == BillingClient.BillingResponseCode.OK) {

            val flowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(product)
                    .build()

            val result = mBillingClient.launchBillingFlow(this, flowParams)
        }
    }

    /**
     * Refreshes the user's offers, then for offers whose lower-cased id equals the product SKU
     * sets the entitled or same-packages flag. Example: entitled packages [sports] and an offer
     * with packages [sports] sets userAlreadyHasPackages. The first set flag, in the order full
     * access, packages, entitled, is reported; with none set the purchase starts.
     */
    private fun checkIfProductIsPurchasable(product: SkuDetails) {
        Log.d(tag, "Checking if product is purchasable")
        viewModel.getUserOffers().observe(this, Observer {
            if (it.status == Status.SUCCESS) {
                Log.d(tag, "Got response for user offers: ${it.data}")
                // A successful response with no offers skips both the checks and the purchase.
                if (it.data != null && it.data.isNotEmpty()) {
                    UserUtils.updateUserOffers(it.data)
                    val userOffers = UserUtils.getUserOffers()
                    val packagesUserIsEntitledTo = UserUtils.getPackagesUserIsEntitledTo()

                    userOffers
                            .filter { userOffer -> userOffer.id.lowercase() == product.sku }
                            .forEach { userOffer ->
                                if (userOffer.isEntitled) {
                                    Log.d(tag, "userIsAlreadyEntitledToOffer")
                                    userIsAlreadyEntitledToOffer = true
                                } else if (packagesUserIsEntitledTo.isNotEmpty() && packagesUserIsEntitledTo == userOffer.packages) {
                                    Log.d(tag, "userAlreadyHasPackages")
                                    userAlreadyHasPackages = true
                                }
                            }
                    mProgressIndicator.clearFromProgress()
                    when {
                        userAlreadyHasFullAccess -> {
                            val offerStatusAlreadyHasFullAccess = Translations.getOfferStatusAlreadyHasFullAccess()
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                            IAPErrorHandler.handleError(this, product.sku, "User Already has FullAccess.", offerStatusAlreadyHasFullAccess, "21", "004", level, "service-mw", "")
                        }
                        userAlreadyHasPackages -> {
                            val offerStatusAlreadyHasPackages = Translations.getOfferStatusAlreadyHasPackages()
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                            IAPErrorHandler.handleError(this, product.sku, "User already has entitled to all packages in this offer.", offerStatusAlreadyHasPackages, "21", "004", level, "service-mw", "")
                        }
                        userIsAlreadyEntitledToOffer -> {
                            val offerStatusAlreadyEntitled = Translations.getOfferStatusAlreadyEntitled()
                            val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                            IAPErrorHandler.handleError(this, product.sku, "User already has entitled to this offer.", offerStatusAlreadyEntitled, "21", "004", level, "service-mw", "")
                        }
                        else -> {
                            Log.d(tag, "Starting purchase")
                            startPurchase(product)
                        }
                    }
                }
            } else {
                // A failed or non-success status clears progress and reports that the offers could
                // not be fetched.
                mProgressIndicator.clearFromProgress()
                val errorTitle = Translations.getErrorMessageNoProducts()
                val level = LogLevelFactory.createLogLevel(LogLevel.LEVEL_INFO)
                IAPErrorHandler.handleError(this, product.sku, "Failed to get user offers.", errorTitle, "21", "911", level, "service-mw", "")
            }
        })
    }

    /**
     * Saves the receipt under the upper-cased SKU, then forwards the receipt, order id, offer id
     * and any known price, currency and title to ValidateReceiptActivity.
     * FLAG_ACTIVITY_FORWARD_RESULT passes that activity's result to whoever started this one, and
     * this screen finishes.
     */
    private fun doReceiptValidation(purchase: Purchase) {
        receiptUtils.saveAndroidReceiptToPreferences(this,
                purchase.originalJson, purchase.orderId,
                purchase.skus[0].uppercase(), false)

        val product = getProduct(purchase)
        var productPrice = ""
        var productCurrency = ""
        var productTitle = ""
        // With no loaded details for the SKU, price, currency and title are sent as empty strings.
        if (product != null) {
            productPrice = (product.priceAmountMicros / 1000000).toString()
            productCurrency = product.priceCurrencyCode
            productTitle = product.title
        }

        val intent = Intent(this, ValidateReceiptActivity::class.java)
                .putExtra(KEY_RECEIPT_DATA, purchase.originalJson)
                .putExtra(KEY_ORDER_ID, purchase.orderId)
                .putExtra(KEY_OFFER_ID, purchase.skus[0].uppercase())
                .putExtra("waitingForResult", this.intent.hasExtra("tv.accedo.via.intent.extra.Item"))
                .putExtra(KEY_PRODUCT_PRICE, productPrice)
                .putExtra(KEY_PRODUCT_CURRENTY, productCurrency)
                .putExtra(KEY_PRODUCT_TITLE, productTitle)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)

        startActivity(intent)
        finish()
    }

    /**
     * Returns the loaded details whose SKU equals the purchase's first SKU, or null when they have
     * not been loaded.
     */
    private fun getProduct(purchase: Purchase): SkuDetails? {
        for (product in mSkuDetailsList) {
            if (product.sku == purchase.skus[0]) {
                return product
            }
        }
        return null
    }

    /**
     * Returns SUBS or INAPP from the matching loaded details, or an empty string when none match,
     * which callers treat as neither type.
     */
    private fun getPurchaseType(purchase: Purchase): String {
        for (product in mSkuDetailsList) {
            if (product.sku == purchase.skus[0]) {
                return product.type
            }
        }
        return ""
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.trackScreenView(this, resources.getString(R.string.ga_subscribe), null)
        PreviewUtil.handlePreviewMode(this.window.decorView.findViewById(R.id.activity_subscription_parent))
    }

    override fun onPause() {
        super.onPause()
        mIsActivityNew = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // From Android N on this override skips the super call, so nothing is written to the
        // bundle; below N the rotation flag is saved as false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.onSaveInstanceState(outState)
            outState.putBoolean(resources.getString(R.string.transition_after_rotation), false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The connection is ended only when setup succeeded and the client is still ready.
        if (this.mIsServiceConnected) {
            if (this.mBillingClient.isReady) {
                this.mBillingClient.endConnection()
            }
        }
    }

    override fun onBackPressed() {
        if (DetailsNavHistoryManager.getInstance().isBackStackAvailable()) {
            // With the details history available and the PRESS_BACK action, back reopens the last
            // item's details marked as coming from this screen. Otherwise, or when there is no
            // last item, normal back handling runs.
            if (intent.action != null && "DetailsNavHistoryManager.PRESS_BACK".equals(intent.action, true)) {
                val item: Item? = DetailsNavHistoryManager.getInstance().getLastItem()
                item?.let {
                    val intent = Intent(this, VideoDetailsActivity::class.java)
                            .putExtra("tv.accedo.via.intent.extra.Item", it)
                            .setAction("DetailsNavHistoryManager.PRESS_BACK")
                            .putExtra("source", SOURCE_SUBSCRIPTION)
                    startActivity(intent)
                    finish()
                    return
                }
            }
        }
        super.onBackPressed()
    }

}
