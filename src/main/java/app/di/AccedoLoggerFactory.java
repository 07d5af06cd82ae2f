/*
 * Hands out AccedoLogger instances through one shared factory with no inputs. Each get() asks
 * AppModule for a new logger, and Preconditions throws rather than returning null.
 */
package app.di;

import app.network.AccedoLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccedoLoggerFactory implements Factory<AccedoLogger> {
  @Override
  public AccedoLogger get() {
    return proxyProvideAccedoLogger();
  }

  public static AccedoLoggerFactory create() {
    return InstanceHolder.instance();
  }

  public static AccedoLogger proxyProvideAccedoLogger() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccedoLogger());
  }

  /**
   * The nested holder class is initialized on first access, so the single factory is created when
   * create() is first called.
   */
  public static final class InstanceHolder {
    public static final AccedoLoggerFactory INSTANCE = new AccedoLoggerFactory();

    public static AccedoLoggerFactory instance() {
      return INSTANCE;
    }
  }
}
