/*
 * Runs, under Robolectric, small androidx support helpers kept in app.core against real framework
 * objects such as views, drawables, animators, parcels and fragments. Several tests record what
 * reached a callback in the shared calls list: recorder proxies and inline callbacks append method
 * names and then their arguments. One list comparison then checks which callbacks fired, in what
 * order and with which values. The auto-scroll test pauses the choreographer and advances the main
 * looper in 16 ms steps, so scroll distance can be checked against elapsed frame time.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidxViewPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so each test's assertions see only the calls
     * that test caused.
     */
    private final List<Object> calls = new ArrayList<>();

    /** An implementation of the interface that records each call's name and arguments. */
    private <T> T recorder(Class<T> type) {
        // A JDK dynamic proxy sends every interface method into this lambda. Returning null suits
        // the void callbacks recorded here.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Every recorded method must take arguments. For a method without parameters
                    // the proxy passes null args, and Arrays.asList would throw on it.
                    calls.addAll(Arrays.asList(args));
                    return null;
                }));
    }

    @Test
    public void fragmentHostDelegateMovesTheHostsFragmentsThroughTheController() {
        // The anonymous host supplies the context and a main-thread handler, and its two overrides
        // return null because this test asks for neither a host object nor loaders.
        FragmentHost<Object> host = new FragmentHost<Object>(context, new Handler(Looper.getMainLooper()), 0) {
            public Object onGetHost() { return null; }
            public LoaderManager getLoaderManager() { return null; }
        };
        FragmentHostDelegate delegate = FragmentHostDelegate.obtain(host);
        // Attaching with no parent and then dispatching create gives the manager a host and a
        // state for the added fragment to move into.
        delegate.attachHost(null);
        delegate.dispatchCreate();
        Fragment fragment = new Fragment();
        delegate.getFragmentManager().beginTransaction().add(fragment, "f").commit();
        // commit only queues the transaction. The first execPendingTransactions runs it and
        // returns true, and the second finds nothing pending and returns false.
        assertTrue(delegate.execPendingTransactions());
        assertFalse(delegate.execPendingTransactions());
        // Starting the manager carries the added fragment along, so its lifecycle reads STARTED.
        delegate.dispatchStart();
        assertEquals(Lifecycle.State.STARTED, fragment.getLifecycle().getCurrentState());
    }

    @Test
    public void compoundButtonCompatSetsAndReadsTintAndDrawable() {
        CheckBox box = new CheckBox(context);
        ColorStateList tint = ColorStateList.valueOf(Color.RED);
        // Tint and mode are written through CompoundButtonCompat but read back from the CheckBox
        // itself, which shows they reached the real view. The drawable check below goes the other
        // way.
        CompoundButtonCompat.setButtonTintList(box, tint);
        CompoundButtonCompat.setButtonTintMode(box, PorterDuff.Mode.SRC_ATOP);
        assertSame(tint, box.getButtonTintList());
        assertEquals(PorterDuff.Mode.SRC_ATOP, box.getButtonTintMode());
        Drawable button = new ColorDrawable(Color.BLUE);
        box.setButtonDrawable(button);
        assertSame(button, CompoundButtonCompat.getButtonDrawable(box));
    }

    @Test
    public void creatorsRecreateSavedStateFromParcel() {
        // A Bundle serves as super state because it is Parcelable and its k entry can be compared
        // after the round trip.
        Bundle superState = new Bundle();
        superState.putString("k", "v");
        NestedScrollView.SavedState state = new NestedScrollView.SavedState(superState);
        state.scrollPosition = 321;
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Two states are written back to back into one parcel. Each creator must consume exactly
        // its own bytes, or the second read would start in the wrong place and lose "v".
        new SavedState(superState).writeToParcel(parcel, 0);
        // Rewinds so the creators read from the first written byte.
        parcel.setDataPosition(0);
        NestedScrollView.SavedState read = new SavedStateCreator().createFromParcel(parcel);
        SavedState plain = new ParcelableCreator().createFromParcel(parcel);
        assertEquals(321, read.scrollPosition);
        assertEquals("v", ((Bundle) read.getSuperState()).getString("k"));
        assertEquals("v", ((Bundle) plain.getSuperState()).getString("k"));
    }

    @Test
    public void animatorCallbackListenerRelaysStartCancelEndWithTheView() {
        View view = new View(context);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The relay gets the view animator wrapper, a recording listener and the view, and it must
        // pass that view to every callback.
        animator.addListener(new AnimatorCallbackListener(ViewCompat.animate(view),
                recorder(ViewPropertyAnimatorListener.class), view));
        animator.start();
        // Cancelling a started ValueAnimator fires onAnimationCancel and then onAnimationEnd. The
        // expected list shows the relay forwards start, cancel and end in that order, each with
        // the view.
        animator.cancel();
        assertEquals(Arrays.asList("onAnimationStart", view, "onAnimationCancel", view,
                "onAnimationEnd", view), calls);
    }

    @Test
    public void fontResultReachesWeakViewAndFailureReachesCallback() {
        TextView text = new TextView(context);
        // The wrapper holds the TextView only through a WeakReference, and a retrieved font is
        // applied to the view while it is still referenced.
        new TypefaceCallbackWrapper(new FontCallbackHost(), new WeakReference<>(text))
                .onFontRetrieved(Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, text.getTypeface());
        // a view that is gone is skipped
        new TypefaceCallbackWrapper(new FontCallbackHost(), new WeakReference<>(null))
                .onFontRetrieved(Typeface.SERIF);

        // The runnable carries failure reason -3. Running it calls onFontRetrievalFailed only, so
        // calls holds -3 and no typeface.
        new ResultRunnable(new ResourcesCompat.FontCallback() {
            public void onFontRetrieved(Typeface typeface) { calls.add(typeface); }
            public void onFontRetrievalFailed(int reason) { calls.add(reason); }
        }, -3).run();
        assertEquals(Arrays.asList(-3), calls);
    }

    @Test
    public void drawableCallbackRelayForwardsChildCallsToHost() {
        Drawable host = new ColorDrawable(Color.BLACK);
        // The host's callback is a recorder, so everything the relay forwards is logged with its
        // arguments.
        host.setCallback(recorder(Drawable.Callback.class));
        Drawable child = new ColorDrawable(Color.WHITE);
        child.setCallback(new DrawableCallbackRelay(host));
        Runnable frame = () -> { };
        // Each child call goes out through the relay. The log shows that every call reached the
        // host callback with the host drawable, not the child, as its first argument, and that the
        // runnable and the 42 ms time arrive unchanged.
        child.invalidateSelf();
        child.scheduleSelf(frame, 42L);
        child.unscheduleSelf(frame);
        assertEquals(Arrays.asList("invalidateDrawable", host, "scheduleDrawable", host, frame, 42L,
                "unscheduleDrawable", host, frame), calls);
    }

    @Test
    public void transitionNameRestorerReappliesNamesPairedByIndex() {
        View a = new View(context);
        View b = new View(context);
        View c = new View(context);
        // Views and names are paired by index. With count 1, a gets "hero" and c's "other" is left
        // out, while b gets "hero2" from the second pair of lists.
        new TransitionNameRestorer(null, 1, new ArrayList<>(Arrays.asList(a, c)),
                new ArrayList<>(Arrays.asList("hero", "other")),
                new ArrayList<>(Arrays.asList(b)), new ArrayList<>(Arrays.asList("hero2"))).run();
        assertEquals("hero", ViewCompat.getTransitionName(a));
        assertEquals("hero2", ViewCompat.getTransitionName(b));
        assertNull(ViewCompat.getTransitionName(c)); // only count pairs are applied
    }

    @Test
    public void parcelStreamReadsBackKeyedBlocks() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        // Writes three keyed blocks, 1, 2 and 5, and marks them so that a reader can jump over
        // whole blocks it does not ask for.
        out.setOutputField(1);
        out.writeInt(7);
        out.writeString("seven");
        out.setOutputField(2);
        out.writeByteArray(new byte[] {1, 2, 3});
        // The null array is written too, and it reads back as null further down.
        out.writeByteArray(null);
        out.setOutputField(5);
        out.writeInt(9);
        out.closeField();
        parcel.setDataPosition(0);

        // A second stream reads the rewound parcel. readField(id) moves forward to the block with
        // that id and returns true, or returns false when no such block lies ahead.
        ParcelStream in = new ParcelStream(parcel);
        assertTrue(in.readField(2)); // skips block 1
        assertArrayEquals(new byte[] {1, 2, 3}, in.readByteArray());
        assertNull(in.readByteArray());
        assertFalse(in.readField(1)); // passed blocks are not found again
        // Reading only moves forward, so reaching block 1 again needs a rewind and a new stream.
        parcel.setDataPosition(0);
        in = new ParcelStream(parcel);
        assertTrue(in.readField(1));
        assertEquals(7, in.readInt());
        assertEquals("seven", in.readString());
        // From inside block 1, readField(5) passes over block 2 unread.
        assertTrue(in.readField(5));
        assertEquals(9, in.readInt());
    }

    /** Runs the looper frame by frame, as the paused choreographer delivers one vsync per idle. */
    private static void advance(int millis) {
        // Time is rounded up to whole 16 ms frames. advance(50) runs 4 frames (t = 0, 16, 32, 48)
        // and advance(600) runs 38.
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void autoScrollerScrollsWhileTouchRestsNearEdgeThenStopsAfterRelease() {
        // Idling the looper after setContentView lays the view out, so its width and height give
        // usable touch coordinates.
        Activity activity = Robolectric.setupActivity(Activity.class);
        View target = new View(activity);
        activity.setContentView(target);
        ShadowLooper.idleMainLooper();
        // frames every 16 ms, run as the looper's clock advances
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        final int[] scrolled = {0};
        // The overrides allow scrolling both ways and add up the vertical steps, so scrolled
        // counts pixels moved down without any real scrolling content.
        AutoScroller scroller = new AutoScroller(target) {
            public boolean canScrollVertically(int direction) { return true; }
            public boolean canScrollHorizontally(int direction) { return true; }
            public void scrollBy(int dx, int dy) { scrolled[0] += dy; }
        };
        scroller.setEnabled(true);
        float x = target.getWidth() / 2f;
        // Two pixels above the bottom edge puts the touch in the bottom edge zone, so the steps
        // come out positive.
        float y = target.getHeight() - 2;

        scroller.onTouch(target, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        advance(50);
        assertEquals(0, scrolled[0]); // still within the activation delay
        advance(600);
        // After about 650 ms in all, the activation delay has passed and scrolling has begun.
        assertTrue(scrolled[0] > 0);

        // After ACTION_UP the scroller ramps down instead of stopping at once. It still moves over
        // the next second, then it halts: its count stays the same for a further second and active
        // reads false.
        scroller.onTouch(target, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        advance(100);
        int duringRampDown = scrolled[0];
        advance(1000);
        assertTrue(scrolled[0] > duringRampDown);
        int stopped = scrolled[0];
        advance(1000);
        assertEquals(stopped, scrolled[0]);
        assertFalse(scroller.active);
    }
}
