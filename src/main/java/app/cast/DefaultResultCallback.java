/*
 * Stateless singleton implementing n0_2 and shared through INSTANCE, with no members.
 */
package app.cast;

public final class DefaultResultCallback implements com.google.android.gms.internal.cast.n0_2 {

  public static final DefaultResultCallback INSTANCE = new DefaultResultCallback();
}
