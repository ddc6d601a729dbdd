package app.core;

import java.io.File;
import java.util.List;

/**
 * Sends files; true when they were sent.
 */
public interface UploadStorage {

    boolean upload(List<File> files);
}
