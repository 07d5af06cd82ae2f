/*
 * Supplies the app id prefix String from AppModule.provideAppIdPrefix and rejects null with a
 * NullPointerException. The factory takes no inputs, so create() hands out the single instance
 * kept in InstanceHolder.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringValueFactory implements Factory<String> {
  @Override
  public String get() {
    return provideStringValue();
  }

  public static StringValueFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provideStringValue() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppIdPrefix());
  }

  public static final class InstanceHolder {
    public static final StringValueFactory INSTANCE = new StringValueFactory();

    public static StringValueFactory getInstance() {
      return INSTANCE;
    }
  }
}
