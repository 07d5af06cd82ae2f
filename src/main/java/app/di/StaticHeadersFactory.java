/*
 * Supplies the string map of application IDs from AppConstants, by way of AppModule, through one
 * shared, stateless factory. The module returns the constant map itself, so every injection shares
 * one map object. A null map throws.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

public final class StaticHeadersFactory implements Factory<Map<String, String>> {
  @Override
  public Map<String, String> get() {
    return proxyProvideHeaders();
  }

  public static StaticHeadersFactory create() {
    return InstanceHolder.instance();
  }

  public static Map<String, String> proxyProvideHeaders() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppIds());
  }

  public static final class InstanceHolder {
    public static final StaticHeadersFactory INSTANCE = new StaticHeadersFactory();

    public static StaticHeadersFactory instance() {
      return INSTANCE;
    }
  }
}
