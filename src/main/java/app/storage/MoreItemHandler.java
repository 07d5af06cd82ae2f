/*
 * Per-item callback that seeds default settings from config items. For each item with a non-empty
 * key, it records the key in a shared set of keys to keep. If the settings prefs lack that key, it
 * writes the item's default and marks the key as not set by the user.
 * SettingsStore.clearStaleSettings builds it and then uses the collected set to prune other keys.
 */
package app.storage;

import android.content.SharedPreferences;

import kotlin.Unit;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tv.accedo.one.core.model.config.MoreItem;

public final class MoreItemHandler extends Lambda implements Function1 {
    public final SharedPreferences.Editor editor;
    public final Set<String> set;
    public final SettingsStore settingsStore;

    public MoreItemHandler(Set<String> set, SettingsStore settingsStore, SharedPreferences.Editor editor) {
        super(1);
        this.set = set;
        this.settingsStore = settingsStore;
        this.editor = editor;
    }

    public final void invoke(MoreItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Items with an empty key are skipped entirely, so they are neither kept nor seeded.
        if (item.getKey().length() > 0) {
            this.set.add(item.getKey());
            // An existing stored value is left untouched, and its user flag is not reset.
            if (this.settingsStore.getSettingsPrefs().contains(item.getKey())) {
                return;
            }
            String type = item.getType();
            if (Intrinsics.areEqual(type, "checkBox")) {
                Object defaultValue = item.getDefault();
                // A checkbox default that is not a Boolean writes no value, but the flag below is
                // still set to false.
                Boolean bool = defaultValue instanceof Boolean ? (Boolean) defaultValue : null;
                if (bool != null) {
                    // Goes into the caller's editor, so it is persisted only when the caller
                    // applies that editor.
                    this.editor.putBoolean(item.getKey(), bool.booleanValue());
                }
            } else if (Intrinsics.areEqual(type, "selectionList")) {
                // putValue applies its own edit at once and flags the key true; the next line then
                // overwrites that flag with false.
                this.settingsStore.putValue(item.getKey(), item.getDefault());
            }
            this.settingsStore.setUserFlag(item.getKey(), false);
        }
    }

    @Override
    public /* bridge */ /* synthetic */ Object invoke(Object obj) {
        invoke((MoreItem) obj);
        return Unit.INSTANCE;
    }
}
