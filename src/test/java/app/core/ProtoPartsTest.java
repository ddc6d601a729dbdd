/*
 * Plain JUnit tests of map entries tied to a SimpleMap, a read-only list iterator and schema
 * lookup. A MapEntry accepts setValue only while its map is still mutable. The test also shows how
 * entries compare, sort and print. The schema test expects the lite schema to be present and the
 * full runtime absent.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.ListIterator;
import org.junit.Test;

public class ProtoPartsTest {

    @Test
    public void entryOfImmutableMapRefusesSetValue() {
        SimpleMap map = new SimpleMap();
        MapEntry entry = new MapEntry(map, new AbstractMap.SimpleEntry<>("k", 1));
        // setValue returns the old value 1, and the entry then equals and hashes like a
        // SimpleEntry with the same key and value and prints as "k=2".
        assertEquals(1, entry.setValue(2));
        assertEquals(new AbstractMap.SimpleEntry<>("k", 2), entry);
        assertEquals(new AbstractMap.SimpleEntry<>("k", 2).hashCode(), entry.hashCode());
        assertEquals("k=2", entry.toString());

        // After makeImmutable the same entry refuses setValue and keeps the value 2.
        map.makeImmutable();
        try {
            entry.setValue(3);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(2, entry.getValue());
    }

    @Test
    public void entriesCompareByKey() {
        SimpleMap map = new SimpleMap();
        MapEntry[] entries = {new MapEntry(map, "c", 1), new MapEntry(map, "a", 3), new MapEntry(map, "b", 2)};
        // Sorting goes by key alone, so values 3, 2, 1 end up in key order a, b, c; equality also
        // compares values, and null key and value on both sides count as equal.
        Arrays.sort(entries);
        assertEquals("[a=3, b=2, c=1]", Arrays.toString(entries));
        assertFalse(new MapEntry(map, "a", null).equals(new MapEntry(map, "a", 1)));
        assertTrue(new MapEntry(map, null, null).equals(new AbstractMap.SimpleEntry<>(null, null)));
    }

    @Test
    public void listIteratorViewReadsFromStartIndexAndRefusesChanges() {
        ReadOnlyStringList list = new ReadOnlyStringList(Arrays.asList("x", "y", "z"));
        // Starting at index 1 the first next returns "y"; after reaching the end, previous returns
        // "z" again, leaving previousIndex at 1.
        ListIterator<String> it = new ListIteratorView(list, 1);
        assertEquals(1, it.nextIndex());
        assertEquals("y", it.next());
        assertEquals("z", it.next());
        assertFalse(it.hasNext());
        assertEquals("z", it.previous());
        assertEquals(1, it.previousIndex());
        // add, set and remove each throw, so the view never changes the list.
        for (Runnable change : new Runnable[]{() -> it.add("w"), () -> it.set("w"), it::remove}) {
            try {
                change.run();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
        try {
            // A start index of 4 lies beyond the three-element list and is refused.
            new ListIteratorView(list, 4);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void liteSchemaIsHeldAndMissingFullRuntimeIsAnError() {
        // loadFullSchema gives null here, and requireFullSchema turns that into an
        // IllegalStateException with the message below.
        assertTrue(ProtoSchemas.getLiteSchema() instanceof LiteExtensionSchema);
        assertNull(ProtoSchemas.loadFullSchema());
        try {
            ProtoSchemas.requireFullSchema();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Protobuf runtime is not correctly loaded.", e.getMessage());
        }
    }
}
