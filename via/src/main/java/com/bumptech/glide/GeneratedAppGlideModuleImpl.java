/*
 * Forwards each of Glide's app-module hooks (option setup, component registration and the
 * manifest-parsing choice) to one ViaAppGlideModule made in the constructor. It excludes no module
 * classes and gives Glide a new GeneratedRequestManagerFactory each time it asks.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import tv.accedo.via.util.image.ViaAppGlideModule;

/**
 * What Glide's annotation processor generates for the program's ViaAppGlideModule: Glide finds
 * it by name and through it builds GlideRequests as its request managers.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * The only state; every override that defers does so to this same instance.
   */
  private final ViaAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new ViaAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  /**
   * An empty set leaves out none of the library modules that Glide would otherwise load.
   */
  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  /**
   * The factory holds no fields, so a new one per call shares nothing with earlier ones.
   */
  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
