/*
 * Checked exception that wraps a cause; the mask constructor treats bit 1 as an omitted cause and
 * passes null.
 */
package repositories;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitializationException extends Exception {
  public InitializationException(Throwable cause) {
    super(cause);
  }

  public InitializationException(Throwable cause, int i, DefaultConstructorMarker defaultConstructorMarker) {
    this((i & 1) != 0 ? null : cause);
  }
}
