/*
 * Declares the member injector for the capability-request broadcast receiver; its Builder creates
 * one per receiver instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.FireTvCapabilityRequestReceiver;

public interface FireTvReceiverSubcomponent extends AndroidInjector<FireTvCapabilityRequestReceiver> {
  interface Builder extends AndroidInjector.Factory<FireTvCapabilityRequestReceiver> {
  }
}
