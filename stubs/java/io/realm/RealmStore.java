/*
 * Part of the stand-in for Realm's object store: the in-memory tables of one configuration. Each
 * model class has a table of managed instances keyed by their @PrimaryKey value (or by the
 * instance itself when the class has none). Fields are read and written by reflection on the model
 * classes; links (RealmObject fields) and RealmList fields hold managed objects of this store, and
 * deleting an object also removes it from every link and list that points to it, as in Realm.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();

    // --- transactions ---

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
    }

    void commitTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        writeLock.unlock();
    }

    /**
     * Only list changes, copies and deletes call this check. Plain field writes on a managed model
     * object pass unchecked here, while Realm throws this exception for any change to a managed
     * object outside a write transaction.
     */
    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // --- reads ---

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> findAll(Class<E> clazz) {
        // The returned list is a copy of the table in insertion order. The store has no thread
        // check, whereas Realm throws when one instance is used from a thread other than its own.
        return new ArrayList<>((Collection<E>) table(clazz).values());
    }

    /** A detached deep copy of a managed object, as Realm.copyFromRealm makes. */
    synchronized <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null || object.realmStore != this) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return detach(object);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E detach(E object) {
        E copy = newInstance((Class<E>) object.getClass());
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = detach((RealmObject) value);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.addLink(detach((RealmObject) element));
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    // --- writes ---

    /**
     * Copies an unmanaged object (and the objects it links to) into the store and returns the
     * managed instance; a managed object of this store is returned as it is. With update, an object
     * whose primary key is already stored has its fields overwritten.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyToRealm(E object, boolean update) {
        checkInTransaction();
        if (object.realmStore == this) {
            return object;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        Map<Object, RealmObject> table = table(clazz);
        Field primaryKey = primaryKey(clazz);
        Object key = primaryKey != null ? get(primaryKey, object) : null;
        E target = primaryKey != null ? (E) table.get(key) : null;
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        if (target == null) {
            target = newInstance(clazz);
            target.realmStore = this;
            table.put(primaryKey != null ? key : target, target);
        }
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                List<RealmObject> elements = value == null
                        ? new ArrayList<>() : new ArrayList<>((RealmList<RealmObject>) value);
                RealmList<RealmObject> list = managedList(target, field);
                list.clearLinks();
                for (RealmObject element : elements) {
                    list.addLink(copyToRealm(element, update));
                }
            } else {
                if (value instanceof RealmObject) {
                    value = copyToRealm((RealmObject) value, update);
                }
                set(field, target, value);
            }
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private RealmList<RealmObject> managedList(RealmObject owner, Field field) {
        RealmList<RealmObject> list = (RealmList<RealmObject>) get(field, owner);
        if (list == null || list.store != this) {
            list = new RealmList<>();
            list.store = this;
            set(field, owner, list);
        }
        return list;
    }

    /** Deletes the managed objects given and removes them from every link and list of the store. */
    synchronized void delete(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        Set<RealmObject> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject object : objects) {
            if (object != null && object.realmStore == this) {
                deleted.add(object);
            }
        }
        if (deleted.isEmpty()) {
            return;
        }
        for (Map<Object, RealmObject> table : tables.values()) {
            table.values().removeAll(deleted);
        }
        for (Map<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeLinks(deleted);
                    } else if (value instanceof RealmObject && deleted.contains(value)) {
                        set(field, object, null);
                    }
                }
            }
        }
        for (RealmObject object : deleted) {
            object.realmStore = null;
        }
    }

    private Map<Object, RealmObject> table(Class<?> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    // --- reflection on the model classes ---

    /** The persisted fields of a model: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    /**
     * Only a field of the class itself or of its superclasses is found. A dotted link path such as
     * "owner.name", which Realm's queries accept, throws here.
     */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            // Any no-argument constructor is used, even a private one, whereas Realm requires
            // model classes to have a public no-argument constructor.
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
    }
}
