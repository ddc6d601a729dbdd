/*
 * Builds a horizontal chain of three widgets a, b and c inside container p and runs
 * ChainConstraints.applyChains for orientation 0. It then compares the equation rows added to the
 * system, as strings, with expected lists. Each anchor owns a named variable such as aL or pR, so
 * a row reads as a linear equation followed by its strength after @. LINKS are the seven rows
 * every case starts with, and each test checks the rows that follow for spread, spread inside,
 * weighted match-constraint widgets or gone widgets.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChainConstraintsTest {

    private final EquationSystem system = new EquationSystem();
    private final WidgetContainer container = new WidgetContainer();

    private Widget widget(String name) {
        // The name "p" reuses the container, so its anchors are the outer bounds the chain links
        // to.
        Widget widget = name.equals("p") ? container : new Widget();
        String[] sides = {"L", "R", "T", "B"};
        for (int i = 0; i < 4; i++) {
            widget.anchors[i].variable = system.createVariable(name + sides[i]);
        }
        return widget;
    }

    /** Chains a, b, c left to right inside the container p, with margins 1..6 on their edges. */
    private Widget[] threeInARow(int style) {
        Widget p = widget("p");
        Widget[] w = {widget("a"), widget("b"), widget("c")};
        w[0].anchors[0].target = p.anchors[0];
        for (int i = 0; i < 3; i++) {
            // Margins run from 1 to 6: a gets 1 and 2, b gets 3 and 4, and c gets 5 and 6. A gap
            // between widgets adds both sides, so bL - aR - 5 is a's right 2 plus b's left 3.
            w[i].anchors[0].margin = 2 * i + 1;
            w[i].anchors[1].margin = 2 * i + 2;
            w[i].anchors[1].target = i < 2 ? w[i + 1].anchors[0] : p.anchors[1];
            if (i > 0) {
                w[i].anchors[0].target = w[i - 1].anchors[1];
            }
        }
        w[0].horizontalChainStyle = style;
        // Only the head a is registered, and the chain style is read from it.
        container.addChain(new ChainInfo(w[0], 0), 0);
        return w;
    }

    private List<String> equations() {
        ChainConstraints.applyChains(container, system, 0);
        List<String> rows = new ArrayList<>();
        for (EquationRow row : system.rows) {
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Each inner link is kept at least at its margin with strength 6 and exactly at it with
     * strength 4. The links to p use strength 5, and the last link has only its <= row, which
     * makes seven rows.
     */
    private static final List<String> LINKS = List.of(
            "aL - pL - 1 >= 0 @5", "aL - pL - 1 = 0 @4",
            "bL - aR - 5 >= 0 @6", "bL - aR - 5 = 0 @4",
            "cL - bR - 9 >= 0 @6", "cL - bR - 9 = 0 @4",
            "cR - pR + 6 <= 0 @5");

    @Test
    public void spreadInsideChainPinsItsEndsAndCentersTheMiddleWidget() {
        threeInARow(1);
        List<String> expected = new ArrayList<>(LINKS);
        // The middle row centers b: 0.5(bL - aR - 5) - 0.5(cL - bR - 9) gives the constant -2.5 +
        // 4.5 = 2. The ends are pinned to p at strength 5, and the last row centers the whole
        // chain, with constant -0.5·1 + 0.5·6 = 2.5.
        expected.addAll(List.of(
                "0.5 bL - 0.5 aR - 0.5 cL + 0.5 bR + 2 = 0 @4",
                "aL - pL - 1 = 0 @5",
                "cR - pR + 6 = 0 @5",
                "0.5 aL - 0.5 pL - 0.5 pR + 0.5 cR + 2.5 = 0 @5"));
        assertEquals(expected, equations());
    }

    @Test
    public void spreadChainCentersEachWidgetBetweenItsNeighbours() {
        threeInARow(0);
        List<String> expected = new ArrayList<>(LINKS);
        // Each widget is centered between its neighbours. For a, 0.5(aL - pL - 1) - 0.5(bL - aR -
        // 5) gives 2, and for c, 0.5(cL - bR - 9) - 0.5(pR - cR - 6) gives -4.5 + 3 = -1.5.
        expected.addAll(List.of(
                "0.5 aL - 0.5 pL - 0.5 bL + 0.5 aR + 2 = 0 @4",
                "0.5 bL - 0.5 aR - 0.5 cL + 0.5 bR + 2 = 0 @4",
                "0.5 cL - 0.5 bR - 0.5 pR + 0.5 cR - 1.5 = 0 @4",
                "0.5 aL - 0.5 pL - 0.5 pR + 0.5 cR + 2.5 = 0 @5"));
        assertEquals(expected, equations());
    }

    @Test
    public void weightedMatchConstraintWidgetsShareTheSpaceByWeight() {
        Widget[] w = threeInARow(1);
        float[] weights = {1, 3, -1};
        for (int i = 0; i < 3; i++) {
            w[i].sizeBehaviors[0] = Widget.SizeBehavior.MATCH_CONSTRAINT;
            w[i].weights[0] = weights[i];
        }
        // 0.75(aR - aL) = 0.25(bR - bL) makes a's width one third of b's, which is the weights 1 :
        // 3.
        List<String> rows = equations();
        // c's weight is unset while the others are set, so c collapses and a : b = 1 : 3 of 4.
        assertEquals(List.of(
                "0.75 aR - 0.75 aL - 0.25 bR + 0.25 bL = 0",
                "cR - cL = 0 @4"), rows.subList(7, 9));
        // With every widget match-constraint, the middle centering is raised to 6.
        assertEquals("0.5 bL - 0.5 aR - 0.5 cL + 0.5 bR + 2 = 0 @6", rows.get(9));
    }

    @Test
    public void loneVisibleWidgetIsCenteredOnlyWithTheHeadsBias() {
        Widget[] w = threeInARow(0);
        // Visibility 8 is gone, which leaves b alone, and the head's bias 0.25 places it. b's own
        // margins are used, so the constant is -0.75·3 + 0.25·4 = -1.25.
        w[0].visibility = 8;
        w[2].visibility = 8;
        w[0].horizontalBias = 0.25f;
        List<String> rows = equations();
        assertEquals(List.of("0.75 bL - 0.75 pL - 0.25 pR + 0.25 bR - 1.25 = 0 @5"), rows.subList(7, rows.size()));
    }
}
