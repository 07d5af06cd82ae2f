package app.storage;

import android.app.Application;
import android.content.SharedPreferences;

import df.j0_2;

import java.util.Set;

import kotlin.collections.n0_2;
import kotlin.collections.u_2;

import of.s_2;

/**
 * Keeps order ids per user, with the user id as the preference key.
 */
public final class OrderStore {
    public final SharedPreferences prefs;

    public OrderStore(Application application) {
        s_2.f(application, "application");
        // Uses its own private file, "<package>:orderIdsByUser", separate from other stores.
        SharedPreferences sharedPreferences = application.getSharedPreferences(application.getPackageName() + ":orderIdsByUser", 0);
        s_2.e(sharedPreferences, "application.getSharedPre\u2026r\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    public final void save(String userId, Set<String> set) {
        SharedPreferences.Editor editor = this.prefs.edit();
        s_2.b(editor, "editor");
        // An empty set deletes the key rather than storing an empty set.
        if (set.isEmpty()) {
            editor.remove(userId);
        } else {
            editor.putStringSet(userId, set);
        }
        editor.apply();
    }

    public final void addOrderId(String userId, String orderId) {
        s_2.f(userId, "userId");
        s_2.f(orderId, "orderId");
        // Edits a copy, then writes the whole set back through save.
        Set orderIds = u_2.F0(getOrderIds(userId));
        orderIds.add(orderId);
        j0_2 unit = j0_2.a;
        save(userId, orderIds);
    }

    /**
     * Drops every order id for the user in one removal.
     */
    public final void clearUser(String userId) {
        s_2.f(userId, "userId");
        SharedPreferences.Editor editor = this.prefs.edit();
        s_2.b(editor, "editor");
        editor.remove(userId);
        editor.apply();
    }

    public final Set<String> getOrderIds(String userId) {
        s_2.f(userId, "userId");
        Set<String> stringSet = this.prefs.getStringSet(userId, n0_2.b());
        // Never returns null, even when the user has no entry.
        return stringSet == null ? n0_2.b() : stringSet;
    }

    /**
     * Removing the last id deletes the user's key, via save.
     */
    public final void removeOrderId(String userId, String orderId) {
        s_2.f(userId, "userId");
        s_2.f(orderId, "orderId");
        Set orderIds = u_2.F0(getOrderIds(userId));
        orderIds.remove(orderId);
        j0_2 unit = j0_2.a;
        save(userId, orderIds);
    }
}
