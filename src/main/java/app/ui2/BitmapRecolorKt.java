/*
 * Reduces a bitmap to two colors in place: it reads every pixel into an array, maps each pixel to
 * the background or foreground color, and writes the array back over the whole bitmap.
 */
package app.ui2;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapRecolorKt {

    public static final void recolorBitmap(Bitmap bitmap, int foregroundColor, int backgroundColor) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");

        // Holds the pixel count, for example 20000 for a 200 by 100 bitmap.
        int width = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[width];

        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Opaque black pixels become the background color, all others the foreground color.
        for (int i = 0; i < width; i++) {
            pixels[i] = (pixels[i] == -16777216) ? backgroundColor : foregroundColor;
        }

        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
