package app.core;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileContents {

    /**
     * Turns a file into its text.
     */
    public interface Loader {
        String load(File file) throws FileNotFoundException;
    }
}
