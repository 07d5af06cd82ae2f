/*
 * Empty final class exposing one shared instance through INSTANCE.
 */
package app.cast;

public final class CastSessionHolder {

  public static final CastSessionHolder INSTANCE = new CastSessionHolder();
}
