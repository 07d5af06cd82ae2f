/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.component;

public final class RhoModule {}
