/*
 * Wraps an okio Timeout and forwards every timeout and deadline call to a replaceable delegate, so
 * holders of this object act on whichever delegate is current. A null delegate is rejected with
 * IllegalArgumentException both at construction and in setDelegate.
 */
package app.core;

import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {

    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    final public ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
        // Returns this wrapper so the swap can be chained.
        return this;
    }

    public final Timeout getDelegate() {
        return delegate;
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        // Returns what the delegate returns, not this wrapper, so chained calls continue on the
        // delegate.
        return delegate.timeout(timeout, unit);
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        // Throws whatever the delegate throws when its deadline has passed or its thread is
        // interrupted.
        delegate.throwIfReached();
    }
}
