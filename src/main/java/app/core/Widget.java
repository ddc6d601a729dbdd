package app.core;

/**
 * A widget laid out by constraints. Its anchors are left, right, top and bottom; index 0 of the
 * two-element arrays is the horizontal orientation and index 1 the vertical one.
 */
public class Widget {

    public enum SizeBehavior {
        FIXED,
        WRAP_CONTENT,
        MATCH_CONSTRAINT
    }

    public final Anchor[] anchors = {new Anchor(this), new Anchor(this), new Anchor(this), new Anchor(this)};

    public final SizeBehavior[] sizeBehaviors = {SizeBehavior.FIXED, SizeBehavior.FIXED};

    // A negative weight means unset.
    public final float[] weights = {-1, -1};

    // Set when the widget's chain is initialized: the next widget of the chain, per orientation.
    public final Widget[] nextChainWidget = new Widget[2];

    // 0 spread, 1 spread inside, 2 packed; read on the head of a chain.
    public int horizontalChainStyle;

    public int verticalChainStyle;

    public float horizontalBias = 0.5f;

    public float verticalBias = 0.5f;

    // 8 is gone.
    public int visibility;

    public int getVisibility() {
        return visibility;
    }
}
