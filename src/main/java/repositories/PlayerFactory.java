/*
 * Dagger factory that builds a DynamicUiRepository from the Application, a ResponseHandler and a
 * PageService. get resolves all three providers at call time and hands them, in that order, to
 * newInstance, which constructs a new repository on every call. create only wraps the providers,
 * so generated code can keep one factory and call get as needed.
 */
package repositories;

import android.app.Application;

import app.api.service.PageService;
import app.api.service.ResponseHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlayerFactory implements Factory<DynamicUiRepository> {
  public final Provider<Application> applicationProvider;

  public final Provider<ResponseHandler> storeProvider;

  public final Provider<PageService> networkProvider;

  public PlayerFactory(Provider<Application> application, Provider<ResponseHandler> store,
      Provider<PageService> network) {
    this.applicationProvider = application;
    this.storeProvider = store;
    this.networkProvider = network;
  }

  public static PlayerFactory create(Provider<Application> application,
      Provider<ResponseHandler> store, Provider<PageService> network) {
    return new PlayerFactory(application, store, network);
  }

  public static DynamicUiRepository newInstance(Application application, ResponseHandler store,
      PageService network) {
    return new DynamicUiRepository(application, store, network);
  }

  @Override
  public DynamicUiRepository get() {
    return newInstance(applicationProvider.get(), storeProvider.get(), networkProvider.get());
  }
}
