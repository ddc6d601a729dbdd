/*
 * Write callback that writes the captured request's id, name and details to the given output
 * through ReportWriter.write; write errors surface as IOException.
 */
package app.core;

import java.io.IOException;

public class RequestBodyWriter implements CrashController.WriteListener {
    public final CrashController delegate;
    public final ReportRequest request;

    public RequestBodyWriter(CrashController delegate, ReportRequest request) {
        this.delegate = delegate;
        this.request = request;
    }

    @Override
    public void writeTo(ReportOutput output) throws IOException {
        ReportWriter.write(output, this.request.id, this.request.name, this.request.details);
    }
}
