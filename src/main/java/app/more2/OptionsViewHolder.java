/*
 * Shows a titled group of radio buttons, one per option of the item, and stores the chosen
 * option's value in the settings store under the item's key. On each bind, the group's children
 * are first added or removed to match the option count. Each button then gets its option index as
 * id, a translated title and a checked state. The change listener maps the checked id back to an
 * option by index, so child order and option order must stay aligned.
 */
package app.more2;



import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fexy.gousatv.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

import app.device.DeviceUtils;
import app.focus.StyleFactory;
import app.focus.ViewExtensions;
import app.more.MoreItemViewHolder;
import app.storage.SettingsStore;
import app.ui.binding.MoreItemSelectionlistBinding;
import app.ui.binding.RadioOptionBinding;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.MoreItem;

public class OptionsViewHolder extends MoreItemViewHolder {
    public final MoreItemSelectionlistBinding binding;
    /**
     * The store is read for the current value and written with new selections, keyed by the item's
     * key.
     */
    public final SettingsStore preferences;

    public OptionsViewHolder(ViewGroup viewGroup, SettingsStore settingsStore, MoreItemSelectionlistBinding box) {
        super(viewGroup, box.getRoot());
        this.binding = box;
        this.preferences = settingsStore;
    }

    /**
     * Bit 4 of the mask marks the binding as omitted. One is then inflated from the parent's
     * context without being attached to it.
     */
    public OptionsViewHolder(ViewGroup viewGroup, SettingsStore settingsStore, MoreItemSelectionlistBinding box, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(viewGroup, settingsStore, ((i & 4) != 0 ? MoreItemSelectionlistBinding.inflate(DeviceUtils.getLayoutInflater(viewGroup.getContext()), viewGroup, false) : box));
    }

    /**
     * checkedId is the index given to the button in bind, so get(checkedId) returns the option
     * shown on that button.
     */
    public static final void onOptionChecked(OptionsViewHolder optionsViewHolder, MoreItem moreItem, RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(optionsViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(moreItem, "$item");
        optionsViewHolder.preferences.putValue(moreItem.getKey(), ((MoreItem.Option) optionsViewHolder.getOptions(moreItem).get(checkedId)).getValue());
    }

    /**
     * Bit 2 of the mask means alpha was omitted, so 0.8 is used. A non-null last argument is
     * rejected with an exception.
     */
    public static ColorStateList getForegroundColorStateList$default(OptionsViewHolder optionsViewHolder, Context context, boolean enabled, float alpha, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getForegroundColorStateList");
        }
        return optionsViewHolder.getForegroundColorStateList(context, enabled, (mask & 2) != 0 ? 0.8F : alpha);
    }

    /**
     * The title is hidden when blank. The null check allows a binding whose layout has no title
     * view.
     */
    @Override // app.more.MoreItemViewHolder
    public void bind(MoreItem item, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        syncOptionViews(item);

        TextView textView = this.binding.title;
        if (textView != null) {
            textView.setVisibility(true ^ StringsKt.isBlank(item.getTitle()) ? 0 : 8);
            textView.setText(BindingContext.translate$default(bindingContext, item.getTitle(), null, 0, 6, null));
        }

        RadioGroup radioGroup = this.binding.radioGroup;
        // Removing the listener first stops the setChecked calls below from writing back to the
        // store.
        radioGroup.setOnCheckedChangeListener(null);
        Intrinsics.checkNotNullExpressionValue(radioGroup, "bind$lambda$4");
        int i = 0;
        // Buttons are walked in child order, which matches option order once syncOptionViews has
        // run, so index i always has an option.
        for (Object obj : CollectionsKt.filterIsInstance((Iterable) SequencesKt.asIterable(androidx.core.view.ViewGroupKt.getChildren(radioGroup)), RadioButton.class)) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            RadioButton radioButton = (RadioButton) obj;
            MoreItem.Option option = getOptions(item).get(i);
            // The button id is the option's index, read back when the selection changes
            radioButton.setId(i);
            radioButton.setText(BindingContext.translate$default(bindingContext, option.getTitle(), null, 0, 6, null));
            // A button is checked when its option value equals what the store returns for the
            // item's key, with the item's default passed as fallback.
            radioButton.setChecked(Intrinsics.areEqual(option.getValue(), this.preferences.getValue(item.getKey(), item.getDefault())));
            i = i2;
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onOptionChecked(this, item, group, checkedId));
    }

    /**
     * Builds one styled option button, and the caller adds only its optionButton to the group.
     * Inflating against the radio group with attach set to false gives the button the group's
     * layout params.
     */
    public final RadioOptionBinding createOptionView() {
        RadioOptionBinding inflate = RadioOptionBinding.inflate(LayoutInflater.from(this.itemView.getContext()), this.binding.radioGroup, false);
        MaterialRadioButton materialRadioButton = inflate.optionButton;
        Context context = this.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // The radio icon is inset by 16 pixels on its right side, which spaces it from the label.
        InsetDrawable insetDrawable = new InsetDrawable(StyleFactory.createIconStateDrawable(context, "radio_button"), 0, 0, 16, 0);
        materialRadioButton.setButtonDrawable(insetDrawable);
        Context context2 = materialRadioButton.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        materialRadioButton.setBackground(getBackgroundDrawable(context2, true));
        Context context3 = materialRadioButton.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        materialRadioButton.setButtonTintList(getForegroundColorStateList$default(this, context3, true, 0.0f, 2, null));
        Context context4 = materialRadioButton.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "context");
        materialRadioButton.setTextColor(getForegroundSelectorDefault(this, context4, true, 0.0f, 2, null));
        Intrinsics.checkNotNullExpressionValue(materialRadioButton, "createOptionView$lambda$8$lambda$7");
        ViewExtensions.setRippleColor$default(materialRadioButton, R.color.pageParagraphForeground, 0.0f, 2, null);
        ViewExtensions.clipToRoundedOutline(materialRadioButton, materialRadioButton.getContext().getResources().getDimensionPixelSize(R.dimen.more_item_corner_radius));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.f…_radius))\n        }\n    }");
        return inflate;
    }

    /**
     * Brings the child count to the option count by removing excess buttons from the front and
     * appending missing ones. For example, 5 children and 3 options removes index 0 twice, while 1
     * child and 3 options appends 2 new buttons.
     */
    public final void syncOptionViews(MoreItem item) {
        int childCount = this.binding.radioGroup.getChildCount();
        int size = getOptions(item).size();
        int excessCount = childCount - size;
        int added = 0;
        if (excessCount > 0) {
            int removed = 0;
            do {
                removed++;
                this.binding.radioGroup.removeViewAt(0);
            } while (removed < excessCount);
        }
        // This is recomputed after the removals, so it is zero whenever removals happened.
        int missingCount = getOptions(item).size() - this.binding.radioGroup.getChildCount();
        if (missingCount > 0) {
            do {
                added++;
                RadioGroup radioGroup = this.binding.radioGroup;
                RadioOptionBinding createOptionView = createOptionView();
                radioGroup.addView(createOptionView.optionButton);
            } while (added < missingCount);
        }
    }

    /**
     * ColorStateList takes the first matching state set, so a focused checked button gets
     * focusedColor. The empty set matches every other state. The translucent default applies only
     * on a TV device in compact mode.
     */
    public final ColorStateList getForegroundColorStateList(Context context, boolean enabled, float alpha) {
        int focusedColor = DeviceUtils.getAppColor(context, enabled ? R.color.buttonPrimaryForeground : R.color.pageParagraphForeground);
        int defaultColor = DeviceUtils.isTv(getParent().getContext()) && isCompact() ? DeviceUtils.getAppColorWithAlpha(context, R.color.selectionControlsForeground, alpha) : DeviceUtils.getAppColor(context, R.color.selectionControlsForeground);
        int checkedColor = DeviceUtils.getAppColor(context, R.color.selectionControlsForeground);
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{focusedColor, checkedColor, defaultColor});
    }

    /**
     * bind, syncOptionViews and onOptionChecked all read options through this method, so a
     * subclass override changes all three together.
     */
    public List<MoreItem.Option> getOptions(MoreItem moreItem) {
        Intrinsics.checkNotNullParameter(moreItem, "item");
        return moreItem.getOptions();
    }
}
