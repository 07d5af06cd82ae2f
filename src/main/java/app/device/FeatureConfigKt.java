/*
 * Answers feature-flag questions about an S3Config by scanning the lists under getFeatures(). Most
 * checks return true as soon as any entry in one feature list is enabled, and false for an empty
 * list or when none is enabled. A few also match a key such as "tve" or "programList", read
 * account properties or consult the device type. The forgot-password and registration helpers take
 * the first enabled account whatever its key, while the TVE helpers need an enabled account keyed
 * "tve". Nothing is cached, so each call rescans the current lists.
 */
package app.device;

import android.content.Context;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import tv.accedo.one.core.model.config.Account;
import tv.accedo.one.core.model.config.BingeWatch;
import tv.accedo.one.core.model.config.Cast;
import tv.accedo.one.core.model.config.GenericFeatureConfig;
import tv.accedo.one.core.model.config.OfflineConfig;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.config.Schedule;
import tv.accedo.one.core.model.config.Search;
import tv.accedo.one.core.model.config.UpNext;
import tv.accedo.one.core.model.config.VideoPlayerConfig;
import tv.accedo.one.core.model.config.WatchHistory;
import tv.accedo.one.core.model.config.WatchNext;

public final class FeatureConfigKt {
    /**
     * Returns the first enabled IAP entry in list order, or null when the list is empty or every
     * entry is disabled; later enabled entries are ignored.
     */
    public static final GenericFeatureConfig findEnabledIap(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        for (Object obj : s3config.getFeatures().getIap()) {
            if (((GenericFeatureConfig) obj).getEnabled()) {
                return (GenericFeatureConfig) obj;
            }
        }
        return null;
    }

    /**
     * Resolves the URL for an MVPD id in three steps: find the first enabled account keyed "tve",
     * then take its properties' actionable MVPD list, then take the first action whose id equals
     * id. Any missing step yields an empty string rather than null, so callers test the length.
     * Example: an enabled tve account with actions [a: url1, b: null] gives "" for id "b" and url1
     * for id "a".
     */
    public static final String getActionableMvpdUrl(S3Config s3config, String id) {
        List<Account.MvpdAction> actionableMvpds;
        Object obj;
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        Intrinsics.checkNotNullParameter(id, "id");
        Iterator it = s3config.getFeatures().getAccounts().iterator();
        // Stops at the first account that is both enabled and keyed "tve"; if none matches, obj
        // ends as null.
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            Account account = (Account) obj;
            if (account.getEnabled() && Intrinsics.areEqual(account.getKey(), "tve")) {
                break;
            }
        }
        Account account2 = (Account) obj;
        if (account2 == null) {
            return "";
        }
        Account.Properties properties = account2.getProperties();
        if (properties == null || (actionableMvpds = properties.getActionableMvpds()) == null) {
            return "";
        }
        // Duplicate ids resolve to the first matching action in list order.
        Account.MvpdAction action = null;
        for (Account.MvpdAction candidate : actionableMvpds) {
            if (Intrinsics.areEqual(candidate.getId(), id)) {
                action = candidate;
                break;
            }
        }
        if (action == null) {
            return "";
        }
        String url = action.getUrl();
        return url == null ? "" : url;
    }

    /**
     * Counts accounts of any key, so a lone enabled non-tve account gives true here while
     * hasEnabledTveAccount gives false.
     */
    public static final boolean hasEnabledAccount(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<Account> accounts = s3config.getFeatures().getAccounts();
        // An empty list answers false straight away; the other hasEnabled checks open the same
        // way.
        if ((accounts instanceof Collection) && accounts.isEmpty()) {
            return false;
        }
        Iterator<Account> it = accounts.iterator();
        while (it.hasNext()) {
            if (((Account) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one binge-watch entry is enabled; entries after it are not read.
     */
    public static final boolean hasEnabledBingeWatch(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<BingeWatch> bingeWatch = s3config.getFeatures().getBingeWatch();
        if ((bingeWatch instanceof Collection) && bingeWatch.isEmpty()) {
            return false;
        }
        Iterator<BingeWatch> it = bingeWatch.iterator();
        while (it.hasNext()) {
            if (((BingeWatch) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any enabled cast entry gives true, regardless of its position or of how many entries are
     * disabled.
     */
    public static final boolean hasEnabledCast(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<Cast> cast = s3config.getFeatures().getCast();
        if ((cast instanceof Collection) && cast.isEmpty()) {
            return false;
        }
        Iterator<Cast> it = cast.iterator();
        while (it.hasNext()) {
            if (((Cast) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Favorites use GenericFeatureConfig, like IAP and voice command, and only the enabled flag is
     * consulted.
     */
    public static final boolean hasEnabledFavorites(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<GenericFeatureConfig> favorites = s3config.getFeatures().getFavorites();
        if ((favorites instanceof Collection) && favorites.isEmpty()) {
            return false;
        }
        Iterator<GenericFeatureConfig> it = favorites.iterator();
        while (it.hasNext()) {
            if (((GenericFeatureConfig) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the first enabled account of any key, not necessarily the tve one, and reports its
     * forgot-password flag. With no enabled account, or no properties on it, the answer is false.
     */
    public static final boolean isForgotPasswordEnabled(S3Config s3config) {
        Account.Properties properties;
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        Iterator<Account> it = s3config.getFeatures().getAccounts().iterator();
        Account account = null;
        while (it.hasNext()) {
            Account candidate = it.next();
            if (candidate.getEnabled()) {
                account = candidate;
                break;
            }
        }
        if (account == null || (properties = account.getProperties()) == null) {
            return false;
        }
        return properties.getForgotPasswordEnabled();
    }

    /**
     * True exactly when findEnabledIap would return a non-null entry.
     */
    public static final boolean hasEnabledIap(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<GenericFeatureConfig> iap = s3config.getFeatures().getIap();
        if ((iap instanceof Collection) && iap.isEmpty()) {
            return false;
        }
        Iterator<GenericFeatureConfig> it = iap.iterator();
        while (it.hasNext()) {
            if (((GenericFeatureConfig) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offline use needs an enabled offline entry and a device that DeviceUtils.isTv does not
     * report as a TV; an enabled offline config on a TV therefore still returns false.
     */
    public static final boolean isOfflineAllowed(S3Config s3config, Context context) {
        boolean offlineEnabled = false;
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        List<OfflineConfig> offline = s3config.getFeatures().getOffline();
        // The list is scanned only when it is non-empty; otherwise offlineEnabled stays false. The
        // loop stops at the first enabled entry.
        if (!(offline instanceof Collection) || !offline.isEmpty()) {
            Iterator<OfflineConfig> it = offline.iterator();
            while (it.hasNext()) {
                if (((OfflineConfig) it.next()).getEnabled()) {
                    offlineEnabled = true;
                    break;
                }
            }
        }
        return offlineEnabled && !DeviceUtils.isTv(context);
    }

    /**
     * One enabled video-player entry is enough; no other field of the entries is inspected.
     */
    public static final boolean hasEnabledVideoPlayer(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<VideoPlayerConfig> videoPlayer = s3config.getFeatures().getVideoPlayer();
        if ((videoPlayer instanceof Collection) && videoPlayer.isEmpty()) {
            return false;
        }
        Iterator<VideoPlayerConfig> it = videoPlayer.iterator();
        while (it.hasNext()) {
            if (((VideoPlayerConfig) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only an entry that is enabled and keyed "programList" counts. An enabled schedule with
     * another key, or a disabled programList entry, leaves the result false.
     */
    public static final boolean hasEnabledSchedule(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<Schedule> schedule = s3config.getFeatures().getSchedule();
        if ((schedule instanceof Collection) && schedule.isEmpty()) {
            return false;
        }
        Iterator<Schedule> it = schedule.iterator();
        while (it.hasNext()) {
            Schedule schedule2 = (Schedule) it.next();
            if (schedule2.getEnabled() && Intrinsics.areEqual(schedule2.getKey(), "programList")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the registration flag from the first enabled account of any key. Unlike
     * isForgotPasswordEnabled, it defaults to true when there is no enabled account or that
     * account has no properties, so registration stays on unless a config turns it off explicitly.
     */
    public static final boolean isRegistrationEnabled(S3Config s3config) {
        Account.Properties properties;
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        Iterator<Account> it = s3config.getFeatures().getAccounts().iterator();
        Account account = null;
        while (it.hasNext()) {
            Account candidate = it.next();
            if (candidate.getEnabled()) {
                account = candidate;
                break;
            }
        }
        if (account == null || (properties = account.getProperties()) == null) {
            return true;
        }
        return properties.getRegistrationEnabled();
    }

    /**
     * Search entries count only through getEnabled, so keys are ignored here, unlike in
     * hasEnabledSchedule.
     */
    public static final boolean hasEnabledSearch(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<Search> search = s3config.getFeatures().getSearch();
        if ((search instanceof Collection) && search.isEmpty()) {
            return false;
        }
        Iterator<Search> it = search.iterator();
        while (it.hasNext()) {
            if (((Search) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same match as the account lookup in getActionableMvpdUrl, enabled and keyed "tve";
     * a disabled tve account next to an enabled account with another key gives false.
     */
    public static final boolean hasEnabledTveAccount(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<Account> accounts = s3config.getFeatures().getAccounts();
        if ((accounts instanceof Collection) && accounts.isEmpty()) {
            return false;
        }
        Iterator<Account> it = accounts.iterator();
        while (it.hasNext()) {
            Account account = (Account) it.next();
            if (account.getEnabled() && Intrinsics.areEqual(account.getKey(), "tve")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only the up-next list and returns at its first enabled entry.
     */
    public static final boolean hasEnabledUpNext(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<UpNext> upNext = s3config.getFeatures().getUpNext();
        if ((upNext instanceof Collection) && upNext.isEmpty()) {
            return false;
        }
        Iterator<UpNext> it = upNext.iterator();
        while (it.hasNext()) {
            if (((UpNext) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Voice command shares the GenericFeatureConfig entry type with favorites and IAP but reads
     * its own list.
     */
    public static final boolean hasEnabledVoiceCommand(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<GenericFeatureConfig> voiceCommand = s3config.getFeatures().getVoiceCommand();
        if ((voiceCommand instanceof Collection) && voiceCommand.isEmpty()) {
            return false;
        }
        Iterator<GenericFeatureConfig> it = voiceCommand.iterator();
        while (it.hasNext()) {
            if (((GenericFeatureConfig) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only the watch-history list; an enabled watch-next entry does not make this true.
     */
    public static final boolean hasEnabledWatchHistory(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<WatchHistory> watchHistory = s3config.getFeatures().getWatchHistory();
        if ((watchHistory instanceof Collection) && watchHistory.isEmpty()) {
            return false;
        }
        Iterator<WatchHistory> it = watchHistory.iterator();
        while (it.hasNext()) {
            if (((WatchHistory) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only the watch-next list; an enabled watch-history entry does not make this true.
     */
    public static final boolean hasEnabledWatchNext(S3Config s3config) {
        Intrinsics.checkNotNullParameter(s3config, "<this>");
        List<WatchNext> watchNext = s3config.getFeatures().getWatchNext();
        if ((watchNext instanceof Collection) && watchNext.isEmpty()) {
            return false;
        }
        Iterator<WatchNext> it = watchNext.iterator();
        while (it.hasNext()) {
            if (((WatchNext) it.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }
}
