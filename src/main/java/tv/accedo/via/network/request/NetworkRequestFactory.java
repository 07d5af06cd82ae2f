/*
 * Builds the OkHttp requests the app sends to its backend and wraps each one in a NetworkRequest.
 * Each public factory method builds an endpoint URL by joining a base URL, a path and a query,
 * which usually opens with uuid, and passes it to a private helper. The helper picks the HTTP
 * method, the body media type and the Accept family, usually appends the user locale as the last
 * query parameter, and calls populateAppInfoRequestHeaders for the shared app headers. Preview,
 * editor and demo flags, the device type and the profile are read from the ConfigManager singleton
 * at build time, so each request reflects the state at the moment it is created.
 */
package tv.accedo.via.network.request;

import android.net.UrlQuerySanitizer;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import tv.accedo.via.R;
import tv.accedo.via.application.ViaApplication;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.util.OpenIDConnectUtility;

/**
 * 创建网络请求实例
 */
public final class NetworkRequestFactory {

    //携带AppVersion版本
    private static final String X_APP_VERSION_HEADER = "X-APP-VERSION";

    //编辑器模式以及演示模式中是不需要缓存的
    private static final String NO_CACHE_HEADER_KEY = "X-NO-CACHE";
    private static final String NO_CACHE_HEADER_VALUE = "true";

    //与后台匹配　Json或者Protobuf
    private static final String PROTOBUF_HEADER_KEY = "Accept";
    private static final String PROTOBUF_HEADER_VALUE = "application/x-protobuf";


    //Json接收数据的Header
    private static final String JSON_HEADER_KEY = "Accept";
    /**
     * Used on its own as the Accept value by the JSON helpers, and appended after the protobuf
     * type in the combined Accept values of the protobuf-first GET helpers.
     */
    private static final String JSON_HEADER_VALUE = "application/json";
    /**
     * The user-data GET, POST and DELETE helpers, the offers request and the playback request add
     * this Content-Type key, even when the request has no body.
     */
    private static final String JSON_HEADER_CONTENT_TYPE_KEY = "Content-Type";
    private static final String JSON_HEADER_CONTENT_TYPE_VALUE = "application/json";

    private static final String JSON_HEADER_LANGUAGE_KEY = "Accept-Language";
    private static final String JSON_HEADER_LANGUAGE_VALUE = "json";
    /**
     * MediaType.parse reads this for string bodies. Because it names a UTF-8 charset,
     * RequestBody.create encodes the JSON text in UTF-8.
     */
    private static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";


    /**
     * The value is copied from the http.agent system property, and the header is added only when
     * that property is set.
     */
    private static final String USER_AGENT_HEADER = "User-Agent";

    private static final String X_APP_HEADER = "X-APP";
    private static final String X_APP_NAME_HEADER = "X-APP-NAME";

    /**
     * populateAppInfoRequestHeaders sends this with the fixed value true on every request it
     * decorates.
     */
    private static final String X_FEATURE_DEVICE_LIMITATION = "x-feature-device-limitation";
    private static final String DEVICE_LIMITATION_HEADER_VALUE_TRUE = "true";

    private static final String X_APP_FEATURE_CONNECT_PROFILE = "x-feature-connect-profile";

    /**
     * Both values come from ConfigManager's current profile. When a value is null, the header may
     * be left out; see the try block in populateAppInfoRequestHeaders for which header survives in
     * each case.
     */
    private static final String X_APP_PROFILE_ID_HEADER = "X-PROFILE-ID";
    private static final String X_APP_PROFILE_NAME_HEADER = "X-PROFILE-NAME";

    //OpenId login
    private static final String X_APP_PACKAGE_NAME_HEADER = "X-Package-Name";
    private static final String X_APP_CERTIFICATE_FINGERPRINT_HEADER = "X-Certificate-Fingerprint";




    /**
     * Specify the application type
     */
    private static final String X_APP_ANDROID = "android";
    private static final String X_APP_ANDROID_TV = "androidtv";
    private static final String X_APP_FIRE_TV = "firetv";

    /**
     * PARAM_UUID is the only query constant that starts with '?', so it must be the first
     * parameter after a path. Every other PARAM_ constant starts with '&' and assumes a query
     * already exists.
     */
    private static final String PARAM_UUID = "?uuid=";
    private static final String PARAM_APP_ID = "&appId=";
    private static final String PARAM_GID = "&gid=";
    private static final String PARAM_LOCALE = "&locale=";
    /**
     * Appended with the literal value true, and only when ConfigManager reports preview mode.
     */
    private static final String PARAM_PREVIEW = "&preview=";
    private static final String PARAM_RESULT_COUNT = "&pageSize=";
    /**
     * The paged search, related-content, favorites and bookmarks URLs use this, with the int
     * written in decimal by string concatenation. For example, 20 gives &pageSize=20.
     */
    private static final String PARAM_PAGE_SIZE = "&pageSize=";

    /**
     * Search text is inserted exactly as passed, so any query-string escaping has to be done by
     * the caller before this method runs.
     */
    private static final String PARAM_SEARCH_TEXT = "&text=";

    private static final String PARAM_SORT_BY = "&sortBy=";
    private static final String PARAM_SORT_ORDER = "&sortOrder=";

    /**
     * Has no leading separator, so createOpenIdEndSessionRequest adds the '?' itself.
     */
    private static final String PARAM_OPENID_IDTOKEN_HINT = "id_token_hint=";


    /**
     * The class holds no state, so this private constructor leaves callers only the static factory
     * methods.
     */
    private NetworkRequestFactory() {}

    /**
     * Goes through createPreConfigGetRequest. That helper, unlike createGetRequest, never appends
     * &preview=true and never adds the no-cache header.
     */
    public static NetworkRequest createConfigurationRequest(final String baseUrl,
                                                            final String accountId,
                                                            final String tenantId,
                                                            final String appId) {


        final String requestUrl = baseUrl + "configurations" + PARAM_UUID + accountId + PARAM_GID + tenantId
                +PARAM_APP_ID + appId;
        return NetworkRequestFactory.createPreConfigGetRequest(requestUrl);
    }
    /**
     * Uses the same pre-config path as the configuration request, but its query has no gid: uuid
     * and appId only, then the locale added by the helper.
     */
    public static NetworkRequest createLogStartRequest(final String baseUrl,
                                                       final String accountId,
                                                       final String appId) {
        final String requestUrl = baseUrl + "event/start" + PARAM_UUID + accountId + PARAM_APP_ID + appId;
        return NetworkRequestFactory.createPreConfigGetRequest(requestUrl);

    }
    /**
     * Same URL shape as the start event on the event/quit path, also built by
     * createPreConfigGetRequest, so preview and cache modes do not affect it.
     */
    public static NetworkRequest createLogQuitRequest(final String baseUrl,
                                                      final String accountId,
                                                      final String appId,
                                                      final boolean cleanCache) {

        final String requestUrl = baseUrl + "event/quit" + PARAM_UUID + accountId + PARAM_APP_ID + appId;
        return NetworkRequestFactory.createPreConfigGetRequest(requestUrl);

    }
    /**
     * Unlike the start and quit events, this goes through createGetRequest. Preview mode therefore
     * adds &preview=true, and cacheable false (or editor or demo mode) adds the no-cache header.
     */
    public static NetworkRequest createLogLevelRequest(final String baseUrl,
                                                       final String accountId,
                                                       final String appId,
                                                       final boolean cacheable) {
        final String reqUrl = baseUrl + "log/level" + PARAM_UUID + accountId + PARAM_APP_ID + appId;
        return createGetRequest(reqUrl, cacheable);

    }
    /**
     * The deviceId argument fills the uuid parameter. The body bytes are posted with the protobuf
     * media type by createPostRequest.
     */
    public static NetworkRequest createPostLogEventRequest(final String baseUrl,
                                                           final String deviceId,
                                                           final String appId,
                                                           final String priority,
                                                           final byte[] content) {
        final String requestUrl = baseUrl + "log/" + priority + PARAM_UUID + deviceId + PARAM_APP_ID + appId;
        return NetworkRequestFactory.createPostRequest(requestUrl, content);

    }
    /**
     * The query order is uuid, gid, appId. The page id is a path segment inserted as given.
     */
    public static NetworkRequest createPageRequest(final String baseUrl,
                                                   final String pageId,
                                                   final String accountId,
                                                   final String tenantId,
                                                   final String appId,
                                                   final boolean cacheable) {

        final String requestUrl = baseUrl + "page/" + pageId + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return NetworkRequestFactory.createGetRequest(requestUrl, cacheable);

    }
    /**
     * Unlike createContainerByIdRequest, which requests the same container/ path, this version
     * also sends the gid tenant parameter.
     */
    public static NetworkRequest createContainerRequest(final String baseUrl,
                                                        final String containerId,
                                                        final String accountId,
                                                        final String tenantId,
                                                        final String appId,
                                                        final boolean cacheable) {


      final String requestUrl = baseUrl + "container/" + containerId + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return NetworkRequestFactory.createGetRequest(requestUrl, cacheable);

    }
    /**
     * pageSize, sortBy and sortOrder are written into the query as given. A null String is written
     * as the text null by concatenation.
     */
    public static NetworkRequest createNewSearchRequest(final String searchText,
                                                        final int pageSize,
                                                        final String baseUrl,
                                                        final String accountId,
                                                        final String tenantId,
                                                        final String appId,
                                                        final boolean cacheable,
                                                        final String sortBy,
                                                        final String sortOrder) {

        // The resulting query order is uuid, gid, appId, text, pageSize, sortBy, sortOrder, then
        // preview (when active) and locale from createGetRequest.
        final String requestUrl = baseUrl
                + "search" + PARAM_UUID + accountId+ PARAM_GID + tenantId +PARAM_APP_ID + appId + PARAM_SEARCH_TEXT + searchText + PARAM_PAGE_SIZE + pageSize + PARAM_SORT_BY +sortBy + PARAM_SORT_ORDER + sortOrder;;

        return NetworkRequestFactory.createGetRequest(requestUrl, cacheable);

    }
    /**
     * The URL is used exactly as given, so it must already contain a query. createGetRequest then
     * appends &locale, and &preview=true in preview mode, to whatever the URL holds.
     */
    public static NetworkRequest createNextSearchRequest(final String url,
                                                         final boolean cacheable) {

        return NetworkRequestFactory.createGetRequest(url, cacheable);

    }

    /**
     * This URL has no gid. The query ends with pageSize, and createGetRequest then adds the
     * preview and locale parameters.
     */
    public static NetworkRequest createRelatedContentRequest(final String baseUrl,
                                                             final String accountId,
                                                             final String appId,
                                                             final String itemId,
                                                             final boolean cacheable,
                                                             int pageSize) {

        final String requestUrl = baseUrl + "related/" + itemId
                + PARAM_UUID + accountId+ PARAM_APP_ID + appId + PARAM_PAGE_SIZE + pageSize;

        return NetworkRequestFactory.createGetRequest(requestUrl, cacheable);
    }

    public static NetworkRequest createItemByIdRequest(final String baseUrl,
                                                       final String accountId,
                                                       final String appId,
                                                       final String itemId,
                                                       final boolean cacheable) {

        // The query holds only uuid and appId. Cache and preview handling come from
        // createGetRequest.
        final String requestUrl = baseUrl + "item/" + itemId
                + PARAM_UUID + accountId + PARAM_APP_ID + appId;

        return createGetRequest(requestUrl, cacheable);
    }

    public static NetworkRequest createContainerByIdRequest(final String baseUrl,
                                                            final String accountId,
                                                            final String appId,
                                                            final String containerId,
                                                            final boolean cacheable) {

        // Same path as createContainerRequest but without gid. The two methods differ in parameter
        // order and in tenant scoping.
        final String requestUrl = baseUrl + "container/" + containerId
                + PARAM_UUID + accountId + PARAM_APP_ID + appId;

        return createGetRequest(requestUrl, cacheable);
    }
    /**
     * This bypasses every helper: no locale parameter and no app headers are added, so the request
     * carries only what OkHttp itself sets.
     */
    public static NetworkRequest createOpenIdEndSessionRequest(final String baseUrl,
                                                               final String idToken) {
        final Request.Builder builder = new Request.Builder()
                .url(baseUrl + "?" + PARAM_OPENID_IDTOKEN_HINT + idToken)
                .get();
        return new NetworkRequest(builder.build());
    }


    /**
     * Here gid comes after appId, unlike the content URLs. The JSON body and shared headers come
     * from createPostJsonReceiveRequestBuilder, and two identity headers are added afterwards.
     */
    public static NetworkRequest createPostExchangeOpenIdCodeRequest(final String baseUrl,
                                                                     final String accountId,
                                                                     final String appId,
                                                                     final String tenantId,
                                                                     final String bodyJsonString) {
        final String url = baseUrl + "account/openid/token" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        // The builder is returned unbuilt so that the headers below can be appended before build()
        // is called.
        final Request.Builder requestBuilder = createPostJsonReceiveRequestBuilder(url, bodyJsonString);

        // The package name of the running app context, the same value that getSignature receives
        // below.
        requestBuilder.addHeader(X_APP_PACKAGE_NAME_HEADER, ViaApplication.getAppContext().getPackageName());

        // A non-empty debug_signature string resource takes precedence. With an empty resource,
        // OpenIDConnectUtility.getSignature derives the fingerprint from the PackageManager for
        // this package. Exactly one fingerprint header is added either way.
        if (!ViaApplication.getAppContext().getString(R.string.debug_signature).isEmpty()) {
            requestBuilder.addHeader(X_APP_CERTIFICATE_FINGERPRINT_HEADER, ViaApplication.getAppContext().getString(R.string.debug_signature));
        } else {
            requestBuilder.addHeader(X_APP_CERTIFICATE_FINGERPRINT_HEADER, OpenIDConnectUtility.getSignature(ViaApplication.getAppContext().getPackageManager(),
                    ViaApplication.getAppContext().getPackageName(), true));
        }

        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * For the same arguments this produces the same request as createPostSocialLoginRequest: the
     * same endpoint, the locale, a JSON body and the shared app headers.
     */
    public static NetworkRequest createPostOpenIdLoginRequest(final String baseUrl,
                                                              final String accountId,
                                                              final String appId,
                                                              final String tenantId,
                                                              final String bodyJsonString) {
        final String url = baseUrl + "account/socialLogin" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        final Request.Builder requestBuilder = createPostJsonReceiveRequestBuilder(url, bodyJsonString);
        return new NetworkRequest(requestBuilder.build());

    }

    /**
     * Equivalent to createPostSocialRegisterRequest for the same arguments. Both post a UTF-8 JSON
     * body to account/socialRegister.
     */
    public static NetworkRequest createPostOpenIdRegisterRequest(final String baseUrl,
                                                                 final String accountId,
                                                                 final String appId,
                                                                 final String tenantId,
                                                                 final String bodyJsonString) {
        final String url = baseUrl + "account/socialRegister" + PARAM_UUID + accountId +PARAM_APP_ID + appId + PARAM_GID + tenantId;
        final Request.Builder requestBuilder = createPostJsonReceiveRequestBuilder(url, bodyJsonString);
        return new NetworkRequest(requestBuilder.build());

    }

    /**
     * Creates request for account post for new user registration.
     */
    public static NetworkRequest createPostRegisterRequest(final String baseUrl,
                                                           final String accountId,
                                                           final String appId,
                                                           final String tenantId,
                                                           final byte[] bodyBytes) {
        // The body bytes are sent unchanged with the protobuf media type. Only the shared app
        // headers are added, with no Accept or token header.
        final String registerUrl = baseUrl + "account/register" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        return createPostRequest(registerUrl, bodyBytes);
    }

    /**
     * Creates login request for account post.
     */
    public static NetworkRequest createPostLoginRequest(final String baseUrl,
                                                        final String accountId,
                                                        final String appId,
                                                        final String tenantId,
                                                        final byte[] bodyBytes) {
        // Same shape as the register request on the account/login path: a protobuf body, with the
        // locale appended by createPostRequest.
        final String loginUrl = baseUrl + "account/login" + PARAM_UUID + accountId +PARAM_APP_ID + appId+ PARAM_GID + tenantId;
        return createPostRequest(loginUrl, bodyBytes);
    }

    /**
     * Creates request for post, which does social login
     */
    public static NetworkRequest createPostSocialLoginRequest(final String baseUrl,
                                                              final String accountId,
                                                              final String appId,
                                                              final String tenantId,
                                                              final String bodyJsonString) {
        // Routed through createSocialLoginPostRequest, which posts the JSON string encoded as
        // UTF-8.
        final String socialLoginEndPoint = baseUrl + "account/socialLogin" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        return createSocialLoginPostRequest(socialLoginEndPoint, bodyJsonString);
    }

    /**
     * Creates request for post, which does social registration
     */
    public static NetworkRequest createPostSocialRegisterRequest(final String baseUrl,
                                                                 final String accountId,
                                                                 final String appId,
                                                                 final String tenantId,
                                                                 final String bodyJsonString) {
        // Uses the same helper as social login; only the endpoint path differs.
        final String socialRegisterEndPoint = baseUrl + "account/socialRegister" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        return createSocialLoginPostRequest(socialRegisterEndPoint, bodyJsonString);
    }

    /**
     * Creates network request to extend customer token.
     */
    public static NetworkRequest createPostExtendCustomerTokenRequest(final String baseUrl,
                                                                      final String accountId,
                                                                      final String appId,
                                                                      final String tenantId,
                                                                      final String customerToken) {
        // Only the URL is built here. createExtendTokenPostRequest adds the token header and the
        // JSON headers.
        final String sendExtendTokenPostEndpoint = baseUrl + "account/extendCustomerToken" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        return createExtendTokenPostRequest(sendExtendTokenPostEndpoint, customerToken);
    }

    /**
     * Creates reset password request for account
     */
    public static NetworkRequest createPostResetPasswordRequest(final String baseUrl,
                                                                final String accountId,
                                                                final String appId,
                                                                final String tenantId,
                                                                final String emailId) {
        // This method builds its request directly rather than through a helper, so it appends the
        // locale itself to keep the same trailing &locale parameter as the other URLs.
        final String resetPasswordURL = baseUrl + "account/reset" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId + PARAM_LOCALE + Translations.getUserLocale();

        // The email string is the whole body. RequestBody.create encodes it with the charset named
        // in the media type, which is UTF-8 here.
        RequestBody body = RequestBody.create(MediaType.parse(PROTOBUF_HEADER_VALUE + "; charset=utf-8"), emailId);

        final Request.Builder requestBuilder = new Request.Builder()
                .url(resetPasswordURL)
                .post(body);

        // Adds the shared headers only; there is no Accept or token header.
        populateAppInfoRequestHeaders(requestBuilder);
        return new NetworkRequest(requestBuilder.build());
    }

    /**
     * Creates request to get active subscription for a user
     */
    public static NetworkRequest createGetActiveSubscriptionRequest(final String baseUrl,
                                                                    final String accountId,
                                                                    final String appId,
                                                                    final String tenantId,
                                                                    final String customerToken) {
        // createAuthGetRequest sends the customer token in a header named token. There is no
        // preview parameter and no no-cache header, whatever the mode.
        final String activeSubscriptionEndPoint = baseUrl + "account/hasActiveSubscription" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        return createAuthGetRequest(activeSubscriptionEndPoint,customerToken);
    }

    /**
     * Creates request to get user information
     */
    public static NetworkRequest createUserInfoRequest(final String baseUrl,
                                                       final String accountId,
                                                       final String appId,
                                                       final String tenantId,
                                                       final String customerToken) {
        // Same authenticated GET as the active-subscription check, on the account/user path.
        final String userinfoEndPoint = baseUrl + "account/user" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;
        return createAuthGetRequest(userinfoEndPoint,customerToken);
    }

    /**
     * create request to validate user subscription receipt token
     * @param baseUrl of endpoint
     * @param accountId id of logged account
     * @param tenantId ID for Tenant
     * @param appId App identification name
     * @param token Logged in customer token
     * @param receiptToken token byteArray
     * @return request for receipt validation
     */
    public static NetworkRequest createPostValidateReceiptRequest(final String baseUrl,
                                                                  final String accountId,
                                                                  final String appId,
                                                                  final String tenantId,
                                                                  final String token,
                                                                  final byte[] receiptToken) {

        // The receipt bytes are posted as protobuf, with the token header and a protobuf Accept
        // header added by createPostRequestWithToken.
        final String validateReceiptEndPoint = baseUrl+"account/validateAndroidReceipt" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;

        return createPostRequestWithToken(validateReceiptEndPoint,token,receiptToken);
    }

    /**
     * create request to get user consents
     * @param baseUrl base endpoint
     * @param accountId Customer account ID
     * @param tenantId ID for Tenant
     * @param appId Application Identification
     * @return Request for getting consents
     */
    public static NetworkRequest createCheckConsentRequest(final String baseUrl,
                                                           final String accountId,
                                                           final String appId,
                                                           final String tenantId) {

        // This overload sends no token; its four-String signature selects it over the five-String
        // overload below. The response is requested as JSON only.
        final String checkConsentEndPoint = baseUrl+"account/consent" + PARAM_UUID + accountId+ PARAM_APP_ID + appId + PARAM_GID + tenantId;

        return createGetJsonRequest(checkConsentEndPoint);
    }

    /**
     * create request to get user consent for logged in user
     * @param baseUrl base endpoint
     * @param accountId  Customer account ID
     * @param tenantId ID for Tenant.
     * @param appId Application Identification
     * @param token Logged in customer token.
     * @return Request for getting consents.
     */
    public static NetworkRequest createCheckConsentRequest(final String baseUrl,
                                                           final String accountId,
                                                           final String appId,
                                                           final String tenantId,
                                                           final String token) {

        // Same endpoint as the anonymous overload, plus the token header through
        // createAuthGetJsonRequest.
        final String checkConsentEndPoint = baseUrl+"account/consent" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;

        return createAuthGetJsonRequest(checkConsentEndPoint,token);
    }

    /**
     * Set consent for logged in user
     * @param baseUrl  base endPoint.
     * @param accountId  Customer account ID
     * @param tenantId ID for Tenant.
     * @param appId  Application Identification
     * @param token Logged in customer token.
     * @param consentString string containing consents
     * @return Request for setting consent
     */
    public static NetworkRequest createPostSetConsentRequest(final String baseUrl,
                                                             final String accountId,
                                                             final String appId,
                                                             final String tenantId,
                                                             final String token,
                                                             final String consentString) {

        // The same account/consent endpoint as the checks, but posted. The consent string goes out
        // as the UTF-8 JSON body, with the token and JSON headers added by
        // createUserDataPostRequest.
        final String setConsentEndPoint = baseUrl+"account/consent" + PARAM_UUID + accountId + PARAM_APP_ID + appId + PARAM_GID + tenantId;

        return createUserDataPostRequest(setConsentEndPoint,token,consentString);
    }

    public static NetworkRequest createNewGetAllFavoritesRequest (final String user,
                                                                  final boolean summaryFlag,
                                                                  final int pageSize,
                                                                  final String baseUrl,
                                                                  final String accountId,
                                                                  final String appId,
                                                                  final String tenantId,
                                                                  final String customerToken,
                                                                  final boolean cacheable) {
        final String getFavoriteEndPoint = baseUrl + "user/" + user + "/favorites"+ PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId + PARAM_PAGE_SIZE + pageSize;
        return createUserDataGetProtobufRequest(getFavoriteEndPoint, summaryFlag, customerToken, cacheable);
    }

    public static NetworkRequest createNextGetAllFavoritesRequest(final String url,
                                                                  final boolean summaryFlag,
                                                                  final String customerToken,
                                                                  final boolean cacheable) {
        // The URL is used as given. createUserDataGetProtobufRequest still appends &preview=true
        // in preview mode and then &locale.
        return createUserDataGetProtobufRequest(url, summaryFlag, customerToken, cacheable);
    }

    public static NetworkRequest createGetFavoritesByIdsRequest(final String user,
                                                                final String ids,
                                                                final String baseUrl,
                                                                final String accountId,
                                                                final String appId,
                                                                final String tenantId,
                                                                final String customerToken,
                                                                final boolean cacheable) {
        // ids is placed into the path as one segment, exactly as passed. Enrichment is always off
        // and the response is requested as JSON.
        final String getFavoriteEndPoint = baseUrl + "user/" + user + "/favorites/" + ids +PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataGetJsonRequest(getFavoriteEndPoint, false, customerToken, cacheable);
    }

    public static NetworkRequest createPostAddFavoriteRequest(final String user,
                                                              final String body,
                                                              final String baseUrl,
                                                              final String accountId,
                                                              final String appId,
                                                              final String tenantId,
                                                              final String customerToken) {
        // POST to the collection path. body is the JSON text and is sent as given.
        final String postFavoriteEndPoint = baseUrl + "user/" + user + "/favorites" + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataPostRequest(postFavoriteEndPoint, customerToken, body);

    }

    public static NetworkRequest createDeleteClearAllFavoritesRequest(final String user,
                                                                      final String baseUrl,
                                                                      final String accountId,
                                                                      final String appId,
                                                                      final String tenantId,
                                                                      final String customerToken) {
        // A DELETE on the collection path with no ids segment. This is the only thing that
        // separates it from the remove-by-ids request.
        final String clearAllFavoriteEndPoint = baseUrl + "user/" + user + "/favorites" + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataDeleteRequest(clearAllFavoriteEndPoint, customerToken);
    }

    public static NetworkRequest createDeleteRemoveFavoritesByIdsRequest(final String user,
                                                                         final String ids,
                                                                         final String baseUrl,
                                                                         final String accountId,
                                                                         final String appId,
                                                                         final String tenantId,
                                                                         final String customerToken) {
        // Same path shape as the get-by-ids request, but sent as a DELETE with the token and JSON
        // headers.
        final String deleteFavoriteEndPoint = baseUrl + "user/" + user + "/favorites/" + ids + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataDeleteRequest(deleteFavoriteEndPoint, customerToken);
    }

    /**
     *
     * @param user User id
     * @param baseUrl base endpoint
     * @param accountId Customer account ID
     * @param appId App identification name
     * @param tenantId ID for Tenant
     * @param customerToken customer token.Access for the requested customer
     * @param cacheable Cacheable parameter
     * @return Network request
     */
    public static NetworkRequest createNewGetAllBookmarksRequest(final String user,
                                                                 final String baseUrl,
                                                                 final String accountId,
                                                                 final String appId,
                                                                 final String tenantId,
                                                                 final String customerToken,
                                                                 final boolean cacheable) {

        // This overload sets no pageSize, no sort parameter and no enrichment. The paged overload
        // below adds all three.
        final String getBookmarkEndPoint = baseUrl + "user/" + user + "/bookmarks" + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataGetProtobufRequest(getBookmarkEndPoint, false, customerToken, cacheable);
    }

    /**
     * New All Bookmark Request
     */
    public static NetworkRequest createNewGetAllBookmarksRequest (final String user,
                                                                  final boolean enriched,
                                                                  final int pageSize,
                                                                  final String baseUrl,
                                                                  final String accountId,
                                                                  final String appId,
                                                                  final String tenantId,
                                                                  final String customerToken,
                                                                  final boolean cacheable) {
        // The sort order is the literal &sortOrder=desc instead of PARAM_SORT_ORDER, which
        // produces the same text. The query ends with pageSize and sortOrder before preview and
        // locale are appended.
        final String getBookmarkEndPoint = baseUrl + "user/" + user + "/bookmarks" + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId + PARAM_PAGE_SIZE + pageSize + "&sortOrder=desc";
        return createUserDataGetProtobufRequest(getBookmarkEndPoint, enriched, customerToken, cacheable);
    }

    /**
     * In all bookmarks, for getting next urls
     */
    public static NetworkRequest createNextGetAllBookmarksRequest(final String url,
                                                                  final boolean enriched,
                                                                  final String customerToken,
                                                                  final boolean cacheable) {
        // Same as the favorites paging call. The URL must already carry its query, because only
        // &-prefixed parameters are appended.
        return createUserDataGetProtobufRequest(url, enriched, customerToken, cacheable);
    }

    public static NetworkRequest createGetBookmarksByIdsRequest(final String user,
                                                                final String ids,
                                                                final String baseUrl,
                                                                final String accountId,
                                                                final String appId,
                                                                final String tenantId,
                                                                final String customerToken,
                                                                final boolean cacheable) {
        // Enrichment is always off and the response is requested as JSON, as for favorites by ids.
        final String getBookmarkEndPoint = baseUrl + "user/" + user + "/bookmarks/" + ids + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataGetJsonRequest(getBookmarkEndPoint, false, customerToken, cacheable);
    }
    public static NetworkRequest createPostAddBookmarkRequest(final String user,
                                                              final String body,
                                                              final String baseUrl,
                                                              final String accountId,
                                                              final String appId,
                                                              final String tenantId,
                                                              final String customerToken) {

        // The JSON body is posted to the bookmarks collection with the customer token header.
        final String postBookmarkEndPoint = baseUrl + "user/" + user + "/bookmarks" + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataPostRequest(postBookmarkEndPoint, customerToken, body);
    }

    public static NetworkRequest createDeleteClearAllBookmarksRequest(final String user,
                                                                      final String baseUrl,
                                                                      final String accountId,
                                                                      final String appId,
                                                                      final String tenantId,
                                                                      final String customerToken) {
        // A DELETE on the whole bookmarks collection for the user.
        final String clearAllBookmarkEndpoint = baseUrl + "user/" + user + "/bookmarks" + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataDeleteRequest(clearAllBookmarkEndpoint, customerToken);
    }

    public static NetworkRequest createDeleteRemoveBookmarksByIdsRequest(final String user,
                                                                         final String ids,
                                                                         final String baseUrl,
                                                                         final String accountId,
                                                                         final String appId,
                                                                         final String tenantId,
                                                                         final String customerToken) {
        // Removes only the listed ids, which are passed as one raw path segment.
        final String deleteBookmarkEndPoint = baseUrl + "user/" + user + "/bookmarks/" + ids +PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createUserDataDeleteRequest(deleteBookmarkEndPoint, customerToken);
    }

    public static NetworkRequest createGetOffersRequest(final String baseUrl,
                                                        final String accountId,
                                                        final String appId,
                                                        final String tenantId,
                                                        final String customerToken) {
        // The two-argument call resolves to the private overload of the same name by its parameter
        // list. That overload appends no locale, so this URL goes out unchanged.
        final String getOfferEndPoint = baseUrl + "account/offers" + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createGetOffersRequest(getOfferEndPoint, customerToken);
    }

    public static NetworkRequest createPlaybackInfoRequest(final String baseUrl,
                                                           final String accountId,
                                                           final String appId,
                                                           final String tenantId,
                                                           final String itemId,
                                                           final String customerToken) {
        // Resolves to the private two-argument overload. An empty customerToken is allowed there
        // and simply leaves out the token header.
        final String getPlaybackInfoEndPoint = baseUrl + "playback/" + itemId + PARAM_UUID + accountId + PARAM_GID + tenantId + PARAM_APP_ID + appId;
        return createPlaybackInfoRequest(getPlaybackInfoEndPoint, customerToken);
    }

    /**
     * Creates a basic Get request in the App.
     */
    private static NetworkRequest createGetRequest(final String reqUrl,
                                                   final boolean cacheable) {
        // In preview mode, &preview=true is inserted before the locale. For example,
        // ...?uuid=A&appId=P becomes ...?uuid=A&appId=P&preview=true&locale=<user locale>.
        final String requestURL = (ConfigManager.getInstance().isPreviewMode()) ?
                reqUrl + PARAM_PREVIEW + "true" : reqUrl;

        // The locale is always the last query parameter added here, so a URL that arrives with a
        // locale already in it gets a second one.
        final Request.Builder requestBuilder = new Request.Builder()
                .url(requestURL + PARAM_LOCALE + Translations.getUserLocale());

        // Lists protobuf first and JSON second in one Accept header, with a UTF-8 charset attached
        // to the JSON entry.
        requestBuilder.addHeader(PROTOBUF_HEADER_KEY, PROTOBUF_HEADER_VALUE + "," + JSON_HEADER_VALUE + "; charset=utf-8");
        populateAppInfoRequestHeaders(requestBuilder);


        // Skip caching in editor or demo mode, or when the request isn't cacheable.
        if ((ConfigManager.getInstance().isEditorMode()
                || !cacheable) || ConfigManager.getInstance().isDemoMode()) {
            // For example, cacheable true outside editor and demo mode sends no X-NO-CACHE header.
            // cacheable false sends it in any mode, and editor or demo mode sends it even for
            // cacheable requests.
            requestBuilder.addHeader(NO_CACHE_HEADER_KEY, NO_CACHE_HEADER_VALUE);
        }

        return new NetworkRequest(requestBuilder.build());
    }

    /**
     * Matches createGetRequest without the preview parameter and the no-cache header. Its URL
     * therefore never depends on isPreviewMode, isEditorMode or isDemoMode.
     */
    private static NetworkRequest createPreConfigGetRequest(final String reqUrl) {
        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale());

        requestBuilder.addHeader(PROTOBUF_HEADER_KEY, PROTOBUF_HEADER_VALUE + "," + JSON_HEADER_VALUE + "; charset=utf-8");
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * Requests JSON only and adds no token, preview or no-cache handling. The anonymous consent
     * check is the only caller.
     */
    private static NetworkRequest createGetJsonRequest(final String reqUrl) {
        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale());


        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * The token goes into a header literally named token, with no scheme prefix, next to a
     * JSON-only Accept header.
     */
    private static NetworkRequest createAuthGetJsonRequest(final String reqUrl,
                                                           final String token) {
        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale());


        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        requestBuilder.addHeader("token",token);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }
    private static NetworkRequest createAuthGetRequest(final String reqUrl,
                                                       final String token) {
        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale());

        // A protobuf-first Accept header, as the authenticated account reads use. The token header
        // follows, and the URL gets only the locale.
        requestBuilder.addHeader(PROTOBUF_HEADER_KEY, PROTOBUF_HEADER_VALUE + "; " +JSON_HEADER_VALUE);
        requestBuilder.addHeader("token",token);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * Create a `GET` request for user data (.e.g my favorites).
     */
    private static NetworkRequest createUserDataGetJsonRequest(final String reqUrl,
                                                               final boolean isEnriched,
                                                               final String customerToken,
                                                               final boolean cacheable) {
        // The same preview rule as createGetRequest: &preview=true is inserted before the locale
        // when preview mode is on.
        final String requestUrl = (ConfigManager.getInstance().isPreviewMode()) ?
                reqUrl + PARAM_PREVIEW + "true" : reqUrl;

        // Add locale to the URL.
        final Request.Builder requestBuilder = new Request.Builder()
                .url(requestUrl + PARAM_LOCALE + Translations.getUserLocale());

        // The customer token is added before any other header. Callers in this class always pass a
        // token here.
        requestBuilder.addHeader("token", customerToken);

        // Only the paged favorites and bookmarks calls can turn this on. The by-ids lookups always
        // pass false.
        if (isEnriched) {
            requestBuilder.addHeader("x-format", "enriched");
        }

        // Adds the same three JSON headers as the user-data POST and DELETE helpers, even though
        // this GET has no body.
        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        requestBuilder.addHeader(JSON_HEADER_LANGUAGE_KEY, JSON_HEADER_LANGUAGE_VALUE);
        requestBuilder.addHeader(JSON_HEADER_CONTENT_TYPE_KEY, JSON_HEADER_CONTENT_TYPE_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        // Skip caching in editor or demo mode, or when the request isn't cacheable.
        if ((ConfigManager.getInstance().isEditorMode()
                || !cacheable) || ConfigManager.getInstance().isDemoMode()) {
            // The same three-way condition as createGetRequest, so user-data reads honour the
            // editor, demo and cacheable flags in the same way.
            requestBuilder.addHeader(NO_CACHE_HEADER_KEY, NO_CACHE_HEADER_VALUE);
        }

        return new NetworkRequest(requestBuilder.build());
    }

    /**
     * Create `GET` request for user data (e.g my favorites).
     */
    private static NetworkRequest createUserDataGetProtobufRequest(final String reqUrl,
                                                                   final boolean isEnriched,
                                                                   final String customerToken,
                                                                   final boolean cacheable) {
        // Identical to createUserDataGetJsonRequest apart from the Accept value, which asks for
        // protobuf first and JSON second.
        final String requestUrl = (ConfigManager.getInstance().isPreviewMode()) ?
                reqUrl + PARAM_PREVIEW + "true" : reqUrl;

        // Add locale to the URL.
        final Request.Builder requestBuilder = new Request.Builder()
                .url(requestUrl + PARAM_LOCALE + Translations.getUserLocale());


        requestBuilder.addHeader("token", customerToken);

        if (isEnriched) {
            requestBuilder.addHeader("x-format", "enriched");
        }

        // The literal Accept key, followed by the same combined value that createGetRequest sends.
        requestBuilder.addHeader("Accept", PROTOBUF_HEADER_VALUE + "," + JSON_HEADER_VALUE + "; " + "charset=utf-8");
        requestBuilder.addHeader(JSON_HEADER_LANGUAGE_KEY, JSON_HEADER_LANGUAGE_VALUE);
        requestBuilder.addHeader(JSON_HEADER_CONTENT_TYPE_KEY, JSON_HEADER_CONTENT_TYPE_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        // Skip caching in editor or demo mode, or when the request isn't cacheable.
        if ((ConfigManager.getInstance().isEditorMode()
                || !cacheable) || ConfigManager.getInstance().isDemoMode()) {
            // Bookmark and favorite list requests built with cacheable false always carry this
            // header.
            requestBuilder.addHeader(NO_CACHE_HEADER_KEY, NO_CACHE_HEADER_VALUE);
        }

        return new NetworkRequest(requestBuilder.build());
    }


    /**
     * Creates a generic `POST` request in the App.
     */
    private static NetworkRequest createPostRequest(final String reqUrl, final byte[] bodyBytes) {

        // The body is sent as protobuf and no Accept header is set, so the response format is left
        // to the server's default.
        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale())
                .post(RequestBody.create(MediaType.parse(PROTOBUF_HEADER_VALUE + "; charset=utf-8"), bodyBytes));
        populateAppInfoRequestHeaders(requestBuilder);
        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * Posts the JSON string encoded as UTF-8 and adds only the shared app headers, with no token.
     */
    private static NetworkRequest createSocialLoginPostRequest(final String reqUrl, final String jsonStr) {

        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale())
                .post(RequestBody.create(MediaType.parse(JSON_MEDIA_TYPE), jsonStr));
        populateAppInfoRequestHeaders(requestBuilder);
        return new NetworkRequest(requestBuilder.build());
    }

    /**
     * Returns the builder instead of a NetworkRequest so that callers can append headers before
     * building; the code-exchange request depends on this. The locale is already in the URL and
     * the shared headers are already added.
     */
    private static Request.Builder createPostJsonReceiveRequestBuilder(final String url, final String json) {
        final Request.Builder builder = new Request.Builder()
                .url(url + PARAM_LOCALE + Translations.getUserLocale())
                .post(RequestBody.create(MediaType.parse(JSON_MEDIA_TYPE), json));

        populateAppInfoRequestHeaders(builder);
        return builder;
    }

    /**
     * Sends protobuf both ways: the body media type is protobuf and the Accept header asks for
     * protobuf alone. The token travels in the token header.
     */
    private static NetworkRequest createPostRequestWithToken(final String reqUrl,final String token,final byte[] bodyBytes) {

        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale())
                .post(RequestBody.create(MediaType.parse(PROTOBUF_HEADER_VALUE+"; charset=utf-8"), bodyBytes));
        requestBuilder.addHeader("token",token);
        requestBuilder.addHeader(PROTOBUF_HEADER_KEY,PROTOBUF_HEADER_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);
        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * Despite its name, bodyBytes is a String. RequestBody.create encodes it as UTF-8 because
     * JSON_MEDIA_TYPE names that charset.
     */
    private static NetworkRequest createUserDataPostRequest(final String reqUrl,
                                                            final String token,
                                                            final String bodyBytes) {

        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale())
                .post(RequestBody.create(MediaType.parse(JSON_MEDIA_TYPE), bodyBytes));

        requestBuilder.addHeader("token", token);
        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        requestBuilder.addHeader(JSON_HEADER_LANGUAGE_KEY, JSON_HEADER_LANGUAGE_VALUE);
        requestBuilder.addHeader(JSON_HEADER_CONTENT_TYPE_KEY, JSON_HEADER_CONTENT_TYPE_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * Adds the token header and the same JSON header set as createUserDataPostRequest before the
     * shared app headers.
     */
    private static NetworkRequest createExtendTokenPostRequest(final String reqUrl,
                                                               final String token) {

        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale())
                .post(RequestBody.create(MediaType.parse(JSON_MEDIA_TYPE), token));

        requestBuilder.addHeader("token", token);
        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        requestBuilder.addHeader(JSON_HEADER_LANGUAGE_KEY, JSON_HEADER_LANGUAGE_VALUE);
        requestBuilder.addHeader(JSON_HEADER_CONTENT_TYPE_KEY, JSON_HEADER_CONTENT_TYPE_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }
    private static NetworkRequest createUserDataDeleteRequest(final String reqUrl,
                                                              final String customerToken) {

        // OkHttp's no-argument delete() sends a DELETE with an empty body, so the JSON
        // Content-Type header describes no payload.
        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl + PARAM_LOCALE + Translations.getUserLocale())
                .delete();

        requestBuilder.addHeader("token", customerToken);
        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        requestBuilder.addHeader(JSON_HEADER_LANGUAGE_KEY, JSON_HEADER_LANGUAGE_VALUE);
        requestBuilder.addHeader(JSON_HEADER_CONTENT_TYPE_KEY, JSON_HEADER_CONTENT_TYPE_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }

    /**
     * No locale and no preview parameter are appended, so the URL is sent exactly as
     * createGetOffersRequest(public) built it.
     */
    private static NetworkRequest createGetOffersRequest(final String reqUrl, final String customerToken) {

        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl);

        requestBuilder.addHeader("token", customerToken);
        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        requestBuilder.addHeader(JSON_HEADER_CONTENT_TYPE_KEY, JSON_HEADER_CONTENT_TYPE_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }


    /**
     * Like the offers request, this appends nothing to the URL. The request always asks for JSON.
     */
    private static NetworkRequest createPlaybackInfoRequest(final String reqUrl, final String customerToken) {

        final Request.Builder requestBuilder = new Request.Builder()
                .url(reqUrl);

        // Customer token can be passed as an empty string.
        // so need to check before adding the header.
        if (!"".equals(customerToken)) {
            requestBuilder.addHeader("token", customerToken);
        }
        // These JSON headers are added whether or not a token was sent, so an anonymous playback
        // request differs only by the missing token header.
        requestBuilder.addHeader(JSON_HEADER_KEY, JSON_HEADER_VALUE);
        requestBuilder.addHeader(JSON_HEADER_CONTENT_TYPE_KEY, JSON_HEADER_CONTENT_TYPE_VALUE);
        populateAppInfoRequestHeaders(requestBuilder);


        return new NetworkRequest(requestBuilder.build());
    }
    /**
     * Add some header fields with the architecture.
     */
    private static void populateAppInfoRequestHeaders(final Request.Builder requestBuilder) {
        // The property is read twice: once for the null check and once for the value. When it is
        // unset, OkHttp applies its own User-Agent.
        if (System.getProperty("http.agent")!=null){
            requestBuilder.addHeader(USER_AGENT_HEADER, System.getProperty("http.agent"));
        }

        // getAppType queries ConfigManager on every request, so a change in the device flags shows
        // up in requests built afterwards.
        requestBuilder.addHeader(X_APP_HEADER, getAppType());
        requestBuilder.addHeader(X_APP_VERSION_HEADER, "2.22.14");
        // The app_name resource is passed through the platform's UrlQuerySanitizer amp-legal
        // sanitizer and trimmed. This step sits outside the try block, so any exception it throws
        // reaches the factory caller.
        requestBuilder.addHeader(X_APP_NAME_HEADER, UrlQuerySanitizer.getAmpLegal().sanitize(ViaApplication.getAppContext().getResources().getString(R.string.app_name)).trim());

        // Sent unconditionally with the value true on every request this method decorates.
        requestBuilder.addHeader(X_FEATURE_DEVICE_LIMITATION, DEVICE_LIMITATION_HEADER_VALUE_TRUE);

        // OkHttp's addHeader throws NullPointerException for a null value, and the catch turns
        // that into missing headers. The name is added first, so a null name leaves out both
        // headers, while a valid name with a null id sends only X-PROFILE-NAME.
        try{

            requestBuilder.addHeader(X_APP_PROFILE_NAME_HEADER, ConfigManager.getInstance().getProfileName());
            requestBuilder.addHeader(X_APP_PROFILE_ID_HEADER, ConfigManager.getInstance().getProfileId());
        }
        catch (final NullPointerException ex){}

    }

    /**
     * Returns a String value indicating the architecture type depending if its Android, Android TV or Amazon Fire TV.
     */
    private static String getAppType() {
        // isFireTV is checked before isTV, so a device for which both are true is reported as
        // X_APP_FIRE_TV. When neither is true, the result is X_APP_ANDROID.
        if (ConfigManager.getInstance().isFireTV()) {
            return X_APP_FIRE_TV;
        } else if (ConfigManager.getInstance().isTV()) {
            return X_APP_ANDROID_TV;
        }
        return X_APP_ANDROID;
    }
}
