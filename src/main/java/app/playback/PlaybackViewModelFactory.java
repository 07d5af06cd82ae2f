package app.playback;

import android.app.Application;

import dagger.internal.Factory;

import app.storage.UserDataStore;

import repositories.BeaconRepository;
import repositories.ContentRepository;
import repositories.PlaybackRepository;

import tv.accedo.one.core.plugins.interfaces.DownloadManager;

/**
 * Builds the playback view model from six providers, calling get() on each per request, so scoping
 * is up to the providers.
 */
public final class PlaybackViewModelFactory implements Factory<VideoPlaybackViewModel> {

	public final cf.a_2<Application> applicationProvider;
	public final cf.a_2<PlaybackRepository> configServiceProvider;
	public final cf.a_2<ContentRepository> sessionRepositoryProvider;
	public final cf.a_2<UserDataStore> userDataStoreProvider;
	public final cf.a_2<DownloadManager> downloadManagerProvider;
	public final cf.a_2<BeaconRepository> watchHistoryRepositoryProvider;

	public PlaybackViewModelFactory(
		cf.a_2<Application> applicationProvider,
		cf.a_2<PlaybackRepository> configServiceProvider,
		cf.a_2<ContentRepository> sessionRepositoryProvider,
		cf.a_2<UserDataStore> userDataStoreProvider,
		cf.a_2<DownloadManager> downloadManagerProvider,
		cf.a_2<BeaconRepository> watchHistoryRepositoryProvider
	) {
		this.applicationProvider = applicationProvider;
		this.configServiceProvider = configServiceProvider;
		this.sessionRepositoryProvider = sessionRepositoryProvider;
		this.userDataStoreProvider = userDataStoreProvider;
		this.downloadManagerProvider = downloadManagerProvider;
		this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
	}

	/**
	 * A new view model every call; arguments keep the constructor's order.
	 */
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

	public static PlaybackViewModelFactory create(
		cf.a_2<Application> applicationProvider,
		cf.a_2<PlaybackRepository> configServiceProvider,
		cf.a_2<ContentRepository> sessionRepositoryProvider,
		cf.a_2<UserDataStore> userDataStoreProvider,
		cf.a_2<DownloadManager> downloadManagerProvider,
		cf.a_2<BeaconRepository> watchHistoryRepositoryProvider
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
	 * Direct construction without providers, for callers that already hold the dependencies.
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
