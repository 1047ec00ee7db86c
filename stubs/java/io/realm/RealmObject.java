/*
 * Stand-in for Realm's RealmObject: base class of the stored models. An instance is "managed" while
 * it lives in an in-memory store (see RealmStore); the field is transient so Gson and the store's
 * reflection skip it.
 */
package io.realm;

public abstract class RealmObject {

    // The store holding this object, or null while unmanaged or after deletion.
    transient RealmStore realmStore;
}
