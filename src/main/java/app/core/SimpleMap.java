package app.core;

/**
 * Owner of map entries. Once made immutable, its entries refuse changes.
 */
public class SimpleMap {

    private boolean immutable;

    public void makeImmutable() {
        immutable = true;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public static void checkMutable(SimpleMap map) {
        if (map.isImmutable()) {
            throw new UnsupportedOperationException();
        }
    }
}
