/*
 * Writes one value into a Bundle under the given key, choosing the typed put method from the
 * value's runtime class: String, Integer or Boolean. Any other type, and null, fails every
 * instanceof check, so it is only logged and the bundle is left unchanged.
 */
package app.bundle;

import android.os.Bundle;

import app.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class BundleUtilsKt {

    public static final void putBundleValue(Bundle bundle, String key, Object value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, ((Boolean) value).booleanValue());
        } else {
            Logger.warn("Unsupported bundle.put() type: " + value + ", ignoring.");
        }
    }
}
