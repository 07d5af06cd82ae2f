/*
 * Snapshots and restores the state of keyed input views in a ViewModel, which outlives the views
 * it records. saveState empties the map and stores the state of each OneTextInputView or
 * OneInputCheckBox under its getKey(), ignoring other views. restoreState hands matching states
 * back by key and then empties the map, so each snapshot is applied at most once, and a restore
 * without a prior save changes nothing.
 */
package auth2;

import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.ViewModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.sequences.Sequence;

import tv.accedo.one.app.customview.textinput.OneInputCheckBox;
import tv.accedo.one.app.customview.textinput.OneTextInputView;

public final class ViewStateSaver extends ViewModel {
    /**
     * Two views that share a key leave only the later view's state in this map.
     */
    public final Map<String, Parcelable> savedStates = new LinkedHashMap();

    public final void saveState(Sequence<? extends View> views) {
        Iterator it;
        // Clearing first drops the states of views that are no longer present; a null sequence
        // leaves the map empty.
        this.savedStates.clear();
        if (views != null) {
            it = views.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                if (view instanceof OneTextInputView) {
                    Map savedStates = this.savedStates;
                    OneTextInputView oneTextInputView = (OneTextInputView) view;
                    savedStates.put(oneTextInputView.getKey(), oneTextInputView.onSaveInstanceState());
                } else if (view instanceof OneInputCheckBox) {
                    Map savedStates2 = this.savedStates;
                    OneInputCheckBox oneInputCheckBox = (OneInputCheckBox) view;
                    savedStates2.put(oneInputCheckBox.getKey(), oneInputCheckBox.onSaveInstanceState());
                }
            }
        }
    }

    public final void restoreState(Sequence<? extends View> views) {
        Iterator it;
        if (views != null) {
            it = views.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                Parcelable parcelable;
                if (view instanceof OneTextInputView) {
                    OneTextInputView oneTextInputView = (OneTextInputView) view;
                    parcelable = this.savedStates.get(oneTextInputView.getKey());
                    // A view with no saved state under its key keeps its current state.
                    if (parcelable != null) {
                        oneTextInputView.onRestoreInstanceState(parcelable);
                    }
                } else if (view instanceof OneInputCheckBox) {
                    OneInputCheckBox oneInputCheckBox = (OneInputCheckBox) view;
                    parcelable = this.savedStates.get(oneInputCheckBox.getKey());
                    if (parcelable != null) {
                        oneInputCheckBox.onRestoreInstanceState(parcelable);
                    }
                }
            }
        }
        this.savedStates.clear();
    }
}
