/*
 * Shows a channel programme guide with a day tab strip, a horizontal channel carousel and a
 * vertical schedule list, all driven by ProgramListViewModel. onCreateView inflates the binding,
 * and onViewCreated builds the navigation bar, the day tabs, both lists and the empty state, then
 * asks the view model for channels. onActivityCreated first fills the adapters from data the view
 * model already holds, then observes its state so each load step updates visibility, the adapters
 * and the spinner position. Tab selection and channel clicks write the selected day and channel
 * indices back into the view model, which stays with the fragment across view recreation.
 */
package tv.accedo.one.app.programlist

import ui.epg.ChannelAdapter
import ui.epg.ScheduleAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.ContentItemUtils
import app.device.getDrawableFromName
import app.device.isTv
import app.device.StringExtensionsKt
import app.focus.ViewExtensions
import app.ui.binding.ProgramListBinding
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import decoration.SpacingItemDecoration
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider
import navigation.NavigationListener
import repositories.ConfigRepository
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneActionPlay
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.config.Schedule
import tv.accedo.one.dynamicui.utils.AuthRepository as SnapPositionHelper

class ProgramListFragment : DaggerFragment(), ChannelAdapter.OnItemClickListener, ScheduleAdapter.OnPlayNowListener {

    @Inject
    lateinit var analytics: OneAnalytics

    @Inject
    lateinit var provider: Provider<ProgramListViewModel>

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    private var binding: ProgramListBinding? = null

    /**
     * Created lazily from the injected provider and kept for the fragment's lifetime, so the
     * selected indices and loaded data survive the view being destroyed and rebuilt.
     */
    private val viewModel by lazy { provider.get() }

    private val navigator: NavigationListener by lazy {
        // Lazy because requireContext() and findNavController() need an attached fragment; here it
        // is first used when the user presses play.
        navigationListenerFactory.create(
            requireContext(), findNavController()
        )
    }

    private val bindingContext: BindingContext by lazy {
        // One screen element with a title and the type "programList", shared for translations,
        // both adapters and the screen-view analytics event.
        BindingFactory.createElement(
            "screen", mapOf(
                "title" to PrimaryElement.INSTANCE.translate("programlist.title"),
                "type" to "programList"
            )
        ).let { PrimaryElement.INSTANCE.withBinding(it) }
    }

    private val scheduleProperties: Schedule.Properties by lazy {
        val schedule = configRepository.s3ConfigOrDefault.features.schedule
        // Takes the first enabled entry keyed "programList"; if there is none, first access
        // throws, which includes building either adapter or the tabs.
        schedule.firstOrNull { it.enabled && it.key == "programList" }?.properties
            ?: throw IllegalStateException("ProgramList not enabled. We should not be on ProgramListFragment.")
    }

    private val tabDateFormat by lazy {
        // Only used when tabBarDateFormatLiquid is empty, so the pattern is never parsed when a
        // Liquid template is configured.
        SimpleDateFormat(scheduleProperties.tabBarDateFormat, StringExtensionsKt.toLocale(configRepository.locale))
    }

    /**
     * Replaced by a new instance bound to the channel list in onViewCreated; later calls reach
     * whichever instance is current.
     */
    private var snapHelper = SnapPositionHelper()

    private val channelAdapter by lazy {
        ChannelAdapter(scheduleProperties, bindingContext, this)
    }

    private val scheduleAdapter by lazy {
        ScheduleAdapter(
            scheduleProperties, configRepository, bindingContext, this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Return early if the view binding is null
        val binding = binding ?: return

        // Configure the navigation bar with the appropriate style and scroll behavior based on the device type
        with(binding.navigationbar) {
            configure(
                configRepository.s3ConfigOrDefault,
                if (context.isTv) {
                    NavigationBarTemplate.NavigationBarStyle.NONE
                } else {
                    NavigationBarTemplate.NavigationBarStyle.OPAQUE
                },
                NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
            )

            addCenterItem(
                NavigationBarItem(
                    NavigationBarItem.NavigationBarItemType.TEXT, bindingContext.translate("programlist.title")
                ), bindingContext
            )

            (activity as? AppCompatActivity)?.let {
                it.setSupportActionBar(toolbar)
                it.supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        }

        // Disable overlay mode on the loading spinner
        binding.loadingSpinner.setShouldOverlay(false)

        // Add tabs to the TabLayout based on the number of days in the schedule
        with(binding.tabLayout) {
            // One tab per configured day; a tabBarDays of 0 leaves the strip empty.
            for (i in 0 until scheduleProperties.tabBarDays) {
                val title = if (i == 0) {
                    // If the tab is for today, display "Today" instead of the date
                    bindingContext.translate("programlist.today")
                } else {
                    // Move the current timestamp forward by the tab's number of days
                    val day = System.currentTimeMillis() + i * 86400000L /* One day in milliseconds */
                    val nextDay = if (scheduleProperties.tabBarDateFormatLiquid.isNotEmpty()) {
                        // The Liquid template receives the date in whole seconds, so
                        // 1,700,000,000,123 ms becomes 1,700,000,000.
                        BindingFactory.createContext(
                            BindingFactory.createElement(
                                "tab", mapOf("date" to day / 1000)
                            )
                        ).evaluate(scheduleProperties.tabBarDateFormatLiquid)
                    } else {
                        tabDateFormat.format(Date(day))
                    }
                    nextDay
                }
                addTitledTab(title)
            }

            // If the stored index is beyond the tab count, getTabAt gives null and no tab is
            // selected.
            getTabAt(viewModel.selectedDayIndex)?.select()

            // This is assigned after the select() call above, so it is not yet in place when the
            // restored tab is selected.
            onTabSelectedListener = { tab ->
                // Show the loading spinner while the schedule is being loaded
                with(binding) {
                    loadingSpinner.visibility = View.VISIBLE
                    noResultLayout.visibility = View.GONE
                    recyclerviewSchedule.visibility = View.GONE
                }

                // Update the selected day index in the view model
                viewModel.selectedDayIndex = tab.position
            }
        }

        // Set up the RecyclerView for the channels list
        with(binding.recyclerviewChannels) {
            // The channel list's positions are the adapter's middle offset plus the channel index;
            // for an offset of 500 and index 3 the carousel goes to 503.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = channelAdapter
            addItemDecoration(
                SpacingItemDecoration(
                    context,
                    false,
                    R.dimen.schedule_channel_gutter,
                    R.dimen.schedule_channel_width
                )
            )

            // Attach a new snap helper to the channels list
            snapHelper = SnapPositionHelper().apply { attachToRecyclerView(this@with) }
        }

        // Set up the RecyclerView for the schedule list
        with(binding.recyclerviewSchedule) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = scheduleAdapter
        }

        // Set up the empty state view
        binding.noResultLayout.apply {
            setTitle(bindingContext.translate("programlist.emptyState.title"))
            setDescription(bindingContext.translate("programlist.emptyState.message"))
            setIconDrawable(context.getDrawableFromName("calendar"))
        }

        // Fetch the channel list from the view model
        viewModel.fetchChannels()
    }

    /**
     * Runs after onViewCreated, so the adapters and the snap helper already exist. Any data the
     * view model kept from an earlier view is shown at once, before the observer delivers new
     * state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Update view with current data
        channelAdapter.setItems(viewModel.channels)
        scheduleAdapter.setSchedule(viewModel.schedule)

        // Scroll to the currently selected channel
        snapHelper.scrollToPositionAndSnap(channelAdapter.getMiddleOffset() + viewModel.selectedChannelIndex)
        channelAdapter.setSelectedPosition(channelAdapter.getMiddleOffset() + viewModel.selectedChannelIndex)

        // Observe view model state
        viewModel.state.observe(viewLifecycleOwner) { state: ProgramListViewModel.State ->
            val binding = binding ?: return@observe

            // Visibility is applied before the per-state work, so the lists and spinner already
            // match the state when adapters are updated or the spinner is moved.
            updateVisibility(state)

            when (state) {
                ProgramListViewModel.State.CHANNELS_LOADED -> with(channelAdapter) {
                    // Update the channel adapter with the new list of channels
                    setItems(viewModel.channels)

                    // Scroll to the currently selected channel and update the adapter
                    snapHelper.scrollToPositionAndSnap(getMiddleOffset() + viewModel.selectedChannelIndex)
                    setSelectedPosition(getMiddleOffset() + viewModel.selectedChannelIndex)
                }

                ProgramListViewModel.State.SCHEDULE_LOADED -> {
                    // Update the schedule adapter with the new schedule data
                    scheduleAdapter.setSchedule(viewModel.schedule)

                    // Scroll to the first selectable item in the schedule
                    val position = viewModel.schedule.indexOfFirst(ContentItemUtils::isSelectable)
                    if (position > 0) {
                        (binding.recyclerviewSchedule.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                    }
                }

                ProgramListViewModel.State.SCHEDULE_LOADING -> {
                    // Show loading spinner below channel list
                    with(binding.loadingSpinner) {
                        // Posted so that the channel list has been measured; the spinner then
                        // slides down by that height over 300 ms so it sits below the carousel.
                        post {
                            animate()?.setDuration(300)?.translationY(binding.recyclerviewChannels.measuredHeight.toFloat())
                        }
                    }
                }

                ProgramListViewModel.State.CHANNELS_LOADING -> {
                    // Reset the translation of the spinner
                    with(binding.loadingSpinner) {
                        // The channel list is hidden while channels load, so any running slide is
                        // stopped and the spinner goes back to its original position.
                        animate()?.cancel()
                        translationY = 0f
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The binding is kept in a nullable field so that the observer and updateVisibility can skip
     * their work once the view is gone.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ProgramListBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()

        // Asks the view model to refresh before the binding is dropped; the view model itself
        // outlives this view.
        viewModel.refresh()

        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Send an analytics event when the page is viewed
        analytics.track("screen.view", bindingContext)
    }

    /**
     * Stores the position reported by ChannelAdapter as the selected channel index.
     */
    override fun onItemClick(view: View, position: Int) {
        // Snap to clicked view
        snapHelper.snapToView(view)

        // Update current selection
        viewModel.selectedChannelIndex = position
    }

    override fun onPlayNow() {
        // Play selected item
        viewModel.selectedChannel?.let { item ->
            navigator.handleAction(OneActionPlay.instance(item.id, item.type))
        }
    }

    private fun updateVisibility(state: ProgramListViewModel.State) {
        // Does nothing once the binding has been cleared in onDestroyView.
        binding?.run {
            // Tabs and channels stay hidden while channels load or when there are none; every
            // other state shows them.
            tabLayout.visibility =
                if (state == ProgramListViewModel.State.CHANNELS_LOADING || state == ProgramListViewModel.State.CHANNELS_EMPTY) View.GONE else View.VISIBLE

            recyclerviewChannels.visibility =
                if (state == ProgramListViewModel.State.CHANNELS_LOADING || state == ProgramListViewModel.State.CHANNELS_EMPTY) View.GONE else View.VISIBLE

            when (state) {
                // Only a loaded schedule is shown, faded in over the platform's medium animation
                // time; each other state hides the list.
                ProgramListViewModel.State.SCHEDULE_LOADED -> ViewExtensions.fadeIn(recyclerviewSchedule, 0L, recyclerviewSchedule.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                else -> recyclerviewSchedule.visibility = View.GONE
            }

            // The spinner shows for both loading phases; for example SCHEDULE_EMPTY hides the
            // spinner and the schedule and shows the empty-state layout.
            loadingSpinner.visibility =
                if (state == ProgramListViewModel.State.CHANNELS_LOADING || state == ProgramListViewModel.State.SCHEDULE_LOADING) View.VISIBLE else View.GONE

            noResultLayout.visibility =
                if (state == ProgramListViewModel.State.CHANNELS_EMPTY || state == ProgramListViewModel.State.SCHEDULE_EMPTY) View.VISIBLE else View.GONE
        }
    }
}
