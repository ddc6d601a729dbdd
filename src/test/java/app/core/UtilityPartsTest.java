/*
 * Checks FileContentLoader through the FileContents.Loader interface. It must return a large UTF-8
 * text file exactly as written and throw FileNotFoundException for a file that does not exist.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilityPartsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileContentLoaderReadsWholeFile() throws Exception {
        StringBuilder text = new StringBuilder();
        // 3000 lines, nearly 50 KB, each with a two-byte é and a three-byte €, so an exact match
        // shows the whole file was read and decoded as UTF-8.
        for (int i = 0; i < 3000; i++) {
            text.append("line ").append(i).append(" \u00e9\u20ac\n");
        }
        File file = folder.newFile("contents.txt");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        FileContents.Loader loader = new FileContentLoader();
        assertEquals(text.toString(), loader.load(file));
        try {
            // missing.txt is never created in the temporary folder.
            loader.load(new File(folder.getRoot(), "missing.txt"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
