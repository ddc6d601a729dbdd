/*
 * Reads a whole file into a String. load delegates to readFile with the file's path, and readFile
 * closes the stream in finally even when reading throws.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileContentLoader implements FileContents.Loader {

    @Override
    public String load(File file) throws FileNotFoundException {
        return readFile(file.getPath());
    }

    public static String readFile(String name) throws FileNotFoundException {
        BufferedInputStream in = null;
        String src = null;
        try {
            in = new BufferedInputStream(new FileInputStream(name));
            src = StreamUtil.readString(in);
        } finally {
            StreamUtil.closeQuietly(in);
        }
        return src;
    }

}
