/*
 * Dagger factory that builds a OneParser from the Application by delegating to
 * AppModule.provideOneParser. get() resolves the Application anew on each call, and the static
 * provideService serves callers that already hold an instance; a null result becomes a
 * NullPointerException.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import api.OneParser;

public final class ApplicationServiceFactory implements Factory<OneParser> {
  public final Provider<Application> applicationProvider;

  public ApplicationServiceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OneParser get() {
    return provideService(applicationProvider.get());
  }

  public static ApplicationServiceFactory create(Provider<Application> applicationProvider) {
    return new ApplicationServiceFactory(applicationProvider);
  }

  public static OneParser provideService(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOneParser(application));
  }
}
