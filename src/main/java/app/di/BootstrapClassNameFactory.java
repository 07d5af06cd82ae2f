/*
 * Supplies the fully qualified class name of BootstrapActivity as a string, so callers can refer
 * to that activity by name. One shared, stateless factory serves all requests. Each get() asks
 * AppModule again, and a null name would throw.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BootstrapClassNameFactory implements Factory<String> {
  @Override
  public String get() {
    return proxyProvideBootstrapClassName();
  }

  public static BootstrapClassNameFactory create() {
    return InstanceHolder.instance();
  }

  public static String proxyProvideBootstrapClassName() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBootstrapClassName());
  }

  public static final class InstanceHolder {
    public static final BootstrapClassNameFactory INSTANCE = new BootstrapClassNameFactory();

    public static BootstrapClassNameFactory instance() {
      return INSTANCE;
    }
  }
}
