// Stand-in for the image filters library: each filter computes a new bitmap of the same size from
// the source's pixels.
package de.donmanfred;

import android.graphics.Bitmap;
import android.graphics.Color;

import anywheresoftware.b4a.BA;

import java.util.Random;
import java.util.function.IntUnaryOperator;

public class ImageFiltersWrapper {
    private final Random random = new Random();

    public void Initialize(BA ba, String eventName) {
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int[] pixels(Bitmap source) {
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        return pixels;
    }

    private static Bitmap eachPixel(Bitmap source, IntUnaryOperator filter) {
        int[] pixels = pixels(source);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = filter.applyAsInt(pixels[i]);
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Each colour channel weighs its 3x3 neighbourhood (edges repeated) by the kernel. */
    private static Bitmap convolve(Bitmap source, int[] kernel, int divisor, int offset) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = pixels(source), out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    int c = in[Math.min(h - 1, Math.max(0, y + k / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + k % 3 - 1))];
                    r += kernel[k] * Color.red(c);
                    g += kernel[k] * Color.green(c);
                    b += kernel[k] * Color.blue(c);
                }
                out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), clamp(r / (double) divisor + offset),
                        clamp(g / (double) divisor + offset), clamp(b / (double) divisor + offset));
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Applies the change to the hue, saturation and value of each pixel. */
    private static Bitmap eachHsv(Bitmap source, java.util.function.Consumer<float[]> change) {
        return eachPixel(source, c -> {
            float[] hsv = new float[3];
            Color.colorToHSV(c, hsv);
            change.accept(hsv);
            return Color.HSVToColor(Color.alpha(c), hsv);
        });
    }

    /** Raises red (type 1), green (2) or blue (3) by the fraction percent. */
    public Bitmap applyBoostEffect(Bitmap source, int type, float percent) {
        return eachPixel(source, c -> Color.argb(Color.alpha(c),
                type == 1 ? clamp(Color.red(c) * (1 + percent)) : Color.red(c),
                type == 2 ? clamp(Color.green(c) * (1 + percent)) : Color.green(c),
                type == 3 ? clamp(Color.blue(c) * (1 + percent)) : Color.blue(c)));
    }

    /** Grey levels with the tone colour added depth times. */
    public Bitmap applySepiaToningEffect(Bitmap source, int depth, double red, double green, double blue) {
        return eachPixel(source, c -> {
            double grey = 0.3 * Color.red(c) + 0.59 * Color.green(c) + 0.11 * Color.blue(c);
            return Color.argb(Color.alpha(c), clamp(grey + depth * red), clamp(grey + depth * green),
                    clamp(grey + depth * blue));
        });
    }

    /** Multiplies the saturation by level tenths. */
    public Bitmap applySaturationFilter(Bitmap source, int level) {
        return eachHsv(source, hsv -> hsv[1] = Math.min(1, hsv[1] * level / 10f));
    }

    public Bitmap applyEngraveEffect(Bitmap source) {
        return convolve(source, new int[] {-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
    }

    /** Rounds each channel to a multiple of bitOffset. */
    public Bitmap applyDecreaseColorDepthEffect(Bitmap source, int bitOffset) {
        IntUnaryOperator round = v -> clamp((v + bitOffset / 2) / bitOffset * bitOffset);
        return eachPixel(source, c -> Color.argb(Color.alpha(c), round.applyAsInt(Color.red(c)),
                round.applyAsInt(Color.green(c)), round.applyAsInt(Color.blue(c))));
    }

    public Bitmap applyInvertEffect(Bitmap source) {
        return eachPixel(source, c -> c ^ 0x00FFFFFF);
    }

    public Bitmap applyGaussianBlurEffect(Bitmap source) {
        return convolve(source, new int[] {1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
    }

    /** Turns the hue by level tenths of a circle. */
    public Bitmap applyHueFilter(Bitmap source, int level) {
        return eachHsv(source, hsv -> hsv[0] = (hsv[0] + level * 36) % 360);
    }

    /** Sharpens: each pixel less the mean of its neighbours. */
    public Bitmap applyMeanRemovalEffect(Bitmap source) {
        return convolve(source, new int[] {-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
    }

    /** Random noise of up to 64 levels on every pixel. */
    public Bitmap applyFleaEffect(Bitmap source) {
        return eachPixel(source, c -> {
            int noise = random.nextInt(129) - 64;
            return Color.argb(Color.alpha(c), clamp(Color.red(c) + noise), clamp(Color.green(c) + noise),
                    clamp(Color.blue(c) + noise));
        });
    }

    /** Keeps only the channels of the shading colour. */
    public Bitmap applyShadingFilter(Bitmap source, int shadingColor) {
        return eachPixel(source, c -> c & (shadingColor | 0xFF000000));
    }

    /** White flakes on one pixel in twenty. */
    public Bitmap applySnowEffect(Bitmap source) {
        return eachPixel(source, c -> random.nextInt(20) == 0 ? Color.WHITE : c);
    }

    /** Colours the picture in the hue of the given degree, keeping saturation and brightness. */
    public Bitmap applyTintEffect(Bitmap source, int degree) {
        return eachHsv(source, hsv -> hsv[0] = degree % 360);
    }
}
