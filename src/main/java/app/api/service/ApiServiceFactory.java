package app.api.service;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.HashMap;

import retrofit2.Converter;
import retrofit2.Retrofit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device.ConfigUtilsKt;

import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;

/**
 * Builds Retrofit services whose base URL follows the current service variation.
 */
public final class ApiServiceFactory {

  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

  // Resolved URLs per "orgHash/apiHash" pair, keyed by the unresolved URL
  public static final HashMap<String, HashMap<String, String>> hashCache = new HashMap<>();
  public final Converter.Factory converterFactory;

  public final OkHttpClient okHttpClient;

  public final ServiceVariation serviceVariation;

  public ApiServiceFactory(Converter.Factory converterFactory2, ServiceVariation serviceVariation2, OkHttpClient okHttpClient2) {
    Intrinsics.checkNotNullParameter(converterFactory2, "converterFactory");
    Intrinsics.checkNotNullParameter(serviceVariation2, "serviceVariationFactory");
    Intrinsics.checkNotNullParameter(okHttpClient2, "okHttpClient");
    this.converterFactory = converterFactory2;
    this.serviceVariation = serviceVariation2;
    this.okHttpClient = okHttpClient2;
  }

  public final <T> T createService(Class<T> serviceClass) {
    Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
        ServiceVariation serviceVariation2 = this.serviceVariation;
        return buildService(serviceClass, this.okHttpClient, serviceVariation2.getBaseUrl());
    }

    public final <T> T createServiceWithClient(Class<T> serviceClass, OkHttpClient okHttpClient2) {
        Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
        Intrinsics.checkNotNullParameter(okHttpClient2, "okHttpClient");
        ServiceVariation serviceVariation2 = this.serviceVariation;
        return buildService(serviceClass, okHttpClient2, serviceVariation2.getBaseUrl());
    }

  public final <T> T buildService(Class<T> serviceClass, OkHttpClient okHttpClient2, String baseUrl) {
    // The base URL is resolved with the default context at build time. The resolved value is also
    // what rewriteRequest replaces later.
    String resolveCachedValue = resolveCachedValue(this.serviceVariation.getDefaultContext(), baseUrl);
    // Every call swaps the default base URL for the one of the current service variation
    return new Retrofit.Builder()
        .baseUrl(withTrailingSlash(resolveCachedValue))
        .addConverterFactory(this.converterFactory)
        .callFactory(request -> rewriteRequest(this, baseUrl, resolveCachedValue, okHttpClient2, request))
        .build()
        .create(serviceClass);
  }

  /**
   * Per-call factory. It resolves the base URL again with the saved variation and replaces the
   * build-time prefix in the request URL. For example, with api hash "v1" at build time and "v2"
   * saved, ".../v1/page" becomes ".../v2/page".
   */
  public static final Call rewriteRequest(ApiServiceFactory apiServiceFactory, String str, String str2, OkHttpClient okHttpClient2, Request request) {
    Intrinsics.checkNotNullParameter(apiServiceFactory, "this$0");
    Intrinsics.checkNotNullParameter(str, "$baseUrl");
    Intrinsics.checkNotNullParameter(str2, "$resolvedBaseUrl");
    Intrinsics.checkNotNullParameter(okHttpClient2, "$okHttpClient");
    Intrinsics.checkNotNullParameter(request, "request");
    String resolveCachedValue = apiServiceFactory.resolveCachedValue(apiServiceFactory.serviceVariation.loadContext(), str);
    // Replaces every occurrence, not only the prefix, so a path that repeats the build-time base
    // text is rewritten too.
    return okHttpClient2.newCall(request.newBuilder().url(StringsKt.replace(request.url().toString(), str2, resolveCachedValue, false)).build());
  }

  /**
   * Evaluates the URL template str in the given context, caching the result under a key made from
   * the org hash and api hash.
   */
  public final String resolveCachedValue(BindingContext bindingContext, String str) {
    String orgHash;
    String apiHash;
    BindingContext bindingContext2 = bindingContext;
    // The literal never contains "{{", so the key path is always "app.orgHash".
    if (StringsKt.contains("app.orgHash", "{{", false)) {
      orgHash = BindingContext.evaluate$default(bindingContext2, "app.orgHash", null, 2, null);
    } else {
      orgHash = "app.orgHash";
    }
    Object orgHashValue = ConfigUtilsKt.getValueByKeyPath(bindingContext2.getVariables(), StringsKt.split(orgHash, new String[]{"."}, false, 0));
    String str2 = (String) (!(orgHashValue instanceof String) ? null : orgHashValue);
    // A missing or non-string hash becomes empty, so the key becomes "/api" or even "/".
    String str3 = str2 == null ? "" : str2;
    if (StringsKt.contains("app.apiHash", "{{", false)) {
      apiHash = BindingContext.evaluate$default(bindingContext2, "app.apiHash", null, 2, null);
    } else {
      apiHash = "app.apiHash";
    }
    Object apiHashValue = ConfigUtilsKt.getValueByKeyPath(bindingContext2.getVariables(), StringsKt.split(apiHash, new String[]{"."}, false, 0));
    String str5 = (String) (!(apiHashValue instanceof String) ? null : apiHashValue);
    String str4 = str3 + "/" + (str5 != null ? str5 : "");
    String string;
    synchronized (hashCache) {
      HashMap<String, String> orDefault = hashCache.getOrDefault(str4, new HashMap<>());
      if (orDefault.containsKey(str)) {
        string = String.valueOf(orDefault.get(str));
      } else {
        string = BindingContext.evaluate$default(bindingContext2, str, null, 2, null);
        // Evaluated results are cached even if they still contain unresolved placeholders.
        orDefault.put(str, string);
        hashCache.put(str4, orDefault);
      }
    }
    return string;
  }

  public final String withTrailingSlash(String str) {
    return !StringsKt.endsWith(str, "/", false) ? str + "/" : str;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

}
