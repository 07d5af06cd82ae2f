/*
 * Declares Retrofit endpoints for catalog channels, items, collections, channel schedules and
 * search. By-URL variants take a full @Url for follow-up requests. Paginated calls pass page and
 * pageSize as query parameters and return a PaginatedResponse, while item lookups return an
 * ItemReponse. DefaultImpls supplies page and pageSize for getNextVideoCollection when a caller
 * omits them.
 */
package app.api.service;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.accedo.one.core.model.content.ItemReponse;
import tv.accedo.one.core.model.content.PaginatedResponse;

public interface CatalogService {

  // CATALOG
  @GET("catalog/channels")
  Object getChannels(@Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> cont);

  @GET("catalog/item/{itemId}")
  Object getItem(@Path("itemId") String itemId, Continuation<? super ItemReponse> cont);

  @GET("catalog/collection/{collectionId}")
  Object getCollection(@Path("collectionId") String collectionId, Continuation<? super PaginatedResponse> cont);

  @GET("catalog/collection/{itemId}/next")
  Object getNextVideoCollection(@Path("itemId") String collectionId, @Header("Authorization") String token, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> cont);

  @GET("catalog/channels/{channelId}/schedule")
  Object getChannelSchedule(@Path("channelId") String channelId, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> cont);

  @GET("search")
  Object search(@Query("q") String query, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> cont);

  @GET
  Object getCatalogByUrl(@Url String url, Continuation<? super PaginatedResponse> cont);

  @GET
  Object getItemByUrl(@Url String url, Continuation<? super ItemReponse> cont);

  @GET("catalog/collection/{collectionId}")
  Object getCollectionWithAuth(@Path("collectionId") String collectionId, @Header("Authorization") String token, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> cont);

  /**
   * Here the header precedes the URL, unlike getCollectionPageByUrl; Retrofit maps by annotation,
   * so only call sites depend on this order.
   */
  @GET
  Object getCollectionByUrl(@Header("Authorization") String header, @Url String url, Continuation<? super PaginatedResponse> cont);

  /**
   * Retrofit appends page and pageSize to whatever query the given URL already carries.
   */
  @GET
  Object getCollectionPageByUrl(@Url String url, @Header("Authorization") String token, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PaginatedResponse> cont);

  public static final class DefaultImpls {
    // Fills in page 1 and page size 20 where the mask marks them as defaulted
    public static Object getNextVideoCollection(CatalogService catalogService, String str, String str2, int i, int i2, Continuation continuation, int i3, Object obj) {
      // A non-null final argument marks a super call with defaults, which this helper rejects.
      if (obj != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNextVideoCollection");
      }
      // Mask bit 4 marks the third parameter (page) and bit 8 the fourth (pageSize). For example,
      // mask 12 yields page 1 and pageSize 20, while mask 4 keeps the caller's pageSize.
      if ((i3 & 4) != 0) {
        i = 1;
      }
      if ((i3 & 8) != 0) {
        i2 = 20;
      }
      return catalogService.getNextVideoCollection(str, str2, i, i2, continuation);
    }
  }

}
