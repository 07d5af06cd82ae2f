/*
 * Supplies one NetworkClient per scoped component, built with its no-argument constructor, for
 * injection elsewhere.
 */
package tv.accedo.via.di

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tv.accedo.via.network.client.NetworkClient

@Module
class NetworkModule {
    @Singleton @Provides
    internal fun provideNetworkClient(): NetworkClient {
        return NetworkClient()
    }
}
