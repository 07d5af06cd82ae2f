/*
 * Declares one Retrofit endpoint that fetches a page by id for a given form factor as a
 * PageResponse.
 */
package app.api.service;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.accedo.one.core.model.components.complex.PageResponse;

public interface PageService {

  // PAGE
  @GET("page/{pageId}")
  Object getPage(@Path("pageId") String id, @Query("form-factor") String formFactor, Continuation<? super PageResponse> cont);
}
