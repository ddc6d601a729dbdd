/*
 * Keeps three strings, set once by the constructor and never changed: id, name and details.
 */
package app.core;

/**
 * The user a report is about.
 */
public class ReportRequest {

    public final String id;
    public final String name;
    public final String details;

    public ReportRequest(String id, String name, String details) {
        this.id = id;
        this.name = name;
        this.details = details;
    }
}
