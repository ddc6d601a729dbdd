package app.core;

import java.util.List;

/**
 * String list that is only read through; the delegate holds the strings.
 */
public final class ReadOnlyStringList {

    private final List<String> delegate;

    public ReadOnlyStringList(List<String> delegate) {
        this.delegate = delegate;
    }

    public static List<String> delegateOf(ReadOnlyStringList list) {
        return list.delegate;
    }
}
