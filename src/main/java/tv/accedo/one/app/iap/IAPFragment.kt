/*
 * Shows purchasable plans in a horizontal list, starts purchases through BillingViewModel and
 * mirrors that view model's state in the layout. On view creation it fills the titles from
 * translated keys and sets up the list. It then adds either focus and click listeners on TV or a
 * SnapHelper on touch devices, and starts observing the billing state and the auth state. A
 * logged-in auth state calls loadOffers, and the resulting OFFERS_LOADED state calls showSkus,
 * which picks a position and calls selectAndFocus. Every later change of selection, whether by
 * focus, click or snap, goes through updateSubscribeButton, which rewires the subscribe button to
 * buy the selected item. Purchase progress appears in a single child IAPDialogFragment, and
 * dismissing it leaves the screen.
 */
package tv.accedo.one.app.iap

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BindingFactory
import app.binding.PrimaryElement
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import app.ui.binding.IapFragmentBinding
import decoration.SpacingItemDecoration
import iap.IAPFragmentArgs
import iap2.IapPlansAdapter
import app.device.dpToPxInt
import app.device.getDrawableFromName
import app.device.isTv
import javax.inject.Provider
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import app.logging.Logger
import repositories.ConfigRepository
import app.ui.PositionListener
import tv.accedo.one.app.authentication.AuthenticationActivity
import tv.accedo.one.app.iap.billing.BillingViewModel
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.plugins.interfaces.IapPlugin
import tv.accedo.one.dynamicui.utils.AuthRepository as SnapHelper
import app.focus.ButtonStyling
import app.focus.ViewExtensions

/**
 * Implements PositionListener so that the SnapHelper used on touch devices can report the snapped
 * item through onPositionChanged.
 */
@Suppress("TooManyFunctions", "LargeClass")
class IAPFragment : DaggerFragment(), PositionListener {

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var analytics: OneAnalytics

    /**
     * Read only by ViewModelFactory, which hands out an instance from it when viewModels needs a
     * new BillingViewModel. Injection therefore has to be done before billingViewModel is first
     * accessed.
     */
    @Inject
    lateinit var viewModelProvider: Provider<BillingViewModel>
    /**
     * Scoped to this fragment, so the same instance survives configuration changes, and the
     * factory is consulted only when the store holds no instance yet.
     */
    private val billingViewModel: BillingViewModel by viewModels {
        ViewModelFactory(
            fragment = this
        )
    }

    /**
     * Reuses a dialog that the child fragment manager restored under the tag "IAPDialogFragment",
     * so a recreated screen does not create a second dialog. The tag must match the one passed to
     * show() in the PURCHASING branch.
     */
    private val dialogFragment: IAPDialogFragment by lazy {
        val dialog =
            childFragmentManager.findFragmentByTag("IAPDialogFragment") as? IAPDialogFragment
        dialog ?: IAPDialogFragment()
    }

    private val args by navArgs<IAPFragmentArgs>()

    /**
     * Built once on first access by invoking BuyContextProvider, and then shared by every
     * translation and the analytics call.
     */
    private val bindingContext by lazy(BuyContextProvider)

    /**
     * Assigned in onCreateView and cleared in onDestroy, so every helper reads it through a null
     * check.
     */
    private var binding: IapFragmentBinding? = null

    private var adapter: IapPlansAdapter? = null

    /**
     * Assigned only on non-TV devices, which means that on TV the saved selection is always 0.
     */
    private var selectionHelper: SnapHelper? = null

    // region: Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // On TV, slides the activity's menu up by its own height and fades it out; onDetach
        // reverses both changes.
        if (context.isTv) {
            // On TV we want the top menu to be animated out when the payment screen is displayed
            activity?.findViewById<View>(R.id.menu_view)?.let {
                it.animate()
                    .translationY(-it.height.toFloat())
                    .alpha(0f)
            }
        }
    }

    /**
     * Installs the dismiss listener on every attached IAPDialogFragment, including one restored
     * after recreation, because the lazy dialogFragment may return that restored instance.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is IAPDialogFragment) {
            childFragment.onDismissListener = {
                // on dismiss
                if (childFragment.state != IAPDialogFragment.State.LOADING) {
                    val activityForCurrent = requireActivity()
                    val isAuthenticationActivity =
                        activityForCurrent::class.java.simpleName == AuthenticationActivity::class.java.simpleName
                    if (isAuthenticationActivity) {
                        activityForCurrent.finish()
                    } else {
                        activityForCurrent.onBackPressed()
                    }
                }
            }
        }
    }

    @Suppress("MaxLineLength")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IapFragmentBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the previous line.
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onDetach() {
        if (context.isTv) {
            // Animate top menu back if this is TV
            activity?.findViewById<View>(R.id.menu_view)?.animate()
                ?.translationY(0f)
                ?.alpha(1f)
        }
        super.onDetach()
    }

    @Suppress("MaxLineLength")
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the login screen or from the purchase flow
        // tracks another screen view.
        analytics.track("screen.view", bindingContext)
    }

    /**
     * Called by the SnapHelper on touch devices each time the centred plan changes.
     */
    override fun onPositionChanged(position: Int) {
        updateSubscribeButton(position)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the snapped position, or 0 when no SnapHelper exists. The OFFERS_LOADED branch
        // reads this value back from savedInstanceState.
        outState.putInt(IAP_SELECTED_POSITION_BUNDLE, selectionHelper?.snapPosition ?: 0)
        super.onSaveInstanceState(outState)
    }

    @Suppress("MagicNumber", "MaxLineLength")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentBinding = binding ?: return
        // Nullable array from the navigation arguments. It is passed to loadOffers and also
        // decides which empty-state text showEmptyState uses.
        val entitlementTags = args.entitlementTags
        // An empty entitlementTags array gives an empty string;
        // null gives null.
        val tagsContentString = entitlementTags?.joinToString(",")
        Logger.debug(
            "IapFragment created() with args: " +
                "entitlementTags = $tagsContentString ; " +
                "itemId = ${args.itemId}"
        )

        // Uses the update title while the view model reports that an existing subscription is
        // being updated, and the plan-selection title otherwise.
        val title = bindingContext.translate(
            if (billingViewModel.isUpdatingSubscription()) {
                "iap.subscription.update.title"
            } else {
                "iap.selectPlanDialogue.title"
            }
        )
        val subtitle = bindingContext.translate("iap.selectPlanDialogue.subtitle")

        // pageTitle, pageSubtitle, iapNavigationbar, appLogo and scrollerView are nullable in the
        // generated binding, so each of them is touched only when the inflated layout contains it.
        currentBinding.pageTitle?.text = title

        // A blank translation hides the subtitle completely instead of leaving an empty line.
        if (subtitle.isNotBlank()) {
            currentBinding.pageSubtitle?.text = subtitle
            currentBinding.pageSubtitle?.visibility = View.VISIBLE
        } else {
            currentBinding.pageSubtitle?.visibility = View.GONE
        }

        currentBinding.iapNavigationbar?.let {
            it.configure(
                configRepository.s3ConfigOrDefault,
                NavigationBarTemplate.NavigationBarStyle.OPAQUE,
                NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
            )
            it.addTitleBlock(title, subtitle, bindingContext)
        }

        val recyclerView = currentBinding.recyclerview

        adapter = IapPlansAdapter(recyclerView)

        // The spinner stays visible until a billing state arrives, and showSkus or showError then
        // hides it.
        currentBinding.loadingSpinner.setShouldOverlay(false)
        currentBinding.loadingSpinner.visibility = View.VISIBLE

        currentBinding.appLogo?.let {
            ResourceLoader.loadAppImage(it, ResourceLoader.AppImage.APP_LOGO, false)
        }

        ButtonStyling.applyButtonDesign(
            currentBinding.subscribeButton,
            ButtonComponent.Design.PRIMARY
        )

        currentBinding.secondTextDescription.text =
            bindingContext.translate("iap.description")

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                recyclerView.context,
                !recyclerView.context.isTv,
                R.dimen.iap_recyclerview_item_horizontal_space,
                R.dimen.iap_recyclerview_item_max_width
            )
        )
        recyclerView.adapter = adapter

        // On TV, selection follows D-pad focus and clicks, so no SnapHelper is attached. On touch
        // devices, the SnapHelper reports the centred item to onPositionChanged.
        if (context.isTv) {
            // Only initialise the key listeners on view creation for tv
            adapter?.setFocusChangeListener(createSelectionListener())
            adapter?.setItemClickListener(createItemClickListener())
        } else {
            val snapHelper = SnapHelper()
            snapHelper.attachToRecyclerView(currentBinding.recyclerview)
            snapHelper.setOnSnapPositionChangeListener(this)
            selectionHelper = snapHelper
        }

        val state = billingViewModel.state
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and
        // resume for a recreated view.
        state.observe(viewLifecycleOwner, Observer { currentState ->
            Logger.debug("billingViewModel.state.observe $currentState")
            when (currentState) {
                BillingViewModel.State.OFFERS_LOADING -> {
                    showContent()
                }
                BillingViewModel.State.OFFERS_LOADED -> {
                    // Falls back to 0 when there is no saved state. showSkus still prefers the
                    // index of the active subscription; for example, a saved position of 2 with
                    // the active plan at index 0 selects 0.
                    val defaultSelectedPosition = savedInstanceState?.getInt(
                        IAP_SELECTED_POSITION_BUNDLE
                    ) ?: 0
                    showSkus(billingViewModel.skuList, defaultSelectedPosition)
                }
                BillingViewModel.State.UNKNOWN_EXISTING_SUBSCRIPTION -> {
                    val errorTitle = bindingContext.translate("iap.unknownSubscription.title")
                    val errorMessage = bindingContext.translate("iap.unknownSubscription.message")
                    showError(title = errorTitle, message = errorMessage)
                }
                BillingViewModel.State.PURCHASING -> {
                    dialogFragment.setState(
                        IAPDialogFragment.State.LOADING,
                        billingViewModel.isUpdatingSubscription(),
                        null
                    )
                    // Repeated PURCHASING emissions only update the dialog that is already shown
                    // instead of adding another instance.
                    if (!dialogFragment.isAdded) {
                        dialogFragment.show(childFragmentManager, "IAPDialogFragment")
                    }
                }
                BillingViewModel.State.PURCHASING_SUCCESS -> {
                    // Success and failure only change the state of the existing dialog, and
                    // failure also passes the view model's errorReason to be displayed.
                    dialogFragment.setState(
                        IAPDialogFragment.State.SUCCESS,
                        billingViewModel.isUpdatingSubscription(),
                        null
                    )
                }
                BillingViewModel.State.PURCHASING_FAILED -> {
                    dialogFragment.setState(
                        IAPDialogFragment.State.ERROR,
                        billingViewModel.isUpdatingSubscription(),
                        billingViewModel.errorReason
                    )
                }
                else -> {
                    // Every state that has no branch of its own ends in the empty-state message.
                    showEmptyState()
                }
            }
        })

        // When the user is not logged in, the screen is removed from the back stack and the login
        // activity is launched. A logged-in state loads the offers, filtered by the entitlement
        // tags when any are given.
        billingViewModel.authStateLiveData.observe(viewLifecycleOwner, { currentAuthState ->
            if (currentAuthState != AuthState.LOGGED_IN) {
                Logger.warning("AuthState updated: User is NOT logged in. Navigating to Login")
                parentFragmentManager.popBackStack()
                AuthenticationActivity.launch(requireContext(), "LOGIN")
            } else {
                // Also on the return from that login, so the plans load for the logged-in user.
                billingViewModel.loadOffers(entitlementTags?.toList())
            }
        }
        )
    }

    // endregion

    // region: User Interaction
    @Suppress("MagicNumber")
    private fun scrollToView(view: View) {
        // On TV we don't have snap to position on the RecyclerView,
        // so we have to independently position the Subscribe Button

        val recyclerView = binding?.recyclerview ?: return
        // Clamps the item's on-screen left edge between the list's left padding and the last left
        // position at which the item still fits before the right padding. For example, with a
        // width of 1920, paddings of 48 and an item width of 400, maximumScroll is 1472, so a left
        // edge of 1600 becomes 1472 and a left edge of -20 becomes 48.
        val button = binding?.subscribeButton ?: return

        val context = button.context
        val selectedViewBounds = ViewExtensions.getScreenBounds(view)
        val padding = recyclerView.paddingLeft
        val maximumScroll = recyclerView.width - recyclerView.paddingRight - view.measuredWidth

        val left = max(
            padding,
            min(maximumScroll, selectedViewBounds.left)
        )

        // Only TV moves the button. It centres the button under the item: with an item width of
        // 400 and a button width of 300, the offset is 50, plus 8dp converted to pixels.
        if (context?.isTv == true) {
            button.visibility = View.VISIBLE

            val marginOffset = (view.measuredWidth - button.measuredWidth) / 2.0f
            button.translationX = left + marginOffset + context.dpToPxInt(8)
        }
    }

    private fun selectAndFocus(currentBinding: IapFragmentBinding, position: Int) {
        // Scrolls the list and updates the button first, so the button text and click action match
        // the selection even when no child view is found at that index.
        currentBinding.recyclerview.scrollToPosition(position)
        updateSubscribeButton(position)
        val selectedIapView = currentBinding.recyclerview.getChildAt(position)
        selectedIapView ?: return
        // In non-touch mode, requesting focus fires the TV focus listener, which updates the
        // button and positions it. In touch mode, the button is positioned here directly.
        if (!currentBinding.recyclerview.isInTouchMode) {
            selectedIapView.requestFocus()
        } else {
            scrollToView(selectedIapView)
        }
    }

    private fun onPurchaseClicked(skuDetails: IapPlugin.OneSkuDetails, view: View) {
        // The host activity is passed on because the view model needs it to start the purchase.
        billingViewModel.purchase(activity as Activity, skuDetails)
    }

    private fun createItemClickListener(): (Int, View) -> Unit {
        // Updates the button for the clicked item and then clicks it. When the clicked item is the
        // active subscription, updateSubscribeButton has hidden the button, so nothing is bought.
        return { selectedPosition, _ ->
            updateSubscribeButton(selectedPosition)
            if (binding?.subscribeButton?.visibility == View.VISIBLE) {
                binding?.subscribeButton?.performClick()
            }
        }
    }

    private fun createSelectionListener(): (Int, View, Boolean) -> Unit {
        // Losing focus makes the button INVISIBLE, which keeps its layout space. The next focused
        // item shows the button again through updateSubscribeButton.
        return { selectedPosition, view, hasFocus ->
            if (hasFocus) {
                updateSubscribeButton(selectedPosition)
                scrollToView(view)
            } else {
                binding?.subscribeButton?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showEmptyState() {
        val entitlementTags = args.entitlementTags
        val title: String
        val message: String
        // Without entitlement tags the generic empty-state texts are used; with tags the texts say
        // the requested item is unavailable.
        if (entitlementTags.isNullOrEmpty()) {
            title = bindingContext.translate("iap.emptyState.title")
            message = bindingContext.translate("iap.emptyState.message")
        } else {
            title = bindingContext.translate("iap.unavailableItem.title")
            message = bindingContext.translate("iap.unavailableItem.message")
        }
        showError(title = title, message = message)
    }

    private fun showContent(): IapFragmentBinding? {
        // Loading layout: the spinner is visible, and the list, description and error view are
        // hidden.
        return binding?.apply {
            loadingSpinner.visibility = View.VISIBLE
            subscribeButton.visibility = View.INVISIBLE
            secondTextDescription.visibility = View.GONE
            recyclerview.visibility = View.GONE
            scrollerView?.visibility = View.GONE
            noIapLayout.visibility = View.GONE
        }
    }

    private fun showError(title: String, message: String) {
        val currentBinding = binding
        // Changes the views only while the fragment is attached, not being removed, and still
        // holds a binding.
        if (isAdded && !isRemoving && !isDetached && currentBinding != null) {
            currentBinding.apply {
                loadingSpinner.visibility = View.GONE
                subscribeButton.visibility = View.INVISIBLE
                secondTextDescription.visibility = View.GONE
                recyclerview.visibility = View.GONE
                scrollerView?.visibility = View.GONE
                noIapLayout.visibility = View.VISIBLE
                noIapLayout.setTitle(title)
                noIapLayout.setDescription(message)
                noIapLayout.setIconDrawable(
                    noIapLayout.context.getDrawableFromName("generic_error")
                )
            }
        }
    }

    private fun showSkus(list: List<IapPlugin.OneSkuDetails>, defaultSelected: Int) {
        val currentBinding = binding
        if (isAdded && !isRemoving && !isDetached && currentBinding != null) {
            currentBinding.apply {
                loadingSpinner.visibility = View.GONE
                // An empty list goes to the empty-state texts instead of showing a list with no
                // plans.
                if (list.isNotEmpty()) {
                    noIapLayout.visibility = View.GONE
                    scrollerView?.visibility = View.VISIBLE
                    secondTextDescription.visibility = View.VISIBLE
                    recyclerview.visibility = View.VISIBLE
                    adapter?.setSkus(list)
                    if (list.isNotEmpty()) {
                        val activeSubscriptionSku = billingViewModel.getCurrentSubscriptionSku()
                        // Prefers the plan the user already subscribes to. For example, with the
                        // list [a, b, c] and active sku b, position 1 is selected; without a
                        // match, defaultSelected is used.
                        val currentActivePosition =
                            list.indexOfFirst { it.sku == activeSubscriptionSku }
                        val selectPosition = if (currentActivePosition != -1) {
                            currentActivePosition
                        } else {
                            defaultSelected
                        }
                        // Deferred to a later main-thread message so the list can lay out the new
                        // items before a child view is looked up and focused.
                        recyclerview.post {
                            selectAndFocus(currentBinding, selectPosition)
                        }
                    }
                } else {
                    showEmptyState()
                }
            }
        }
    }

    @Suppress("MagicNumber", "MaxLineLength")
    private fun updateSubscribeButton(selectedPosition: Int) {
        // A position outside skuList, such as a stale saved position larger than the new list, is
        // logged and leaves the button unchanged.
        val item = billingViewModel.skuList.getOrNull(selectedPosition)
        if (item == null) {
            Logger.error("Invalid position ($selectedPosition) to update the button.")
            return
        }
        val activeSubscriptionSku = billingViewModel.getCurrentSubscriptionSku()
        // True when the selected item is the active subscription. In that case the button is
        // hidden and the description explains the subscription status instead of the purchase.
        val shouldShowUpgradeButton = activeSubscriptionSku == item.sku
        val context = PrimaryElement.INSTANCE
        val isSubscriptionAcknowledged =
            context.evaluate("{{user.subscription.isAcknowledged}}") == "true"
        binding?.subscribeButton?.let {
            it.text = "${context.translate("iap.subscribe.button")} ${item.price}"
            if (shouldShowUpgradeButton) {
                // item is the current subscription.
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
            // The listener is replaced on every update, so a click always buys the item selected
            // most recently.
            it.setOnClickListener { view -> onPurchaseClicked(item, view) }
        }
        binding?.secondTextDescription?.text =
            if (shouldShowUpgradeButton) {
                // Adds a "purchase" element whose title is the user's current subscription name to
                // the context used to translate the messages below.
                val subscriptionItemContext = context.withBinding(
                    BindingFactory.createElement(
                        "purchase",
                        mapOf("title" to context.evaluate("{{user.subscription.name}}"))
                    )
                )
                // An acknowledged subscription gets the update message, and an unacknowledged one
                // gets the validation-error message.
                val cta = if (isSubscriptionAcknowledged) {
                    subscriptionItemContext.translate("iap.subscription.update.message")
                } else {
                    subscriptionItemContext.translate("iap.validationError.message")
                }
                cta
            } else {
                context.translate("iap.description")
            }
    }

    // endregion

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and the OFFERS_LOADED branch.
         */
        private const val IAP_SELECTED_POSITION_BUNDLE = "state-selected-position"
    }
}
