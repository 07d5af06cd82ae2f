/*
 * Lets a subclass veto changes to an ArrayList. Each overridden mutator calls ensureMutable first
 * and forwards to ArrayList only afterwards, so if a subclass throws from ensureMutable, the
 * contents stay as they were.
 */
package app.list;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedList<E> extends ArrayList<E> {

    /**
     * The capacity only presizes the backing storage; the list starts empty.
     */
    public GuardedList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public void add(int index, E element) {
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public boolean add(E element) {
        ensureMutable();
        return super.add(element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        ensureMutable();
        return super.addAll(index, collection);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        ensureMutable();
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        // ensureMutable runs even when the call would change nothing, such as clear on an empty
        // list.
        ensureMutable();
        super.clear();
    }

    /** Called before every change to the list's contents. */
    public abstract void ensureMutable();

    @Override
    public E remove(int index) {
        ensureMutable();
        return super.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        ensureMutable();
        return super.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        ensureMutable();
        return super.removeAll(collection);
    }

    /**
     * removeRange is protected in ArrayList; this override widens it to public and guards it like
     * the other mutators.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        ensureMutable();
        return super.retainAll(collection);
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return super.set(index, element);
    }
}
