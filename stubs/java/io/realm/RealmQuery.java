/*
 * Stand-in for Realm's RealmQuery: conditions on the fields of one model class, joined by AND and
 * checked against every stored object when findAll runs. not() negates the next condition. A value
 * of another type than the field's (e.g. an Integer for a String field) throws, as in Realm.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object object);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        Field field = RealmStore.field(clazz, fieldName);
        checkType(field, value);
        return add(object -> same(RealmStore.get(field, object), value));
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        Field field = RealmStore.field(clazz, fieldName);
        for (Object value : values) {
            checkType(field, value);
        }
        return add(object -> {
            Object fieldValue = RealmStore.get(field, object);
            for (Object value : values) {
                if (same(fieldValue, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> not() {
        negateNext = !negateNext;
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E object : store.findAll(clazz)) {
            boolean all = true;
            for (Condition condition : conditions) {
                if (!condition.matches(object)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                matches.add(object);
            }
        }
        // The results are a fixed list of the objects that matched at this moment, unlike Realm's
        // RealmResults, which are live and follow later changes to the store.
        return new RealmResults<>(store, matches);
    }

    private RealmQuery<E> add(Condition condition) {
        if (negateNext) {
            negateNext = false;
            conditions.add(object -> !condition.matches(object));
        } else {
            conditions.add(condition);
        }
        return this;
    }

    private static boolean same(Object fieldValue, Object value) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        if (fieldValue instanceof Number && value instanceof Number) {
            if (fieldValue instanceof Float || fieldValue instanceof Double) {
                return ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue();
            }
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        return fieldValue.equals(value);
    }

    private static void checkType(Field field, Object value) {
        if (value == null) {
            return;
        }
        String fieldType = typeOf(field.getType());
        String valueType = typeOf(value.getClass());
        if (!fieldType.equals(valueType)) {
            throw new IllegalArgumentException("Field '" + field.getName() + "': type mismatch. Was " + fieldType + ", expected " + valueType + ".");
        }
    }

    private static String typeOf(Class<?> type) {
        if (type == String.class) {
            return "STRING";
        }
        if (type == boolean.class || type == Boolean.class) {
            return "BOOLEAN";
        }
        if (type == byte.class || type == short.class || type == int.class || type == long.class
                || type == Byte.class || type == Short.class || type == Integer.class || type == Long.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class) {
            return "FLOAT";
        }
        if (type == double.class || type == Double.class) {
            return "DOUBLE";
        }
        if (type == Date.class) {
            return "DATE";
        }
        return type.getName();
    }
}
