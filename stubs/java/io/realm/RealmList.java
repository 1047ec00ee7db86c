/*
 * Stand-in for Realm's RealmList: a list of model objects. Unmanaged it is a plain list; managed
 * (a list field of an object in the in-memory store) adding an object copies it into the store,
 * and changes need a write transaction, as in Realm.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items = new ArrayList<>();
    // The store owning this list, or null while unmanaged.
    transient RealmStore store;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public E remove(int index) {
        if (store != null) {
            store.checkInTransaction();
        }
        modCount++;
        return items.remove(index);
    }

    /** Deletes every object of the list from the store and empties the list. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        if (items.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<>(items));
        items.clear();
        modCount++;
        return true;
    }

    private E managed(E element) {
        if (element == null) {
            throw new IllegalArgumentException("RealmList does not accept null values.");
        }
        if (store == null) {
            return element;
        }
        return store.copyToRealm(element, RealmStore.primaryKey(element.getClass()) != null);
    }

    // Store-side changes that copy nothing.
    void addLink(E element) {
        items.add(element);
        modCount++;
    }

    void clearLinks() {
        items.clear();
        modCount++;
    }

    void removeLinks(Set<RealmObject> objects) {
        if (items.removeAll(objects)) {
            modCount++;
        }
    }
}
