/*
 * Checks that setting or clearing a timeout or deadline on a ForwardingTimeout reaches its current
 * delegate, and that reading them back returns the delegate's values.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;
import org.junit.Test;

public class ForwardingTimeoutTest {

    @Test
    public void forwardsTimeoutsAndDeadlinesToDelegate() throws Exception {
        Timeout delegate = new Timeout();
        // setDelegate replaces the Timeout passed to the constructor and returns the forwarding
        // object, so every later call reaches delegate.
        ForwardingTimeout forwarding = new ForwardingTimeout(new Timeout()).setDelegate(delegate);
        forwarding.timeout(3, TimeUnit.SECONDS);
        assertEquals(3_000_000_000L, delegate.timeoutNanos());
        assertEquals(3_000_000_000L, forwarding.timeoutNanos());

        // A deadline one nanosecond in the past makes throwIfReached throw InterruptedIOException
        // at once.
        long past = System.nanoTime() - 1;
        forwarding.deadlineNanoTime(past);
        assertTrue(forwarding.hasDeadline());
        assertEquals(past, delegate.deadlineNanoTime());
        assertEquals(past, forwarding.deadlineNanoTime());
        try {
            forwarding.throwIfReached();
            fail();
        } catch (InterruptedIOException expected) {
        }

        forwarding.clearDeadline();
        forwarding.clearTimeout();
        assertFalse(delegate.hasDeadline());
        assertEquals(0, delegate.timeoutNanos());
    }
}
