/*
 * Static setters that a dependency injector calls to assign the three repositories to a
 * BeaconWorker's fields. Each method writes one field and returns nothing, so the calls may come
 * in any order, and a repeated call replaces the earlier value.
 */
package app.beacon;


import repositories.BeaconRepository;
import repositories.ConfigRepository;
import repositories.PlaybackRepository;

import tv.accedo.one.app.beacon.BeaconWorker;

public final class BeaconWorkerMembersInjector {
  public static void injectBeaconRepository(BeaconWorker instance, BeaconRepository beaconRepository) {
    instance.beaconRepository = beaconRepository;
  }

  public static void injectConfigRepository(BeaconWorker instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectPlaybackRepository(BeaconWorker instance,
      PlaybackRepository playbackRepository) {
    instance.playbackRepository = playbackRepository;
  }
}
