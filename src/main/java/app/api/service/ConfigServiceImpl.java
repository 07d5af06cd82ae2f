/*
 * Implements ConfigService by delegating to another ConfigService, except for getConfig. getConfig
 * decodes a config bundled as a raw Android resource and makes no network call. It returns the
 * decoded OneConfig directly without using the continuation, so its result is ready as soon as the
 * call returns.
 */
package app.api.service;

import android.app.Application;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;

import api.OneParser;

import tv.accedo.one.core.model.config.Bootstrap;
import tv.accedo.one.core.model.config.OneConfig;
import tv.accedo.one.core.model.config.OneLocales;
import tv.accedo.one.core.model.config.OneMenu;
import tv.accedo.one.core.model.config.OneTranslations;

public final class ConfigServiceImpl implements ConfigService {

  public final Application application;
  public final OneParser oneParser;
  /**
   * Remote service that receives every call except getConfig.
   */
  public final ConfigService configService;
  /**
   * Raw resource id of the JSON text that getConfig decodes.
   */
  public final int configResId;
  // INITIALIZATION
  @Override
  public Object getBootstrap(String configUrl, Continuation<? super Bootstrap> cont) {
    return configService.getBootstrap(configUrl, cont);
  }


  @Override
  public Object getConfig(String formFactor, Continuation<? super OneConfig> cont) {
    // Parse the local config file content
    return oneParser.getJson().decodeFromString(OneConfig.Companion.serializer(), DeviceUtils.readRawText(application, configResId));
  }

  @Override
  public Object getLocales(Continuation<? super OneLocales> cont) {
    return configService.getLocales(cont);
  }

  @Override
  public Object getTranslations(String locale, Continuation<? super OneTranslations> cont) {
    return configService.getTranslations(locale, cont);
  }

  @Override
  public Object getMenu(String formFactor, Continuation<? super OneMenu> cont) {
    return configService.getMenu(formFactor, cont);
  }

  public ConfigServiceImpl(Application application, OneParser oneParser, ConfigService configService, int configResId) {
    Intrinsics.checkNotNullParameter(application, "application");
    Intrinsics.checkNotNullParameter(oneParser, "oneParser");
    Intrinsics.checkNotNullParameter(configService, "configService");
    this.application = application;
    this.oneParser = oneParser;
    this.configService = configService;
    this.configResId = configResId;
  }
}
