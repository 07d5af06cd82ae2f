/*
 * Dagger factory that creates CastViewModel instances from six injected providers. The providers
 * are stored at construction. Each get() pulls one value from every provider and hands them to
 * newInstance, which calls the view model's constructor. Whether those dependencies are shared
 * between view models depends on how each Provider is scoped, not on this class. create is the
 * static entry point that wraps the providers. newInstance lets callers build a view model from
 * dependencies they have already resolved.
 */
package app.cast.ui;

import android.app.Application;

import app.api.service.ServiceVariation;
import app.storage.UserDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import repositories.ConfigRepository;
import repositories.ContentRepository;
import repositories.PlaybackRepository;

import tv.accedo.one.app.cast.CastViewModel;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CastViewModel_Factory implements Factory<CastViewModel> {
    // The provider fields are set once; each is queried again on every get().
    public final Provider<Application> applicationProvider;

    public final Provider<ConfigRepository> configRepositoryProvider;

    public final Provider<ContentRepository> contentRepositoryProvider;

    public final Provider<PlaybackRepository> playbackRepositoryProvider;

    public final Provider<UserDataStore> userDataStoreProvider;

    public final Provider<ServiceVariation> serviceVariationFactoryProvider;

    public CastViewModel_Factory(Provider<Application> applicationProvider,
            Provider<ConfigRepository> configRepositoryProvider,
            Provider<ContentRepository> contentRepositoryProvider,
            Provider<PlaybackRepository> playbackRepositoryProvider,
            Provider<UserDataStore> userDataStoreProvider,
            Provider<ServiceVariation> serviceVariationFactoryProvider) {
        this.applicationProvider = applicationProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.playbackRepositoryProvider = playbackRepositoryProvider;
        this.userDataStoreProvider = userDataStoreProvider;
        this.serviceVariationFactoryProvider = serviceVariationFactoryProvider;
    }

    @Override
    public CastViewModel get() {
        // A new CastViewModel is built on every call; nothing is cached here.
        return newInstance(applicationProvider.get(), configRepositoryProvider.get(), contentRepositoryProvider.get(), playbackRepositoryProvider.get(), userDataStoreProvider.get(), serviceVariationFactoryProvider.get());
    }

    public static CastViewModel_Factory create(Provider<Application> applicationProvider,
            Provider<ConfigRepository> configRepositoryProvider,
            Provider<ContentRepository> contentRepositoryProvider,
            Provider<PlaybackRepository> playbackRepositoryProvider,
            Provider<UserDataStore> userDataStoreProvider,
            Provider<ServiceVariation> serviceVariationFactoryProvider) {
        return new CastViewModel_Factory(applicationProvider, configRepositoryProvider, contentRepositoryProvider, playbackRepositoryProvider, userDataStoreProvider, serviceVariationFactoryProvider);
    }

    // The arguments are passed positionally, so their order must match CastViewModel's
    // constructor.
    public static CastViewModel newInstance(Application application,
            ConfigRepository configRepository, ContentRepository contentRepository,
            PlaybackRepository playbackRepository, UserDataStore userDataStore,
            ServiceVariation serviceVariationFactory) {
        return new CastViewModel(application, configRepository, contentRepository, playbackRepository, userDataStore, serviceVariationFactory);
    }
}
