/*
 * Decodes a bitmap in RGB_565 from data of type T, leaving the actual decoding to subclasses; with
 * a target size, it reads only dimensions first, then decodes downsampled.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BitmapDecoder<T> {
	@Nullable
	public abstract Bitmap decodeBitmap(T data, @NotNull BitmapFactory.Options options);
	
	@Nullable
	public final Bitmap decode(T data, int overrideWidth, int overrideHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Both sizes must be positive for the two-pass path; for example, width 200 and height 0
		// gives one full-size decode.
		options.inJustDecodeBounds = overrideWidth > 0 && overrideHeight > 0;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = decodeBitmap(data, options);
		if (options.inJustDecodeBounds) {
			// The bounds pass fills outWidth and outHeight, which the sample-size calculation
			// reads.
			options.inSampleSize = SampleSizeCalculator.instance.calculateInSampleSize(options, overrideWidth, overrideHeight);
			options.inJustDecodeBounds = false;
			bitmap = decodeBitmap(data, options);
		}
		return bitmap;
	}
}
