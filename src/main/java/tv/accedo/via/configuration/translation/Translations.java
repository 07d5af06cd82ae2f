/*
 * Supplies every user-facing string of the app from a per-language dictionary in the remote app
 * configuration, and falls back to the bundled Android string resources when a key is missing.
 * initialize picks one translation and copies its map into the shared static sDictionary. It picks
 * by matching the stored or device language against each translation's ISO code, or else takes the
 * first translation with entries. Each text getter goes through getKeyOrFallback, which first lets
 * refreshConfigIfNecessary build the dictionary while it is still null. The language helpers read
 * the same configuration by index, so they and initialize agree on translation order.
 */
package tv.accedo.via.configuration.translation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.application.ViaApplication;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.proto.Adapter;

/**
 * Holds only static members and state: there is one dictionary for the whole process, and callers
 * never hold an instance.
 */
public class Translations {

    /**
     * Null until initialize runs with a configuration present; after that, a map that may be
     * empty. Only initialize replaces it, and refreshConfigIfNecessary acts only on null. A
     * changed language preference therefore takes effect only when initialize is called again.
     */
    private static Map<String, String> sDictionary;

    /**
     * Private so no instance can be made; all access goes through the static methods.
     */
    private Translations(){
    }

    /**
     * Returns false only when ConfigManager has no configuration yet, and then leaves sDictionary
     * as it was, so on a first call it stays null. Every other outcome returns true, including the
     * case where no translation has entries and the map stays empty. Strings fetched before a
     * later call keep their old text; only new lookups see the new map.
     */
    public static boolean initialize() {
        // ConfigManager may not have a configuration yet, and the caller learns this only from the
        // false result.
        Adapter.Configurations configs = ConfigManager.getInstance().getAppConfiguration();
        if (configs == null) {
            return false;
        }

        // Must be assigned before getUserLocaleIndex runs. That method calls getLanguageValues,
        // which calls refreshConfigIfNecessary; with sDictionary still null, that would call
        // initialize again and recurse without end.
        sDictionary = new HashMap<>();
        // Example: ISO codes en and sv in that order, with the stored language sv, give index 1,
        // so translation 1's dictionary is loaded below.
        int preferredLangIndex = getUserLocaleIndex();
        // A negative index means no ISO code equals the stored or device language, or there are no
        // translations at all.
        if (preferredLangIndex < 0) {
            // Try to take the first translation that has a dictionary.
            List<Adapter.Configurations.Translation> translationList = configs.getTranslationList();
            // Scans in configuration order and stops at the first hit. With translation 0 empty
            // and translation 1 holding entries, only translation 1's map is copied; dictionaries
            // are never merged.
            for (int i = 0; i < translationList.size(); i++) {
                if (!translationList.get(i).getDictionaryMap().isEmpty()) {
                    sDictionary.putAll(configs.getTranslation(i).getDictionaryMap());
                    return true;
                }
            }
            // No dictionary available at all
            return true;
        }

        // putAll copies the chosen translation's entries into the fresh map, so later lookups read
        // only sDictionary and not the configuration.
        sDictionary.putAll(configs.getTranslation(preferredLangIndex).getDictionaryMap());
        return true;
    }

    /**
     * A value stored under the preference key named by R.string.key_language wins. Otherwise the
     * device locale's language code is used, for example en for a device set to English (United
     * States). The stored string is returned as is, with no check that any translation carries it.
     */
    public static String getUserLocale() {
        Context ctx = ViaApplication.getAppContext();
        Locale defaultLocale = ctx.getResources().getConfiguration().locale;
        String defaultLocaleStr = defaultLocale.getLanguage();

        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getString(ctx.getString(R.string.key_language), defaultLocaleStr);
    }

    /**
     * Linear search over the ISO codes in configuration order: the first equal code wins when
     * codes repeat, and -1 means no match. The comparison is exact, so a stored EN does not match
     * a code en, unlike getActiveLanguageName, which ignores case.
     */
    private static int getUserLocaleIndex() {
        CharSequence[] languageList = getLanguageValues();
        for (int i = 0; i < languageList.length; i++) {
            if (languageList[i].equals(getUserLocale())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs initialize only while sDictionary is null. If the configuration is still missing,
     * initialize returns false and leaves it null, so every later lookup retries until a
     * configuration arrives. Once built, the map is never rebuilt from here.
     */
    private static void refreshConfigIfNecessary() {
        // Dictionary may not be ready during first call.
        if (sDictionary == null) {
            initialize();
        }
    }

    /**
     * Maps each display name to its ISO code. Two translations with the same name collapse into
     * one entry, with the later one winning. The HashMap keeps no order, so ordered lists come
     * from getLanguageNames and getLanguageValues.
     */
    public static HashMap<String, String> getLanguagesMap() {
        refreshConfigIfNecessary();

        HashMap<String, String> map = new HashMap<>();
        Adapter.Configurations configs = ConfigManager.getInstance().getAppConfiguration();
        for (int i = 0; i < configs.getTranslationCount(); i++) {
            Adapter.Configurations.Translation translation = configs.getTranslation(i);
            map.put(translation.getLanguageName(), translation.getIsoCode());
        }
        return map;
    }

    /**
     * Its entries line up by index with getLanguageValues, both in configuration order, so
     * names[i] and values[i] describe the same translation. A list that shows names and stores
     * codes behind them relies on this.
     */
    public static CharSequence[] getLanguageNames() {
        refreshConfigIfNecessary();

        Adapter.Configurations configs = ConfigManager.getInstance().getAppConfiguration();
        CharSequence[] list = new CharSequence[configs.getTranslationCount()];
        for (int i = 0; i < configs.getTranslationCount(); i++) {
            list[i] = configs.getTranslation(i).getLanguageName();
        }
        return list;
    }

    /**
     * Picks the translation matching the user's language, as initialize() does; otherwise the
     * first translation with at least one dictionary entry, the same rule initialize() uses when
     * the user's language has no match.
     */
    public static String getCurrentLanguageName() {
        refreshConfigIfNecessary();
        Adapter.Configurations configs = ConfigManager.getInstance().getAppConfiguration();
        int preferredLangIndex = getUserLocaleIndex();
        // Uses the same exact ISO-code match as initialize. The name shown therefore belongs to
        // the translation whose dictionary was loaded, provided the preference has not changed
        // since initialize last ran.
        if (preferredLangIndex >= 0) {
            return configs.getTranslation(preferredLangIndex).getLanguageName();
        }
        int configCount = configs.getTranslationCount();
        for (int i = 0; i < configCount; i++) {
            // A positive entry count is the same test as the non-empty map check in initialize,
            // which keeps this choice in step with the dictionary that was loaded.
            if (configs.getTranslation(i).getDictionaryCount() > 0) {
                return configs.getTranslation(i).getLanguageName();
            }
        }

        // Reached when no translation has entries. initialize then loaded an empty dictionary, so
        // translation 0's name is shown while all texts come from bundled resources.
        return configs.getTranslation(0).getLanguageName();
    }

    /**
     * Returns ISO codes in configuration order. The index getUserLocaleIndex finds in this array
     * is also the index initialize passes to getTranslation.
     */
    public static CharSequence[] getLanguageValues() {
        refreshConfigIfNecessary();

        Adapter.Configurations configs = ConfigManager.getInstance().getAppConfiguration();
        CharSequence[] list = new CharSequence[configs.getTranslationCount()];
        for (int i = 0; i < configs.getTranslationCount(); i++) {
            list[i] = configs.getTranslation(i).getIsoCode();
        }
        return list;
    }

    /**
     * Matches ignoring case, so EN finds a translation coded en, and returns an empty string when
     * no code matches. languageCode must not be null, because equalsIgnoreCase is called on it.
     */
    public static String getActiveLanguageName(String languageCode) {
        refreshConfigIfNecessary();
        Adapter.Configurations configs = ConfigManager.getInstance().getAppConfiguration();
        for (int i = 0; i < configs.getTranslationCount(); i++) {
            if (languageCode.equalsIgnoreCase(configs.getTranslation(i).getIsoCode())) {
                return configs.getTranslation(i).getLanguageName();
            }
        }
        return "";
    }

    /**
     * Reads from the application context's resources, which Android resolves against the device
     * configuration, not against the language chosen in preferences. A partial dictionary can
     * therefore mix languages on one screen.
     */
    private static String getFallback(int id) {
        Context ctx = ViaApplication.getAppContext();
        return ctx.getResources().getString(id);
    }

    /**
     * Whether the key is present decides the result, not its value. Keys must match exactly,
     * including case.
     */
    private static String getKeyOrFallback(String key, int fallbackId) {
        refreshConfigIfNecessary();
        // The null check covers the case where initialize found no configuration and left
        // sDictionary null even after the refresh.
        if (sDictionary != null && sDictionary.containsKey(key)) {
            return sDictionary.get(key);
        }
        return getFallback(fallbackId);
    }

    /**
     * Every getter from here pairs one dictionary key with one bundled resource. The key is what a
     * translation must carry, and it does not always match the resource name or the method name.
     */
    public static String getActors() {
        return getKeyOrFallback("actors", R.string.actors);
    }

    public static String getCancel() {
        return getKeyOrFallback("cancel", R.string.cancel);
    }

    public static String getCastTitleConnectTo() {
        return getKeyOrFallback("castTitleConnectTo", R.string.castTitleConnectTo);
    }

    public static String getCastTouchToCast() {
        return getKeyOrFallback("castTouchToCast", R.string.castTouchToCast);
    }

    public static String getDirectors() {
        return getKeyOrFallback("directors", R.string.directors);
    }

    public static String getDuration() {
        return getKeyOrFallback("duration", R.string.duration);
    }

    public static String getErrorMessageAssetNotFound() {
        return getKeyOrFallback("errorMessageAssetNotFound", R.string.errorMessageAssetNotFound);
    }

    public static String getErrorMessageNetwork() {
        return getKeyOrFallback("errorMessageNetwork", R.string.errorMessageNetwork);
    }

    public static String getReadMore() {
        return getKeyOrFallback("readMore", R.string.readMore);
    }

    public static String getSearchWord() {
        return getKeyOrFallback("searchWord", R.string.searchWord);
    }

    public static String getNoSearchResults() {
        return getKeyOrFallback("noSearchResults", R.string.noSearchResults);
    }

    public static String getSearchResultsForTerm() {
        return getKeyOrFallback("searchResultsForTerm", R.string.searchResultsForTerm);
    }

    public static String getShareText() {
        return getKeyOrFallback("shareText", R.string.shareText);
    }

    public static String getShare() {
        return getKeyOrFallback("share", R.string.share);
    }

    public static String getYear() {
        return getKeyOrFallback("year", R.string.year);
    }

    public static String getNoContainerTitle() {
        return getKeyOrFallback("noContainerTitle", R.string.noContainerTitle);
    }

    public static String getNoContainerSubtitle() {
        return getKeyOrFallback("noContainerSubtitle", R.string.noContainerSubtitle);
    }

    public static String getHome() {
        return getKeyOrFallback("home", R.string.home);
    }

    public static String getRefresh() {
        return getKeyOrFallback("refresh", R.string.refresh);
    }

    public static String getLogin() {
        return getKeyOrFallback("login", R.string.login);
    }

    public static String getLogout() {
        return getKeyOrFallback("logout", R.string.logout);
    }

    public static String getLoggedInAs() {
        return getKeyOrFallback("loggedInAs", R.string.loggedInAs);
    }

    public static String getMenu() {
        return getKeyOrFallback("menu", R.string.menu);
    }

    public static String getSettings() {
        return getKeyOrFallback("settings", R.string.settings);
    }

    /**
     * This key and contentNeedsLoginTitle are looked up separately, so a dictionary can override
     * the message without the title and the two may then differ in language.
     */
    public static String getContentNeedsLogin() {
        return getKeyOrFallback("contentNeedsLogin", R.string.contentNeedsLogin);
    }

    public static String getCheckingEntitlement() {
        return getKeyOrFallback("checkingEntitlement", R.string.checkingEntitlement);
    }

    public static String getEntitlementError() {
        return getKeyOrFallback("entitlementError", R.string.entitlementError);
    }

    public static String getPurchase() {
        return getKeyOrFallback("purchase", R.string.purchase);
    }

    public static String getProfile() {
        return getKeyOrFallback("profile", R.string.profile);
    }

    public static String getEmailAddress() {
        return getKeyOrFallback("emailAddress", R.string.emailAddress);
    }

    public static String getContentNeedsLoginTitle() {
        return getKeyOrFallback("contentNeedsLoginTitle", R.string.contentNeedsLoginTitle);
    }

    public static String getContinueText() {
        return getKeyOrFallback("continueText", R.string.continueText);
    }

    public static String getOkText() {
        return getKeyOrFallback("okText", R.string.okText);
    }

    public static String getUserNotEntitledMessage() {
        return getKeyOrFallback("userNotEntitledMessage", R.string.userNotEntitledMessage);
    }

    public static String getInvalidCredentialsMessage() {
        return getKeyOrFallback("invalidCredentialsMessage", R.string.invalidCredentialsMessage);
    }

    public static String getUsernamePlaceholder() {
        return getKeyOrFallback("usernamePlaceholder", R.string.usernamePlaceholder);
    }

    /**
     * Uses the same key and resource as getEmailAddress, so both always return the same text; a
     * dictionary cannot give the placeholder wording of its own.
     */
    public static String getEmailPlaceholder() {
        return getKeyOrFallback("emailAddress", R.string.emailAddress);
    }

    public static String getPasswordPlaceholder() {
        return getKeyOrFallback("passwordPlaceholder", R.string.passwordPlaceholder);
    }

    /**
     * The key is all lower case. Since lookups are case-sensitive, an entry named poweredBy would
     * not be found and the resource would be used.
     */
    public static String getPoweredBy() {
        return getKeyOrFallback("poweredby", R.string.poweredby);
    }

    public static String getWelcome() {
        return getKeyOrFallback("welcome", R.string.welcome);
    }

    public static String getBack() {
        return getKeyOrFallback("back", R.string.back);
    }

    /**
     * Only the all-lower-case spelling matches; a dictionary entry spelled successLogin falls back
     * to the resource.
     */
    public static String getSuccessLogin() {
        return getKeyOrFallback("successlogin", R.string.successlogin);
    }

    /**
     * Matched only by the lower-case spelling shown; any other casing in a translation falls back
     * to the bundled text.
     */
    public static String getLoginStart() {
        return getKeyOrFallback("loginstart", R.string.loginstart);
    }

    public static String getSubscribeText() {
        return getKeyOrFallback("subscribeText", R.string.subscribeText);
    }

    public static String getPlayButton() {
        return getKeyOrFallback("playButton", R.string.playButton);
    }

    /**
     * The key carries no Button suffix, so translations supply this text under fullDescription.
     */
    public static String getFullDescriptionButton() {
        return getKeyOrFallback("fullDescription", R.string.fullDescription);
    }

    public static String getLoginToPlayButton() {
        return getKeyOrFallback("loginToPlay", R.string.loginToPlay);
    }

    public static String getNeedsUpgrade() {
        return getKeyOrFallback("needsUpgrade", R.string.needsUpgrade);
    }

    public static String getNeedsUpgradeInfo() {
        return getKeyOrFallback("needsUpgradeInfo", R.string.needsUpgradeInfo);
    }

    public static String getLoginFromVideo() {
        return getKeyOrFallback("loginFromVideo", R.string.loginFromVideo);
    }

    /**
     * The keys here and in getUserText are the bare words application and user, not the method
     * names.
     */
    public static String getApplicationText() {
        return getKeyOrFallback("application", R.string.application);
    }

    public static String getUserText() {
        return getKeyOrFallback("user", R.string.user);
    }

    public static String getAuthenticationError() {
        return getKeyOrFallback("authenticationError", R.string.authenticationError);
    }

    public static String getPreviewModeInfo() {
        return getKeyOrFallback("previewModeInfo", R.string.previewModeInfo);
    }

    /**
     * Preview, demo and the combined preview-and-demo info have three independent keys. The
     * combined text is not built from the other two, so each needs its own translation.
     */
    public static String getDemoModeInfo() {
        return getKeyOrFallback("demoModeInfo", R.string.demoModeInfo);
    }

    public static String getPreviewAndDemoModeInfo() {
        return getKeyOrFallback("previewAndDemoModeInfo", R.string.previewAndDemoModeInfo);
    }

    public static String getPreviewModeButton() {
        return getKeyOrFallback("previewModeButton", R.string.previewModeButton);
    }

    public static String getPreviewText() {
        return getKeyOrFallback("preview", R.string.preview);
    }

    public static String getDemoText() {
        return getKeyOrFallback("demo", R.string.demo);
    }

    public static String getCopiedText() {
        return getKeyOrFallback("copiedText", R.string.copiedText);
    }

    /**
     * The key is all lower case, so a dictionary entry named retryText would not match.
     */
    public static String getRetryText() {
        return getKeyOrFallback("retrytext", R.string.retrytext);
    }

    public static String getLoading() {
        return getKeyOrFallback("loading", R.string.loading);
    }

    public static String getDone(Context context) {
        return getKeyOrFallback("done", R.string.done);
    }

    public static String getForgotPasswordButtonText() {
        return getKeyOrFallback("forgotPasswordButtonText", R.string.forgotPasswordButtonText);
    }

    public static String getPasswordResetSuccessMessage() {
        return getKeyOrFallback("passwordResetSuccessMessage", R.string.passwordResetSuccessMessage);
    }

    public static String getResetPasswordFailMessage() {
        return getKeyOrFallback("resetPasswordFailMessage", R.string.resetPasswordFailMessage);
    }

    public static String getRelatedContentTitle() {
        return getKeyOrFallback("relatedContent", R.string.relatedContent);
    }

    public static String getSeeMore() {
        return getKeyOrFallback("seeMore", R.string.seeMore);
    }

    public static String getSeeLess() {
        return getKeyOrFallback("seeLess", R.string.seeLess);
    }

    public static String getUserDetailLabel() {
        return getKeyOrFallback("userDetailLabel", R.string.userDetailLabel);
    }

    /**
     * The words in the key come in a different order from the method name: translations use
     * videoLoadFailed.
     */
    public static String getVideoFailedToLoad() {
        return getKeyOrFallback("videoLoadFailed", R.string.videoLoadFailed);
    }

    public static String getVideoContentNotAvailable() {
        return getKeyOrFallback("videoContentNotAvailable", R.string.videoContentNotAvailable);
    }

    public static String getActiveProfile() {
        return getKeyOrFallback("activeProfile", R.string.activeProfile);
    }

    public static String getCastLoadingFailed() {
        return getKeyOrFallback("castLoadingFailed", R.string.castLoadingFailed);
    }

    /**
     * Translations supply this text under geoBlocked, not under a name derived from the method.
     */
    public static String getGeoRestrictedText() {
        return getKeyOrFallback("geoBlocked", R.string.geoBlocked);
    }

    public static String getCastInProgress() {
        return getKeyOrFallback("castInProgress", R.string.castInProgress);
    }

    public static String getNextEpisodeStartingIn() {
        return getKeyOrFallback("nextEpisodeStartingIn", R.string.nextEpisodeStartingIn);
    }

    public static String getInAppProductMessage() {
        return getKeyOrFallback("inAppProductMessage", R.string.inAppProductMessage);
    }

    public static String getInAppProductSpecificItemMessage() {
        return getKeyOrFallback("inAppProductSpecificItemMessage", R.string.inAppProductSpecificItemMessage);
    }

    public static String getSubscriptionDetailsButtonText() {
        return getKeyOrFallback("subscriptionDetailsButtonText", R.string.subscriptionDetailsButtonText);
    }

    /**
     * The key is spelled subsribeButtonText, unlike the resource subscribeButtonText. A
     * translation must use that exact spelling to override the bundled text.
     */
    public static String getSubscribeButtonText() {
        return getKeyOrFallback("subsribeButtonText", R.string.subscribeButtonText);
    }

    public static String getInAppProductPageTitle() {
        return getKeyOrFallback("inAppProductPageTitle", R.string.inAppProductPageTitle);
    }

    public static String getSubscriptionDetailsAndroid() {
        return getKeyOrFallback("subscriptionDetailsAndroid", R.string.subscriptionDetailsAndroid);
    }

    public static String getRegistrationStatusProcessing() {
        return getKeyOrFallback("registrationStatusProcessing", R.string.registrationStatusProcessing);
    }

    public static String getSubscriptionSuccessTitle() {
        return getKeyOrFallback("subscriptionSuccessTitle", R.string.subscriptionSuccessTitle);
    }

    public static String getSubscriptionSuccessMessage() {
        return getKeyOrFallback("subscriptionSuccessMessage", R.string.subscriptionSuccessMessage);
    }

    public static String getSubscriptionSuccessPageHomeButtonText() {
        return getKeyOrFallback("subscriptionSuccessPageHomeButtonText", R.string.subscriptionSuccessPageHomeButtonText);
    }

    public static String getSubscriptionFailureTitle() {
        return getKeyOrFallback("subscriptionFailureTitle", R.string.subscriptionFailureTitle);
    }

    public static String getSubscriptionFailureRetryButtonText() {
        return getKeyOrFallback("subscriptionFailureRetryButtonText", R.string.subscriptionFailureRetryButtonText);
    }

    public static String getSignUp() {
        return getKeyOrFallback("signUp", R.string.signUp);
    }

    public static String getAlreadyHaveAccount() {
        return getKeyOrFallback("alreadyHaveAccount", R.string.alreadyHaveAccount);
    }
    
    public static String getRegisterPasswordPlaceholder() {
        return getKeyOrFallback("registerPasswordPlaceholder", R.string.registerPasswordPlaceholder);
    }

    public static String getConfirmPasswordPlaceholder() {
        return getKeyOrFallback("confirmPasswordPlaceholder", R.string.confirmPasswordPlaceholder);
    }

    public static String getDontHaveAccount() {
        return getKeyOrFallback("dontHaveAccount", R.string.dontHaveAccount);
    }

    public static String getErrorMessageInvalidDataRegister() {
        return getKeyOrFallback("errorMessageInvalidDataRegister", R.string.errorMessageInvalidDataRegister);
    }

    public static String getRegistrationFailureMessage() {
        return getKeyOrFallback("registrationFailureMessage", R.string.registrationFailureMessage);
    }

    /**
     * Both device-limit keys contain Error, which the method names leave out.
     */
    public static String getDeviceLimitTitle() {
        return getKeyOrFallback("deviceLimitErrorTitle", R.string.deviceLimitErrorTitle);
    }

    public static String getDeviceLimitMessage() {
        return getKeyOrFallback("deviceLimitErrorMessage", R.string.deviceLimitErrorMessage);
    }

    public static String getErrorMessageNoProducts() {
        return getKeyOrFallback("errorMessageNoProducts", R.string.errorMessageNoProducts);
    }

    public static String getSubscriptionPaymentFailureMessage() {
        return getKeyOrFallback("subscriptionPaymentFailureMessage",  R.string.subscriptionPaymentFailureMessage);
    }

    public static String getSubscriptionRetryProductSelect() {
        return getKeyOrFallback("subscriptionRetryProductSelect",  R.string.subscriptionRetryProductSelect);
    }

    public static String getLiveText() {
        return getKeyOrFallback("liveText",  R.string.liveText);
    }

    /**
     * Returns the text stored under appVersion or its resource; no version number is read from the
     * installed package here.
     */
    public static String getApplicationVersion() {
        return getKeyOrFallback("appVersion",  R.string.appVersion);
    }

    public static String getCastCaptionsSelection() {
        return getKeyOrFallback("castCaptionsSelection",  R.string.castCaptionsSelection);
    }

    public static String getNoneText() {
        return getKeyOrFallback("noneText",  R.string.noneText);
    }

    public static String getFavorites() {
        return getKeyOrFallback("favorites",  R.string.favorites);
    }

    public static String getFavoritesNeedLogin() {
        return getKeyOrFallback("favoritesNeedLogin",  R.string.favoritesNeedLogin);
    }

    /**
     * The key is favorite, while the fallback resource is favoriteButtonLabel.
     */
    public static String getFavoriteButtonLabel() {
        return getKeyOrFallback("favorite",  R.string.favoriteButtonLabel);
    }

    public static String getFavoriteAddFailure() {
        return getKeyOrFallback("favoriteAddFailure",  R.string.favoriteAddFailure);
    }

    public static String getFavoriteRemoveFailure() {
        return getKeyOrFallback("favoriteRemoveFailure",  R.string.favoriteRemoveFailure);
    }

    public static String getNoFavoritesAdded() {
        return getKeyOrFallback("noFavoritesAdded",  R.string.noFavoritesAdded);
    }

    public static String getHowToAddFavorites() {
        return getKeyOrFallback("howToAddFavorites",  R.string.howToAddFavorites);
    }

    public static String getFindMoreContent() {
        return getKeyOrFallback("findMoreContent",  R.string.findMoreContent);
    }

    public static String getFavoriteRemoveSuccess() {
        return getKeyOrFallback("favoriteRemoveSuccess",  R.string.favoriteRemoveSuccess);
    }

    public static String getUndoText() {
        return getKeyOrFallback("undoText",  R.string.undoText);
    }

    public static String getOrderBy() {
        return getKeyOrFallback("orderBy",  R.string.orderBy);
    }

    public static String getOrderByTitleAsc() {
        return getKeyOrFallback("orderByTitleAsc",  R.string.orderByTitleAsc);
    }

    /**
     * The key is orderByTitleDesc, shorter than the method name.
     */
    public static String getOrderByTitleDecending() {
        return getKeyOrFallback("orderByTitleDesc",  R.string.orderByTitleDesc);
    }

    /**
     * Key and resource are both spelled orderByPublishDateAcs, and a translation must match that
     * spelling to take effect.
     */
    public static String getOrderByPublishDateAsc() {
        return getKeyOrFallback("orderByPublishDateAcs",  R.string.orderByPublishDateAcs);
    }

    public static String getOrderByPublishDateDesc() {
        return getKeyOrFallback("orderByPublishDateDesc",  R.string.orderByPublishDateDesc);
    }

    public static String getOrderByTrending() {
        return getKeyOrFallback("orderByTrending",  R.string.orderByTrending);
    }

    public static String getApply() {
        return getKeyOrFallback("apply",  R.string.apply);
    }

    public static String getSearchFilterTitle() {
        return getKeyOrFallback("searchFilterTitle",  R.string.searchFilterTitle);
    }

    public static String getResume() {
        return getKeyOrFallback("resume",  R.string.resume);
    }

    public static String getResumeTimeRemaining() {
        return getKeyOrFallback("resumeTimeRemaining",  R.string.resumeTimeRemaining);
    }

    /**
     * The watch-history getters below all use keys prefixed watchHistory, even where the method
     * names say Watched or VideosWatched.
     */
    public static String getWatchHistoryTitle() {
        return getKeyOrFallback("watchHistory",  R.string.watchHistory);
    }

    public static String getWatchedNeedsLogin() {
        return getKeyOrFallback("watchHistoryNeedsLogin",  R.string.watchHistoryNeedsLogin);
    }

    public static String getNoVideosWatched() {
        return getKeyOrFallback("watchHistoryNothingWatched",  R.string.watchHistoryNothingWatched);
    }

    public static String getHowToAddToWatched() {
        return getKeyOrFallback("watchHistoryHowToAddToWatched",  R.string.watchHistoryHowToAddToWatched);
    }

    public static String getRemoveAllWatchHistoryConfirmation() {
        return getKeyOrFallback("watchHistoryDeleteAllConfirmation",  R.string.watchHistoryDeleteAllConfirmation);
    }

    public static String getWatchedAddSuccessful() {
        return getKeyOrFallback("watchHistoryAddSuccessful",  R.string.watchHistoryAddSuccessful);
    }

    public static String getWatchedRemoveSuccessful() {
        return getKeyOrFallback("watchHistoryRemoveSuccessful",  R.string.watchHistoryRemoveSuccessful);
    }

    public static String getWatchedAddFailure() {
        return getKeyOrFallback("watchHistoryAddFailure",  R.string.watchHistoryAddFailure);
    }

    public static String getWatchedRemoveFailure() {
        return getKeyOrFallback("watchHistoryRemoveFailure",  R.string.watchHistoryRemoveFailure);
    }

    /**
     * Each terms-dialog text has its own key. A dictionary that supplies only some of them yields
     * a dialog that mixes configured and bundled text.
     */
    public static String getTermsDialogTitle() {
        return getKeyOrFallback("termsDialogTitle",  R.string.termsDialogTitle);
    }

    public static String getTermsDialogMessage() {
        return getKeyOrFallback("termsDialogMessage",  R.string.termsDialogMessage);
    }

    public static String getTermsDialogBroadcasterTerms() {
        return getKeyOrFallback("termsDialogBroadcasterTerms",  R.string.termsDialogBroadcasterTerms);
    }

    public static String getTermsDialogAccept() {
        return getKeyOrFallback("termsDialogAccept",  R.string.termsDialogAccept);
    }

    public static String getTermsDialogSvodTitle() {
        return getKeyOrFallback("termsDialogSvodTitle",  R.string.termsDialogSvodTitle);
    }

    public static String getTermsDialogSvodMessage() {
        return getKeyOrFallback("termsDialogSvodMessage",  R.string.termsDialogSvodMessage);
    }

    public static String getTermsDialogSvodTerms() {
        return getKeyOrFallback("termsDialogSvodTerms",  R.string.termsDialogSvodTerms);
    }

    public static String getTermsDialogSvodPrivacy() {
        return getKeyOrFallback("termsDialogSvodPrivacy",  R.string.termsDialogSvodPrivacy);
    }

    public static String getTermsDialogSvodBroadcasterTerms() {
        return getKeyOrFallback("termsDialogSvodBroadcasterTerms",  R.string.termsDialogSvodBroadcasterTerms);
    }

    public static String getTermsDialogSvodBroadcasterMarketing() {
        return getKeyOrFallback("termsDialogSvodBroadcasterMarketing",  R.string.termsDialogSvodBroadcasterMarketing);
    }

    public static String getTermsDialogSvodCheckboxText() {
        return getKeyOrFallback("termsDialogSvodCheckboxText",  R.string.termsDialogSvodCheckboxText);
    }

    public static String getTermsDialogLogoutWarningTitle() {
        return getKeyOrFallback("termsDialogLogoutWarningTitle",  R.string.termsDialogLogoutWarningTitle);
    }

    public static String getTermsDialogLogoutWarningMessage() {
        return getKeyOrFallback("termsDialogLogoutWarningMessage",  R.string.termsDialogLogoutWarningMessage);
    }

    public static String getTermsDialogSignupWarningMessage() {
        return getKeyOrFallback("termsDialogSignupWarningMessage",  R.string.termsDialogSignupWarningMessage);
    }

    public static String getTermsDialogSvodDecline() {
        return getKeyOrFallback("termsDialogSvodDecline",  R.string.termsDialogSvodDecline);
    }

    public static String getTermsDialogSvodOptionalTermShortMessage() {
        return getKeyOrFallback("termsDialogSvodOptionalTermShortMessage",  R.string.termsDialogSvodOptionalTermShortMessage);
    }

    public static String getTermsDialogSvodMandatoryTermShortMessage() {
        return getKeyOrFallback("termsDialogSvodMandatoryTermShortMessage",  R.string.termsDialogSvodMandatoryTermShortMessage);
    }

    /**
     * This key and the next begin with get, unlike updateUserConsentError below, and translations
     * must include that prefix.
     */
    public static String getConsentError () {
        return getKeyOrFallback("getConsentError", R.string.getConsentError);
    }

    public static String getUserConsentError () {
        return getKeyOrFallback("getUserConsentError", R.string.getUserConsentError);
    }

    public static String getUpdateUserConsentError () {
        return getKeyOrFallback("updateUserConsentError", R.string.updateUserConsentError);
    }

    /**
     * The key is termsDialogProfileviewsettings, with lower-case view and settings, while the
     * resource is termsDialogProfileViewSettings.
     */
    public static String getTermsDialogProfileViewSettings () {
        return getKeyOrFallback("termsDialogProfileviewsettings", R.string.termsDialogProfileViewSettings);
    }

    public static String getTermsProfilePrivacySettings () {
        return getKeyOrFallback("termsProfilePrivacySettings", R.string.termsProfilePrivacySettings);
    }

    /**
     * The keys use rootingDetectedTitle and rootingDetectedDescription, while the resources use
     * rooting_title and rooting_description.
     */
    public static String getRootingTitle() {
        return getKeyOrFallback("rootingDetectedTitle", R.string.rooting_title);
    }

    public static String getRootingDescription() {
        return getKeyOrFallback("rootingDetectedDescription", R.string.rooting_description);
    }

    public static String getForceUpgradeAlertTitle() {
        return getKeyOrFallback("forceUpgradeAlertTitle", R.string.forceUpgradeAlertTitle);
    }

    public static String getForceUpgradeAlertMessage() {
        return getKeyOrFallback("forceUpgradeAlertMessage", R.string.forceUpgradeAlertMessage);
    }

    public static String getForceUpgradeActionTitle() {
        return getKeyOrFallback("forceUpgradeActionTitle", R.string.forceUpgradeActionTitle);
    }

    public static String getOfferStatusAlreadyHasFullAccess() {
        return getKeyOrFallback("offerStatusAlreadyHasFullAccess", R.string.offerStatusAlreadyHasFullAccess);
    }

    public static String getOfferStatusAlreadyEntitled() {
        return getKeyOrFallback("offerStatusAlreadyEntitled", R.string.offerStatusAlreadyEntitled);
    }

    public static String getOfferStatusAlreadyHasPackages() {
        return getKeyOrFallback("offerStatusAlreadyHasPackages", R.string.offerStatusAlreadyHasPackages);
    }

    public static String getFailedToLoginMessage() {
        return getKeyOrFallback("failedToLoginMessage", R.string.failedToLoginMessage);
    }

    /**
     * Differs from getOpenIdErrorTitle only in the key's casing, openIDErrorTitle. Both fall back
     * to the same resource, so they agree unless a dictionary holds only one of the two spellings.
     */
    public static String getOpenIDErrorTitle() {
        return getKeyOrFallback("openIDErrorTitle", R.string.openIdErrorTitle);
    }

    public static String getOpenIdErrorTitle() {
        return getKeyOrFallback("openIdErrorTitle", R.string.openIdErrorTitle);
    }

    public static String getOpenIdErrorMessageInvalidConfiguration() {
        return getKeyOrFallback("openIdErrorMessageInvalidConfiguration", R.string.openIdErrorMessageInvalidConfiguration);
    }

    public static String getOpenIdErrorMessageAuthorizationFailed() {
        return getKeyOrFallback("openIdErrorMessageAuthorizationFailed", R.string.openIdErrorMessageAuthorizationFailed);
    }

    public static String getOpenIdErrorMessageTokenExchangeFailed() {
        return getKeyOrFallback("openIdErrorMessageTokenExchangeFailed", R.string.openIdErrorMessageTokenExchangeFailed);
    }

    public static String getOpenIdErrorMessageChromeNotInstalled() {
        return getKeyOrFallback("openIdErrorMessageChromeNotInstalled", R.string.openIdErrorMessageChromeNotInstalled);
    }

    public static String getInvalidApplicationLinkMessage() {
        return getKeyOrFallback("invalidApplicationLinkMessage", R.string.invalidApplicationLinkMessage);
    }

    /**
     * Like every getter, returns text from the dictionary loaded by the last initialize. After the
     * language preference changes, it still shows the previous language until initialize runs
     * again.
     */
    public static String getLanguageUpdatePromptText() {
        return getKeyOrFallback("languageUpdatePromptText", R.string.languageUpdatePromptText);
    }

    public static String getLanguageUpdatePromptButtonText() {
        return getKeyOrFallback("languageUpdatePromptButtonText", R.string.languageUpdatePromptButtonText);
    }

    public static String getSignUpSuccessMessage() {
        return getKeyOrFallback("signUpSuccessMessage", R.string.signUpSuccessMessage);
    }

    public static String getSignUpSuccessTitle() {
        return getKeyOrFallback("signUpSuccessTitle", R.string.signUpSuccessTitle);
    }
    
    public static String getVideoNotAvailableMessage() {
        return getKeyOrFallback("videoNotAvailableMessage", R.string.videoNotAvailableMessage);
    }

    public static String getMoreText() {
        return getKeyOrFallback("more", R.string.more);
    }

    public static String getDownloadTitle() {
        return getKeyOrFallback("download", R.string.download);
    }

    public static String getVideoAlreadyDownloadedErrorMessage() {
        return getKeyOrFallback("videoAlreadyDownloadedErrorMessage", R.string.videoAlreadyDownloadedErrorMessage);
    }

    public static String getDownloadStartedMessage() {
        return getKeyOrFallback("downloadStartedMessage", R.string.downloadStartedMessage);
    }

    public static String getOfflineCopyRemovedMessage() {
        return getKeyOrFallback("offlineCopyRemovedMessage", R.string.offlineCopyRemovedMessage);
    }

    public static String getFailedDownloadingErrorMessage() {
        return getKeyOrFallback("failedDownloadingErrorMessage", R.string.failedDownloadingErrorMessage);
    }

    public static String getDownloadCancelledMessage() {
        return getKeyOrFallback("downloadCancelledMessage", R.string.downloadCancelledMessage);
    }

    public static String getVideoSavedMessage() {
        return getKeyOrFallback("videoSavedMessage", R.string.videoSavedMessage);
    }

    public static String getDownloadPausedMessage() {
        return getKeyOrFallback("downloadPausedMessage", R.string.downloadPausedMessage);
    }

    public static String getNothingDownloadedMessage() {
        return getKeyOrFallback("nothingDownloadedMessage", R.string.nothingDownloadedMessage);
    }

    public static String getDownloadedEmptyMessage() {
        return getKeyOrFallback("downloadedEmptyMessage", R.string.downloadedEmptyMessage);
    }

    public static String getDeleteAllDownloadedMessage() {
        return getKeyOrFallback("deleteAllDownloadedMessage", R.string.deleteAllDownloadedMessage);
    }

    public static String getDeleteDownloadedMessage() {
        return getKeyOrFallback("deleteDownloadedMessage", R.string.deleteDownloadedMessage);
    }

    /**
     * Translations supply this text under cookieDismiss, not under a key named after the method.
     */
    public static String getDissmissMessage() {
        return getKeyOrFallback("cookieDismiss", R.string.cookieDismiss);
    }

    public static String getVideoIsNotDownloadableErrorMessage() {
        return getKeyOrFallback("videoIsNotDownloadableErrorMessage", R.string.videoIsNotDownloadableErrorMessage);
    }

    public static String getVideoIsInDownloadingQueue() {
        return getKeyOrFallback("videoIsInDownloadingQueue", R.string.videoIsInDownloadingQueue);
    }

    public static String getLogInWithGoogle() {
        return getKeyOrFallback("logInWithGoogle", R.string.logInWithGoogle);
    }

    public static String getGoogleLoginErrorMessage() {
        return getKeyOrFallback("googleLoginErrorMessage", R.string.googleLoginErrorMessage);
    }

    public static String getRegisterWithGoogle() {
        return getKeyOrFallback("registerWithGoogle", R.string.registerWithGoogle);
    }

    public static String getInvalidDynamicLinkMessage() {
        return getKeyOrFallback("invalidDynamicLinkMessage", R.string.invalidDynamicLinkMessage);
    }

    /**
     * The seven consent-dialog texts from here on fall back one by one, so a translation must
     * provide all seven keys to keep the dialog in a single language.
     */
    public static String getKochavaConsentDialogTitle() {
        return getKeyOrFallback("kochavaConsentDialogTitle", R.string.kochavaConsentDialogTitle);
    }

    public static String getKochavaConsentDialogDescription() {
        return getKeyOrFallback("kochavaConsentDialogDescription", R.string.kochavaConsentDialogDescription);
    }

    public static String getKochavaConsentDialogAccept() {
        return getKeyOrFallback("kochavaConsentDialogAccept", R.string.kochavaConsentDialogAccept);
    }

    public static String getKochavaConsentDialogDecline() {
        return getKeyOrFallback("kochavaConsentDialogDecline", R.string.kochavaConsentDialogDecline);
    }

    public static String getKochavaConsentDialogLearnMoreTitle() {
        return getKeyOrFallback("kochavaConsentDialogLearnMoreTitle", R.string.kochavaConsentDialogLearnMoreTitle);
    }

    public static String getKochavaConsentTitle() {
        return getKeyOrFallback("kochavaConsentTitle", R.string.kochavaConsentTitle);
    }

    public static String getKochavaConsentDetails() {
        return getKeyOrFallback("kochavaConsentDetails", R.string.kochavaConsentDetails);
    }

    public static String getSubscriptionFailureMessageMobile() {
        return getKeyOrFallback("subscriptionFailureMessageMobile", R.string.subscriptionFailureMessageMobile);
    }

    /**
     * The key is accountAlreadyExists, without the ErrorMessage ending of the method name.
     */
    public static String getAccountAlreadyExistsErrorMessage() {
        return getKeyOrFallback("accountAlreadyExists", R.string.accountAlreadyExists);
    }
}
