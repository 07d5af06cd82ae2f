/*
 * Immutable value holding a signed-in user's id, email, tokens, expiry time, favourite item ids
 * and entitlements. hasSubscription is derived once at construction from whether the entitlement
 * subscriptions are non-empty. The no-argument constructor and the mask constructor fill absent
 * fields with empty strings, 0, an empty list or a new Entitlements. With expiration 0,
 * isExpiredAt reports the session as expired for any timestamp. equals and hashCode cover the
 * seven constructor fields and leave out the derived flag.
 */
package app.storage;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.Entitlements;

public final class UserSession {
    public final Entitlements entitlements;
    public final long expiration;
    public final List<String> favoriteItemIds;
    /**
     * Computed from entitlements in the constructor, never passed in separately.
     */
    public final boolean hasSubscription;
    public final String refreshToken;
    public final String token;
    public final String userEmail;
    public final String userId;

    public UserSession() {
        // 127 is binary 1111111, which sets all seven mask bits, so every field takes its default.
        this(null, null, null, null, 0L, null, null, 127, null);
    }

    public UserSession(String userId, String userEmail, String token, String refreshToken, long expiration, List<String> favoriteItemIds,
            Entitlements entitlements) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userEmail, "userEmail");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        Intrinsics.checkNotNullParameter(favoriteItemIds, "favoriteItemIds");
        Intrinsics.checkNotNullParameter(entitlements, "entitlements");
        this.userId = userId;
        this.userEmail = userEmail;
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiration = expiration;
        this.favoriteItemIds = favoriteItemIds;
        this.entitlements = entitlements;
        this.hasSubscription = !entitlements.getSubscriptions().isEmpty();
    }

    public /* synthetic */ UserSession(String userId, String userEmail, String token, String refreshToken, long expiration, List favoriteItemIds, Entitlements entitlements, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each mask bit selects the default for one parameter: 1 userId, 2 userEmail, 4 token, 8
        // refreshToken, 16 expiration, 32 favoriteItemIds, 64 entitlements. For example, mask 6
        // keeps userId but blanks email and token.
        this((mask & 1) != 0 ? "" : userId, (mask & 2) != 0 ? "" : userEmail, (mask & 4) != 0 ? "" : token, (mask & 8) != 0 ? "" : refreshToken, (mask & 16) != 0 ? 0L : expiration, (mask & 32) != 0 ? CollectionsKt.emptyList() : favoriteItemIds, (mask & 64) != 0 ? new Entitlements() : entitlements);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserSession)) {
            return false;
        }
        UserSession userSession = (UserSession) obj;
        // Compares all seven stored fields; hasSubscription is not compared.
        return Intrinsics.areEqual(this.userId, userSession.userId)
                && Intrinsics.areEqual(this.userEmail, userSession.userEmail)
                && Intrinsics.areEqual(this.token, userSession.token)
                && Intrinsics.areEqual(this.refreshToken, userSession.refreshToken)
                && this.expiration == userSession.expiration
                && Intrinsics.areEqual(this.favoriteItemIds, userSession.favoriteItemIds)
                && Intrinsics.areEqual(this.entitlements, userSession.entitlements);
    }

    public final Entitlements getEntitlements() {
        return this.entitlements;
    }

    public final long getExpiration() {
        return this.expiration;
    }

    public final List<String> getFavoriteItemIds() {
        return this.favoriteItemIds;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final boolean hasSubscription() {
        return this.hasSubscription;
    }

    public final boolean isExpiredAt(long timestamp) {
        long expiration = this.expiration;
        // A non-positive expiration counts as expired at any time. Otherwise expiry is inclusive:
        // with expiration 1000, timestamp 1000 is expired but 999 is not. The timestamp must use
        // the same units as expiration.
        return expiration <= 0 || timestamp >= expiration;
    }

    public int hashCode() {
        // A 31-multiplier fold over the same fields as equals, which keeps hashCode consistent
        // with equals.
        return (((((((((((this.userId.hashCode() * 31)
                + this.userEmail.hashCode()) * 31)
                + this.token.hashCode()) * 31)
                + this.refreshToken.hashCode()) * 31)
                + Long.hashCode(this.expiration)) * 31)
                + this.favoriteItemIds.hashCode()) * 31)
                + this.entitlements.hashCode();
    }

    public String toString() {
        String userId = this.userId;
        String userEmail = this.userEmail;
        String token = this.token;
        String refreshToken = this.refreshToken;
        long expiration = this.expiration;
        List<String> favoriteItemIds = this.favoriteItemIds;
        Entitlements entitlements = this.entitlements;
        // Includes every field, tokens included, under the prefix User rather than the class name.
        return "User(userId=" + userId + ", userEmail=" + userEmail + ", token=" + token + ", refreshToken=" + refreshToken + ", expiration=" + expiration + ", favoriteItemIds=" + favoriteItemIds + ", entitlements=" + entitlements + ")";
    }
}
