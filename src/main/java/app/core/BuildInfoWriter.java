/*
 * Writes the OS release name and codename from the platform build info into the sink through
 * SessionWriter.writeOsInfo, passing the verbose flag along.
 */
package app.core;

import android.os.Build;

import java.io.IOException;

public class BuildInfoWriter implements Callback.WriteListener {
    public final Callback chain;
    public final boolean verbose;

    public BuildInfoWriter(Callback chain, boolean verbose) {
        this.chain = chain;
        this.verbose = verbose;
    }

    @Override public void write(Sink in) throws IOException {
        SessionWriter.writeOsInfo(in, Build.VERSION.RELEASE,
                Build.VERSION.CODENAME, verbose);
    }
}
