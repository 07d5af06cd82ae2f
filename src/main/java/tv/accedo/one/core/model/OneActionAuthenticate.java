/*
 * An empty interface; of the shown classes, only OneActionLogin implements it.
 */
package tv.accedo.one.core.model;

public interface OneActionAuthenticate {
}
