package app.image;

import android.graphics.BitmapFactory;

/**
 * Picks the largest power-of-two inSampleSize that keeps the decoded image at least the
 * requested size in both dimensions.
 */
public final class SampleSizeCalculator {

    public static final SampleSizeCalculator instance = new SampleSizeCalculator();

    private SampleSizeCalculator() {
    }

    /**
     * options carries the source size from a bounds-only decode; a non-positive request gives 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
