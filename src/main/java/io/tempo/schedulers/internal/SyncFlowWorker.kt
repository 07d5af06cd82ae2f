/*
 * Runs as a WorkManager job that starts a Tempo sync and then waits, at most one configured
 * interval, for Tempo to report itself initialized. buildInputData stores the interval in minutes
 * under the key that doWork reads back. The job returns success once initialized, and retry on
 * timeout or any thrown error.
 */
package io.tempo.schedulers.internal

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import io.tempo.Tempo

internal class SyncFlowWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

  override fun doWork(): Result {
    try {
      // The input is in minutes and defaults to 60, giving 60 × 60 × 1000 = 3,600,000 ms as the
      // polling timeout.
      val intervalInMs = inputData.getLong(INTERNAL_MINUTES_PKEY, 60L) * 60L * 1000L

      try {
        Tempo.initialize()
      } catch (ignored: Throwable) {
        // Failures here are ignored, the sync below still runs
      }

      Tempo.syncNow()

      return runBlocking {
        val dataResult = withTimeoutOrNull(intervalInMs) {
          // Keep polling until the Tempo is flagged as initialized or
          // coroutine is canceled
          while (isActive) {
            // The check runs once a second, so success is reported at most about a second after
            // initialization.
            if (Tempo.isInitialized()) return@withTimeoutOrNull Result.success()
            delay(1000)
          }
          return@withTimeoutOrNull Result.retry()
        }
        // A null from withTimeoutOrNull means the interval elapsed without initialization.
        return@runBlocking dataResult ?: Result.retry()
      }
    } catch (ignored: Throwable) {
      return Result.retry()
    }
  }

  companion object {
    private const val INTERNAL_MINUTES_PKEY: String = "interval-minutes-pkey"

    fun buildInputData(intervalInMinutes: Long): Data {
      return Data.Builder().putLong(
          INTERNAL_MINUTES_PKEY,
          intervalInMinutes
      ).build()
    }
  }
}
