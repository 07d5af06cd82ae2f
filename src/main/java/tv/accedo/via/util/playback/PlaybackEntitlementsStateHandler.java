/*
 * Callbacks through which the playback checks report progress and results, from the geo lookup and
 * entitlement validation to the final access state used to update the UI.
 */
package tv.accedo.via.util.playback;

import tv.accedo.via.model.Item;
import tv.accedo.via.repository.ViaError;
import tv.accedo.via.util.ItemAccess;

public interface PlaybackEntitlementsStateHandler {

    void onPrePlayEntitlementsSubscriptionCheckStart();

    void onPrePlayEntitlementsSubscriptionResult();

    void onPrePlayEntitlementsSubscriptionError(ViaError error, Item item);

    void setUIState(String entitlements, ItemAccess itemAccess, Item item);

    void onGeoCheckStart();

    void onGeoCheckResult();

    void onGeoCheckSuccess(Item item);

    void onGeoCheckError(Item item, ViaError error);

    void onGeoBlocked();
}
