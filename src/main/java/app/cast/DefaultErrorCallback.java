/*
 * Stateless singleton implementing n0_2 and shared through INSTANCE, with no members.
 */
package app.cast;

public final class DefaultErrorCallback implements com.google.android.gms.internal.cast.n0_2 {

  public static final DefaultErrorCallback INSTANCE = new DefaultErrorCallback();
}
