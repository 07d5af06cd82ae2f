/*
 * Starts the configuration fetch by building the middleware configuration request from the
 * application and sending it asynchronously. All handling of the reply is left to
 * ConfigurationsListener, which also receives the request and the deep-link flag.
 */
package tv.accedo.via.repository

import android.app.Application

import javax.inject.Inject
import javax.inject.Singleton

import tv.accedo.via.configuration.ConfigurationsListener
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.service.middleware.MiddlewareService

@Singleton
class ConfigurationsRepository @Inject constructor(private val app: Application) :
    BaseRepository(app) {
    fun fetchConfigurations(isDeepLink: Boolean) {
        val request =
            MiddlewareService.createConfigurationRequest(app)

        val networkClient = NetworkClient()
        networkClient.executeAsynchronously(request, ConfigurationsListener(app, request, isDeepLink))
    }
}
