/*
 * Tracks which org hash and api hash API calls use, with constructor values as defaults and values
 * saved in shared preferences after a bootstrap. loadContext builds a BindingContext from the
 * saved pair and falls back to getDefaultContext when either value is missing or reading fails.
 * ApiServiceFactory evaluates its URL templates against these contexts. applyBootstrap saves the
 * bootstrap's path hash as the api hash and adds a context holding the evaluated apiUrl to
 * PrimaryElement, so later loadContext calls use the saved pair.
 */
package app.api.service;

import android.app.Application;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;

import app.binding.BindingFactory;
import app.binding.PrimaryElement;

import kotlin.collections.MapsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.logging.Logger;

import app.device.ConfigUtilsKt;

import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.Bootstrap;

public final class ServiceVariation {

  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
  public final String apiHash;
  public final String baseUrl;
  public final Lazy defaultApiHashLazy;

  public final String orgHash;

  /**
   * Preferences file named after the package with a :bootstrap suffix, opened in private mode (0).
   */
  public final SharedPreferences preferences;

  public ServiceVariation(Application application, String str, String str2, String str3) {
    Intrinsics.checkNotNullParameter(application, "application");
    Intrinsics.checkNotNullParameter(str, "orgHash");
    Intrinsics.checkNotNullParameter(str2, "apiHash");
    Intrinsics.checkNotNullParameter(str3, "baseUrl");
    this.orgHash = str;
    this.apiHash = str2;
    this.baseUrl = str3;
    preferences = application.getSharedPreferences(application.getPackageName() + ":bootstrap", 0);
    // Base URL resolved with the "bootstrap" api hash, computed on first use
    this.defaultApiHashLazy = LazyKt.lazy(new Function0<String>() {
      @Override
      public String invoke() {
        // The default context gets an app binding with apiHash set to bootstrap before the base
        // URL template is evaluated, and the result is kept after the first call.
        return BindingContext.evaluate$default(getDefaultContext().withBinding(BindingFactory.createElement("app", MapsKt.mapOf(TuplesKt.to("apiHash", "bootstrap")))), getBaseUrl(), null, 2, null);
      }
    });
  }

  public final String getBaseUrl() {
    return this.baseUrl;
  }

  public final String getDefaultApiHash() {
    return (String) this.defaultApiHashLazy.getValue();
  }

  /**
   * Reads app.apiHash from loadContext. That is the saved value when both hashes are stored, and
   * the constructor value otherwise; a non-string lookup result also returns the constructor
   * value.
   */
  public final String getCurrentApiHash() {
    String str;
    BindingContext loadContext = loadContext();
    String str2 = this.apiHash;
    // Never true for this literal, so the key path is always app.apiHash.
    if (StringsKt.contains("app.apiHash", "{{", false)) {
      str = BindingContext.evaluate$default(loadContext, "app.apiHash", null, 2, null);
    } else {
      str = "app.apiHash";
    }
    Object valueByKeyPath = ConfigUtilsKt.getValueByKeyPath(loadContext.getVariables(), StringsKt.split(str, new String[]{"."}, false, 0));
    String str3 = (String) (!(valueByKeyPath instanceof String) ? null : valueByKeyPath);
    return str3 == null ? str2 : str3;
  }

  public final String getCurrentOrgHash() {
    String str;
    BindingContext loadContext = loadContext();
    String str2 = this.orgHash;
    if (StringsKt.contains("app.orgHash", "{{", false)) {
      str = BindingContext.evaluate$default(loadContext, "app.orgHash", null, 2, null);
    } else {
      str = "app.orgHash";
    }
    Object valueByKeyPath = ConfigUtilsKt.getValueByKeyPath(loadContext.getVariables(), StringsKt.split(str, new String[]{"."}, false, 0));
    String str3 = (String) (!(valueByKeyPath instanceof String) ? null : valueByKeyPath);
    return str3 == null ? str2 : str3;
  }

  public final BindingContext loadContext() {
    try {
      // Both keys must be present, otherwise the constructor hashes are used.
      if (!this.preferences.contains("orgHash") || !this.preferences.contains("apiHash")) {
        Logger.debug("There is no saved service variation. Fallback to the default: " + this.apiHash);
        return getDefaultContext();
      }
      BindingContext primaryElement = PrimaryElement.INSTANCE;
      Pair[] pairArr = new Pair[2];
      // A null or non-string value under either key ends in the catch below, which also falls back
      // to the default context.
      String string = this.preferences.getString("orgHash", null);
      if (string != null) {
        pairArr[0] = TuplesKt.to("orgHash", string);
        String string2 = this.preferences.getString("apiHash", null);
        if (string2 != null) {
          pairArr[1] = TuplesKt.to("apiHash", string2);
          // Only when both saved values exist is the app binding built from them.
          return primaryElement.withBinding(BindingFactory.createElement("app", MapsKt.mapOf(pairArr)));
        }
        throw new Exception("Missing apiHash.");
      }
      throw new Exception("Missing orgHash.");
    } catch (Exception e) {
      Logger.warn("Unexpected error while getting the current service variation. Fallback to default: " + this.apiHash + ". Reason: " + e.getMessage());
      return getDefaultContext();
    }
  }

  public final BindingContext getDefaultContext() {
    return PrimaryElement.INSTANCE.withBinding(BindingFactory.createElement("app", MapsKt.mapOf(TuplesKt.to("orgHash", this.orgHash), TuplesKt.to("apiHash", this.apiHash))));
  }

  public final void applyBootstrap(Bootstrap bootstrap) {
    Intrinsics.checkNotNullParameter(bootstrap, "bootstrap");
    // The saved org hash is always the constructor's, and only the api hash comes from the
    // bootstrap. apply() writes to disk asynchronously, but later reads in this process already
    // see the new values.
    this.preferences.edit().putString("orgHash", this.orgHash).putString("apiHash", bootstrap.getPathHash()).apply();
    PrimaryElement primaryElement = PrimaryElement.INSTANCE;
    BindingContext withBinding = primaryElement.withBinding(BindingFactory.createElement("app", MapsKt.mapOf(TuplesKt.to("orgHash", this.orgHash), TuplesKt.to("apiHash", bootstrap.getPathHash()))));
    // apiUrl is the base URL evaluated with the new hashes; it is bound under app on top of them
    // and the result is added to PrimaryElement.
    primaryElement.addContext(withBinding.withBinding(BindingFactory.createElement("app", MapsKt.mapOf(TuplesKt.to("apiUrl", BindingContext.evaluate$default(withBinding, this.baseUrl, null, 2, null))))));
    Logger.debug("New service variation setup has finished: " + bootstrap);
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
