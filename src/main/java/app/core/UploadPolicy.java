package app.core;

import java.io.File;
import java.util.List;

/**
 * Decides whether files go out now; true when they were sent.
 */
public interface UploadPolicy {

    boolean allowUpload(List<File> files);
}
