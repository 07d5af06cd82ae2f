/*
 * Dagger factory that builds a VideoPlaybackViewModel from six injected dependencies. The
 * constructor and create hold one Provider per dependency; get asks every provider for a value and
 * passes them to newInstance, which calls the view-model constructor, so each get returns a new
 * view model. Argument order is the same across the constructor, create, get and newInstance and
 * must match the view-model constructor's parameter order.
 */
package app.playback;

import javax.inject.Provider;
import android.app.Application;

import dagger.internal.Factory;

import app.storage.UserDataStore;

import repositories.BeaconRepository;
import repositories.ContentRepository;
import repositories.PlaybackRepository;

import tv.accedo.one.core.plugins.interfaces.DownloadManager;

public final class PlaybackViewModelFactory implements Factory<VideoPlaybackViewModel> {

	public final Provider<Application> applicationProvider;
	public final Provider<PlaybackRepository> configServiceProvider;
	public final Provider<ContentRepository> sessionRepositoryProvider;
	public final Provider<UserDataStore> userDataStoreProvider;
	public final Provider<DownloadManager> downloadManagerProvider;
	public final Provider<BeaconRepository> watchHistoryRepositoryProvider;

	public PlaybackViewModelFactory(
		Provider<Application> applicationProvider,
		Provider<PlaybackRepository> configServiceProvider,
		Provider<ContentRepository> sessionRepositoryProvider,
		Provider<UserDataStore> userDataStoreProvider,
		Provider<DownloadManager> downloadManagerProvider,
		Provider<BeaconRepository> watchHistoryRepositoryProvider
	) {
		this.applicationProvider = applicationProvider;
		this.configServiceProvider = configServiceProvider;
		this.sessionRepositoryProvider = sessionRepositoryProvider;
		this.userDataStoreProvider = userDataStoreProvider;
		this.downloadManagerProvider = downloadManagerProvider;
		this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
	}

	@Override
	public VideoPlaybackViewModel get() {
		return newInstance(
			applicationProvider.get(),
			configServiceProvider.get(),
			sessionRepositoryProvider.get(),
			userDataStoreProvider.get(),
			downloadManagerProvider.get(),
			watchHistoryRepositoryProvider.get()
		);
	}

	/**
	 * Only wraps the providers; nothing is resolved until get is called.
	 */
	public static PlaybackViewModelFactory create(
		Provider<Application> applicationProvider,
		Provider<PlaybackRepository> configServiceProvider,
		Provider<ContentRepository> sessionRepositoryProvider,
		Provider<UserDataStore> userDataStoreProvider,
		Provider<DownloadManager> downloadManagerProvider,
		Provider<BeaconRepository> watchHistoryRepositoryProvider
	) {
		return new PlaybackViewModelFactory(
			applicationProvider,
			configServiceProvider,
			sessionRepositoryProvider,
			userDataStoreProvider,
			downloadManagerProvider,
			watchHistoryRepositoryProvider
		);
	}

	/**
	 * Constructs the view model directly from already-resolved dependencies; get funnels through
	 * here.
	 */
	public static VideoPlaybackViewModel newInstance(
		Application application,
		PlaybackRepository configService,
		ContentRepository sessionRepository,
		UserDataStore userDataStore,
		DownloadManager downloadManager,
		BeaconRepository watchHistoryRepository
	) {
		return new VideoPlaybackViewModel(
			application,
			configService,
			sessionRepository,
			userDataStore,
			downloadManager,
			watchHistoryRepository
		);
	}
}
