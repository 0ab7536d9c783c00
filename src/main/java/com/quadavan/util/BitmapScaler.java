/*
 * Scales a bitmap to a requested size in one of two modes. CROP fills the whole target by cutting
 * away the centred excess of the source. FIT keeps the whole source and shrinks the output so it
 * fits inside the target. resize combines the two helpers: computeCropRect picks the source region
 * and computeFitRect picks the output size, and each returns a pass-through rectangle for the
 * other mode.
 */
package com.quadavan.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

    public enum ScaleMode {
        CROP, FIT
    }

    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight, ScaleMode mode) {
        Rect cropRect = computeCropRect(image.getWidth(), image.getHeight(), maxWidth, maxHeight, mode);
        Rect drawRect = computeFitRect(image.getWidth(), image.getHeight(), maxWidth, maxHeight, mode);

        // The new bitmap takes its size from drawRect, so in FIT mode it can be smaller than
        // requested on one side.
        Bitmap drawImage = Bitmap.createBitmap(drawRect.width(), drawRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawImage);
        // Bitmap filtering smooths the scaled pixels.
        canvas.drawBitmap(image, cropRect, drawRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return drawImage;
    }

    public static Rect computeCropRect(int imageWidth, int imageHeight, int requestWidth,
                                       int requestHeight, ScaleMode mode) {
        Rect srcRect;

        if (mode == ScaleMode.CROP) {
            float imageRatio = (float) imageWidth / imageHeight;
            float targetRatio = (float) requestWidth / requestHeight;
            // Example: a 400x200 image and a 100x100 request give ratios 2 and 1, so cropWidth is
            // 200, offset is 100 and the source rect spans x from 100 to 300.
            if (imageRatio > targetRatio) {
                //Crop left and right of image
                int cropWidth = (int) (imageHeight * targetRatio);
                int offset = (imageWidth - cropWidth) / 2;
                srcRect = new Rect(offset, 0, cropWidth + offset, imageHeight);
            } else {
                //Crop top and bottom of image
                int cropHeight = (int) (imageWidth / targetRatio);
                int offset = (imageHeight - cropHeight) / 2;
                srcRect = new Rect(0, offset, imageWidth, cropHeight + offset);
            }
        } else {
            srcRect = new Rect(0, 0, imageWidth, imageHeight);
        }

        return srcRect;
    }

    public static Rect computeFitRect(int imageWidth, int imageHeight, int requestWidth,
                                      int requestHeight, ScaleMode mode) {
        Rect scaledRect;

        if (mode == ScaleMode.FIT) {
            float imageRatio = (float) imageWidth / imageHeight;
            float targetRatio = (float) requestWidth / requestHeight;
            // Example: a 400x200 image into 100x100 has ratio 2, above 1, so the result is 100
            // wide and 100/2 = 50 high; a 200x400 image gives 100*0.5 = 50 wide and 100 high.
            if (imageRatio > targetRatio) {
                //Width exceeds
                int offset = (int) (requestWidth / imageRatio);
                scaledRect = new Rect(0, 0, requestWidth, offset);
            } else {
                //Height exceeds
                int offset = (int) (requestHeight * imageRatio);
                scaledRect = new Rect(0, 0, offset, requestHeight);
            }
        } else {
            scaledRect = new Rect(0, 0, requestWidth, requestHeight);
        }

        return scaledRect;
    }
}
