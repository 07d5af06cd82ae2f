/*
 * Option-list holder whose choices are the app's configured locales rather than data on the item.
 * The locale list is built through OptionsLoader the first time it is needed. It is then reused
 * for every item this holder binds, and getOptions ignores the item it is given.
 */
package app.more2;

import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.storage.SettingsStore;

import repositories.ConfigRepository;

import tv.accedo.one.core.model.config.MoreItem;

public final class MoreOptionsViewHolder extends OptionsViewHolder {
    /**
     * Kotlin Lazy wrapping OptionsLoader: the config repository is read once, on first access, and
     * the resulting list is cached for the holder's lifetime.
     */
    public final Lazy options;

    public MoreOptionsViewHolder(ViewGroup viewGroup, ConfigRepository configRepository, SettingsStore settingsStore) {
        // Mask 4 makes the base class use its own default for the third constructor argument, for
        // which null is passed.
        super(viewGroup, settingsStore, null, 4, null);
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        Intrinsics.checkNotNullParameter(settingsStore, "preferencesDataStore");
        this.options = LazyKt.lazy(new OptionsLoader(configRepository));
    }

    public final List<MoreItem.Option> getLocaleOptions() {
        return (List) this.options.getValue();
    }

    @Override
    public List<MoreItem.Option> getOptions(MoreItem item) {
        // The item is only null-checked: every item gets the same locale list.
        Intrinsics.checkNotNullParameter(item, "item");
        return getLocaleOptions();
    }
}
