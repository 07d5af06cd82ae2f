/*
 * Declares the user's endpoints for Retrofit in the Java form of Kotlin suspend functions: each
 * method takes a Continuation and returns Object, and Kotlin callers suspend until the response
 * arrives.
 */
package app.api.service;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;

import tv.accedo.one.core.model.ProfileComponent;
import tv.accedo.one.core.model.content.CompactResponse;

/**
 * The logged-in user's own data: profile with entitlements, favourites and playback progress. Each
 * call takes the full Authorization header value ("Bearer" and the current token).
 */
public interface UserService {

  /**
   * Every path is relative, so Retrofit resolves it against the base URL of the instance that
   * created the service.
   */
  @GET("user/profile")
  Object getProfile(@Header("Authorization") String token, Continuation<? super ProfileComponent> cont);

  @GET("user/favorites")
  Object getFavorites(@Header("Authorization") String token, Continuation<? super CompactResponse> cont);

  /**
   * The body names the item: {"id": objectId, "type": type}.
   */
  @POST("user/favorites")
  Object addFavorite(@Header("Authorization") String token, @Body JsonObject item, Continuation<? super Unit> cont);

  @HTTP(method = "DELETE", path = "user/favorites", hasBody = true)
  Object removeFavorite(@Header("Authorization") String token, @Body JsonObject item, Continuation<? super Unit> cont);

  @GET("user/progress")
  Object getPlaybackProgress(@Header("Authorization") String token, Continuation<? super CompactResponse> cont);
}
