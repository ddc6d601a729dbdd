/*
 * Tests crash capture, logged background tasks, session id generation and delayed background
 * detection under Robolectric, so Log, Handler and the main looper are simulated. The crash and
 * task tests read failures back from ShadowLog's error entries, filtered by tag. The background
 * test routes the executor's scheduling through a dynamic proxy that posts work on the main
 * looper. That lets the delay be driven by idling the looper instead of by real time.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    @Test
    public void crashReachesListenerThenPreviousHandlerEvenWhenListenerFails() throws Exception {
        // Records each call in order, so the assertion can check that the listener ran before the
        // previous handler.
        List<String> calls = new ArrayList<>();
        SettingsModel settings = new SettingsModel();
        CrashHandler.SettingsProvider provider = () -> settings;
        // The listener records the message, the flag it receives and whether its first argument is
        // the same object as the settings provider. The expected "true true" checks both.
        Callback controller = (context, thread, ex, flag) ->
                calls.add("controller " + ex.getMessage() + " " + flag + " " + (context == provider));
        Thread.UncaughtExceptionHandler previous = (thread, ex) -> calls.add("previous " + ex.getMessage());
        CrashHandler handler = new CrashHandler(new CrashHandlerAdapter(controller), provider, true, previous);

        // A real thread whose body throws reaches the handler the way the runtime reports an
        // uncaught exception. The join below waits for that delivery before the calls are checked.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.setUncaughtExceptionHandler(handler);
        thread.start();
        thread.join();
        assertEquals(Arrays.asList("controller boom true true", "previous boom"), calls);
        // Once delivery is over, the handler must have cleared its in-progress state.
        assertFalse(handler.isHandling());

        // A failing listener is logged and the previous handler still runs.
        calls.clear();
        RuntimeException failure = new RuntimeException("listener failed");
        CrashHandler failing = new CrashHandler(new CrashHandlerAdapter((context, t, ex, flag) -> {
            throw failure;
        }), provider, false, previous);
        // This is called directly on the test thread instead of through a thrown exception. If the
        // listener's exception escaped this call, the test would fail here.
        failing.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
        assertEquals(Arrays.asList("previous again"), calls);
        // The first error entry under the crash-reporting tag must carry the listener's exception,
        // compared by identity.
        assertSame(failure, errorsFor("CrashlyticsCore").get(0).throwable);
    }

    @Test
    public void loggingCallableReturnsResultOrLogsAndSwallowsException() {
        // The wrapped callable's value comes back unchanged.
        assertEquals("done", new LoggingCallable(new TaskRunner(), () -> "done").call());

        IOException failure = new IOException("disk full");
        // A checked exception from the wrapped callable becomes a null result, and the same
        // exception object is logged as an error.
        assertNull(new LoggingCallable(new TaskRunner(), () -> {
            throw failure;
        }).call());
        assertSame(failure, errorsFor("CrashlyticsCore").get(0).throwable);
    }

    @Test
    public void sessionIdsDifferAndHaveTheDocumentedShape() {
        // Two generators with the same install id must give different ids. A third generator with
        // another install id must differ in the last group.
        String first = new UuidGenerator(() -> "install-1").toString();
        String second = new UuidGenerator(() -> "install-1").toString();
        String other = new UuidGenerator(() -> "install-2").toString();

        // Four upper-case hex groups of 12, 4, 4 and 12 digits.
        String shape = "[0-9A-F]{12}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}";
        assertTrue(first, first.matches(shape));
        assertTrue(second, second.matches(shape));
        assertNotEquals(first, second);
        // The sequence part grows by one; process and install-id parts stay.
        String[] a = first.split("-");
        String[] b = second.split("-");
        // The second group is a counter, so if the first id has 000A there, the second must have
        // 000B.
        assertEquals(Integer.parseInt(a[1], 16) + 1, Integer.parseInt(b[1], 16));
        // The third group is the process id masked to its low 16 bits as four hex digits. For
        // example, pid 70000 (0x11170) gives 1170.
        assertEquals(String.format("%04X", android.os.Process.myPid() & 0xffff), b[2]);
        assertEquals(a[3], b[3]);
        assertNotEquals(a[3], other.split("-")[3]);
    }

    @Test
    public void backgroundListenerFiresAfterItsDelayUnlessCancelled() {
        Handler main = new Handler(Looper.getMainLooper());
        // Each call is treated as schedule(Runnable, long, TimeUnit): the runnable is wrapped in a
        // FutureTask and posted on the main looper after the delay converted to milliseconds. The
        // returned future forwards every method, cancel included, to that task.
        ScheduledExecutorService executor = proxy(ScheduledExecutorService.class, (p, method, args) -> {
            FutureTask<Object> task = new FutureTask<>((Runnable) args[0], null);
            main.postDelayed(task, ((TimeUnit) args[2]).toMillis((Long) args[1]));
            // A cancelled FutureTask does nothing when the looper later runs it, which the
            // cancellation check below relies on.
            return proxy(ScheduledFuture.class, (f, futureMethod, futureArgs) -> futureMethod.invoke(task, futureArgs));
        });
        BackgroundDetector detector = new BackgroundDetector(executor);
        // A one-element array lets the lambda increment a captured counter.
        int[] told = {0};
        detector.addListener(() -> told[0]++);

        // Cancelling before anything is scheduled must do no harm.
        detector.cancelDetection();
        detector.scheduleDetection();
        // Idling 4999 ms leaves the listener unfired and the next millisecond fires it, which pins
        // the delay at exactly 5000 ms.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(0, told[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, told[0]);

        // Coming back before the delay cancels the check.
        detector.cancelDetection();
        detector.scheduleDetection();
        detector.cancelDetection();
        // Ten seconds is well past the delay, so a count still at 1 shows the cancelled task never
        // ran.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, told[0]);
    }

    /**
     * Keeps only ERROR-level entries for the tag, in logged order, so index 0 is the earliest
     * error.
     */
    private static List<ShadowLog.LogItem> errorsFor(String tag) {
        List<ShadowLog.LogItem> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.ERROR) {
                errors.add(item);
            }
        }
        return errors;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // Builds a JDK dynamic proxy that implements just the given interface and routes every
        // call to the handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
