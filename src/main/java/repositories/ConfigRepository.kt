/*
 * Keeps the app's remote config, bootstrap, menu, locales and translations in memory, restoring
 * them from persistent storage at construction and replacing them through the suspend refresh
 * methods. Each refresh fetches from the config service on the IO dispatcher, writes the result to
 * storage and stores it in a field. Except for the menu, it then hands the value to the private
 * publish helpers, which push it into the binding elements, the translate filter or the service
 * variation. Locales must be published before translations, because publishLocales sets
 * currentLocale, which picks the translation storage key and the locale the translations are
 * registered under.
 */
package repositories

import android.app.Application
import android.graphics.Color
import app.api.service.ApiResult
import app.api.service.ConfigService
import app.api.service.ResponseHandler
import app.api.service.ServiceVariation
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.deviceType
import app.device.ColorParserKt.rgbaToArgb
import app.logging.Logger
import app.storage.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import liquid.filters.TranslateFilter
import securestorage.PersistentStorage
import securestorage.read
import securestorage.write
import tv.accedo.one.core.model.config.Bootstrap
import tv.accedo.one.core.model.config.OneConfig
import tv.accedo.one.core.model.config.OneLocales
import tv.accedo.one.core.model.config.OneMenu
import tv.accedo.one.core.model.config.OneMenus
import tv.accedo.one.core.model.config.OneTranslations
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.config.Theme
import java.util.Locale

open class ConfigRepository(
  private val application: Application,
  private val responseHandler: ResponseHandler,
  private val configService: ConfigService,
  private val persistentStorage: PersistentStorage,
  private val preferencesDataStore: SettingsStore,
  private val serviceVariationFactory: ServiceVariation,
  private val defaultLocale: String
) {
  /**
   * Each of these stays null until loaded from storage or refreshed, and isInitialized needs all
   * six to be set.
   */
  private var s3Config: S3Config? = null
  private var config: OneConfig? = null
  private var translations: OneTranslations? = null
  private var menu: OneMenu? = null
  private var bootstrap: Bootstrap? = null
  private var locales: OneLocales? = null
  /**
   * Starts as the constructor's default and is changed only by publishLocales.
   */
  private var currentLocale = defaultLocale
  /**
   * This coroutine is launched once, at construction, and restores cached values. A read that
   * throws leaves its field null and skips publishing it. Locales are read first so that
   * currentLocale is settled before the translation key is built.
   */
  val scope: Job = GlobalScope.launch {

    locales = try {
      persistentStorage.read<OneLocales>("KEY_LOCALES")
    } catch (e: Exception) {
      null
    }
    locales?.let {
      publishLocales(it)
    }

    translations = try {
      // With currentLocale "en", the key read here is "KEY_TRANSLATIONen".
      persistentStorage.read<OneTranslations>("KEY_TRANSLATION" + currentLocale)
    } catch (e: Exception) {
      null
    }
    translations?.let {
      publishTranslations(it)
    }

    config = try {
      persistentStorage.read<OneConfig>("KEY_CONFIG")
    } catch (e: Exception) {
      null
    }
    config?.let {
      publishTheme(it.theme)
      publishMenus(it.menus)
    }

    // s3Config has no storage key of its own and is taken from the cached config, so it stays null
    // when no config was cached.
    s3Config = config?.runtime?.s3Config?.also {
      publishS3Config(it)
    }

    bootstrap = try {
      persistentStorage.read<Bootstrap>("KEY_BOOTSTRAP")
    } catch (e: Exception) {
      null
    }
    bootstrap?.let {
      publishBootstrap(it)
    }

    // The menu is only restored here, never published.
    menu = try {
      persistentStorage.read<OneMenu>("KEY_MENU")
    } catch (e: Exception) {
      null
    }
  }

  /**
   * On success the bootstrap is written to storage, kept and applied before the success result is
   * built. Any exception is logged and becomes an error result, and the field keeps its previous
   * value.
   */
  open suspend fun refreshBootstrap(): ApiResult<Bootstrap> {
    return try {
      val response = withContext(Dispatchers.IO) {
        configService.getBootstrap(serviceVariationFactory.getDefaultApiHash())
      }.apply {
        persistentStorage.write("KEY_BOOTSTRAP", this)
      }
      bootstrap = response
      publishBootstrap(response)
      responseHandler.onSuccess(response)
    } catch (t: Exception) {
      Logger.warn("RefreshBootstrap request was not successful.")
      responseHandler.onError(t)
    }
  }

  /**
   * The field and the published values are set inside apply, after the storage write. An exception
   * at any step, including the write, skips the remaining steps and returns an error result.
   */
  open suspend fun refreshConfig(): ApiResult<OneConfig> {
    return try {
      val response = withContext(Dispatchers.IO) {
        configService.getConfig(application.deviceType)
      }.apply {
        persistentStorage.write("KEY_CONFIG", this)
        config = this
        publishTheme(this.theme)
        publishMenus(this.menus)
        s3Config = this.runtime.s3Config
        publishS3Config(this.runtime.s3Config)
      }
      responseHandler.onSuccess(response)
    } catch (e: Exception) {
      responseHandler.onError(e)
    }
  }

  /**
   * The menu is stored and kept but not published.
   */
  open suspend fun refreshMenu(): ApiResult<OneMenu> {
    return try {
      val response = withContext(Dispatchers.IO) {
        configService.getMenu(application.deviceType)
      }.apply {
        persistentStorage.write("KEY_MENU", this)
      }
      menu = response
      responseHandler.onSuccess(response)
    } catch (e: Exception) {
      responseHandler.onError(e)
    }
  }

  /**
   * Locales are fetched and published first, so the translations are requested for the updated
   * currentLocale. If the translations call then fails, the new locales are already saved and
   * published, yet an error result is returned. On success the result is, for example, ("de",
   * locales, translations).
   */
  open suspend fun refreshTranslations(): ApiResult<Triple<String, OneLocales, OneTranslations>> {
    return try {
      val locales = withContext(Dispatchers.IO) {
        configService.getLocales()
      }.apply {
        persistentStorage.write("KEY_LOCALES", this)
      }
      this.locales = locales
      publishLocales(locales)
      val translations = withContext(Dispatchers.IO) {
        configService.getTranslations(currentLocale)
      }.apply {
        persistentStorage.write("KEY_TRANSLATION" + currentLocale, this)
      }
      this.translations = translations
      publishTranslations(translations)
      responseHandler.onSuccess(Triple(currentLocale, locales, translations))
    } catch (e: Exception) {
      responseHandler.onError(e)
    }
  }

  /**
   * At start this holds only when all six values were cached and the cached config contained an
   * s3Config.
   */
  open fun isInitialized(): Boolean = s3Config != null && config != null && translations != null && menu != null && locales != null && bootstrap != null

  /**
   * These getters fall back to newly built default models when nothing is loaded, so callers never
   * get null.
   */
  open val localesOrDefault: OneLocales get() = locales ?: OneLocales()
  open val configOrDefault: OneConfig get() = config ?: OneConfig()

  open val menuOrDefault: OneMenu get() = menu ?: OneMenu()

  open val s3ConfigOrDefault: S3Config get() = s3Config ?: S3Config()

  open val locale: String get() = currentLocale

  private fun publishMenus(menus: OneMenus) {
    PrimaryElement.INSTANCE.addElement(BindingFactory.createElement("menus", menus))
  }

  private fun publishS3Config(config: S3Config) {
    PrimaryElement.INSTANCE.addElement(
      BindingFactory.createElement(
        "app",
        mapOf("parentalGuidanceSystem" to config.general.parentalGuidanceSystem)
      )
    )
  }

  private fun publishTheme(theme: Theme) {
    // Parse the theme's color strings to Int values
    val colorMap = mutableMapOf<String, Int>()
    // Each value is cast to String and passed through rgbaToArgb before parsing. A value that
    // fails the cast or the parse is logged and left out, so colorMap can have fewer keys than
    // theme.color.
    for (color in theme.color.entries) {
      try {
        colorMap[color.key] = Color.parseColor(rgbaToArgb(color.value as String))
      } catch (ex: Exception) {
        Logger.warn("Unparsable color '${color.value}' found for key '${color.key}'")
      }
    }

    PrimaryElement.INSTANCE.apply {
      addElement(BindingFactory.createElement("theme", theme))
      addElement(BindingFactory.createElement("colorMap", colorMap))
    }
  }

  private fun publishTranslations(translations: OneTranslations) {
    // The filter's locale is set before the namespaces are added. Each namespace is registered
    // under currentLocale, and a failing one is logged without stopping the rest.
    with(TranslateFilter.Companion) { setLocale(currentLocale) }

    for (entry in translations.jsonByNamespace) {
      try {
        with(TranslateFilter.Companion) { addTranslations(currentLocale, entry.key, entry.value) }
      } catch (e: Exception) {
        Logger.error(e, "ConfigRepository.initTranslations() has failed to load namespace '$entry' for locale '$currentLocale'.")
      }
    }
    PrimaryElement.INSTANCE.apply {
      addElement(translations)
    }
  }

  private fun publishBootstrap(bootstrap: Bootstrap) {
    serviceVariationFactory.applyBootstrap(bootstrap)
  }

  // Picks the best supported locale and stores it as preferred language when it changed
  private fun publishLocales(locales: OneLocales) {
    // The old preference is captured so the comparison below uses the value from before any
    // overwrite. Example: saved "en_US", codes [en, de], device "de_DE" gives "en", which matches
    // "en_US" by prefix, so nothing is written and currentLocale becomes "en".
    val currentLocaleBeforeOverwrite = preferencesDataStore.getPreferredLanguage()
    val deviceLocale = Locale.getDefault().toString()
    val newLocale = findBestLocale(locales.locales, preferencesDataStore.getPreferredLanguage(), deviceLocale)
    if (!localeMatches(currentLocaleBeforeOverwrite, newLocale)) {
      preferencesDataStore.setPreferredLanguage(newLocale)
    }
    currentLocale = newLocale
  }

  companion object {
    /**
     * Priority is a code matching the non-blank saved language, then one matching the device
     * locale, then the code flagged fallback, and otherwise "". A null list returns "" at once.
     * Example: saved "", device "fr_FR", codes [en (fallback), fr] gives "fr".
     */
    fun findBestLocale(availableLocales: List<OneLocales.OneLocale>?, userSavedLanguage: String, deviceLocale: String): String {
      if (availableLocales == null) return ""
      val defaultLocale = availableLocales.find { it.fallback }?.code
      val locale = availableLocales.find { userSavedLanguage.isNotBlank() && localeMatches(it.code, userSavedLanguage) }
        ?: availableLocales.find { localeMatches(it.code, deviceLocale) }
      return locale?.code ?: defaultLocale ?: ""
    }

    // Locales match when equal or when their parts before the first '_' or '-' are equal
    fun localeMatches(source: String, test: String) = source == test || source.split("_", "-").first() == test.split("_", "-").first()
  }
}
