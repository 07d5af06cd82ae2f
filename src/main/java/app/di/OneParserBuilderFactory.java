/*
 * Supplies a OneParserBuilder.Builder. Each get() resolves the OneParser from its provider and
 * lets AppModule wrap it in a new OneParserBuilderImpl. A fresh builder is made on every call over
 * whatever parser the provider returns, and a null builder throws.
 */
package app.di;

import api.OneParser;
import app.serialization.OneParserBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OneParserBuilderFactory implements Factory<OneParserBuilder.Builder> {
  public final Provider<OneParser> oneParserProvider;

  public OneParserBuilderFactory(Provider<OneParser> oneParserProvider) {
    this.oneParserProvider = oneParserProvider;
  }

  @Override
  public OneParserBuilder.Builder get() {
    return proxyProvideOneParserBuilder(oneParserProvider.get());
  }

  public static OneParserBuilderFactory create(Provider<OneParser> oneParserProvider) {
    return new OneParserBuilderFactory(oneParserProvider);
  }

  public static OneParserBuilder.Builder proxyProvideOneParserBuilder(OneParser oneParser) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOneParserBuilder(oneParser));
  }
}
