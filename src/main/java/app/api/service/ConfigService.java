/*
 * Declares the start-up endpoints: a bootstrap document fetched from a full URL, plus config,
 * menu, locales and per-locale translations relative to the base URL. Config and menu take a
 * form-factor query value.
 */
package app.api.service;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.accedo.one.core.model.config.Bootstrap;
import tv.accedo.one.core.model.config.OneConfig;
import tv.accedo.one.core.model.config.OneLocales;
import tv.accedo.one.core.model.config.OneMenu;
import tv.accedo.one.core.model.config.OneTranslations;

public interface ConfigService {

  // INITIALIZATION
  @GET
  Object getBootstrap(@Url String configUrl, Continuation<? super Bootstrap> cont);

  @GET("config")
  Object getConfig(@Query("form-factor") String formFactor, Continuation<? super OneConfig> cont);

  @GET("i18n/locales")
  Object getLocales(Continuation<? super OneLocales> cont);

  @GET("i18n/translations/{locale}")
  Object getTranslations(@Path("locale") String locale, Continuation<? super OneTranslations> cont);

  @GET("menu")
  Object getMenu(@Query("form-factor") String formFactor, Continuation<? super OneMenu> cont);
}
