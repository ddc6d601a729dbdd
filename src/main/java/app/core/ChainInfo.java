package app.core;

import java.util.ArrayList;

/**
 * A chain of widgets in one orientation, found from its first widget by following two-way links:
 * a widget's end anchor targets the next widget, whose begin anchor targets it back. Gone widgets
 * (visibility 8) belong to the chain but are not visible; only visible match-constraint widgets
 * share the space by weight.
 */
public class ChainInfo {

    public final int orientation;

    public Widget first;

    public Widget last;

    public Widget firstVisible;

    public Widget lastVisible;

    // The widget whose chain style and bias apply to the whole chain.
    public Widget head;

    public Widget firstMatchConstraint;

    public Widget lastMatchConstraint;

    // Visible match-constraint widgets, in chain order; null when there are none.
    public ArrayList<Widget> weightedMatchConstraints;

    // Sum of the weights that are set.
    public float totalWeight;

    public boolean hasUndefinedWeights;

    // Set weights and unset ones are mixed among the match-constraint widgets.
    public boolean hasComplexMatchWeights;

    // Visible widgets, and those of them that are match-constraint.
    public int widgetCount;

    public int matchConstraintCount;

    public ChainInfo(Widget first, int orientation) {
        this.first = first;
        this.orientation = orientation;
    }

    /**
     * Walks the chain from its first widget and works out its ends, visible ends, weights and
     * counts, linking each widget to the next through nextChainWidget.
     */
    public void initialize() {
        int offset = orientation == 0 ? 0 : 2;
        head = first;
        firstVisible = null;
        lastVisible = null;
        firstMatchConstraint = null;
        lastMatchConstraint = null;
        weightedMatchConstraints = null;
        totalWeight = 0;
        hasUndefinedWeights = false;
        boolean hasDefinedWeights = false;
        widgetCount = 0;
        matchConstraintCount = 0;
        Widget widget = first;
        while (widget != null) {
            if (widget.getVisibility() != 8) {
                widgetCount++;
                if (firstVisible == null) {
                    firstVisible = widget;
                }
                lastVisible = widget;
                if (widget.sizeBehaviors[orientation] == Widget.SizeBehavior.MATCH_CONSTRAINT) {
                    matchConstraintCount++;
                    if (firstMatchConstraint == null) {
                        firstMatchConstraint = widget;
                    }
                    lastMatchConstraint = widget;
                    if (weightedMatchConstraints == null) {
                        weightedMatchConstraints = new ArrayList<Widget>();
                    }
                    weightedMatchConstraints.add(widget);
                    float weight = widget.weights[orientation];
                    if (weight < 0) {
                        hasUndefinedWeights = true;
                    } else {
                        hasDefinedWeights = true;
                        totalWeight += weight;
                    }
                }
            }
            Anchor end = widget.anchors[offset + 1];
            Widget next = end.target != null ? end.target.owner : null;
            if (next != null && (next.anchors[offset].target == null
                    || next.anchors[offset].target.owner != widget)) {
                next = null;
            }
            widget.nextChainWidget[orientation] = next;
            last = widget;
            widget = next;
        }
        hasComplexMatchWeights = hasUndefinedWeights && hasDefinedWeights;
    }
}
