/*
 * Shows configurable "more" menu entries in a RecyclerView, taken from the app config and
 * re-rendered whenever the shared binding-context LiveData emits. onViewCreated wires up the
 * adapter and the observer. Each emission then runs BindingUpdater.render, which picks either the
 * top-level list or the children of the item named by the internalId argument. It filters that
 * list by binding context, account feature flag and login state, and pushes the result into the
 * adapter. Collaborators are injected fields; the consent plugin, navigation arguments, adapter
 * and feature flag are built lazily on first use and then reused. On TV the fragment also manages
 * list focus across pause and resume; elsewhere it fills a navigation bar with a title and a logo.
 */
package tv.accedo.one.app.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavArgsLazy;

import dagger.android.support.DaggerFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import app.consent.ConsentManagementFactory;

import app.ui.binding.MoreItemsBinding;

import app.binding.BindingElement;
import app.binding.PrimaryElement;

import java.util.List;

import app.storage.SettingsStore;
import app.storage.UserDataStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.device.DeviceUtils;
import app.device.ConfigUtilsKt;
import app.device.ViewExtensionsKt;
import app.device.FeatureConfigKt;

import kotlin.collections.CollectionsKt;

import repositories.ConfigRepository;

import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.core.analytics.OneAnalytics;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.datastore.AuthState;
import tv.accedo.one.core.model.components.NavigationBarItem;
import tv.accedo.one.core.model.components.NavigationBarTemplate;
import tv.accedo.one.core.model.config.MoreItem;
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin;

import app.more.MoreItemsAdapter;
import app.more.MoreItemsFragmentArgs;

public final class MoreItemsFragment extends DaggerFragment {
    public ConfigRepository configRepository;
    public OneAnalytics analytics;
    public SettingsStore preferencesDataStore;
    public UserDataStore userDataStore;
    public ConsentManagementFactory consentManagementFactory;

    // Set once the fragment has been paused; from then on focus is requested on every resume.
    public boolean paused;

    public MoreItemsBinding binding;

    /**
     * Built on first access from the injected factory, so it must not be read before injection has
     * run.
     */
    public final Lazy consentManagement = LazyKt.lazy(new ConsentPluginFactory());

    /**
     * Parsed once from the Bundle that ArgumentsProvider supplies; reading it on a fragment
     * without arguments throws IllegalStateException.
     */
    public final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(MoreItemsFragmentArgs.class), new ArgumentsProvider(this));
    /**
     * The adapter's last constructor flag is true only when the fragment was added with the tag
     * "root".
     */
    public final Lazy adapter = LazyKt.lazy(new AdapterFactory());
    /**
     * Evaluated once, from the config current at first access, so later config changes do not
     * alter it.
     */
    public final Lazy featureEnabled = LazyKt.lazy(new FeatureEnabledFactory());

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to the container; the fragment machinery attaches the
        // returned root itself.
        binding = MoreItemsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that callbacks outliving the view, such as the delayed focus request, find
        // null and do nothing.
        binding = null;
    }

    @Override
    public void onPause() {
        paused = true;

        // On TV, any focus held by a view inside the list is cleared before the fragment pauses.
        if (DeviceUtils.isTv(getContext())) {

            MoreItemsBinding b = binding;

            View recyclerView = b != null ? b.recyclerView : null;
            View selected = recyclerView != null ? recyclerView.findFocus() : null;

            if (selected != null) {
                ViewExtensionsKt.clearRootFocus(selected);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Combined with the next line, the value is paused || requestFirstFocus: on a first
        // resume, false/true gives true and false/false gives false.
        boolean requestFocus = !paused && getArgs().getRequestFirstFocus();
        requestFocus = paused || (requestFocus);

        if (DeviceUtils.isTv(getContext()) && requestFocus) {
            MoreItemsBinding b = binding;
            View recyclerView = b != null ? b.recyclerView : null;
            if (recyclerView != null) {
                // Delayed by 100 ms, and the binding is read again when the task runs, since the
                // view may have been destroyed in between.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MoreItemsBinding b2 = MoreItemsFragment.bindingOf(MoreItemsFragment.this);
                        View recyclerView2 = b2 != null ? b2.recyclerView : null;
                        if (recyclerView2 != null) {
                            recyclerView2.requestFocus();
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        MoreItemsBinding binding = this.binding;
        // Without a view binding there is nothing to set up.
        if (binding == null) {
            return;
        }

        if (DeviceUtils.isTv(getContext())) {
            // TV layouts get no overscroll effect and no navigation bar.
            binding.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            setupNavigationBar();
        }

        MoreRecyclerView recyclerView = binding.recyclerView;
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates skip
        // a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(getAdapter());

        // The layout's padding is kept only when the applyPadding argument is true.
        if (!getArgs().getApplyPadding()) {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        LiveData data = PrimaryElement.INSTANCE.getLiveData();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Function1 updater = new BindingUpdater();
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed; each emitted value is handed to BindingUpdater.
        data.observe(viewLifecycleOwner, o -> onViewCreated$lambda$5(updater, o));
    }

    public final boolean isFeatureEnabled() {
        return (Boolean) featureEnabled.getValue();
    }

    private final class ConsentPluginFactory extends Lambda<ConsentManagementPlugin> implements Function0<ConsentManagementPlugin> {
        ConsentPluginFactory() {
            super(0);
        }

        @Override
        public final ConsentManagementPlugin invoke() {
            return MoreItemsFragment.this.getConsentManagementFactory().getOrCreatePlugin();
        }
    }

    private final class AdapterFactory extends Lambda<MoreItemsAdapter> implements Function0<MoreItemsAdapter> {
        AdapterFactory() {
            super(0);
        }

        @Override
        public final MoreItemsAdapter invoke() {
            return new MoreItemsAdapter(MoreItemsFragment.this.getConfigRepository(), MoreItemsFragment.this.getPreferencesDataStore(), Intrinsics.areEqual(MoreItemsFragment.this.getTag(), "root"));
        }
    }

    private final class FeatureEnabledFactory extends Lambda<Boolean> implements Function0<Boolean> {
        FeatureEnabledFactory() {
            super(0);
        }

        @Override
        public final Boolean invoke() {
            return FeatureConfigKt.hasEnabledAccount(MoreItemsFragment.this.getConfigRepository().getS3ConfigOrDefault());
        }
    }

    public final ConsentManagementPlugin getConsentManagement() {
        return (ConsentManagementPlugin) this.consentManagement.getValue();
    }

    /**
     * Static accessors through which the inner callback classes reach the fragment's state.
     */
    public static final MoreItemsFragmentArgs argsOf(MoreItemsFragment moreItemsFragment) {
        return moreItemsFragment.getArgs();
    }

    public static final MoreItemsBinding bindingOf(MoreItemsFragment moreItemsFragment) {
        return moreItemsFragment.binding;
    }

    public static final ConsentManagementPlugin consentManagementOf(MoreItemsFragment moreItemsFragment) {
        return moreItemsFragment.getConsentManagement();
    }

    public static final boolean featureEnabledOf(MoreItemsFragment moreItemsFragment) {
        return moreItemsFragment.isFeatureEnabled();
    }

    public static final OneNavigationBar navigationBarOf(MoreItemsFragment moreItemsFragment) {
        return moreItemsFragment.setupNavigationBar();
    }

    /**
     * Each getter for an injected field throws UninitializedPropertyAccessException if injection
     * has not run; the trailing return null is never reached.
     */
    public final ConfigRepository getConfigRepository() {
        ConfigRepository configRepository = this.configRepository;
        if (configRepository != null) {
            return configRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("configRepository");
        return null;
    }

    public final ConsentManagementFactory getConsentManagementFactory() {
        ConsentManagementFactory consentManagementFactory = this.consentManagementFactory;
        if (consentManagementFactory != null) {
            return consentManagementFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("consentManagementFactory");
        return null;
    }

    public final SettingsStore getPreferencesDataStore() {
        SettingsStore settingsStore = this.preferencesDataStore;
        if (settingsStore != null) {
            return settingsStore;
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferencesDataStore");
        return null;
    }

    public final MoreItemsFragmentArgs getArgs() {
        return (MoreItemsFragmentArgs) this.args.getValue();
    }

    public final MoreItemsAdapter getAdapter() {
        return (MoreItemsAdapter) this.adapter.getValue();
    }

    public final UserDataStore getUserDataStore() {
        UserDataStore userDataStore = this.userDataStore;
        if (userDataStore != null) {
            return userDataStore;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userDataStore");
        return null;
    }

    /**
     * Bridges the LiveData observer lambda to the Function1 updater by passing each value straight
     * through.
     */
    public static final void onViewCreated$lambda$5(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    /**
     * Creates the adapter first if it does not exist yet, then installs the click listener on it.
     */
    public final void setOnItemClickListener(Function2<? super MoreItemsAdapter, ? super MoreItem, Unit> clickListener) {
        getAdapter().setClickListener(clickListener);
    }

    /**
     * Returns null when there is no view binding or no navigationBar in it; otherwise configures
     * the bar as opaque with fixed scrolling.
     */
    public final OneNavigationBar setupNavigationBar() {
        MoreItemsBinding binding = this.binding;
        OneNavigationBar oneNavigationBar = binding != null ? binding.navigationBar : null;
        if (oneNavigationBar != null) {
            oneNavigationBar.configure(getConfigRepository().getS3ConfigOrDefault(), NavigationBarTemplate.NavigationBarStyle.OPAQUE, NavigationBarTemplate.NavigationBarScrollBehavior.FIXED);
            PrimaryElement context = PrimaryElement.INSTANCE;
            // Mask 6 makes translate$default use the defaults for its second and third optional
            // parameters, so the null and 0 passed are ignored.
            oneNavigationBar.addCenterItem(new NavigationBarItem(NavigationBarItem.NavigationBarItemType.TEXT, BindingContext.translate$default(context, getArgs().getTitle(), null, 0, 6, null)), context);
            // The logo image comes from a template string resolved against the same shared binding
            // context.
            oneNavigationBar.addStartItem(new NavigationBarItem(NavigationBarItem.NavigationBarItemType.IMAGE, "{{tve.mvpd.logoUrl}}"), context);
        }
        return oneNavigationBar;
    }
    /**
     * Recomputes the visible items each time the shared binding context emits.
     */
    private final class BindingUpdater extends Lambda implements Function1 {

        BindingUpdater() {
            super(1);
        }

        public final void render(BindingContext $receiver) {
            List items;
            // An empty internalId selects the top-level list; otherwise the matching item's
            // children are shown, and a missing item or null children becomes an empty list.
            if (Intrinsics.areEqual(MoreItemsFragment.this.argsOf(MoreItemsFragment.this).getInternalId(), "")) {
                items = MoreItemsFragment.this.getConfigRepository().getS3ConfigOrDefault().getMore();
            } else {
                MoreItem moreItem = ConfigUtilsKt.findMoreItemById(MoreItemsFragment.this.getConfigRepository().getS3ConfigOrDefault().getMore(), MoreItemsFragment.this.argsOf(MoreItemsFragment.this).getInternalId());
                items = moreItem != null ? moreItem.getItems() : null;
            }
            if (items == null) {
                items = CollectionsKt.emptyList();
            }
            // The consent plugin's current state, if present, becomes an extra binding layered
            // onto the receiver; with no plugin, no state LiveData or no value yet, null is
            // passed.
            ConsentManagementPlugin plugin = MoreItemsFragment.this.consentManagementOf(MoreItemsFragment.this);
            BindingElement consentBinding = null;
            if (plugin != null) {
                LiveData<ConsentManagementPlugin.ConsentState> consentState = plugin.getConsentState();
                if (consentState != null) {
                    ConsentManagementPlugin.ConsentState state = consentState.getValue();
                    if (state != null) {
                        consentBinding = ConfigUtilsKt.toConsentPayload(state);
                    }
                }
            }
            BindingContext bindingContext = $receiver.withBinding(consentBinding);
            MoreItemsAdapter moreItemsAdapter = MoreItemsFragment.this.getAdapter();
            MoreItemsFragment moreItemsFragment = MoreItemsFragment.this;
            moreItemsAdapter.setBindingContext(bindingContext);
            // Auth state must be set before filtering, because the logged-in flag on the next line
            // is read back from the adapter.
            moreItemsAdapter.setAuthState(moreItemsFragment.getUserDataStore().getAuthState());
            // Items are filtered first, then subscription entries are expanded in the filtered
            // result.
            moreItemsAdapter.setItems(ConfigUtilsKt.expandSubscriptionItems(ConfigUtilsKt.filterMoreItems(items, bindingContext, MoreItemsFragment.this.featureEnabledOf(moreItemsFragment), moreItemsAdapter.getAuthState() == AuthState.LOGGED_IN)));
            // Ends by running setupNavigationBar again and discarding its result.
            MoreItemsFragment.this.navigationBarOf(MoreItemsFragment.this);
        }

        @Override
        public Object invoke(Object obj) {
            // Values emitted by the shared LiveData must be BindingContext instances, or this cast
            // throws ClassCastException.
            render((BindingContext)obj);
            return Unit.INSTANCE;
        }
    }
}
