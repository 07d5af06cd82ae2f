/*
 * Shows a list of TV providers and forwards the chosen provider's id to a sign-in destination. The
 * view model supplies the provider list and the current mode. The fragment passes both to the
 * adapter and asks the view model to toggle the mode. The filter text goes straight to the
 * adapter. The adapter holds providers, mode and filter and derives its rows from all three, so a
 * change to any of them redraws the list.
 */
package tv.accedo.one.app.authentication.pages.login.tve.integrated

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsClient
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PrimaryElement
import app.ui.binding.IntegratedProvidersBinding
import app.ui2.FragmentDialogsKt.showNetworkErrorDialog
import com.bumptech.glide.Glide
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import javax.inject.Provider
import repositories.ConfigRepository
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.tve.Mvpd
import tve.AllProviderViewHolder
import tve.PromotedProviderViewHolder
import tve.ProviderViewHolder
import tve.TveIntegratedLoginTabsFragmentArgs
import tve.TveIntegratedLoginWebViewFragmentArgs

/**
 * The TV providers to sign in with: the promoted ones first, all of them (with a filter) on demand.
 * A chosen provider's sign-in opens in a browser tab, or in a web view when no browser offers tabs.
 */
class TveIntegratedLoginProvidersFragment : DaggerFragment() {

    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var viewModelProvider: Provider<TveIntegratedLoginProvidersViewModel>

    /**
     * The factory ignores the requested class and takes a new view model from the injected
     * Provider. viewModels keeps that view model in the fragment's store, so the Provider is asked
     * only when no view model is stored yet.
     */
    private val viewModel: TveIntegratedLoginProvidersViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    /**
     * Set only between onCreateView and onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var binding: IntegratedProvidersBinding? = null
    /**
     * Created with the fragment rather than the view, so each new RecyclerView gets the same
     * adapter in onViewCreated.
     */
    private val adapter = ProvidersAdapter { openProvider(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        IntegratedProvidersBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        binding.navigationBar.configure(
            configRepository.s3ConfigOrDefault,
            NavigationBarTemplate.NavigationBarStyle.OPAQUE,
            NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
        )
        binding.navigationBar.addCenterItem(
            NavigationBarItem(NavigationBarItem.NavigationBarItemType.TEXT, PrimaryElement.INSTANCE.translate("login.tve.loginWithProvider")),
            PrimaryElement.INSTANCE
        )
        binding.textTitle.text = PrimaryElement.INSTANCE.translate("login.tve.selectProvider")
        binding.recyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerview.adapter = adapter
        // An empty filter matches every name, since every string contains the empty string.
        binding.editTextFilter.doAfterTextChanged { adapter.filter = it?.toString().orEmpty() }
        // Nothing happens until the mode has its first value.
        binding.buttonFilterMode.setOnClickListener { viewModel.mode.value?.let(viewModel::toggleMode) }

        viewModel.mode.observe(viewLifecycleOwner) { mode ->
            adapter.mode = mode
            // The filter field shows only in ALL, the only mode whose rows the filter affects.
            binding.editTextFilter.visibility = if (mode == TveIntegratedLoginProvidersViewModel.Mode.ALL) View.VISIBLE else View.GONE
            // The button names the list it switches to, not the list currently shown.
            binding.buttonFilterMode.text = PrimaryElement.INSTANCE.translate(
                if (mode == TveIntegratedLoginProvidersViewModel.Mode.PROMOTED) "login.tve.allProviders" else "login.tve.promotedProviders"
            )
        }

        // The spinner stays up for every state other than a ready list or an error.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.loadingSpinner.visibility = when (state) {
                is TveIntegratedLoginProvidersViewModel.ViewState.ProviderListReady,
                is TveIntegratedLoginProvidersViewModel.ViewState.Error -> View.GONE
                else -> View.VISIBLE
            }
            when (state) {
                // Loading means the user is signed in already: the flow is done.
                is TveIntegratedLoginProvidersViewModel.ViewState.Loading -> requireActivity().finish()
                is TveIntegratedLoginProvidersViewModel.ViewState.ProviderListReady -> adapter.providers = state.providers
                is TveIntegratedLoginProvidersViewModel.ViewState.Error ->
                    showNetworkErrorDialog(this, configRepository, state.error, null, bundleOf())
                else -> Unit
            }
        }

        // Runs on every onViewCreated, so coming back to this screen fetches the providers again.
        viewModel.fetchProviders()
    }

    private fun openProvider(mvpd: Mvpd) {
        // A non-null package means an installed browser offers Custom Tabs. Both destinations
        // receive only the provider's id.
        if (CustomTabsClient.getPackageName(requireContext(), null) != null) {
            findNavController().navigate(R.id.tveIntegratedLoginTabsFragment, TveIntegratedLoginTabsFragmentArgs(mvpd.id).toBundle())
        } else {
            findNavController().navigate(R.id.tveIntegratedLoginWebViewFragment, TveIntegratedLoginWebViewFragmentArgs(mvpd.id).toBundle())
        }
    }

    private class ProvidersAdapter(private val onClick: (Mvpd) -> Unit) : RecyclerView.Adapter<ProviderViewHolder>() {
        /**
         * Each setter redraws the whole list, because any of the three changes which rows shown
         * yields.
         */
        var providers: List<Mvpd> = emptyList()
            set(value) { field = value; notifyDataSetChanged() }
        var mode = TveIntegratedLoginProvidersViewModel.Mode.PROMOTED
            set(value) { field = value; notifyDataSetChanged() }
        var filter = ""
            set(value) { field = value; notifyDataSetChanged() }

        /**
         * Recomputed on every access, from getItemCount and from each bind alike. The filter
         * applies only in ALL; PROMOTED ignores it.
         */
        private val shown: List<Mvpd>
            get() = when (mode) {
                TveIntegratedLoginProvidersViewModel.Mode.PROMOTED -> providers.filter { it.promoted }
                // Case is ignored: the filter "cable" keeps both "North Cable" and "CABLE WEST".
                TveIntegratedLoginProvidersViewModel.Mode.ALL -> providers.filter { it.name.contains(filter, ignoreCase = true) }
            }

        override fun getItemCount() = shown.size

        /**
         * Every row gets the mode's ordinal as its type, so switching mode makes the RecyclerView
         * create holders of the other class.
         */
        override fun getItemViewType(position: Int) = mode.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder =
            if (viewType == TveIntegratedLoginProvidersViewModel.Mode.PROMOTED.ordinal) PromotedProviderViewHolder(parent)
            else AllProviderViewHolder(parent)

        override fun onBindViewHolder(holder: ProviderViewHolder, position: Int) {
            val mvpd = shown[position]
            holder.title.text = mvpd.name
            // Holders without a logo view have a null logo and get no image; an empty URL loads
            // nothing.
            holder.logo?.let { logo -> if (mvpd.logoUrl.isNotEmpty()) Glide.with(logo).load(mvpd.logoUrl).into(logo) }
            // Set on each bind so that a recycled row reports the provider it now shows.
            holder.itemView.setOnClickListener { onClick(mvpd) }
        }
    }
}
