/*
 * Builds middleware NetworkRequest objects by reading per-call parameters from app resources and
 * the default shared preferences, then handing them to NetworkRequestFactory. Most public methods
 * look up the base endpoint, device id and application key again on every call, and many also add
 * the GID and the cache flag, so a preference change applies to the next request built. Resource
 * flags decide whether the endpoint and the application key may be overridden from preferences.
 * The GID comes either from a stored custom value or from a fixed profile table. The only mutable
 * shared state is APP_KEYS, which is refilled whenever the demo-app key is looked up.
 */
package tv.accedo.via.service.middleware;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.logger.Logger;
import tv.accedo.via.network.request.NetworkRequest;
import tv.accedo.via.network.request.NetworkRequestFactory;
import tv.accedo.via.proto.Account;
import tv.accedo.via.proto.Adapter;
import tv.accedo.via.service.util.UniqueIdGenerator;

/**
 * Creates requests that will be made to the middleware.
 * All parameters needed for the API calls are fetched
 * and set here.
 */
public final class MiddlewareService {

    /**
     * Keys for choosing a demo application key in APP_KEYS; the e-sports key also appears in
     * PROFILES as both key and value.
     */
    private static final String DEMO_SPORTS_KEY = "sports";
    private static final String DEMO_MOVIES_KEY = "movies";
    private static final String DEMO_ESPORTS_KEY = "e-sports";
    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private MiddlewareService() {
        // Not called
    }
    /**
     * Maps an endpoint preference value to a base URL; it is only read when the
     * allow_change_endpoint resource parses as true, and a preference value that is not one of
     * these keys makes get return null.
     */
    private static final Map<String, String> ENDPOINTS;
    static {
        Map<String, String> endpoints = new HashMap<>();
        endpoints.put("dev", "https://middleware-gateway.example/");
        endpoints.put("prod", "https://middleware-gateway.example/");
        endpoints.put("http-dev", "https://middleware-gateway.example/");
        ENDPOINTS = Collections.unmodifiableMap(endpoints);
    }

    /**
     * Mutable and static: getMiddlewareApplicationId rewrites the same three demo entries on each
     * demo-mode call, so it holds whatever the most recent Context's resources supplied.
     */
    private static final Map<String, String> APP_KEYS = new HashMap<>();

    /**
     * Maps the profile preference to the GID sent with requests; the default "none" maps to an
     * empty value, so with no profile chosen the GID is empty.
     */
    private static final Map<String, String> PROFILES;
    static {
        Map<String, String> profiles = new HashMap<>();
        profiles.put("user1", "user-1");
        profiles.put("user2", "user-2");
        profiles.put("user3", "user-3");
        profiles.put("user4", "user-4");
        profiles.put("user5", "user-5");
        profiles.put(DEMO_ESPORTS_KEY, DEMO_ESPORTS_KEY);
        profiles.put("user7", "user-7");
        profiles.put("none", "");
        PROFILES = Collections.unmodifiableMap(profiles);
    }

    /**
     * Boolean.valueOf is true only for the text "true", ignoring case; any other resource value
     * uses the fixed middleware_endpoint resource. With switching allowed and the preference
     * unset, "dev" is used and its URL is returned, while a stored "prod" returns the prod entry.
     */
    private static String getMiddlewareEndpoint(Context context) {
        if (Boolean.valueOf(context.getString(R.string.allow_change_endpoint))) {
            String endpoint = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.key_endpoint), "dev");
            return ENDPOINTS.get(endpoint);
        } else {
            return context.getString(R.string.middleware_endpoint);
        }
    }

    /**
     * Device identifier sent with requests, taken as-is from UniqueIdGenerator.
     */
    private static String getUUID(Context context) {
        return UniqueIdGenerator.getDeviceId(context);
    }

    /**
     * Precedence is: a custom key when enabled and non-empty, then the fixed resource key for
     * non-demo builds, then the demo app selected in preferences. For example, useCustomApp true
     * with an empty custom key falls through; in a demo build with the preference "sports", the
     * demo_app_sports string is returned, and with the preference unset the "movies" entry is
     * used.
     */
    private static String getMiddlewareApplicationId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String KEY_useCustomApp = context.getString(R.string.key_useCustomApp);
        final String KEY_customAppKey = context.getString(R.string.key_customAppKey);
        boolean useCustomApp = prefs.getBoolean(KEY_useCustomApp, false);
        String customAppKey = prefs.getString(KEY_customAppKey, "");
        // Both conditions are required, so enabling the custom app without storing a key does not
        // send an empty application id.
        if (useCustomApp && !TextUtils.isEmpty(customAppKey)) {
            return customAppKey;
        }
        if (!Boolean.valueOf(context.getString(R.string.is_demo_app))) {
            return context.getString(R.string.middleware_application_key);
        } else {
            // The demo keys are resource strings, so they are reloaded from the Context here
            // instead of once at class load; a stored demo choice other than these three keys
            // returns null.
            APP_KEYS.put(DEMO_MOVIES_KEY, context.getString(R.string.demo_app_movies));
            APP_KEYS.put(DEMO_SPORTS_KEY, context.getString(R.string.demo_app_sports));
            APP_KEYS.put(DEMO_ESPORTS_KEY, context.getString(R.string.demo_app_esports));
            return APP_KEYS.get(prefs.getString(context.getString(R.string.key_demo_app), "movies"));
        }
    }

    /**
     * When useGid is on, the stored gid is sent even if it is empty; otherwise the profile table
     * decides. For example, profile "user3" maps to "user-3", which URL-encoding leaves unchanged
     * because letters, digits and hyphens are not escaped.
     */
    private static String getGID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String KEY_useGid = context.getString(R.string.key_useGid);
        final String KEY_Gid = context.getString(R.string.key_Gid);
        boolean useGid = prefs.getBoolean(KEY_useGid, false);
        String gid = prefs.getString(KEY_Gid, "");
        if (useGid) {
            // Encoded so the free-form GID can be placed in a URL without breaking it; for example
            // "a b" becomes "a+b".
            return encodeString(gid);
        } else {
            final String KEY_profile = context.getString(R.string.key_profile);
            return encodeString(PROFILES.get(prefs.getString(KEY_profile, "none")));
        }
    }

    /**
     * URL-encodes using the ISO-8859-15 charset. If that charset is unsupported, the exception is
     * logged and the raw input is returned, so the caller still gets a value, though an unencoded
     * one.
     */
    private static String encodeString(String string) {
        try {
            return URLEncoder.encode(string, "ISO-8859-15");
        } catch (UnsupportedEncodingException uc) {
            Logger.logToCrashlytics(uc);
        }
        return string;
    }

    /**
     * Caching is on unless the preference has been explicitly set to false.
     */
    private static boolean useCache(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(context.getString(R.string.key_middlewareCache), true);
    }

    /**
     * The configuration request carries the GID but no cache flag.
     */
    public static NetworkRequest createConfigurationRequest(Context context) {
        return NetworkRequestFactory.createConfigurationRequest(
                getMiddlewareEndpoint(context), getUUID(context),
                getGID(context), getMiddlewareApplicationId(context));
    }

    public static NetworkRequest createLogLevelRequest(Context context) {
        return NetworkRequestFactory.createLogLevelRequest(
                getMiddlewareEndpoint(context), getUUID(context), getMiddlewareApplicationId(context),
                useCache(context));
    }

    /**
     * The log event is serialised to protobuf bytes and sent as the request body along with the
     * caller's session id.
     */
    public static NetworkRequest createPostLogEventRequest(Context context, String sessionId, Adapter.LogEvent logEvent) {
        byte[] body = logEvent.toByteArray();
        return NetworkRequestFactory.createPostLogEventRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                sessionId, body);
    }

    /**
     * The start event sends only endpoint, device id and application key, with no GID and no cache
     * flag.
     */
    public static NetworkRequest createLogStartEventRequest(Context context) {
        return NetworkRequestFactory.createLogStartRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context));
    }

    /**
     * Unlike the start event, the quit event passes the cache preference through.
     */
    public static NetworkRequest createLogQuitEventRequest(Context context) {
        return NetworkRequestFactory.createLogQuitRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context), useCache(context));
    }

    /**
     * Follows the cache preference; createPageRequestSkipCache below builds the same request with
     * caching forced off.
     */
    public static NetworkRequest createPageRequest(Context context, String requestId) {
        return NetworkRequestFactory.createPageRequest(getMiddlewareEndpoint(context),
                requestId, getUUID(context), getGID(context),
                getMiddlewareApplicationId(context), useCache(context));
    }

    /**
     * Passing false regardless of the preference makes this page load bypass the cache even when
     * caching is enabled.
     */
    public static NetworkRequest createPageRequestSkipCache(Context context, String requestId) {
        return NetworkRequestFactory.createPageRequest(getMiddlewareEndpoint(context),
                requestId, getUUID(context), getGID(context),
                getMiddlewareApplicationId(context), false);
    }

    public static NetworkRequest createContainerRequest(Context context, String requestId) {
        return NetworkRequestFactory.createContainerRequest(getMiddlewareEndpoint(context),
                requestId, getUUID(context), getGID(context),
                getMiddlewareApplicationId(context), useCache(context));
    }

    /**
     * The first page of a search; query and suggestedLimit come first in the factory's argument
     * order, and containerId and filterId narrow the search.
     */
    public static NetworkRequest createNewSearchRequest(Context context, String query,
            int suggestedLimit, String containerId, String filterId) {
        return NetworkRequestFactory.createNewSearchRequest(query, suggestedLimit,
                getMiddlewareEndpoint(context),
                getUUID(context), getGID(context), getMiddlewareApplicationId(context),
                useCache(context), containerId, filterId);
    }

    /**
     * Follow-up search pages are built from the cursor and cache flag alone, with no endpoint,
     * device id, application key or GID looked up here.
     */
    public static NetworkRequest createNextSearchRequest(Context context, String cursor) {
        return NetworkRequestFactory.createNextSearchRequest(cursor, useCache(context));
    }

    /**
     * Related content is requested without a GID, with the suggested limit passed last.
     */
    public static NetworkRequest createRelatedContentRequest(Context context, String requestId,
                           int suggestedLimit) {
        return NetworkRequestFactory.createRelatedContentRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context), requestId,
                useCache(context), suggestedLimit);
    }

    /**
     * Fetches a single item by id without a GID, honouring the cache preference.
     */
    public static NetworkRequest createItemByIdRequest(Context context, String requestId) {
        return NetworkRequestFactory.createItemByIdRequest(
                getMiddlewareEndpoint(context), getUUID(context),
                getMiddlewareApplicationId(context), requestId, useCache(context));
    }

    /**
     * Same parameter set as createItemByIdRequest, for a container id.
     */
    public static NetworkRequest createContainerByIdRequest(Context context, String requestId) {
        return NetworkRequestFactory.createContainerByIdRequest(
                getMiddlewareEndpoint(context), getUUID(context),
                getMiddlewareApplicationId(context), requestId, useCache(context));
    }

    /**
     * The credentials are serialised to protobuf bytes to form the POST body; the GID is sent with
     * it.
     */
    public static NetworkRequest createRegisterRequest(Context context,
            Account.Credentials credentials) {
        byte[] body = credentials.toByteArray();
        return NetworkRequestFactory.createPostRegisterRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), body);
    }

    /**
     * Same shape as createRegisterRequest; only the factory method differs.
     */
    public static NetworkRequest createLoginRequest(Context context,
            Account.Credentials credentials) {
        byte[] body = credentials.toByteArray();
        return NetworkRequestFactory.createPostLoginRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), body);
    }

    /**
     * The social login token is passed as a string, not as a serialised body.
     */
    public static NetworkRequest createSocialLoginRequest(Context context, String socialLoginToken) {
        return NetworkRequestFactory.createPostSocialLoginRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), socialLoginToken);
    }

    /**
     * Passes the social sign-up code along with the usual endpoint, device, application and GID
     * values.
     */
    public static NetworkRequest createSocialRegisterRequest(Context context, String code) {

        return NetworkRequestFactory.createPostSocialRegisterRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), code);
    }

    /**
     * Passes the reset token along with the usual endpoint, device, application and GID values.
     */
    public static NetworkRequest createResetPasswordRequest(Context context, String token) {
        return NetworkRequestFactory.createPostResetPasswordRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), token);
    }

    /**
     * Passes the OpenID code as the token argument to the exchange request.
     */
    public static NetworkRequest createOpenIDExchangeCodeRequest(Context context, String token) {
        return NetworkRequestFactory.createPostExchangeOpenIdCodeRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), token);
    }

    /**
     * Uses the code verifier for the OpenID login request; the register variant below takes the
     * same value.
     */
    public static NetworkRequest createOpenIDLoginRequest(Context context,
            String codeVerifier) {
        return NetworkRequestFactory.createPostOpenIdLoginRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), codeVerifier);
    }

    /**
     * Same parameters as createOpenIDLoginRequest, sent to the register factory method.
     */
    public static NetworkRequest createOpenIDRegisterRequest(Context context,
            String codeVerifier) {
        return NetworkRequestFactory.createPostOpenIdRegisterRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), codeVerifier);
    }

    /**
     * Requires the customer token; no cache flag is passed.
     */
    public static NetworkRequest createUserInfoRequest(Context context, String customerToken) {
        return NetworkRequestFactory.createUserInfoRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }


    /**
     * Asks for the customer's active subscription using the customer token.
     */
    public static NetworkRequest createHasActiveSubscriptionRequest(Context context,
            String customerToken) {
        return NetworkRequestFactory.createGetActiveSubscriptionRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * The receipt is serialised to protobuf bytes as the body and sent with the customer token.
     */
    public static NetworkRequest createValidateReceiptRequest(Context context,
            String customerToken, Account.AndroidReceipt androidReceipt) {
        byte[] body = androidReceipt.toByteArray();
        return NetworkRequestFactory.createPostValidateReceiptRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken, body);
    }

    /**
     * Sends the current customer token in a POST to extend it.
     */
    public static NetworkRequest createPostExtendCustomerTokenRequest(Context context,
            String customerToken) {
        return NetworkRequestFactory.createPostExtendCustomerTokenRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * Overload without a customer token; the one below adds it for a signed-in user.
     */
    public static NetworkRequest createCheckConsentRequest(Context context) {
        return NetworkRequestFactory.createCheckConsentRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context));
    }

    /**
     * Same request as the overload above, with the customer token appended.
     */
    public static NetworkRequest createCheckConsentRequest(Context context, String customerToken) {
        return NetworkRequestFactory.createCheckConsentRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * Sends the consent type and its value as separate strings.
     */
    public static NetworkRequest createPostSetConsentRequest(Context context,
            String type, String value) {
        return NetworkRequestFactory.createPostSetConsentRequest(
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), type, value);
    }

    /**
     * First page of favourites; category, sort and limit come before the common parameters, and
     * the cache preference is passed through.
     */
    public static NetworkRequest createNewGetAllFavoritesRequest(Context context,
            String category, boolean sort, int limit, String customerToken) {
        return NetworkRequestFactory.createNewGetAllFavoritesRequest(category, sort, limit,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken, useCache(context));
    }

    /**
     * Later favourites pages are built from the cursor, sort flag, token and cache flag only, as
     * with search paging.
     */
    public static NetworkRequest createNextGetAllFavoritesRequest(Context context, String cursor,
                                                                  boolean sort, String customerToken) {
        return NetworkRequestFactory.createNextGetAllFavoritesRequest(cursor, sort, customerToken,
                useCache(context));
    }
    /**
     * itemIds is a single string passed through unchanged, so any joining of several ids is done
     * by the caller.
     */
    public static NetworkRequest createGetFavoritesByIdsRequest(Context context, String itemIds,
            String category, String customerToken) {
        return NetworkRequestFactory.createGetFavoritesByIdsRequest(itemIds, category,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken, useCache(context));
    }

    /**
     * Adds one item by its cin to the given category; no cache flag is passed for this write.
     */
    public static NetworkRequest createPostAddFavoriteRequest(Context context, String cin,
            String categoryId, String customerToken) {
        return NetworkRequestFactory.createPostAddFavoriteRequest(cin,
                categoryId, getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * Clears every favourite in the category for the token's customer.
     */
    public static NetworkRequest createDeleteClearAllFavoritesRequest(Context context,
            String categoryId, String customerToken) {
        return NetworkRequestFactory.createDeleteClearAllFavoritesRequest(categoryId,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * cins is passed through as one string, the same as itemIds in the favourites lookup.
     */
    public static NetworkRequest createDeleteRemoveFavoritesByIdsRequest(Context context,
            String cins, String categoryId, String customerToken) {
        return NetworkRequestFactory.createDeleteRemoveFavoritesByIdsRequest(cins, categoryId,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * Overload without sort and limit; the next one adds them for a sized first page.
     */
    public static NetworkRequest createNewGetAllBookmarksRequest(Context context,
            String category, String customerToken) {
        return NetworkRequestFactory.createNewGetAllBookmarksRequest(category,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken, useCache(context));
    }

    /**
     * First bookmarks page with explicit sort and limit, mirroring
     * createNewGetAllFavoritesRequest.
     */
    public static NetworkRequest createNewGetAllBookmarksRequest(Context context,
            String category, boolean sort, int limit, String customerToken) {
        return NetworkRequestFactory.createNewGetAllBookmarksRequest(category, sort, limit,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken, useCache(context));
    }

    /**
     * Later bookmark pages use the cursor, sort, token and cache flag only.
     */
    public static NetworkRequest createNextGetAllBookmarksRequest(Context context, String cursor,
                                                                  boolean sort, String customerToken) {
        return NetworkRequestFactory.createNextGetAllBookmarksRequest(cursor, sort, customerToken,
                useCache(context));
    }

    /**
     * Looks up bookmarks by the given cin string in a category, honouring the cache preference.
     */
    public static NetworkRequest createGetBookmarksByIdsRequest(Context context, String cin,
            String category, String customerToken) {
        return NetworkRequestFactory.createGetBookmarksByIdsRequest(cin, category,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken, useCache(context));
    }

    /**
     * Adds a bookmark for one cin; like the other write calls, it passes no cache flag.
     */
    public static NetworkRequest createPostAddBookmarkRequest(Context context, String cin,
                         String categoryId, String customerToken) {
        return NetworkRequestFactory.createPostAddBookmarkRequest(cin, categoryId,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }


    /**
     * Clears all bookmarks in the category for the token's customer.
     */
    public static NetworkRequest createDeleteClearAllBookmarksRequest(Context context,
            String categoryId, String customerToken) {
        return NetworkRequestFactory.createDeleteClearAllBookmarksRequest(categoryId,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * Removes the bookmarks listed in ids from the category.
     */
    public static NetworkRequest createDeleteRemoveBookmarksByIdsRequest(Context context, String ids,
            String category, String customerToken) {
        return NetworkRequestFactory.createDeleteRemoveBookmarksByIdsRequest(ids, category,
                getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * Fetches offers for the customer token without a cache flag.
     */
    public static NetworkRequest createGetOffersRequest(Context context, String customerToken) {
        return NetworkRequestFactory.createGetOffersRequest(getMiddlewareEndpoint(context),
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), customerToken);
    }

    /**
     * The only builder here that passes no middleware endpoint: it sends the id, the format and
     * the usual identity values, plus the customer token.
     */
    public static NetworkRequest createPlaybackInfoRequest(Context context, String id, String format,
            String customerToken) {
        return NetworkRequestFactory.createPlaybackInfoRequest(id,
                getUUID(context), getMiddlewareApplicationId(context),
                getGID(context), format, customerToken);
    }
}
