/*
 * Turns a bitmap into a blurred, tinted drawable for a background. It shrinks the bitmap and blurs
 * it in two one-dimensional box passes, first along x and then along y. It then mixes every pixel
 * with an overlay colour whose alpha is the mix weight. The result is wrapped in an opaque
 * ARGB_8888 bitmap.
 */
package media.audioplayer.musicplayer.mp3player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BlurUtils {
    /** The bitmap scaled down by scale, box-blurred with the radius and covered with the overlay colour. */
    public static Drawable createBlurredDrawable(Bitmap bitmap, Context context, int scale, int radius, int overlayColor) {
        if (bitmap == null) {
            return null;
        }
        // Integer division floored at 1, so a tiny image still gives one pixel; 100x30 with scale
        // 8 gives 12x3. A scale of 0 throws ArithmeticException.
        int w = Math.max(1, bitmap.getWidth() / scale), h = Math.max(1, bitmap.getHeight() / scale);
        int[] pixels = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        // The inner call blurs rows (dx 1) and the outer call blurs columns (dy 1). Two passes of
        // width 2*radius+1 act as a square box blur at far less cost.
        pixels = blur(blur(pixels, w, h, radius, 1, 0), w, h, radius, 0, 1);
        // The overlay alpha, 0 to 255, weights the mix: 0 keeps the blurred pixel and 255 gives
        // the plain overlay colour.
        int alpha = overlayColor >>> 24;
        for (int i = 0; i < pixels.length; i++) {
            // The output alpha is always set to 255, so the source alpha is dropped.
            int p = pixels[i], out = 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) {
                // Mixes blue, green and red one byte at a time. A channel of 200 under an overlay
                // channel of 0 with alpha 128 gives 200*127/255 = 99.
                int c = (p >> shift & 0xFF) * (255 - alpha) + (overlayColor >> shift & 0xFF) * alpha;
                // The two weights sum to 255, so c/255 never passes 255 and never spills into the
                // next channel.
                out |= c / 255 << shift;
            }
            pixels[i] = out;
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return new BitmapDrawable(context.getResources(), blurred);
    }

    /** One pass of a box blur along (dx, dy). */
    private static int[] blur(int[] in, int w, int h, int radius, int dx, int dy) {
        // The output starts at zero, so the OR below builds each pixel from its four channels.
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[4];
                int n = 0;
                // Samples run from -radius to +radius along the pass. Those outside the image are
                // skipped, so edge pixels average fewer neighbours instead of reading zeros. With
                // radius 0, n is 1 and the pixel is copied.
                for (int k = -radius; k <= radius; k++) {
                    int px = x + k * dx, py = y + k * dy;
                    if (px >= 0 && py >= 0 && px < w && py < h) {
                        for (int c = 0; c < 4; c++) {
                            // The >>> and & 0xFF take channel c, from 0 blue to 3 alpha.
                            sum[c] += in[py * w + px] >>> (c * 8) & 0xFF;
                        }
                        n++;
                    }
                }
                for (int c = 0; c < 4; c++) {
                    // sum/n is at most 255, so each channel stays in its byte.
                    out[y * w + x] |= sum[c] / n << (c * 8);
                }
            }
        }
        return out;
    }
}
