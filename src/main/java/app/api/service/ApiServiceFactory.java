/*
 * Builds Retrofit service proxies whose base URL is a template evaluated against a BindingContext,
 * and points each outgoing request at the service variation in effect when it is sent.
 * buildService resolves the template once with the default context and uses that as the Retrofit
 * base URL. Its call factory resolves the template again with ServiceVariation.loadContext for
 * every request and swaps the prefix. Both resolutions go through resolveCachedValue, which
 * memoizes results in the static hashCache keyed by org and api hash, so a template is evaluated
 * once per hash pair for the life of the process.
 */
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
    // The default context carries the constructor-supplied hashes, so the proxy's base URL is
    // fixed at creation even if a bootstrap later stores different ones.
    String resolveCachedValue = resolveCachedValue(this.serviceVariation.getDefaultContext(), baseUrl);
    // Every call swaps the default base URL for the one of the current service variation
    return new Retrofit.Builder()
        .baseUrl(withTrailingSlash(resolveCachedValue))
        .addConverterFactory(this.converterFactory)
        .callFactory(request -> rewriteRequest(this, baseUrl, resolveCachedValue, okHttpClient2, request))
        .build()
        .create(serviceClass);
  }

  public static final Call rewriteRequest(ApiServiceFactory apiServiceFactory, String baseUrl, String resolvedBaseUrl, OkHttpClient okHttpClient, Request request) {
    Intrinsics.checkNotNullParameter(apiServiceFactory, "this$0");
    Intrinsics.checkNotNullParameter(baseUrl, "$baseUrl");
    Intrinsics.checkNotNullParameter(resolvedBaseUrl, "$resolvedBaseUrl");
    Intrinsics.checkNotNullParameter(okHttpClient, "$okHttpClient");
    Intrinsics.checkNotNullParameter(request, "request");
    String resolveCachedValue = apiServiceFactory.resolveCachedValue(apiServiceFactory.serviceVariation.loadContext(), baseUrl);
    // The replacement is case-sensitive and affects every occurrence, including a matching prefix
    // inside a full @Url or a query string.
    return okHttpClient.newCall(request.newBuilder().url(StringsKt.replace(request.url().toString(), resolvedBaseUrl, resolveCachedValue, false)).build());
  }

  /**
   * Evaluates the URL template in the given context, caching the result under a key made from
   * the org hash and api hash.
   */
  public final String resolveCachedValue(BindingContext bindingContext, String template) {
    String orgHash;
    String apiHash;
    // The literal key path contains no {{ marker, so this branch never runs and the key path is
    // always app.orgHash.
    if (StringsKt.contains("app.orgHash", "{{", false)) {
      orgHash = BindingContext.evaluate$default(bindingContext, "app.orgHash", null, 2, null);
    } else {
      orgHash = "app.orgHash";
    }
    // Looks up app then orgHash in the context variables; a missing or non-string value becomes an
    // empty string, so a key still forms.
    Object orgHashValue = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(orgHash, new String[]{"."}, false, 0));
    String orgHashString = (String) (!(orgHashValue instanceof String) ? null : orgHashValue);
    String orgHashOrEmpty = orgHashString == null ? "" : orgHashString;
    if (StringsKt.contains("app.apiHash", "{{", false)) {
      apiHash = BindingContext.evaluate$default(bindingContext, "app.apiHash", null, 2, null);
    } else {
      apiHash = "app.apiHash";
    }
    Object apiHashValue = ConfigUtilsKt.getValueByKeyPath(bindingContext.getVariables(), StringsKt.split(apiHash, new String[]{"."}, false, 0));
    String apiHashString = (String) (!(apiHashValue instanceof String) ? null : apiHashValue);
    // For example, org abc and api v2 give the key abc/v2, and a missing api hash gives abc/.
    String cacheKey = orgHashOrEmpty + "/" + (apiHashString != null ? apiHashString : "");
    String value;
    // Lookup, evaluation and insert all run under one lock on the shared map, so concurrent
    // callers with the same key and template evaluate it at most once.
    synchronized (hashCache) {
      // A new key gets a fresh map, which only joins the cache through the put below.
      HashMap<String, String> cachedValues = hashCache.getOrDefault(cacheKey, new HashMap<>());
      if (cachedValues.containsKey(template)) {
        value = String.valueOf(cachedValues.get(template));
      } else {
        value = BindingContext.evaluate$default(bindingContext, template, null, 2, null);
        cachedValues.put(template, value);
        hashCache.put(cacheKey, cachedValues);
      }
    }
    return value;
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
