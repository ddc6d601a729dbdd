package app.core;

/**
 * The delayed check a BackgroundDetector schedules: when it runs, the app has stayed in the
 * background, so the detector's listeners are told.
 */
public class BackgroundCheckTask implements Runnable {

    public final BackgroundDetector detector;

    public BackgroundCheckTask(BackgroundDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        BackgroundDetector.notifyListeners(detector);
    }
}
