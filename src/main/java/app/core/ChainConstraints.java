/*
 * Turns a container's chains into solver constraints for one orientation. applyChains picks the
 * horizontal or vertical chain list and initializes each chain. It then lets ChainOptimizer handle
 * the chain, or falls back to applyChainLink. applyChainLink walks the chain through its two-way
 * anchor links and adds link bounds, wrap-content bounds and weighted size rows. It then adds
 * centering rules chosen by the head's chain style. Anchors are addressed as offset and offset +
 * 1, so orientation 0 uses slots 0 and 1 and any other orientation uses slots 2 and 3.
 */
package app.core;

import java.util.ArrayList;

public class ChainConstraints {

    // ConstraintSystem for Chains Widgets
    public static void applyChains(WidgetContainer constraintsLayout,
                                   EquationSystem system,
                                   int orientation) {
        int offset;
        int chainsSize;
        ChainInfo[] chainHeads;
        // Any orientation other than 0 is treated as vertical, with anchor offset 2.
        if (orientation == 0) {
            offset = 0;
            chainsSize = constraintsLayout.horizontalChainCount;
            chainHeads = constraintsLayout.horizontalChains;
        } else {
            offset = 2;
            chainsSize = constraintsLayout.verticalChainCount;
            chainHeads = constraintsLayout.verticalChains;
        }
        for (int i = 0; i < chainsSize; i++) {
            ChainInfo chain = chainHeads[i];
            // Each chain is initialized before either path reads its first, last, visible, weight
            // and count fields.
            chain.initialize();
            boolean skip = false;
            // With optimization flag 4 set, the optimizer gets the chain first. The general pass
            // runs only when the flag is clear or the optimizer returns false.
            if (constraintsLayout.hasOptimization(4)) {
                if (ChainOptimizer.applyChainOptimized(constraintsLayout, system, orientation, offset, chain)) {
                    skip = true;
                }
            }
            if (!skip) {
                applyChainLink(constraintsLayout, system, orientation, offset, chain);
            }
        }

    }

    /**
     * Adds all constraints for one chain. first and head are always dereferenced, so they must be
     * non-null. When firstVisible is null, every centering step is skipped.
     */
    public static void applyChainLink(WidgetContainer container, EquationSystem system, int orientation, int offset,
                                      ChainInfo horizontalChainWidget) {
        Widget first = horizontalChainWidget.first;
        Widget last = horizontalChainWidget.last;
        Widget firstVisibleWidget = horizontalChainWidget.firstVisible;
        Widget lastVisibleWidget = horizontalChainWidget.lastVisible;
        Widget head = horizontalChainWidget.head;
        float totalWeight = horizontalChainWidget.totalWeight;
        Widget firstMatchConstraintsWidget = horizontalChainWidget.firstMatchConstraint;
        Widget lastMatchConstraintsWidget =
                horizontalChainWidget.lastMatchConstraint;
        // Only the container's size behavior in this orientation counts as wrap content. Each
        // widget's own behavior is checked separately inside the walk.
        boolean isWrapContent = container.sizeBehaviors[orientation] == Widget.SizeBehavior.WRAP_CONTENT;
        boolean isChainSpread;
        boolean isChainSpreadInside;
        boolean isChainPacked;
        // Style values 0, 1 and 2 each set one flag. Any other value leaves all three false, and
        // then only a lone visible widget still gets centered.
        if (orientation == 0) {
            isChainSpread = head.horizontalChainStyle == 0;
            isChainSpreadInside = head.horizontalChainStyle == 1;
            isChainPacked = head.horizontalChainStyle == 2;
        } else {
            isChainSpread = head.verticalChainStyle == 0;
            isChainSpreadInside = head.verticalChainStyle == 1;
            isChainPacked = head.verticalChainStyle == 2;
        }
        boolean done = false;
        Widget widget = first;
        while (!done) {
            Anchor begin = widget.anchors[offset];
            // Links start at strength 4 in a fixed-size container. Wrap content or a packed chain
            // drops them to 1 unless raised below.
            int strength = !isWrapContent && !isChainPacked ? 4 : 1;
            // Interior links add the target anchor's margin, so the gap between two widgets is the
            // sum of both facing margins. For example, margins 8 and 4 give a gap of 12. The first
            // widget uses only its own start margin.
            int margin = begin.getMargin();
            Anchor dsBegin = begin.target;
            if (dsBegin != null && widget != first) {
                margin += dsBegin.getMargin();
            }

            int oppositePosition = offset + 1;
            // Interior links of a packed chain are raised to 6. In a wrap-content
            // container, spread chains use 4.
            if (isChainPacked && widget != first && widget != firstVisibleWidget) {
                strength = 6;
            } else if (isChainSpread && isWrapContent) {
                strength = 4;
            }

            // Each start that has a target is kept at or after that target plus the margin, at
            // strength 5 for the first visible widget and 6 otherwise. The same start is also
            // pulled to exactly that position at the link strength chosen above.
            if (begin.target != null) {
                if (widget == firstVisibleWidget) {
                    system.addGreaterThan(begin.variable, begin.target.variable, margin, 5);
                } else {
                    system.addGreaterThan(begin.variable, begin.target.variable, margin, 6);
                }
                system.addEquality(begin.variable, begin.target.variable, margin, strength);
            }
            // In a wrap-content container, a visible match-constraint widget's end stays at or
            // after its start, so its size can't go negative. Every widget's start also stays at
            // or after the container's start.
            if (isWrapContent) {
                if (widget.getVisibility() != 8
                        && widget.sizeBehaviors[orientation] == Widget.SizeBehavior.MATCH_CONSTRAINT) {
                    system.addGreaterThan(widget.anchors[oppositePosition].variable,
                            widget.anchors[offset].variable, 0, 5);
                }
                system.addGreaterThan(widget.anchors[offset].variable, container.anchors[offset].variable, 0,
                        6);
            }
            // The walk continues only through a two-way link. This widget's end must target the
            // next widget, and that widget's start must target this one. Otherwise the walk stops
            // at this widget.
            Widget next = widget.anchors[oppositePosition].target != null
                    ? widget.anchors[oppositePosition].target.owner : null;

            if (next != null && (next.anchors[offset].target == null
                    || next.anchors[offset].target.owner != widget)) {
                next = null;
            }

            if (next != null) {
                widget = next;
            } else {
                done = true;
            }
        }

        // The bound is on the last visible widget's end but uses the last widget's end target.
        // Trailing widgets that aren't visible therefore don't decide where it sits.
        if (lastVisibleWidget != null && last.anchors[offset + 1].target != null) {
            Anchor begin = lastVisibleWidget.anchors[offset + 1];
            system.addLowerThan(
                    begin.variable, last.anchors[offset + 1].target.variable,
                    -begin.getMargin(), 5);
        }
        // In wrap content, the container's end is kept at or after the last widget's end plus that
        // anchor's margin.
        if (isWrapContent) {
            system.addGreaterThan(container.anchors[offset + 1].variable,
                    last.anchors[offset + 1].variable,
                    last
                            .anchors[offset + 1].getMargin(), 6);

        }
        // Weighted rows need at least two weighted widgets. With one widget or none, nothing is
        // shared and no rows are added.
        ArrayList<Widget> widgets = horizontalChainWidget.weightedMatchConstraints;
        if (widgets != null) {
            int widgetsSize = widgets.size();
            if (widgetsSize > 1) {
                float lastWeight = 0;
                Widget lastMatchWidget = null;
                // With undefined weights and no complex ones, each match-constraint widget counts
                // as 1, so the total is their count. Otherwise the chain's summed weight is used.
                float matchTotalWeight =
                        horizontalChainWidget.hasUndefinedWeights && !horizontalChainWidget.hasComplexMatchWeights
                                ? horizontalChainWidget.matchConstraintCount
                                : totalWeight;
                for (int i = 0; i < widgetsSize; i++) {
                    Widget matchWidget = widgets.get(i);
                    float currentWeight = matchWidget.weights[orientation];
                    // A negative weight gets only a strength-4 pull toward zero size when the
                    // chain has complex weights, and it is left out of the pairing. Without
                    // complex weights it counts as weight 1.
                    if (currentWeight < 0) {
                        if (horizontalChainWidget.hasComplexMatchWeights) {
                            system.addEquality(matchWidget.anchors[offset + 1].variable, matchWidget.anchors[offset].variable, 0, 4);
                            continue;
                        } else {
                            currentWeight = 1;
                        }
                    }
                    // Weight 0 pulls the widget to zero size at strength 6 and skips pairing. For
                    // example, weights 2, 0, 3 produce a single row, linking the first and third
                    // widgets.
                    if (currentWeight == 0) {
                        system.addEquality(matchWidget.anchors[offset + 1].variable, matchWidget.anchors[offset].variable, 0, 6);
                        continue;
                    }

                    if (lastMatchWidget != null) {
                        Variable startLeft = lastMatchWidget.anchors[offset].variable;
                        Variable endLeft = lastMatchWidget.anchors[offset + 1].variable;
                        Variable startRight = matchWidget.anchors[offset].variable;
                        Variable endRight = matchWidget.anchors[offset + 1].variable;
                        // Each row links the current widget's span to the previous paired widget's
                        // span through both weights and the shared total. Consecutive weighted
                        // widgets are therefore tied pair by pair.
                        EquationRow row = system.createRow();
                        row.setEqualWeights(lastWeight, matchTotalWeight, currentWeight, startLeft, endLeft,
                                startRight,
                                endRight);
                        system.addRow(row);
                    }
                    lastWeight = currentWeight;
                    lastMatchWidget = matchWidget;
                }
            }
        }

        if (firstVisibleWidget != null) {
            // A single visible widget, or any packed chain, is centered as a whole between
            // the chain's outer targets using the head's bias.
            if (firstVisibleWidget == lastVisibleWidget || isChainPacked) {
                // The anchors default to the first widget's start and the last widget's end. With
                // a single visible widget they are swapped for that widget's own anchors, while
                // the targets stay the chain's outer ones.
                Anchor begin = first.anchors[offset];
                Anchor end = last.anchors[offset + 1];
                Variable beginTarget = null;
                if (first.anchors[offset].target != null) {
                    beginTarget = first.anchors[offset].target.variable;
                }
                Variable endTarget = null;
                if (last.anchors[offset + 1].target != null) {
                    endTarget = last.anchors[offset + 1].target.variable;
                }
                if (firstVisibleWidget == lastVisibleWidget) {
                    begin = firstVisibleWidget.anchors[offset];
                    end = firstVisibleWidget.anchors[offset + 1];
                }

                // If either outer target is missing, no centering is added, and the chain is held
                // only by its link constraints.
                if (beginTarget != null && endTarget != null) {
                    float bias;
                    if (orientation == 0) {
                        bias = head.horizontalBias;
                    } else {
                        bias = head.verticalBias;
                    }
                    system.addCentering(begin.variable, beginTarget, begin.getMargin(), bias,
                            endTarget, end.variable, end.getMargin(), 5);
                }

            } else if (isChainSpread && firstVisibleWidget != null) {
                // Strength 6 instead of 4 applies only when every widget is match constraint, for
                // example widgetCount 3 and matchConstraintCount 3. A count of 0 never qualifies.
                boolean applyFixedEquality = horizontalChainWidget.matchConstraintCount > 0
                        && horizontalChainWidget.widgetCount
                        == horizontalChainWidget.matchConstraintCount;
                widget = firstVisibleWidget;
                Widget previousVisibleWidget = widget;
                Widget nextVisibleWidget = null;
                // Spread: each visible widget is centered at 0.5 between its previous visible
                // neighbour (or the chain start) and its next visible neighbour (or the chain
                // end). Gone widgets (visibility 8) are stepped over.
                while (widget != null) {
                    nextVisibleWidget = widget.nextChainWidget[orientation];
                    while (nextVisibleWidget != null
                            && nextVisibleWidget.getVisibility()
                            == 8) {
                        nextVisibleWidget = nextVisibleWidget.nextChainWidget[orientation];
                    }
                    // A widget is centered only if a visible neighbour follows it or it is the
                    // last visible one.
                    if (nextVisibleWidget != null || widget == lastVisibleWidget) {
                        Anchor begin = widget.anchors[offset];
                        Variable left = begin.variable;
                        Variable right = begin.target != null
                                ? begin.target.variable : null;
                        // Despite its name, right is the left-side reference. It is the previous
                        // visible widget's end, or for the first visible widget, the first
                        // widget's start target.
                        if (previousVisibleWidget != widget) {
                            right = previousVisibleWidget.anchors[offset + 1].variable;
                        } else if (widget == firstVisibleWidget
                                && previousVisibleWidget == widget) {
                            right = first.anchors[offset].target != null
                                    ? first.anchors[offset].target.variable : null;
                        }
                        // The margins first add both facing sides. The first and last visible
                        // widgets then reset to their own margins, because those sides face the
                        // chain ends and not a neighbour.
                        int marginLeft = begin.getMargin();
                        int marginRight =
                                widget.anchors[offset + 1].getMargin();
                        Variable nextLeft;
                        Variable nextRight;
                        Anchor nextBegin;
                        if (nextVisibleWidget != null) {
                            nextBegin = nextVisibleWidget.anchors[offset];
                            nextLeft = nextBegin.variable;
                            nextRight = widget.anchors[offset + 1].variable;
                        } else {
                            // After the last visible widget, the far reference becomes the last
                            // widget's end target. If that target is null, this centering is
                            // skipped.
                            nextBegin = last.anchors[offset + 1].target;
                            nextLeft = nextBegin != null ? nextBegin.variable : null;
                            nextRight = widget.anchors[offset + 1].variable;
                        }
                        if (nextBegin != null) {
                            marginRight += nextBegin.getMargin();
                        }
                        if (previousVisibleWidget != null) {
                            marginLeft += previousVisibleWidget.anchors[offset + 1].getMargin();
                        }
                        if (left != null && right != null && nextLeft != null && nextRight != null) {
                            if (widget == firstVisibleWidget) {
                                marginLeft = firstVisibleWidget.anchors[offset].getMargin();
                            }
                            if (widget ==
                                    lastVisibleWidget) {
                                marginRight =
                                        lastVisibleWidget.anchors[offset + 1].getMargin();
                            }
                            system.addCentering(left, right, marginLeft, 0.5f,
                                    nextLeft, nextRight, marginRight,
                                    ((applyFixedEquality))
                                            ? 6 : 4);
                        }
                    }
                    // Only widgets that aren't gone become the previous reference, so gaps are
                    // measured to the nearest visible neighbour.
                    if (widget.getVisibility() != 8) {
                        previousVisibleWidget = widget;
                    }
                    widget = nextVisibleWidget;
                }
            } else if (isChainSpreadInside && firstVisibleWidget != null) {
                boolean applyFixedEquality = horizontalChainWidget.matchConstraintCount > 0
                        && horizontalChainWidget.widgetCount
                        == horizontalChainWidget.matchConstraintCount;
                widget = firstVisibleWidget;
                Widget previousVisibleWidget = widget;
                Widget nextVisibleWidget = null;
                // Spread inside: this loop centers only the interior visible widgets. The first and
                // last visible ones are pinned to the chain ends afterwards.
                while (widget != null) {
                    nextVisibleWidget = widget.nextChainWidget[orientation];
                    while (nextVisibleWidget != null
                            && nextVisibleWidget.getVisibility()
                            == 8) {
                        nextVisibleWidget = nextVisibleWidget.nextChainWidget[orientation];
                    }
                    // nextVisibleWidget is cleared when it is the last visible one. This makes the
                    // widget center against its own end target, and it ends the loop after this
                    // step.
                    if (widget != firstVisibleWidget && widget != lastVisibleWidget && nextVisibleWidget != null) {
                        if (nextVisibleWidget == lastVisibleWidget) {
                            nextVisibleWidget = null;
                        }
                        Anchor begin = widget.anchors[offset];
                        Variable left = begin.variable;
                        Variable right = begin.target != null
                                ? begin.target.variable : null;
                        // The left reference is the previous visible widget's end. The right one
                        // is the next interior widget's start, or this widget's end target when no
                        // interior widget follows.
                        Variable nextLeft = previousVisibleWidget.anchors[offset + 1].variable;
                        Variable nextRight;
                        Variable nextTarget;
                        int marginLeft = begin.getMargin();
                        int marginRight =
                                widget.anchors[offset + 1].getMargin();
                        Anchor nextBegin;
                        if (nextVisibleWidget != null) {
                            nextBegin = nextVisibleWidget.anchors[offset];
                            nextRight = nextBegin.variable;
                            nextTarget = nextBegin.target != null ? nextBegin.target.variable : null;
                        } else {
                            nextBegin = widget.anchors[offset + 1].target;
                            nextRight = nextBegin != null ? nextBegin.variable : null;
                            nextTarget = widget.anchors[offset + 1].variable;
                        }
                        if (nextBegin != null) {
                            marginRight += nextBegin.getMargin();
                        }
                        if (previousVisibleWidget != null) {
                            marginLeft += previousVisibleWidget.anchors[offset + 1].getMargin();
                        }
                        int chainStrength = ((applyFixedEquality))
                                ? 6 : 4;
                        if (left != null && nextLeft != null && nextRight != null && nextTarget != null) {
                            system.addCentering(left, nextLeft, marginLeft, 0.5f,
                                    nextRight, nextTarget, marginRight, chainStrength);
                        }
                    }
                    if (widget.getVisibility() != 8) {
                        previousVisibleWidget = widget;
                    }
                    widget = nextVisibleWidget;
                }

                // After the loop, the first visible widget's start is pinned to the first widget's
                // start target plus its margin, at strength 5.
                Anchor begin = firstVisibleWidget.anchors[offset];
                Variable left = begin.variable;
                Variable right =
                        first.anchors[offset].target != null
                                ? first.anchors[offset].target
                                .variable : null;
                Anchor lastEnd = lastVisibleWidget.anchors[offset + 1];
                Variable rightFinal = lastEnd.variable;
                Variable nextTarget =
                        last.anchors[offset + 1].target !=
                                null ? last
                                .anchors[offset + 1].target.variable : null;
                if (right != null) {
                    if (firstVisibleWidget != lastVisibleWidget) {
                        system.addEquality(left, right,
                                begin.getMargin(), 5);
                    } else if (nextTarget != null) {
                        system.addCentering(left, right,
                                begin.getMargin(), 0.5f,
                                rightFinal, nextTarget,
                                lastEnd.getMargin(), 5);
                    }
                }
                // The last visible widget's end is pinned to the last widget's end target minus
                // its margin, mirroring the pin at the start.
                if (nextTarget != null && firstVisibleWidget != lastVisibleWidget) {
                    system.addEquality(rightFinal, nextTarget,
                            -lastEnd.getMargin(), 5);
                }
            }
        }
        // Both spread styles, with more than one visible widget, also get one whole-chain
        // centering at 0.5 between the outer targets; a lone one keeps only its bias centering.
        if (isChainSpreadInside || isChainSpread) {
            if (firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
                Anchor begin = firstVisibleWidget.anchors[offset];
                Anchor end = lastVisibleWidget.anchors[offset + 1];
                // When widgets follow the last visible one, the right target comes from the last
                // widget's end, so the centering spans the chain's full outer edge.
                Anchor realEnd = last.anchors[offset + 1];
                Variable leftTarget = begin.target != null
                        ? begin.target.variable : null;
                Variable rightTarget = end.target != null
                        ? end.target.variable : null;
                if (last != lastVisibleWidget) {
                    realEnd = last.anchors[offset + 1];
                    rightTarget = realEnd.target != null ? realEnd.target.variable :
                            null;
                }
                if (firstVisibleWidget == lastVisibleWidget) {
                    begin = firstVisibleWidget.anchors[offset];
                    end = firstVisibleWidget.anchors[offset + 1];
                    realEnd = end;
                }
                // Margins come from the first visible start and the last visible end. Nothing is
                // added unless both outer targets exist.
                if (leftTarget != null && rightTarget != null) {
                    int margin1 = begin.getMargin();
                    if (lastVisibleWidget != null) {
                        realEnd = lastVisibleWidget.anchors[offset + 1];
                    }
                    int margin2 =
                            realEnd.getMargin();
                    system.addCentering(begin.variable, leftTarget, margin1, 0.5f,
                            rightTarget, end.variable, margin2, 5);
                }
            }
        }

    }
}
