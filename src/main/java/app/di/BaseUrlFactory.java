/*
 * Supplies the base URL string from AppModule, which prefers the Environment override. The factory
 * is one shared, stateless instance, and a null URL throws instead of being injected.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return proxyProvideBaseUrl();
  }

  public static BaseUrlFactory create() {
    return InstanceHolder.instance();
  }

  public static String proxyProvideBaseUrl() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBaseUrl());
  }

  public static final class InstanceHolder {
    public static final BaseUrlFactory INSTANCE = new BaseUrlFactory();

    public static BaseUrlFactory instance() {
      return INSTANCE;
    }
  }
}
