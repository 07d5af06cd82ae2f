package tv.accedo.one.app.beacon

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import javax.inject.Inject
import app.logging.Logger
import app.api.service.ApiResult
import tv.accedo.one.app.di.helpers.DaggerCoroutineWorker
import repositories.BeaconRepository
import repositories.ConfigRepository
import repositories.PlaybackRepository
import java.util.concurrent.TimeUnit

class BeaconWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : DaggerCoroutineWorker(appContext, workerParams) {

    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var beaconRepository: BeaconRepository
    @Inject lateinit var playbackRepository: PlaybackRepository

    /**
     * Read lazily on first use, so the injected configRepository is already set by the time the
     * batch settings are needed; reading it at construction would touch an uninitialized lateinit.
     */
    private val eventBatch by lazy { configRepository.configOrDefault.featureConfig.analytics.eventBatch }

    companion object {
        /**
         * Enqueues a worker request, which will be performed
         * as soon as there is an internet connection and
         * according to the limits set.
         */
        fun enqueue(context: Context) {
            Logger.debug("enqueue()")
            // KEEP means a call while an upload is pending or running is dropped, so only one
            // upload chain exists at a time under this name.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "updateBeacons",
                ExistingWorkPolicy.KEEP,
                buildRequest()
            )
        }

        /**
         * Builds the [OneTimeWorkRequest] for the upload
         * of beacons.
         */
        fun buildRequest(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // Linear backoff of 10000 ms gives retry delays of about 10 s, 20 s, 30 s after each
            // failed attempt, and the work waits for a connected network.
            return OneTimeWorkRequestBuilder<BeaconWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .build()
        }
    }

    override suspend fun doWork(): Result {
        // Runs the base worker's setup before any injected repository is used below.
        super.doWork()
        if (eventBatch.endpoint.isBlank()) {
            Logger.warn("BeaconUrl is empty, so beacons can't be uploaded")
            // Returns success rather than retry, because a blank endpoint cannot change between
            // attempts and retrying would only repeat the same warning.
            return Result.success()
        }

        // Remove any expired beacons
        beaconRepository.removeExpiredBeacons(eventBatch.maxEventAgeMillis)

        // Send the remaining events
        val success = uploadBeaconsInBatches()
        return if (success) {
            Result.success()
        } else if (runAttemptCount < 5) {
            Result.retry()
        } else {
            Result.failure()
        }
    }

    /**
     * Uploads all pending beacons in batches of
     * the specified count, as a recursive function
     * until all beacons are uploaded successfully.
     *
     * @return True if all beacons are sent successfully. False otherwise
     */
    private suspend fun uploadBeaconsInBatches(): Boolean {
        Logger.debug("uploadBeaconsInBatches()")
        // Get the latest beacons (as a max number); if there are no more beacons, update has finished
        val beacons = beaconRepository.getLatestBeacons(eventBatch.maxEventsInBatch)
        if (beacons.isEmpty()) {
            Logger.debug("No more beacons, update finished")
            return true
        }

        // Send and remove the sent beacons
        return when (val result = playbackRepository.updatePlaybackProgressBatch(eventBatch.endpoint, beacons)) {
            is ApiResult.Error -> {
                Logger.error(result.cause, "Beacon upload error.")
                false
            }
            is ApiResult.Success -> {
                // Beacons are removed only after a successful upload; on error they remain stored
                // and are sent again on the next attempt. The recursion depth grows with the
                // number of batches.
                beaconRepository.removeBeacons(beacons)
                uploadBeaconsInBatches()
            }
        }
    }
}
