/*
 * Helpers over ApiResult. getOrThrow unwraps a Success or raises a NetworkException built from an
 * Error's code and cause. asContentItem reads an Error's extra data as a ContentItem when it is
 * one.
 */
package app.api.service;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.content.ContentItem;

public final class ResultKt {

  public static final <T> ContentItem asContentItem(ApiResult.Error<T> error) {
    Intrinsics.checkNotNullParameter(error, "<this>");
    Object data = error.getData();
    // Any other data, including null, yields null.
    return data instanceof ContentItem ? (ContentItem) data : null;
  }

  public static final <T> T getOrThrow(ApiResult<T> apiResult) {
    Intrinsics.checkNotNullParameter(apiResult, "<this>");
    if (apiResult instanceof ApiResult.Success) {
      return ((ApiResult.Success<T>) apiResult).getData();
    }
    if (apiResult instanceof ApiResult.Error) {
      throw sneakyThrow(new NetworkException(((ApiResult.Error<T>) apiResult).getCode(), ((ApiResult.Error<T>) apiResult).getCause()));
    }
    // Unreachable for the two permitted subclasses, since the argument was checked as non-null.
    throw new kotlin.NoWhenBranchMatchedException();
  }

  // Throws the checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
