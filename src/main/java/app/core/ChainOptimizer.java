package app.core;

/**
 * Places chains that need no link equations directly.
 */
public class ChainOptimizer {

    /**
     * A chain of one visible widget in a container that does not wrap its content is only that
     * widget centered between its two targets with the head's bias, so one centering row places
     * it.
     *
     * @return Whether the chain was placed; when false the caller adds the generic equations.
     */
    public static boolean applyChainOptimized(WidgetContainer container, EquationSystem system,
                                              int orientation, int offset, ChainInfo chain) {
        if (chain.first != chain.last || chain.firstVisible == null
                || container.sizeBehaviors[orientation] == Widget.SizeBehavior.WRAP_CONTENT) {
            return false;
        }
        Anchor begin = chain.first.anchors[offset];
        Anchor end = chain.first.anchors[offset + 1];
        if (begin.target == null || end.target == null) {
            return false;
        }
        float bias = orientation == 0 ? chain.head.horizontalBias : chain.head.verticalBias;
        system.addCentering(begin.variable, begin.target.variable, begin.getMargin(), bias,
                end.target.variable, end.variable, end.getMargin(), 5);
        return true;
    }
}
