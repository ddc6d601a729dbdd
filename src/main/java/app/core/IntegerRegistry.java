/*
 * Holds a mutable map from string keys to integers, open for callers to fill directly.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class IntegerRegistry {

    public Map<String, Integer> valueMap = new HashMap<>();
}
