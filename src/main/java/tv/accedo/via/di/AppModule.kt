/*
 * Provides app-wide single instances of ConfigManager and ReceiptUtils. Each is created once per
 * component with its no-argument constructor.
 */
package tv.accedo.via.di

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.util.ReceiptUtils

@Module
class AppModule {
    @Singleton @Provides
    internal fun provideConfigManager(): ConfigManager {
        return ConfigManager()
    }
    @Singleton @Provides
    internal fun provideReceiptUtils(): ReceiptUtils {
        return ReceiptUtils()
    }
}
