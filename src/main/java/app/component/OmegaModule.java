/*
 * Declares an empty final class; it has no members to configure or call.
 */
package app.component;

public final class OmegaModule {}
