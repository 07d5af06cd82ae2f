/*
 * Checked exception that pairs a NetworkErrorCodes value with the Throwable that caused it;
 * ResultKt.getOrThrow raises it for an Error result.
 */
package app.api.service;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.network.NetworkErrorCodes;

public final class NetworkException extends Exception {

  public final NetworkErrorCodes errorCode;

  public final NetworkErrorCodes getErrorCode() {
    return this.errorCode;
  }

  public NetworkException(NetworkErrorCodes code, Throwable th) {
    super(th);
    Intrinsics.checkNotNullParameter(code, "code");
    this.errorCode = code;
  }
}
