/*
 * Plain JUnit tests, without Robolectric, for smaller Play services pieces: module version
 * selectors, the connection-result dispatch task, a blocking success listener, a byte cache and a
 * millisecond-to-second helper. Collaborators are anonymous fakes that append to a log list, and
 * each test asserts on that log or on return values.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PlayServicesPartsTest {

    /**
     * The fake returns the fixed local and remote versions whatever the context or id, which is
     * why the tests pass a null context.
     */
    private static IVersions versions(int local, int remote) {
        return new IVersions() {
            @Override public int zza(Context context, String id) { return local; }
            @Override public int zzb(Context context, String id, boolean remoteSide) { return remote; }
        };
    }

    @Test
    public void selectorsPickLocalFirstOrHighest() throws Exception {
        // ModuleSelector gives -1 when a local version exists (2) and 1 when local is 0;
        // DynamiteVersionSelector gives 1 when remote 5 beats local 2 and -1 when both are 5.
        assertEquals(-1, new ModuleSelector().selectModule(null, "m", versions(2, 5)).selection);
        assertEquals(1, new ModuleSelector().selectModule(null, "m", versions(0, 5)).selection);
        assertEquals(1, new DynamiteVersionSelector().selectModule(null, "m", versions(2, 5)).selection);
        assertEquals(-1, new DynamiteVersionSelector().selectModule(null, "m", versions(5, 5)).selection);
    }

    @Test
    public void resultDispatchConnectsSignsInOrPassesResultOn() {
        List<Object> log = new ArrayList<>();
        Updater updater = new Updater();
        updater.listeners.put("key", log::add);
        // Four dispatches in order: success with a plain client logs "connect []" with no scopes;
        // a sign-in client logs "sign-in"; a client whose connect throws SecurityException makes
        // the listener get ConnectionResult(10); a failed result 7 reaches the listener unchanged.
        new ResultDispatchTask(session(updater, false, false, log), new ConnectionResult(0)).run();
        new ResultDispatchTask(session(updater, true, false, log), new ConnectionResult(0)).run();
        new ResultDispatchTask(session(updater, false, true, log), new ConnectionResult(0)).run();
        new ResultDispatchTask(session(updater, false, false, log), new ConnectionResult(7)).run();
        new UpdateRunnable(new Updater.Worker() {
            @Override public void update() { log.add("update"); }
        }).run();
        assertEquals(Arrays.asList("connect []", "sign-in", new ConnectionResult(10), new ConnectionResult(7), "update"), log);
    }

    /**
     * signIn is overridden so a sign-in is logged instead of carried out.
     */
    private static Updater.Session session(Updater updater, boolean signIn, boolean denied, List<Object> log) {
        return new Updater.Session(updater, "key", new Updater.Client() {
            @Override public boolean requiresSignIn() { return signIn; }
            @Override public void connect(IInterface accessor, Set<Scope> scopes) {
                if (denied) {
                    throw new SecurityException();
                }
                log.add("connect " + scopes);
            }
        }) {
            @Override public void signIn() { log.add("sign-in"); }
        };
    }

    @Test
    public void blockingResultReleasesOnSuccessAndWaitsTheGivenTimeout() throws Exception {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        BlockingResult<String> done = new BlockingResult<>();
        // Runnable::run as the executor runs the listener synchronously on setResult, so await
        // returns true at once; the task that never completes makes await return false only after
        // the full 300 ms.
        source.getTask().addOnSuccessListener(Runnable::run, done);
        source.setResult("ok");
        assertTrue(done.await(1, TimeUnit.SECONDS));
        BlockingResult<String> pending = new BlockingResult<>();
        new TaskCompletionSource<String>().getTask().addOnSuccessListener(Runnable::run, pending);
        long start = System.nanoTime();
        assertFalse(pending.await(300, TimeUnit.MILLISECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
    }

    @Test
    public void cachedBytesComputesOnceWhileHeld() {
        int[] computed = {0};
        CachedBytes cert = new CachedBytes(new byte[] {9}) {
            // computeBytes counts its calls; two getBytes calls return the same array and compute
            // only once.
            @Override public byte[] computeBytes() { computed[0]++; return new byte[] {1, 2}; }
        };
        byte[] bytes = cert.getBytes();
        assertSame(bytes, cert.getBytes());
        assertEquals(1, computed[0]);
    }

    @Test
    public void toSecondsTruncatesAndKeepsMinusOne() {
        // 12999 ms truncates to 12 seconds rather than rounding up to 13, and -1 stays -1.
        assertEquals(12, TimeUtils.toSeconds(12999));
        assertEquals(-1, TimeUtils.toSeconds(-1));
    }
}
