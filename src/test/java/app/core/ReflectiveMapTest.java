/*
 * Checks ReflectiveMap, a Map view over an object's @Key fields. Reads and writes go straight to
 * the fields, and a field holding null counts as absent. With the constructor's flag set to true,
 * the lookup "NAME" finds the field name.
 */
package app.core;

import static org.junit.Assert.*;

import com.google.api.client.util.Key;

import java.util.Map;

import org.junit.Test;

public class ReflectiveMapTest {

    public static class Item {
        @Key public String name = "a";
        @Key public Integer count;
    }

    @Test
    public void readsAndWritesAnnotatedFields() {
        Item item = new Item();
        ReflectiveMap map = new ReflectiveMap(item, false);
        assertFalse(map.containsKey("count"));
        // count is still null, so only name is counted.
        assertEquals(1, map.size());
        assertNull(map.put("count", 3));
        assertEquals("a", map.put("name", "b"));
        // The test expects count as the first entry, and setValue on that entry writes through to
        // item.count.
        Map.Entry<String, Object> first = map.entrySet().iterator().next();
        assertEquals("count", first.getKey());
        first.setValue(4);
        assertEquals(Integer.valueOf(4), item.count);
        assertEquals("b", new ReflectiveMap(item, true).get("NAME"));
    }

    @Test
    public void rejectsNullValuesAndUnknownNamesWithoutWriting() {
        ReflectiveMap map = new ReflectiveMap(new Item(), false);
        for (String name : new String[]{"name", "missing"}) {
            try {
                // A null value for a known name and any value for an unknown name must both throw
                // NullPointerException, and the check after the loop shows name still holds "a".
                map.put(name, name.equals("name") ? null : "x");
                fail(name);
            } catch (NullPointerException expected) {
            }
        }
        assertEquals("a", map.get("name"));
    }
}
