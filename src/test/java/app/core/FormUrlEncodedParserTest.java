/*
 * Checks that form-encoded text fills an object's @Key fields and also a plain map.
 */
package app.core;

import static org.junit.Assert.*;

import com.google.api.client.util.Key;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FormUrlEncodedParserTest {

    public static class Form {
        @Key public List<Integer> a;
        @Key public String b;
        @Key public int[] c;
    }

    @Test
    public void fillsFieldsListsAndArrays() {
        Form form = new Form();
        // Repeated names append to lists and arrays, but a repeated String keeps the last value.
        // Percent escapes are decoded, so %20 becomes a space and %3D becomes =. A name with no
        // matching field is ignored.
        FormUrlEncodedParser.parseForm("a=1&b=x%20y&a=2&c=3&unknown=9&c=4&b=last%3D1", form);
        assertEquals(Arrays.asList(1, 2), form.a);
        assertEquals("last=1", form.b);
        assertArrayEquals(new int[]{3, 4}, form.c);
    }

    @Test
    public void fillsMapWithListsAndSkipsEmptyNames() {
        Map<String, Object> map = new HashMap<>();
        // Empty pairs and empty names are skipped, and only the first = splits a pair. A bare name
        // maps to an empty string, and each map value is a list.
        FormUrlEncodedParser.parseForm("k=v&&=x&k=w=z&m", map);
        assertEquals(2, map.size());
        assertEquals(Arrays.asList("v", "w=z"), map.get("k"));
        assertEquals(Arrays.asList(""), map.get("m"));
    }
}
