/*
 * Declares one accessor, getAction, returning the OneAction an implementing object carries.
 */
package tv.accedo.one.core.model;

public interface Interactable {

    OneAction getAction();
}
