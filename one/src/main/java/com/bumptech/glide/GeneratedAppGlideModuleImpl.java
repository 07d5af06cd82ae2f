/*
 * Hands each of Glide's module hooks to one OneGlideModule, created once in the constructor.
 * Options go to applyOptions, components go to registerComponents, and the manifest-parsing answer
 * comes from the module.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import tv.accedo.one.core.imageloader.OneGlideModule;

/**
 * What Glide's annotation processor generates for the program's OneGlideModule: Glide finds it by
 * name and applies the module's options and components through it.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * The single instance every hook delegates to, so any state it keeps is shared between
   * applyOptions and registerComponents.
   */
  private final OneGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new OneGlideModule();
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

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // Always empty, so no module class is dropped from what Glide loads.
    return Collections.emptySet();
  }
}
