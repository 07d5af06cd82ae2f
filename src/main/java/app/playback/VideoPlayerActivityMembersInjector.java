/*
 * Static setters that write injected dependencies straight onto a VideoPlayerActivity's fields: a
 * config repository, a user data store and a CastViewModel provider. Each only assigns its field,
 * with no null check, so it must run before the activity reads that field.
 */
package app.playback;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.storage.UserDataStore;

import repositories.ConfigRepository;

import tv.accedo.one.app.cast.CastViewModel;
import tv.accedo.one.app.playback.VideoPlayerActivity;

public final class VideoPlayerActivityMembersInjector {
  public static void injectConfigRepository(VideoPlayerActivity instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectUserDataStore(VideoPlayerActivity instance,
      UserDataStore userDataStore) {
    instance.userDataStore = userDataStore;
  }

  public static void injectCastViewModelProvider(VideoPlayerActivity instance,
      Provider<CastViewModel> castViewModelProvider) {
    instance.castViewModelProvider = castViewModelProvider;
  }
}
