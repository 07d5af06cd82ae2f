/*
 * Declares the Retrofit endpoints for device hello, login, password reset, registration, token
 * refresh, logout, second-screen code login and tve authentication. Each is a suspend function
 * whose Continuation receives the decoded response. Relative paths resolve against the base URL
 * set by ApiServiceFactory. Endpoints that need a session take the Authorization header value as a
 * plain string parameter.
 */
package app.api.service;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Url;

import tv.accedo.one.core.model.UserToken;
import tv.accedo.one.core.model.components.AuthenticationComponent;
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenConfig;
import tv.accedo.one.core.model.secondscreenlogin.SecondScreenStatusResponse;
import tv.accedo.one.core.model.tve.MvpdsResponse;
import tv.accedo.one.core.model.tve.TveAuthResponse;

public interface AuthService {

  // INITIALIZATION ENDPOINTS
  @POST("hello")
  Object sayHello(@Body JsonObject deviceConfig, Continuation<? super UserToken> continuation);

  // AUTHENTICATION
  @GET("auth/login")
  Object getLogin(Continuation<? super AuthenticationComponent> cont);

  /**
   * Each auth path has a GET that sends no body and a POST that sends a JsonObject body, and both
   * yield an AuthenticationComponent.
   */
  @POST("auth/login")
  Object login(@Body JsonObject loginCredentials, Continuation<? super AuthenticationComponent> cont);

  @GET("auth/forgotpassword")
  Object getForgotPassword(Continuation<? super AuthenticationComponent> cont);

  @POST("auth/forgotpassword")
  Object postForgotPassword(@Body JsonObject forgotPasswordCredentials, Continuation<? super AuthenticationComponent> cont);

  @GET("auth/register")
  Object getRegistration(Continuation<? super AuthenticationComponent> cont);

  @POST("auth/register")
  Object postRegister(@Body JsonObject registrationCredentials, Continuation<? super AuthenticationComponent> cont);

  @POST("auth/refresh")
  Object refreshToken(@Body JsonObject refreshToken, Continuation<? super AuthenticationComponent> cont);

  /**
   * Returns Unit, so only success or failure matters; the token string is sent verbatim, so the
   * caller adds any scheme prefix.
   */
  @POST("auth/logout")
  Object logout(@Header("Authorization") String token, Continuation<? super Unit> cont);

  // SECOND SCREEN
  @POST("auth/code")
  Object requestSecondScreenCode(@Header("Authorization") String token, @Body JsonObject secondScreenCodeBody, Continuation<? super SecondScreenConfig> cont);

  @GET
  Object getSecondScreenStatusByUrl(@Url String url, Continuation<? super SecondScreenStatusResponse> cont);

  @GET("auth/code/{code}")
  Object getSecondScreenStatus(@Header("Authorization") String token, @Path("code") String code, Continuation<? super SecondScreenStatusResponse> cont);

  // TVE
  @GET("auth/tve/mvpds")
  Object getMvpds(Continuation<? super MvpdsResponse> cont);

  @POST("auth/tve/authenticate")
  Object authenticateTve(@Body JsonObject authCredentials, Continuation<? super TveAuthResponse> cont);
}
