/*
 * Generic interface with one type parameter and no methods.
 */
package app.util;

public interface Holder<T> {}
