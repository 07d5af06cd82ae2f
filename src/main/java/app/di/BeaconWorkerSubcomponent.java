/*
 * Declares the member injector for BeaconWorker; its Builder creates one per worker.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.beacon.BeaconWorker;

public interface BeaconWorkerSubcomponent extends AndroidInjector<BeaconWorker> {

    interface Builder extends AndroidInjector.Factory<BeaconWorker> {
    }
}
