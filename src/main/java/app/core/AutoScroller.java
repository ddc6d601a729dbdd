package app.core;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * Scrolls the target while a touch sits near an edge of the touched view. Speeds are kept in
 * pixels per millisecond, and subclasses decide whether and how the target scrolls.
 */
public abstract class AutoScroller implements View.OnTouchListener {

  static final int EDGE_TYPE_INSIDE = 0;

  static final int EDGE_TYPE_INSIDE_EXTEND = 1;

  static final int EDGE_TYPE_OUTSIDE = 2;

  private static final int HORIZONTAL = 0;

  private static final int VERTICAL = 1;

  private static final int DEFAULT_EDGE_TYPE = EDGE_TYPE_INSIDE_EXTEND;

  /**
   * Defaults are in dips per second; the constructor turns them into pixels for the display
   * density.
   */
  private static final float DEFAULT_MAXIMUM_VELOCITY_DIP = 1575;
  private static final float DEFAULT_MINIMUM_VELOCITY_DIP = 315;

  /**
   * With this maximum, the edge size is bounded only by the edge scale.
   */
  private static final float DEFAULT_MAXIMUM_EDGE = Float.MAX_VALUE;

  private static final float DEFAULT_RELATIVE_EDGE = 0.2f;
  private static final float DEFAULT_RELATIVE_VELOCITY = 1f;

  public static final int DEFAULT_ACTIVATION_DELAY = ViewConfiguration.getTapTimeout();

  private static final int DEFAULT_MAXIMUM_DURATION = 500;

  private static final int DEFAULT_RAMP_UP_DURATION = 500;

  public final Interpolator interpolator = new AccelerateInterpolator();

  public final View target;

  public final ScrollController scroller = new ScrollController();

  public Runnable scrollRunnable;

  /**
   * True if the owner has called {@link #setEnabled(boolean)}.
   */
  public boolean enabled;

  /**
   * Whether touch events are reported as consumed while scrolling is active.
   */
  public boolean consuming;

  // Scale of the edge, relative to the host view
  public float[] edgeScale = {0, 0};

  // Maximum size of the edge region, in pixels
  public float[] edgeMax = {DEFAULT_MAXIMUM_EDGE, DEFAULT_MAXIMUM_EDGE};

  // Speed relative to the target size, per millisecond
  public float[] acceleration = {0, 0};

  // Minimum velocity in pixels per millisecond
  public float[] minSpeed = {0, 0};
  public float[] maxSpeed = {Float.MAX_VALUE, Float.MAX_VALUE};

  public int edgeType;
  public int delay;

  /**
   * active means scrolling is wanted. needsStart means start has not run since the last start.
   * pendingDown means the cancel for the current down has not been sent. delayPosted means this
   * gesture's delay is used up.
   */
  public boolean active;
  public boolean needsStart;
  public boolean pendingDown;
  public boolean delayPosted;

  public AutoScroller(View target) {
    this.target = target;

    final Resources res = Resources.getSystem();
    final float density = res.getDisplayMetrics().density;

    float maxVelocityDp = DEFAULT_MAXIMUM_VELOCITY_DIP;
    float minVelocityDp = DEFAULT_MINIMUM_VELOCITY_DIP;
    // Rounds to the nearest pixel: at density 2, 1575 dips give 3150 px/s, which setMaxSpeed
    // stores as 3.15 px/ms.
    int maxVelocity = (int) (maxVelocityDp * density + 0.5f);
    setMaxSpeed(maxVelocity, maxVelocity);
    int minVelocity = (int) (minVelocityDp * density + 0.5f);
    setMinSpeed(minVelocity, minVelocity);
    setEdgeType(DEFAULT_EDGE_TYPE);
    setEdgeMax(DEFAULT_MAXIMUM_EDGE, DEFAULT_MAXIMUM_EDGE);
    setEdgeScale(DEFAULT_RELATIVE_EDGE, DEFAULT_RELATIVE_EDGE);
    setAcceleration(DEFAULT_RELATIVE_VELOCITY, DEFAULT_RELATIVE_VELOCITY);
    setDelay(DEFAULT_ACTIVATION_DELAY);
    setRampDuration(DEFAULT_RAMP_UP_DURATION);
    setMaxDuration(DEFAULT_MAXIMUM_DURATION);
  }

  /**
   * Only a change from enabled to disabled stops scrolling; enabling again starts nothing.
   */
  public AutoScroller setEnabled(boolean enabled) {
    if (this.enabled && !enabled) {
      stopScrolling();
    }

    this.enabled = enabled;
    return this;
  }

  /**
   * Sets the maximum size of the edge region, in pixels.
   *
   * @param x the horizontal maximum in pixels
   * @param y the vertical maximum in pixels
   */
  public AutoScroller setEdgeMax(float x, float y) {
    edgeMax[HORIZONTAL] = x;
    edgeMax[VERTICAL] = y;

    return this;
  }

  /**
   * Takes pixels per second: 3150 is stored as 3.15 per millisecond.
   */
  public AutoScroller setMaxSpeed(float horizontal, float vertical) {
    maxSpeed[HORIZONTAL] = horizontal / 1000;
    maxSpeed[VERTICAL] = vertical / 1000;
    return this;
  }

  /**
   * Sets the minimum velocity that the scroller should scroll. The host
   * view should always scroll at least this quickly when scrolling in a
   * direction.
   * <p>This value should be set in pixels-per second and will be converted to
   * pixels-per-millisecond internally.
   *
   * @param horizontal the horizontal minimum in pixels per second
   * @param vertical the vertical minimum in pixels per second
   */
  public AutoScroller setMinSpeed(float horizontal, float vertical) {
    minSpeed[HORIZONTAL] = horizontal / 1000;
    minSpeed[VERTICAL] = vertical / 1000;

    return this;
  }

  /**
   * Sets the size of the edge region as a fraction of the view size.
   *
   * @param horizontal the horizontal size as a fraction of the view width
   * @param vertical the vertical size as a fraction of the view height
   */
  public AutoScroller setEdgeScale(float horizontal, float vertical) {
    edgeScale[HORIZONTAL] = horizontal;
    edgeScale[VERTICAL] = vertical;

    return this;
  }

  /**
   * Sets the scroll speed relative to the target view size, per second.
   * <p>
   * This value is converted to a per-millisecond value internally.
   * </p>
   *
   * @param horizontal the horizontal speed as a fraction of the target width per second
   * @param vertical the vertical speed as a fraction of the target height per second
   */
  public AutoScroller setAcceleration(float horizontal, float vertical) {
    // A value of 1 is stored as 0.001, so a 1000 px target gives a leading speed of 1 px/ms.
    acceleration[HORIZONTAL] = horizontal / 1000;
    acceleration[VERTICAL] = vertical / 1000;

    return this;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (!enabled) {
      return false;
    }

    float velocityX, velocityY;
    switch (motionEvent.getActionMasked()) {
      // Velocity is recomputed on every move so it follows the pointer. A stopped scroll restarts
      // only when the target can scroll that way.
      case MotionEvent.ACTION_MOVE:

        velocityX = computeAxisVelocity(HORIZONTAL, motionEvent.getX(),
            view.getWidth(), target.getWidth());
        velocityY = computeAxisVelocity(VERTICAL, motionEvent.getY(),
            view.getHeight(), target.getHeight());
        scroller.setVelocity(velocityX, velocityY);

        if (!active && shouldScroll()) {
          startScrolling();
        }
        break;
      // A new gesture needs the cancel sent again and waits out the delay once more.
      case MotionEvent.ACTION_DOWN:
        pendingDown = true;
        delayPosted = false;

        velocityX = computeAxisVelocity(HORIZONTAL, motionEvent.getX(),
            view.getWidth(), target.getWidth());
        velocityY = computeAxisVelocity(VERTICAL, motionEvent.getY(),
            view.getHeight(), target.getHeight());
        scroller.setVelocity(velocityX, velocityY);

        if (!active && shouldScroll()) {
          startScrolling();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      // Up and cancel request a stop; other actions leave the state as it is.
      case MotionEvent.ACTION_UP:
        stopScrolling();
        break;

    }

    return consuming && active;
  }

  /**
   * If the delayed start has not run yet, clearing active makes the runnable return at once.
   * Otherwise the scroller ramps down instead of stopping abruptly.
   */
  public final void stopScrolling() {
    if (needsStart) {
      active = false;
    } else {
      scroller.requestStop();
    }
  }

  // distance is the size of the touched view, distanceShort the size of the target
  public final float computeAxisVelocity(int axis, float position, float distance, float distanceShort) {
    // calculate edge scroll scale speed
    final float dv = computeEdgeVelocity(edgeScale[axis], distance, edgeMax[axis], position);
    // if still then return 0
    if (dv == 0) {
      // A position outside every edge region gives exactly 0, not minSpeed, so that axis has no
      // direction.
      return 0;
    }

    // The magnitude is clamped to [minSpeed, maxSpeed] and the sign kept. Example: dv -0.5 on a
    // 1000 px target at 0.001 gives 0.5, raised to the 0.63 px/ms minimum at density 2, so the
    // result is -0.63.
    final float leadingSpeed = acceleration[axis];
    final float minSpeed = this.minSpeed[axis];
    final float maxSpeed = this.maxSpeed[axis];
    final float leadingSpeedSize = distanceShort * leadingSpeed;

    // if velocity is positive
    if (dv > 0) {
      return clamp(dv * leadingSpeedSize, minSpeed, maxSpeed);
    }
    // if velocity is negative
    return -clamp(-dv * leadingSpeedSize, minSpeed, maxSpeed);
  }

  /**
   * Returns -1..1: negative near the top or left, positive near the bottom or right. Example: a
   * scale of 0.2 on 1000 px gives a 200 px edge. At 50 px from the top the weight is 0.75, and the
   * result is -(0.75 squared), which is -0.5625.
   */
  public final float computeEdgeVelocity(float scale, float height, float max, float location) {

    final float edge = clamp(scale * height, 0, max);

    // relative to top or left
    final float weightTop = computeEdgeWeight(location, edge);
    // relative to bottom or right
    final float weightBottom = computeEdgeWeight(height - location, edge);

    // velocity should scale from 0 at the central point
    // of the entire height to +/- 1 at the edges
    final float v;

    final float dw = weightBottom - weightTop;

    // Equal weights, such as both 0 in the middle, mean no scroll.
    if (dw < 0) {
      v = -interpolator.getInterpolation(-dw);
    } else if (dw > 0) {
      v = interpolator.getInterpolation(dw);
    } else {
      return 0;
    }

    // Outside-mode weights can exceed 1, so the interpolated value is bounded here.
    return clamp(v, -DEFAULT_RELATIVE_VELOCITY, DEFAULT_RELATIVE_VELOCITY);
  }

  /**
   * relativeLocation is the distance inward from one edge; a negative value lies beyond the view.
   */
  public final float computeEdgeWeight(float relativeLocation, float edge) {
    // if unspecified, use zero
    if (edge == 0) {
      // No edge region gives no weight, which also avoids dividing by zero.
      return 0;
    }

    // Larger weights lead to higher velocities.
    float weight;

    switch (edgeType) {
      case EDGE_TYPE_INSIDE:
        // inside mode: the weight falls from 1 at the edge to 0 at the
        // inner border of the edge region
        if (relativeLocation >= edge) {
          // past the edge region, towards the center
          return 0;
        } else if (relativeLocation >= 0) {
          // within the edge region
          weight = 1 - (relativeLocation / edge);
          return weight;
        }
        // Inside mode gives 0 for positions beyond the view.
        break;
      case EDGE_TYPE_OUTSIDE:
        // outside mode: the weight grows with the distance beyond the edge
        if (relativeLocation < 0) {
          // Grows without limit: 100 px beyond a 200 px edge gives 0.5, and 400 px gives 2.
          return relativeLocation / -edge;
        }
        break;

      case EDGE_TYPE_INSIDE_EXTEND:
        // inside-extended mode: like inside mode, but positions beyond the
        // edge give the full weight while scrolling is active
        if (relativeLocation < edge) {
          // Beyond the view, the full weight applies only while active. This mode can continue a
          // scroll there but never start one.
          if (relativeLocation >= 0) {
            // within the edge region
            return 1 - (relativeLocation / edge);
          } else if (active && edgeType == EDGE_TYPE_INSIDE_EXTEND) {
            // beyond the edge while scrolling
            return 1;
          }
        }
        break;

      default:
        break;
    }

    return 0;
  }


  /**
   * Returns whether the target can scroll in the direction of the current velocity.
   */
  public boolean shouldScroll() {
    // A zero velocity gives direction 0 and rules that axis out.
    final ScrollController scroller = this.scroller;
    // get respective direction
    final int verticalDirection = scroller.getDirectionY();
    final int horizontalDirection = scroller.getDirectionX();
    // get if it can scroll vertically and horizontally by the direction
    // Return true if at least one if true.
    return verticalDirection != 0 && canScrollVertically(verticalDirection) ||
        horizontalDirection != 0 && canScrollHorizontally(horizontalDirection);
  }

  /**
   * With delay > 0, the first start of a gesture hands the runnable to
   * ViewCompat.postOnAnimationDelayed with that delay. Later starts in the same gesture run it at once.
   */
  public final void startScrolling() {
    // create runnable
    if (scrollRunnable == null) {
      scrollRunnable = new ScrollRunnable();
    }
    active = true;
    // Makes the next run call start, so the ramp-up timing begins when scrolling really starts.
    needsStart = true;
    // runs delay
    if (!delayPosted && delay > 0) {
      ViewCompat.postOnAnimationDelayed(target, scrollRunnable, delay);
    } else {
      scrollRunnable.run();
    }
    // Set after both branches so only the first start per gesture is delayed; ACTION_DOWN clears
    // it.
    delayPosted = true;
  }

  /**
   * Each run scrolls by the delta since the last run and passes itself to ViewCompat.postOnAnimation
   * again. This repeats until the ramp-down ends or no axis can scroll.
   */
  private class ScrollRunnable implements Runnable {
    public ScrollRunnable() {
    }

    @Override
    public void run() {
      // A stop requested during the delay leaves active false, so nothing scrolls.
      if (!active) {
        return;
      }
      if (needsStart) {
        // delayed start
        needsStart = false;
        scroller.start();
      }

      final ScrollController scroller = AutoScroller.this.scroller;
      if (!scroller.isFinished() && shouldScroll()) {
        // The target gets one ACTION_CANCEL per gesture, before the first step that moves it.
        if (pendingDown) {
          pendingDown = false;
          // cancel automatically before scrolling...
          sendCancelEvent();
        }
        // compute for scroll delta on x and y
        scroller.computeDelta();
        // get delta and scroll the view.
        final int dx = scroller.getDeltaX();
        final int dy = scroller.getDeltaY();
        scrollBy(dx, dy);
        // post on animation
        ViewCompat.postOnAnimation(target, this);
      } else {
        // Clearing active lets the next move or down start scrolling again.
        active = false;
      }
    }
  }

  /**
   * Time-based speed ramp on AnimationUtils.currentAnimationTimeMillis. Alpha runs 0 to 0.5 while
   * ramping up and on to 1 after a stop; the eased scale peaks at alpha 0.5.
   */
  private static class ScrollController {

    // The time to the first scroll
    // when the rate ramp-up begins
    public long startTime = Long.MIN_VALUE;
    /**
     * 0 means start has not run, and computeDelta throws in that state.
     */
    public long lastUpdate = 0;
    /**
     * -1 means no stop has been requested.
     */
    public long stopTime = -1;
    public int duration;

    // Duration of the ramp-up, in milliseconds
    public int rampDuration;

    // Maximum duration of the ramp-down, in milliseconds
    public int maxDuration;

    public float velocityX;
    public float velocityY;
    public float ratio = 0;
    public int deltaX = 0;
    public int deltaY = 0;

    public ScrollController() {
    }

    /**
     * Sets the maximum duration of the ramp-down interval, in milliseconds.
     *
     * @param durationMillis The maximum ramp-down duration in milliseconds.
     */
    public void setMaxDuration(int durationMillis) {
      maxDuration = durationMillis;
    }

    /**
     * Sets the duration of the ramp-up interval, in milliseconds.
     *
     * @param durationMillis The ramp-up
     *                       duration in milliseconds.
     */
    public void setRampDuration(int durationMillis) {
      rampDuration = durationMillis;
    }

    /**
     * Gets the most recently computed
     * amount of x-direction scroll.
     */
    public int getDeltaX() {
      return deltaX;
    }

    /**
     * Gets the most recently computed
     * amount of y-direction scroll.
     */
    public int getDeltaY() {
      return deltaY;
    }

    /**
     * Gets the last specified vertical scroll direction.
     *
     * @return -1 if the scroll direction is up.
     * +1 if the scroll direction is down.
     */
    public int getDirectionY() {
      // Sign of the velocity. A zero velocity gives 0/0, which is NaN, and the int cast turns that
      // into 0.
      return (int) (velocityY / Math.abs(velocityY));
    }

    /**
     * Gets the last specified horizontal scroll direction.
     *
     * @return -1 if the scroll direction is left.
     * +1 if the scroll direction is right.
     */
    public int getDirectionX() {
      return (int) (velocityX / Math.abs(velocityX));
    }

    /**
     * Indicates whether the ramp-down after a stop request has completed.
     *
     * @return True if scrolling has finished, false otherwise.
     */
    public boolean isFinished() {
      // True only after requestStop, once more than duration milliseconds have passed.
      return stopTime > 0 &&
          AnimationUtils.currentAnimationTimeMillis() >
              stopTime + duration;
    }

    /**
     * Requests a ramp down to the scroll rate,
     * allowing the scroll operation to stop gracefully.
     */
    public void requestStop() {
      // A stop 200 ms after the start ramps down for 200 ms; a stop after 2 s ramps down for
      // maxDuration, 500 ms by default.
      final long now = AnimationUtils.currentAnimationTimeMillis();
      // ramp down for as long as scrolling ran, up to the maximum
      duration = clampInt((int) (now - startTime), 0, maxDuration);
      // ratio keeps the alpha already reached, so the ramp-down resumes from the current speed.
      ratio = computeAlpha(now);
      stopTime = now;
    }

    /**
     * Starts the scroll operation.
     */
    public void start() {
      // Clears any earlier stop and resets the deltas, so a restarted scroll ramps up from zero.
      startTime = AnimationUtils.currentAnimationTimeMillis();
      stopTime = -1;
      lastUpdate = startTime;
      ratio = 0.5f;
      deltaX = 0;
      deltaY = 0;
    }

    public final float computeAlpha(long systemMillis) {
      // before scrolling
      if (systemMillis < startTime) {
        return 0;
      }

      final long stopTime = this.stopTime;

      // After a stop, alpha starts at 1 - ratio and reaches 1 after duration. For a ratio up to
      // 0.5, easeParabola(1 - r) equals easeParabola(r), so the speed carries on smoothly. During
      // ramp-up, 250 ms into a 500 ms ramp gives alpha 0.25, eased to 0.75.
      if (stopTime >= 0 && systemMillis >= stopTime) {
        // Returns a deceleration value if the stop time has elapsed.
        return (1 - ratio) + ratio *
            clamp(((float) (systemMillis - stopTime)) / this.duration, 0f, 1f);
      } else {
        // Returns an acceleration value if the start time is elapsed.
        return clamp(((float) (systemMillis - startTime)) / rampDuration, 0f, 1f) * 0.5f;
      }
    }

    /**
     * Equals 4a(1 - a): 0 at alpha 0 and 1, with a peak of 1 at 0.5.
     */
    public final float easeParabola(float alpha) {
      return -4 * alpha * alpha + alpha * 4;
    }

    /**
     * Computes the current x and y
     * deltas given the system clock.
     */
    public void computeDelta() {
      if (lastUpdate == 0) {
        throw new RuntimeException(
            "Cannot compute scroll delta before calling start()");
      }

      // Example: 16 ms at full scale with 0.63 px/ms gives 10.08, truncated to 10 px. The fraction
      // is dropped, not carried to the next step.
      final long now = AnimationUtils.currentAnimationTimeMillis();
      final float scale = easeParabola(computeAlpha(now));
      // the elapsed time
      final long elapsed = now - lastUpdate;

      lastUpdate = now;
      // The actual distance to scroll by
      final float dv = elapsed * scale;
      // Scroll by the truncated integer vector
      this.deltaX = (int) (velocityX * dv);
      this.deltaY = (int) (velocityY * dv);
    }

    /**
     * Set new velocity.
     *
     * @param velocityX The horizontal velocity
     * @param velocityY The vertical velocity
     */
    public void setVelocity(float velocityX, float velocityY) {
      this.velocityX = velocityX;
      this.velocityY = velocityY;
    }
  }

  /**
   * Send a cancel event to the target
   */
  public void sendCancelEvent() {
    // A cancel at (0, 0) stamped with uptime, dispatched straight to the target and recycled
    // afterwards.
    final long now = SystemClock.uptimeMillis();
    final MotionEvent cancel = MotionEvent.obtain(now, now,
        MotionEvent.ACTION_CANCEL, 0, 0, 0);
    target.onTouchEvent(cancel);
    cancel.recycle();
  }

  // Clamps a value to the inclusive range [min, max].
  public static float clamp(float dv, float min, float max) {
    // NaN is returned unchanged, since both comparisons are false.
    if (dv > max) {
      return max;
    } else if (dv < min) {
      return min;
    } else {
      return dv;
    }
  }

  public static int clampInt(int dv, int min, int max) {
    if (dv > max) {
      return max;
    } else if (dv < min) {
      return min;
    } else {
      return dv;
    }
  }

  /**
   * Specifies the delay before scrolling
   * when scrolling is activated, in milliseconds.
   */
  public AutoScroller setDelay(int delayMillis) {
    // A delay of 0 or less makes startScrolling run the runnable at once.
    delay = delayMillis;
    return this;
  }

  /**
   * Sets the type of edge that activates scrolling.
   * <ul>
   * <li>In <strong>inside</strong> mode, scrolling occurs while the position
   * is within the edge region.</li>
   * <li>In <strong>outside</strong> mode, scrolling occurs while the position
   * is beyond the edge of the view.</li>
   * <li>In <strong>inside-extended</strong> mode, scrolling occurs while the
   * position is within the edge region, and goes on beyond the edge once
   * scrolling is active.</li>
   * </ul>
   *
   * @param mode One of
   * {@link #EDGE_TYPE_INSIDE},
   * {@link #EDGE_TYPE_OUTSIDE}, or
   * {@link #EDGE_TYPE_INSIDE_EXTEND}.
   */
  public AutoScroller setEdgeType(int mode) {
    // Any value other than the three edge types gives weight 0 everywhere, so nothing scrolls.
    edgeType = mode;
    return this;
  }

  /**
   * Sets the maximum duration of the ramp-down, in milliseconds.
   *
   * @param durationMillis The maximum ramp-down duration in milliseconds.
   */
  public AutoScroller setMaxDuration(int durationMillis) {
    scroller.setMaxDuration(durationMillis);
    return this;
  }

  /**
   * Sets the duration of the ramp-up interval, in milliseconds.
   * The ramp-up interval gradually increases the scroll rate
   * at the start of an scroll operation.
   *
   * @param durationMillis The ramp-up duration in milliseconds.
   */
  public AutoScroller setRampDuration(int durationMillis) {
    scroller.setRampDuration(durationMillis);
    return this;
  }

  /**
   * Indicates whether the scroller can scroll
   * vertically in the specified direction.
   *
   * @param direction Negative to check scrolling up, positive to check
   * scrolling down.
   * @return true if the scroller can scroll vertically in the
   * specified direction.
   */
  public abstract boolean canScrollVertically(int direction);

  /**
   * Indicates whether the scroller can scroll horizontally
   * in the specified direction.
   *
   * @param direction Negative to check scrolling left, positive to check
   * scrolling right.
   * @return true if the scroller can scroll horizontally in
   * the specified direction.
   */
  public abstract boolean canScrollHorizontally(int direction);

  /**
   * Scroll the scroller to some point relatively from the current position.
   *
   * @param dx the delta offset on x axis.
   * @param dy the delta offset on y axis.
   */
  public abstract void scrollBy(int dx, int dy);
}
