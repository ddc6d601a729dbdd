/*
 * An entry of a SimpleMap, holding a Comparable key and a replaceable value. Entries sort by key,
 * while equality and hashing follow the Map.Entry rules, so an entry equals any Map.Entry with
 * equal key and value. setValue asks the owning map to check that it is mutable before changing
 * anything.
 */
package app.core;

import java.util.Map;

public final class MapEntry  implements Comparable, Map.Entry {

    public final SimpleMap owner;
    public final Comparable key;
    public Object value;

    public MapEntry(SimpleMap owner, Comparable key, Object value) {

        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    public MapEntry(SimpleMap owner, Map.Entry entry) {
        // The key is cast to Comparable, so a key that is not Comparable throws
        // ClassCastException.
        this(owner, (Comparable)entry.getKey(), entry.getValue());
    }

    /**
     * Null-safe equality in which two nulls count as equal.
     */
    public static boolean objectsEqual(Object a, Object b) {

        if(a == null) {
            return b == null;
        }else {
            return a.equals(b);
        }
    }


    @Override
    public int compareTo(Object o) {
        // The argument must be a MapEntry, and this entry's key must be non-null, or the call
        // throws.
        MapEntry other = (MapEntry) o;
        return ((Comparable) getKey()).compareTo(other.getKey());
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        }else if(!(other instanceof Map.Entry)) {
            return false;
        }else {
            Map.Entry entry = (Map.Entry)other;
            // Any Map.Entry implementation can compare equal, not only a MapEntry.
            return objectsEqual(key, entry.getKey()) && objectsEqual(value, entry.getValue());
        }

    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        int valueHash = 0;
        int keyHash;
        if(key == null) {
            keyHash = 0;
        }else {
            keyHash = key.hashCode();
        }

        if(value != null) {
            valueHash = value.hashCode();
        }

        // XOR of the two hashes, with null counting as 0, matching Map.Entry's hash rule. A key
        // and value with the same hash therefore give 0.
        return keyHash ^ valueHash;
    }

    public Object setValue(Object value) {
        // The check runs before the assignment, so if it throws, the old value stays.
        SimpleMap.checkMutable(this.owner);
        Object previous = this.value;
        this.value = value;
        return previous;
    }

    public String toString() {
        return String.valueOf(key) + "=" + String.valueOf(value);
    }
}
