package app.core;

import java.util.AbstractMap;
import java.util.Set;

/**
 * Map view over a target object's fields, looked up by name through ClassInfo. Enum targets are
 * rejected.
 */
public final class ReflectiveMap extends AbstractMap {
   public final ClassInfo fieldCache;
   public final Object target;

   public ReflectiveMap(Object target, boolean ignoreCase) {
      this.target = target;
      this.fieldCache = ClassInfo.of(target.getClass(), ignoreCase);
      boolean notEnum;
      // ignoreCase only affects how ClassInfo resolves names. An enum class throws
      // IllegalArgumentException.
      if (!this.fieldCache.isEnum()) {
         notEnum = true;
      } else {
         notEnum = false;
      }

      if (!notEnum) {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final boolean containsKey(Object key) {
      // A field that holds null counts as absent.
      return this.get(key) != null;
   }

   @Override
   public final Set<Entry<String, Object>> entrySet() {
      return (new EntrySetView(this));
   }

   @Override
   public final Object get(Object key) {
      // Non-String keys, and null, always read as null.
      if (!(key instanceof String)) {
         key = null;
      }

      if (key != null) {
         Field2 field = this.fieldCache.getFieldInfo((String) key);
         return field != null ? field.getValue(this.target) : null;
      } else {
         return null;
      }
   }

   @Override
   public final Object put(Object key, Object newValue) {
      // A non-String key throws ClassCastException here. An unknown name throws
      // NullPointerException.
      String name = (String) key;
      Field2 field = this.fieldCache.getFieldInfo(name);
      if (field == null) {
         throw new NullPointerException("no field of key " + name);
      } else {
         Object oldValue = field.getValue(this.target);
         // Null values are rejected after the old value is read but before anything is written.
         Preconditions.checkNotNull(newValue);
         field.setValue(this.target, newValue);
         return oldValue;
      }
   }
}
