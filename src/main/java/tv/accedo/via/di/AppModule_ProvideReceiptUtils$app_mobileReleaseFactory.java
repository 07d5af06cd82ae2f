/*
 * Supplies ReceiptUtils to Dagger by delegating each get() to the held AppModule, whose provide
 * method runs anew for every call, and rejects a null result with a NullPointerException.
 */
package tv.accedo.via.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.accedo.via.util.ReceiptUtils;

public final class AppModule_ProvideReceiptUtils$app_mobileReleaseFactory implements Factory<ReceiptUtils> {
  private final AppModule module;

  public AppModule_ProvideReceiptUtils$app_mobileReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ReceiptUtils get() {
    return provideReceiptUtils$app_mobileRelease(module);
  }

  public static AppModule_ProvideReceiptUtils$app_mobileReleaseFactory create(AppModule module) {
    return new AppModule_ProvideReceiptUtils$app_mobileReleaseFactory(module);
  }

  /**
   * Static so callers can obtain the value from a module instance directly, without creating a
   * factory object.
   */
  public static ReceiptUtils provideReceiptUtils$app_mobileRelease(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideReceiptUtils$app_mobileRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
