/*
 * Supplies the application key string from AppModule through one shared, stateless factory.
 * create() always returns the same instance, and a null key from the module throws instead of
 * being injected.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return proxyProvideAppKey();
  }

  public static AppKeyFactory create() {
    return InstanceHolder.instance();
  }

  public static String proxyProvideAppKey() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppKey());
  }

  public static final class InstanceHolder {
    public static final AppKeyFactory INSTANCE = new AppKeyFactory();

    public static AppKeyFactory instance() {
      return INSTANCE;
    }
  }
}
