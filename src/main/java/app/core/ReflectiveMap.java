/*
 * Presents an object's fields as a Map from field name to value, using a ClassInfo built for the
 * target's class. Reads and writes go straight to the target's fields, so the map holds no copy of
 * its own. Null values count as absent. get and containsKey return null or false for them, and the
 * entry set leaves out fields holding null. put refuses null values and unknown names, and entries
 * write back through put.
 */
package app.core;

import com.google.api.client.util.ClassInfo;
import com.google.api.client.util.FieldInfo;
import com.google.api.client.util.Preconditions;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ReflectiveMap extends AbstractMap {
   public final ClassInfo fieldCache;
   public final Object target;

   public ReflectiveMap(Object target, boolean ignoreCase) {
      this.target = target;
      // ignoreCase is handed to ClassInfo.of, which decides how keys are matched to field names.
      this.fieldCache = ClassInfo.of(target.getClass(), ignoreCase);
      boolean notEnum;
      if (!this.fieldCache.isEnum()) {
         notEnum = true;
      } else {
         notEnum = false;
      }

      // Enum types are rejected with IllegalArgumentException.
      if (!notEnum) {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final boolean containsKey(Object key) {
      // Because this goes through get, a field whose value is null is reported as not contained.
      return this.get(key) != null;
   }

   @Override
   public final Set<Entry<String, Object>> entrySet() {
      // A new view each call; it reads the fields again whenever it is iterated or sized.
      return (new EntrySetView(this));
   }

   @Override
   public final Object get(Object key) {
      // Non-String keys are treated as absent and give null.
      if (!(key instanceof String)) {
         key = null;
      }

      if (key != null) {
         FieldInfo field = this.fieldCache.getFieldInfo((String) key);
         // An unknown name and a field holding null both give null.
         return field != null ? field.getValue(this.target) : null;
      } else {
         return null;
      }
   }

   @Override
   public final Object put(Object key, Object newValue) {
      // A non-String key fails here with ClassCastException.
      String name = (String) key;
      FieldInfo field = this.fieldCache.getFieldInfo(name);
      if (field == null) {
         // Unlike get, put throws for a name with no field.
         throw new NullPointerException("no field of key " + name);
      } else {
         Object oldValue = field.getValue(this.target);
         // A null new value throws after the old value was read but before the field is written,
         // so the field keeps its value.
         Preconditions.checkNotNull(newValue);
         field.setValue(this.target, newValue);
         return oldValue;
      }
   }

   /**
    * The entries of a ReflectiveMap: one for each field of the target that holds a value, in the
    * order of the ClassInfo's names. Each iteration reads the fields afresh, and setting an
    * entry's value writes the field through the map.
    */
   static final class EntrySetView extends AbstractSet<Entry<String, Object>> {
      public final ReflectiveMap map;

      EntrySetView(ReflectiveMap map) {
         this.map = map;
      }

      @Override
      public Iterator<Entry<String, Object>> iterator() {
         return this.entries().iterator();
      }

      @Override
      public int size() {
         return this.entries().size();
      }

      /**
       * Builds a fresh list on each call, so size and iteration both cost a full pass over the
       * fields, and two calls may differ if fields changed in between.
       */
      private List<Entry<String, Object>> entries() {
         List<Entry<String, Object>> entries = new ArrayList<>();
         for (String name : this.map.fieldCache.getNames()) {
            Object value = this.map.fieldCache.getFieldInfo(name).getValue(this.map.target);
            if (value != null) {
               entries.add(new FieldEntry(this.map, name, value));
            }
         }
         return entries;
      }
   }

   /**
    * Entry of one field. Setting its value writes the field through the map first and then updates
    * the entry. The entry's snapshot changes only when put succeeded, and the value returned is
    * the snapshot taken when the entry was built.
    */
   static final class FieldEntry extends SimpleEntry<String, Object> {
      public final ReflectiveMap map;

      FieldEntry(ReflectiveMap map, String name, Object value) {
         super(name, value);
         this.map = map;
      }

      @Override
      public Object setValue(Object value) {
         this.map.put(this.getKey(), value);
         return super.setValue(value);
      }
   }
}
