/*
 * Final class with no declared members; only the implicit constructor exists.
 */
package text3;

public final class EmptyHolder {

}
