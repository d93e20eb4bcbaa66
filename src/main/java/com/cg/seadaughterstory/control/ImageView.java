/*
 * Builds a gallery picture with a mirrored reflection below it, drawn on one new ARGB bitmap.
 */
package com.cg.seadaughterstory.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;

/**
 * Gallery picture helper.
 */
public class ImageView {

    /**
     * Returns a new bitmap: the original on top and, below it, its lower half mirrored and fading
     * out. The original is left as it was.
     */
    public static Bitmap createReflectedImage(Bitmap originalImage) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Matrix matrix = new Matrix();
        // A vertical flip, so the copied rows come out upside down.
        matrix.preScale(1, -1);
        // Copies the lower half, rows height/2 up to height. For height 20, that is rows 10 to 19,
        // flipped.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);
        // The result is taller by half the original's height. For example, 20 becomes 30.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);
        canvas.drawBitmap(reflectionImage, 0, height, null);
        // The flipped half is no longer needed once it is drawn onto the canvas.
        reflectionImage.recycle();

        Paint paint = new Paint();
        // Alpha runs from 0x70 at the top of the reflection to 0 at its bottom.
        paint.setShader(new LinearGradient(0, height, 0, bitmapWithReflection.getHeight(), 0x70ffffff, 0x00ffffff,
                TileMode.CLAMP));
        // DST_IN keeps the pixels already drawn and scales their alpha by the gradient's. This
        // makes the reflection fade, while its colour stays.
        paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight(), paint);
        return bitmapWithReflection;
    }
}
