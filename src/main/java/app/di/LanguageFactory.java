/*
 * Supplies the language code from AppModule, which returns the fixed value en. One shared,
 * stateless factory serves all requests, and create() always returns that same instance. A null
 * value would throw.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanguageFactory implements Factory<String> {
  @Override
  public String get() {
    return proxyProvideLanguage();
  }

  public static LanguageFactory create() {
    return InstanceHolder.instance();
  }

  public static String proxyProvideLanguage() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLanguage());
  }

  public static final class InstanceHolder {
    public static final LanguageFactory INSTANCE = new LanguageFactory();

    public static LanguageFactory instance() {
      return INSTANCE;
    }
  }
}
