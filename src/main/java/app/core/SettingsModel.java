package app.core;

/**
 * The crash reporting settings a CrashHandler.SettingsProvider hands out. The handler passes the
 * provider on to its listener untouched and reads nothing of it.
 */
public class SettingsModel {
}
