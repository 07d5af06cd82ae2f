/*
 * Runs the checks that must pass before an Item can be played, reports each outcome to a
 * PlaybackEntitlementsStateHandler, and then launches the player. The geo check refetches the item
 * and, when it is not geo-blocked, computes access. The entitlement check computes access
 * directly; for a logged-in user whose item needs validation, it first fetches playback info. Both
 * network paths read the static repositoryHolder, so setRepositoryHolder must run first. Each
 * LiveData observer removes itself after its first emission, so a single call yields one callback
 * sequence.
 */
package tv.accedo.via.util.playback;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Collections;

import tv.accedo.via.activity.VideoPlayerActivity;
import tv.accedo.via.base.LoadingEvent;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.PlaybackInfo;
import tv.accedo.via.repository.RepositoryHolder;
import tv.accedo.via.repository.Resource;
import tv.accedo.via.repository.Status;
import tv.accedo.via.util.DialogUtil;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.ItemAccess;
import tv.accedo.via.util.ItemAccessChecker;
import tv.accedo.via.util.SingleLiveEvent;
import tv.accedo.via.util.UserUtils;

/**
 * This class deals with all the necessary item subscription and its state management.
 */
public class PlaybackEntitlementsLifecycleManager {

    /**
     * Every call shares this field, and it is package-private, so code in the same package can
     * also replace it.
     */
    static RepositoryHolder repositoryHolder;

    /**
     * Set the repository holder to be used for the entitlement and geo check calls.
     *
     * @param repositoryHolder holder for all repositories.
     */
    public static void setRepositoryHolder(RepositoryHolder repositoryHolder) {
        PlaybackEntitlementsLifecycleManager.repositoryHolder = repositoryHolder;
    }

    public static void prePlayEntitlementsCheck(Item item,
                                                PlaybackEntitlementsStateHandler stateHandler,
                                                SingleLiveEvent<LoadingEvent> progressEvent) {
        final String srcEntitlement = (String) item.getAttributes().get("entitlements");
        // This first access pass uses false as the last argument; every later recomputation in
        // this class passes true.
        ItemAccess itemAccess = ItemAccessChecker.INSTANCE.hasAccess(item, UserUtils.getUserOffers(), false);

        if (UserUtils.isLoggedIn()) {
            // Check if item is subscription-protected
            if (itemAccess.equals(ItemAccess.VALIDATE_AUTHORIZED_TO_PLAY)) {
                // trigger observable getPlaybackInfo
                stateHandler.onPrePlayEntitlementsSubscriptionCheckStart();
                // Only this branch touches the repository, so a logged-out user, or an item that
                // does not need validation, never reaches the network here.
                LiveData<Resource<PlaybackInfo>> playbackInfo = repositoryHolder.getAccountRepo().
                        getPlaybackInfo(progressEvent, (String) item.getAttributes().get("assetId"));
                Observer<Resource<PlaybackInfo>> playbackInfoObserver = new Observer<Resource<PlaybackInfo>>() {
                    @Override
                    public void onChanged(Resource<PlaybackInfo> playbackInfoResource) {
                        if (playbackInfoResource.getStatus() == Status.ERROR) {
                            playbackInfoResource.getViaError().getViaException();
                            stateHandler.onPrePlayEntitlementsSubscriptionError(playbackInfoResource.getViaError(), item);
                        } else {
                            // Access is recomputed from the offers read at this moment, with true
                            // instead of false, rather than reusing itemAccess.
                            ItemAccess updatedAccess = ItemAccessChecker.INSTANCE.hasAccess(item, UserUtils.getUserOffers(), true);
                            stateHandler.setUIState(srcEntitlement, updatedAccess, item);
                        }
                        // observeForever has no lifecycle owner, so without this removal the
                        // observer, and the item and handler it captures, would stay registered
                        // and keep reacting to later emissions.
                        playbackInfo.removeObserver(this);
                    }
                };
                playbackInfo.observeForever(playbackInfoObserver);
            } else {
                stateHandler.setUIState(srcEntitlement, itemAccess, item);
            }
        } else {
            // Empty List will be considered Not Logged in User
            itemAccess = ItemAccessChecker.INSTANCE.hasAccess(item, Collections.emptyList(), true);
            stateHandler.setUIState(srcEntitlement, itemAccess, item);
        }

    }

    public static void geoRestrictionAndPrePlayEntitlementsCheck(Item item,
                                                                 PlaybackEntitlementsStateHandler stateHandler,
                                                                 SingleLiveEvent<LoadingEvent> progressEvent) {
        // onGeoCheckStart fires before the fetch and onGeoCheckResult fires on any response,
        // success or error, so the two always come as a pair once the fetch responds.
        stateHandler.onGeoCheckStart();
        LiveData<Resource<Item>> itemVal = repositoryHolder.getContentRepo().getItem(item, progressEvent);
        Observer<Resource<Item>> retrievedItem = new Observer<Resource<Item>>() {
            @Override
            public void onChanged(Resource<Item> itemResource) {
                stateHandler.onGeoCheckResult();
                if (itemResource.getStatus() == Status.SUCCESS) {
                    // This local shadows the parameter. On success the refetched item is used for
                    // access and UI state, while the error branch below still passes the caller's
                    // original item.
                    Item item = itemResource.getData();
                    stateHandler.onGeoCheckSuccess(item);
                    // A geo-blocked item stops here, with no access check and no setUIState call.
                    if (item.getIsGeoBlocked()) {
                        stateHandler.onGeoBlocked();
                    } else {
                        ItemAccess itemAccess = ItemAccessChecker.INSTANCE.hasAccess(item, UserUtils.getUserOffers(), true);
                        stateHandler.setUIState((String) item.getAttributes().get("entitlements"), itemAccess, item);
                    }

                } else {
                    stateHandler.onGeoCheckError(item, itemResource.getViaError());
                }
                itemVal.removeObserver(this);
            }
        };
        itemVal.observeForever(retrievedItem);
    }

    /**
     * Proceed to play clip; no device protection check is performed.
     */
    public static void prePlayDeviceCheck(Context context, Item item) {
        // Ads are turned on or off from configuration alone, whatever the item's access.
        playClip(context, item, ConfigManager.getInstance().enableAdsOnPremiumContent());
    }

    /**
     * Start video player and pass {@link Item} clicked to inherently start item playback.
     * Check internet connectivity before proceeding with step.
     *
     * @param context app context
     * @param item    item to be played
     * @param playAds field to allow/deny ads playback
     */
    public static void playClip(Context context, Item item, boolean playAds) {
        // Connectivity is checked just before launch, after all entitlement checks have already
        // run.
        if (!ExtensionUtil.isOnline(context)) {
            DialogUtil.showOfflineDialog(context, false);
            return;
        }
        // The player receives the item under the extra key tv.accedo.via.intent.extra.Item and the
        // ad flag under shouldPlayAds; both keys must match what VideoPlayerActivity reads.
        context.startActivity(new Intent(context, VideoPlayerActivity.class)
                .putExtra("tv.accedo.via.intent.extra.Item", item)
                .putExtra("shouldPlayAds", playAds));
    }
}
