/*
 * Keeps beacon events in memory keyed by the payload's objectId and mirrors them to persistent
 * storage under the "beacons" key. A background coroutine started at construction loads the stored
 * map, and each suspending method joins that job before touching the map, so mutations never run
 * ahead of the load. Every change writes the whole map back through saveBeacons.
 */
package repositories

import app.device.safeSubList
import app.logging.Logger
import app.storage.UserDataStore
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import securestorage.PersistentStorage
import securestorage.read
import securestorage.write
import tv.accedo.one.core.model.content.BeaconEvent

class BeaconRepository(
    private val userDataStore: UserDataStore,
    private val persistentStorage: PersistentStorage
) {
    /**
     * Keyed by getObjectId, so events lacking an objectId all share the "" key and replace one
     * another; mutableMapOf keeps insertion order.
     */
    private val beacons = mutableMapOf<String, BeaconEvent>()

    private val loadJob: Job

    /**
     * Loading runs asynchronously, so getLatestBeacons called right after construction may see an
     * empty map; the suspending calls wait for loading to finish first.
     */
    init {
        loadJob = GlobalScope.launch {
            try {
                if (persistentStorage.exists("beacons")) {
                    beacons.putAll(persistentStorage.read("beacons"))
                }
                Logger.info("Beacons loaded: $beacons")
            } catch (e: PersistentStorage.PersistenceException) {
                Logger.error(e)
            }
        }
    }

    suspend fun removeBeacons(beacons: List<BeaconEvent>) {
        loadJob.join()
        // removeAll reports true only when at least one key matched, so storage is rewritten only
        // when something was actually removed.
        if (this.beacons.keys.removeAll(beacons.map { getObjectId(it) }.toSet())) {
            saveBeacons()
        }
    }

    suspend fun removeExpiredBeacons(maxTtl: Long) {
        loadJob.join()
        val expiredBeacons = beacons.filter {
            // Example: maxTtl 60000 and now 100000 removes events whose timestampMillis is below
            // 40000.
            it.value.timestampMillis < Date().time - maxTtl
        }
        if (beacons.keys.removeAll(expiredBeacons.keys)) {
            saveBeacons()
        }
    }

    fun getLatestBeacons(limit: Int): List<BeaconEvent> {
        // Does not wait for loadJob, so it reads whatever has loaded so far; an updated key keeps
        // its original position in the order.
        return beacons.values.toList().safeSubList(
            0,
            limit
        )
    }

    fun getObjectId(event: BeaconEvent): String {
        return event.payload["objectId"] as String? ?: ""
    }

    suspend fun saveBeacons() {
        loadJob.join()
        // toMap hands storage a snapshot rather than the live mutable map.
        persistentStorage.write("beacons", beacons.toMap())
    }

    suspend fun updateBeacon(payload: Map<String, Any>) {
        val event = BeaconEvent(
            id = UUID.randomUUID().toString(),
            createTimestamp = BeaconEvent.DATE_FORMAT_TIMESTAMP.format(Date().time),
            userId = userDataStore.userState.userId,
            payload = payload
        )
        loadJob.join()
        beacons[getObjectId(event)] = event
        saveBeacons()
        Logger.info("Beacon updated $event")
    }

    companion object
}
