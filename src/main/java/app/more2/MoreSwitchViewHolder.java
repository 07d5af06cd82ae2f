/*
 * Shows a boolean setting as a row with a visible switch and persists each change in SettingsStore
 * under the item's key. The constructor shows the switch, hides the right icon and gives the track
 * and thumb state-dependent tints. bind first lets the base class fill the row and then loads the
 * stored value. The default comes from the item only when it is a Boolean, otherwise it is false.
 * bind then installs a listener that writes every change back. A click anywhere on the row toggles
 * the switch, which reaches the store through that same listener.
 */
package app.more2;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fexy.gousatv.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;
import app.focus.StyleFactory;
import app.storage.SettingsStore;
import app.ui.binding.TextBoxBinding;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.MoreItem;

public final class MoreSwitchViewHolder extends ActionViewHolder {
    public static final Companion Companion = new Companion(null);
    /**
     * ColorStateList picks the first state set that matches, in order: focused unchecked, focused
     * checked, unchecked, checked. The focused sets must come first, or the general enabled sets
     * would also match focused switches.
     */
    public static final int[][] TINT_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_focused, -android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, android.R.attr.state_focused, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}};
    public final SettingsStore preferencesDataStore;
    public final TextBoxBinding binding;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public MoreSwitchViewHolder(ViewGroup viewGroup, SettingsStore settingsStore, TextBoxBinding textBoxBinding) {
        super(viewGroup, textBoxBinding);
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Intrinsics.checkNotNullParameter(settingsStore, "preferencesDataStore");
        Intrinsics.checkNotNullParameter(textBoxBinding, "binding");
        this.preferencesDataStore = settingsStore;
        this.binding = textBoxBinding;
        // Against TINT_STATES, the track uses the paragraph color at 30% alpha for the first three
        // sets and the selection background only for an enabled, checked, unfocused switch. For
        // example, a focused checked switch matches the second set and gets the faded color.
        int alphaColor = StyleFactory.getItemColorAlpha(this, R.color.pageParagraphForeground, 0.3f);
        int color = StyleFactory.getItemColor(this, R.color.selectionControlsBackground);
        int color2 = StyleFactory.getItemColor(this, R.color.selectionControlsForeground);
        int color3 = StyleFactory.getItemColor(this, R.color.selectionControlsForeground);
        SwitchMaterial switchMaterial = getBinding().textBoxSwitch;
        switchMaterial.setVisibility(View.VISIBLE);
        switchMaterial.setTrackTintList(new ColorStateList(TINT_STATES, new int[]{alphaColor, alphaColor, alphaColor, color}));
        switchMaterial.setThumbTintList(new ColorStateList(TINT_STATES, new int[]{color2, color2, color2, color3}));
        getBinding().rightIcon.setVisibility(View.GONE);
    }

    public MoreSwitchViewHolder(ViewGroup viewGroup, SettingsStore settingsStore, TextBoxBinding textBoxBinding, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 4 means the binding argument was omitted, so a TextBoxBinding is inflated against
        // the parent without attaching it.
        this(viewGroup, settingsStore, (i & 4) != 0 ? TextBoxBinding.inflate(DeviceUtils.getLayoutInflater(viewGroup.getContext()), viewGroup, false) : textBoxBinding);
    }

    /**
     * Stores the new checked state under the bound item's key each time the switch changes.
     */
    public static final void bind$lambda$0(MoreSwitchViewHolder moreSwitchViewHolder, MoreItem moreItem, CompoundButton compoundButton, boolean z) {
        Intrinsics.checkNotNullParameter(moreSwitchViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(moreItem, "$item");
        moreSwitchViewHolder.preferencesDataStore.putBoolean(moreItem.getKey(), z);
    }

    /**
     * Toggling the switch fires its checked-change listener, so a row click is persisted the same
     * way as a direct switch press.
     */
    public static final void bind$lambda$1(MoreSwitchViewHolder moreSwitchViewHolder, View view) {
        Intrinsics.checkNotNullParameter(moreSwitchViewHolder, "this$0");
        moreSwitchViewHolder.getBinding().textBoxSwitch.toggle();
    }

    @Override
    public void bind(final MoreItem moreItem, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(moreItem, "item");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        super.bind(moreItem, bindingContext);
        SwitchMaterial switchMaterial = getBinding().textBoxSwitch;
        // The old listener is cleared before setChecked. Otherwise restoring the stored value
        // would fire it and write the value under the previously bound item's key.
        switchMaterial.setOnCheckedChangeListener(null);
        SettingsStore settingsStore = this.preferencesDataStore;
        String key = moreItem.getKey();
        Object object = moreItem.getDefault();
        // Only a Boolean default is honoured: a null default or one of another type, such as the
        // string "true", falls back to false.
        Boolean bool = object instanceof Boolean ? (Boolean) object : null;
        switchMaterial.setChecked(settingsStore.getBoolean(key, bool != null ? bool.booleanValue() : false));
        switchMaterial.setOnCheckedChangeListener((compoundButton, z) -> MoreSwitchViewHolder.bind$lambda$0(this, moreItem, compoundButton, z));
        this.itemView.setOnClickListener(view -> MoreSwitchViewHolder.bind$lambda$1(this, view));
    }

    @Override
    public TextBoxBinding getBinding() {
        return this.binding;
    }
}
