/*
 * Keeps a set of order ids per user id in a private preferences file, one string-set entry per
 * user. Add and remove copy the current set into a mutable set, change it and write it back
 * through save. save deletes the entry when the set is empty, so empty sets are never stored. All
 * writes use apply, so the next read sees them at once while the disk write happens
 * asynchronously.
 */
package app.storage;

import android.app.Application;
import android.content.SharedPreferences;

import kotlin.Unit;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OrderStore {
    public final SharedPreferences prefs;

    public OrderStore(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        SharedPreferences sharedPreferences = application.getSharedPreferences(application.getPackageName() + ":orderIdsByUser", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "application.getSharedPre\u2026r\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    public final void save(String userId, Set<String> set) {
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNull(editor, "editor");
        // Removing instead of storing an empty set makes getOrderIds fall back to its empty
        // default.
        if (set.isEmpty()) {
            editor.remove(userId);
        } else {
            editor.putStringSet(userId, set);
        }
        editor.apply();
    }

    public final void addOrderId(String userId, String orderId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        // The set from getStringSet must not be modified in place, hence the copy; adding an id
        // already present leaves the set unchanged.
        Set orderIds = CollectionsKt.toMutableSet(getOrderIds(userId));
        orderIds.add(orderId);
        Unit unit = Unit.INSTANCE;
        save(userId, orderIds);
    }

    public final void clearUser(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNull(editor, "editor");
        editor.remove(userId);
        editor.apply();
    }

    public final Set<String> getOrderIds(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // An unknown user gives the empty set; the null check covers the platform's nullable
        // return.
        Set<String> stringSet = this.prefs.getStringSet(userId, SetsKt.emptySet());
        return stringSet == null ? SetsKt.emptySet() : stringSet;
    }

    public final void removeOrderId(String userId, String orderId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Set orderIds = CollectionsKt.toMutableSet(getOrderIds(userId));
        // Removing an absent id rewrites the same set; removing the last id deletes the user's
        // entry through save.
        orderIds.remove(orderId);
        Unit unit = Unit.INSTANCE;
        save(userId, orderIds);
    }
}
