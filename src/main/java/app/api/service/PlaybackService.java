/*
 * Declares Retrofit endpoints that fetch download and playback descriptors and post playback
 * events, bare events, JSON payloads and beacon batches. Each goes to a full URL supplied by the
 * caller together with an Authorization header value. The posting endpoints return Unit, so only
 * success or failure matters.
 */
package app.api.service;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

import kotlinx.serialization.json.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import tv.accedo.one.core.model.content.BeaconEvent;
import tv.accedo.one.core.model.content.DownloadDescriptor;
import tv.accedo.one.core.model.content.PlaybackDescriptor;

public interface PlaybackService {

  // PLAYBACK
  @GET
  Object getDownloadDescriptor(@Url String playbackUrl, @Header("Authorization") String token, Continuation<? super DownloadDescriptor> cont);

  @GET
  Object getPlaybackDescriptor(@Url String playbackUrl, @Header("Authorization") String token, Continuation<? super PlaybackDescriptor> cont);

  @POST
  Object postPlaybackEvent(@Url String eventUrl, @Header("Authorization") String token, @Body JsonObject event, Continuation<? super Unit> cont);

  /**
   * Sends a POST without a body; only the URL and the header carry information.
   */
  @POST
  Object postEvent(@Url String eventUrl, @Header("Authorization") String token, Continuation<? super Unit> cont);

  @POST
  Object postJsonEvent(@Url String eventUrl, @Header("Authorization") String token, @Body JsonObject data, Continuation<? super Unit> cont);

  @POST
  Object postBeacons(@Url String eventUrl, @Header("Authorization") String token, @Body List<BeaconEvent> data, Continuation<? super Unit> cont);
}
