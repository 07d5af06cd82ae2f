/*
 * Provides a Long taken from AppModule.provideClock, with get() boxing the primitive from
 * provideLongValue. The factory holds no state, so create() always returns the one instance kept
 * in InstanceHolder.
 */
package app.di;

import dagger.internal.Factory;

public final class LongValueFactory implements Factory<Long> {
  @Override
  public Long get() {
    return provideLongValue();
  }

  public static LongValueFactory create() {
    return InstanceHolder.getInstance();
  }

  public static long provideLongValue() {
    return AppModule.INSTANCE.provideClock();
  }

  public static final class InstanceHolder {
    public static final LongValueFactory INSTANCE = new LongValueFactory();

    public static LongValueFactory getInstance() {
      return INSTANCE;
    }
  }
}
