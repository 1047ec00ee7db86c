/*
 * Stand-in for Realm's RealmResults: the objects a query matched, as a read-only List of the
 * managed objects of the in-memory store (taken when findAll ran).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmStore store;
    private final List<E> items;

    RealmResults(RealmStore store, List<E> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    /** Deletes every matched object from the store and empties the results. */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<>(items));
        items.clear();
        modCount++;
        return true;
    }
}
