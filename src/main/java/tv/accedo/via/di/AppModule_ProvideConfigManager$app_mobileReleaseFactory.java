/*
 * Supplies a ConfigManager to Dagger by calling the held AppModule's provide method on every
 * get(), and throws a NullPointerException with a fixed message if that method returns null.
 */
package tv.accedo.via.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.accedo.via.configuration.ConfigManager;

public final class AppModule_ProvideConfigManager$app_mobileReleaseFactory implements Factory<ConfigManager> {
  /**
   * Kept for the factory's lifetime; no provided value is stored, so each get() goes back to the
   * module.
   */
  private final AppModule module;

  public AppModule_ProvideConfigManager$app_mobileReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConfigManager get() {
    return provideConfigManager$app_mobileRelease(module);
  }

  public static AppModule_ProvideConfigManager$app_mobileReleaseFactory create(AppModule module) {
    return new AppModule_ProvideConfigManager$app_mobileReleaseFactory(module);
  }

  public static ConfigManager provideConfigManager$app_mobileRelease(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideConfigManager$app_mobileRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
