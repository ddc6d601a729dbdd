/*
 * Holds the platform line.separator system property, read once when the class initialises.
 */
package app.core;

public final class LineSeparator {
	public static final String LINE_SEPARATOR;
	
	static {
		LINE_SEPARATOR = System.getProperty("line.separator");
	}
}
