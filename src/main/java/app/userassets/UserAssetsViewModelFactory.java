/*
 * Builds UserAssetsViewModel instances for the Dagger Factory interface. On every call, get pulls
 * one value from each of the four providers and passes them to newInstance, which constructs a new
 * view model. create and the constructor take the providers in the view model constructor's order.
 */
package app.userassets;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.OneParser;

import repositories.ConfigRepository;
import repositories.DynamicUiRepository;

public final class UserAssetsViewModelFactory implements Factory<UserAssetsViewModel> {
    public final Provider<Application> applicationProvider;
    public final Provider<OneParser> assetRepositoryProvider;
    public final Provider<ConfigRepository> configProvider;
    public final Provider<DynamicUiRepository> repositoryProvider;

    /**
     * The mapping goes by type: provider3 (DynamicUiRepository) is kept in repositoryProvider and
     * provider4 (OneParser) in assetRepositoryProvider, matching the argument order that get uses.
     */
    public UserAssetsViewModelFactory(Provider<Application> provider, Provider<ConfigRepository> provider2, Provider<DynamicUiRepository> provider3, Provider<OneParser> provider4) {
        this.applicationProvider = provider;
        this.configProvider = provider2;
        this.repositoryProvider = provider3;
        this.assetRepositoryProvider = provider4;
    }

    @Override
    public UserAssetsViewModel get() {
        return newInstance(this.applicationProvider.get(), this.configProvider.get(), this.repositoryProvider.get(), this.assetRepositoryProvider.get());
    }

    public static UserAssetsViewModelFactory create(Provider<Application> provider, Provider<ConfigRepository> provider2, Provider<DynamicUiRepository> provider3, Provider<OneParser> provider4) {
        return new UserAssetsViewModelFactory(provider, provider2, provider3, provider4);
    }

    public static UserAssetsViewModel newInstance(Application application, ConfigRepository configRepository, DynamicUiRepository dynamicUiRepository, OneParser oneParser) {
        return new UserAssetsViewModel(application, configRepository, dynamicUiRepository, oneParser);
    }
}
