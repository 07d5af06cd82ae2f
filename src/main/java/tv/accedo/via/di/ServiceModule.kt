package tv.accedo.via.di

import dagger.Module
import dagger.android.ContributesAndroidInjector

import tv.accedo.via.activity.user.ValidateReceiptService

/**
 * Contributes the Android injectors for the services.
 */
@Module
abstract class ServiceModule {

    /**
     * Lets the service inject itself through AndroidInjection; this must be listed here or
     * injection fails at runtime.
     */
    @ContributesAndroidInjector
    internal abstract fun contributeValidateReceiptService(): ValidateReceiptService

}
