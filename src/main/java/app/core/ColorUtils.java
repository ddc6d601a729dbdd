package app.core;

import android.graphics.Color;

public final class ColorUtils {

    public static final ThreadLocal<double[]> tempArrays = new ThreadLocal<double[]>();

    /**
     * Uses alpha channels to draw a foreground color on a background color and returns the composite.
     * If the foreground color is opaque, or the background color is transparent,
     *     the foreground color will be returned.
     * If the background color is opaque and the foreground color is transparent, then the
     *     background color will be returned.
     * If the background and foreground colors are semi-transparent, a blended third
     *     color is returned with a cumulative alpha value.
     * @return A color displaying the first color on top of the other.
     */
    public static int compositeColors(int fg, int bg) {
        int bgAlpha = Color.alpha(bg);
        int fgAlpha = Color.alpha(fg);
        // Composite alpha is a screen of the two alphas. For example, 128 over 128 gives 255 -
        // 127*127/255 = 255 - 63 = 192.
        int a = screenBlend(fgAlpha, bgAlpha);
        int r = blendChannel(Color.red(fg), fgAlpha, Color.red(bg), bgAlpha, a);
        int g = blendChannel(Color.green(fg), fgAlpha, Color.green(bg), bgAlpha, a);
        int b = blendChannel(Color.blue(fg), fgAlpha, Color.blue(bg), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    /**
     * Returns a color with the same RGB components as the input, adjusted to the given alpha.
     * @param color A color with any alpha value or no alpha.
     * @param alpha An alpha between 0 and 255.
     * @return The color with the new alpha applied.
     */
    public static int withAlpha(int color, int alpha) {
        // Values outside 0..255 would spill past the top byte when shifted, so they are rejected.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the low 24 RGB bits and replaces the top byte with alpha.
        return color & 0x00ffffff | alpha << 24;
    }

    public static int blendChannel(int topChannel, int topAlphaChannel,
                                   int bottomChannel, int bottomAlphaChannel, int compositeAlphaChannel) {
        // A fully transparent result yields 0, which also keeps the division below from dividing
        // by zero.
        if (compositeAlphaChannel == 0) return 0;
        // The top channel is weighted by its alpha. The bottom is weighted by its alpha times what
        // the top lets through. Both are normalized by the composite alpha, with integer
        // truncation.
        return (topChannel * 0xff * topAlphaChannel + bottomChannel * bottomAlphaChannel *
                (0xff - topAlphaChannel)) / (compositeAlphaChannel * 0xff);
    }

    public static int screenBlend(int alpha1, int alpha2) {
        return 0xff - ((0xff - alpha1) * (0xff - alpha2)) / 0xff;
    }
}
