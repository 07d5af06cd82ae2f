/*
 * Supplies a NetworkClient to Dagger: get() hands the held NetworkModule to the static helper,
 * which calls the module's provide method and throws a NullPointerException with a fixed message
 * if it returns null.
 */
package tv.accedo.via.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.accedo.via.network.client.NetworkClient;

public final class NetworkModule_ProvideNetworkClient$app_mobileReleaseFactory implements Factory<NetworkClient> {
  /**
   * The only state; no NetworkClient is cached here, so each get() asks the module again.
   */
  private final NetworkModule module;

  public NetworkModule_ProvideNetworkClient$app_mobileReleaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public NetworkClient get() {
    return provideNetworkClient$app_mobileRelease(module);
  }

  public static NetworkModule_ProvideNetworkClient$app_mobileReleaseFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideNetworkClient$app_mobileReleaseFactory(module);
  }

  public static NetworkClient provideNetworkClient$app_mobileRelease(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideNetworkClient$app_mobileRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
