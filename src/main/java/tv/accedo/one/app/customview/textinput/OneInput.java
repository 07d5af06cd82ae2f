/*
 * Contract for form inputs: a validity check, the validation state as LiveData, and the value as a
 * key paired with a JSON primitive.
 */
package tv.accedo.one.app.customview.textinput;

import androidx.lifecycle.LiveData;

import kotlin.Pair;

import kotlinx.serialization.json.JsonPrimitive;

public interface OneInput {
    boolean isValid();
    LiveData<ValidationState> getValidatorLiveData();
    Pair<String, JsonPrimitive> getInputValue();

    enum ValidationState {
        EMPTY,
        INVALID,
        VALID
    }
}
