package app.core;

import java.util.Arrays;

/**
 * A widget that holds other widgets, with the heads of its horizontal and vertical chains.
 */
public class WidgetContainer extends Widget {

    public ChainInfo[] horizontalChains = new ChainInfo[4];

    public int horizontalChainCount;

    public ChainInfo[] verticalChains = new ChainInfo[4];

    public int verticalChainCount;

    // Flags of the optimizations that may be applied, such as 4 for chains.
    public int optimizationLevel;

    /**
     * Adds a chain of this container in the given orientation, 0 horizontal, 1 vertical.
     */
    public void addChain(ChainInfo chain, int orientation) {
        if (orientation == 0) {
            if (horizontalChainCount == horizontalChains.length) {
                horizontalChains = Arrays.copyOf(horizontalChains, horizontalChainCount * 2);
            }
            horizontalChains[horizontalChainCount++] = chain;
        } else {
            if (verticalChainCount == verticalChains.length) {
                verticalChains = Arrays.copyOf(verticalChains, verticalChainCount * 2);
            }
            verticalChains[verticalChainCount++] = chain;
        }
    }

    public boolean hasOptimization(int feature) {
        return (optimizationLevel & feature) == feature;
    }
}
