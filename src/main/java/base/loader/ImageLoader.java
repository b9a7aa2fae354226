/*
 * Wraps Glide image requests in static helpers that each build one request chain. Each chain picks
 * a lifecycle owner from the given view or context, sets a source (URL, Uri, File, resource id or
 * Bitmap), and adds an optional placeholder, transformation and disk cache strategy. It then
 * delivers the result either into an ImageView or into a CustomTarget that sets a view background.
 * The helpers keep no state between calls, so caching and request ownership live entirely in
 * Glide. Every helper returns silently when its view or context is null, so a caller gets no
 * signal that nothing was loaded.
 */
package base.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * Callback used by loadWithCallback and loadBackgroundWithCallback; one of its methods runs
     * when Glide delivers the load's result.
     */
    public interface ImageLoadCallback {
        void onLoadSuccess();

        /**
         * e may be null when the failure comes through loadWithCallback, because Glide's
         * GlideException is nullable there; loadBackgroundWithCallback always passes a generic
         * Exception with no cause.
         */
        void onLoadFailed(Exception e);
    }

    /**
     * Fetches the URL with no target, so the source bytes land in Glide's disk cache; a later load
     * of the same URL can then read them from disk instead of the network.
     */
    public static void preload(final Context context, final String url) {
        if (context == null) return;
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }

    public static void loadBitmap(final ImageView imageView, final Bitmap bitmap) {
        // Unlike most helpers, a null bitmap is rejected here rather than handed to Glide.
        if (imageView == null || bitmap == null) return;
        Glide.with(imageView.getContext())
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Delivers the decoded Bitmap to a target the caller owns, so the caller decides what to do
     * with it and must keep that target to clear it later. The view only supplies the Context, so
     * the request follows that context's lifecycle rather than the view's.
     */
    public static void loadBitmapWithCallback(final View view, final String url,
                                              final CustomTarget<Bitmap> callback) {
        if (view == null || url == null || callback == null) return;
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(callback);
    }

    /**
     * Decodes a Drawable instead of a Bitmap, and Glide.with(view) ties the request to the
     * fragment or activity hosting the view rather than to its Context.
     */
    public static void loadDrawableWithCallback(final View view, final String url,
                                                final CustomTarget<Drawable> callback) {
        if (view == null || url == null || callback == null) return;
        Glide.with(view)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(callback);
    }

    /**
     * url is not checked, so a null URL is passed to Glide, which reports it as a failed load
     * instead of throwing here.
     */
    public static void load(final ImageView imageView, final String url) {
        if (imageView == null) return;

        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * asGif forces GIF decoding, so a resource that is not a GIF fails to load instead of showing
     * as a still image.
     */
    public static void loadGif(final ImageView imageView, @DrawableRes final int resId) {
        if (imageView == null) return;

        Glide.with(imageView.getContext())
                .asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * With DATA only the original bytes are cached, so the same URL shown in a 48 px and a 200 px
     * view shares one cached file and is decoded at each size.
     */
    public static void loadWithPlaceholder(final ImageView imageView, final String url,
                                           @DrawableRes final int placeholderResId) {
        if (imageView == null) return;

        // The same resource id is given to both calls. This is the only method that uses
        // DiskCacheStrategy.DATA instead of DiskCacheStrategy.ALL.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Glide calls the listener before the image is set. Returning false from both methods lets
     * Glide go on to put the drawable, or its error handling, into imageView, so the callback only
     * observes the load.
     */
    public static void loadWithCallback(final ImageView imageView, final String url,
                                        final ImageLoadCallback callback) {
        if (imageView == null) return;

        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        // A null callback is allowed; the image still loads into the view.
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadSuccess();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * circleCrop center-crops to a square before masking a circle. For example, a 400×300 image in
     * a 100×100 view keeps its middle 300×300 region, scaled to a 100 px circle.
     */
    public static void loadCircle(final ImageView imageView, final String url) {
        if (imageView == null) return;

        Glide.with(imageView.getContext())
                .load(url)
                .circleCrop() // Biến hình thành tròn
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Only the loaded image is circle-cropped; Glide shows the placeholder and error drawable
     * untransformed.
     */
    public static void loadCircle(final ImageView imageView, final String url, @DrawableRes final int placeholderResId) {
        if (imageView == null) return;

        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .circleCrop() // Biến hình thành tròn
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
     * fills the view. The radius is in pixels of that bitmap, so 16 gives 16 px corners on a
     * 200×200 result.
     */
    public static void loadRoundCorner(final ImageView imageView, final String url, final int radius) {
        if (imageView == null) return;

        Glide.with(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadRoundCorner(final ImageView imageView, final String url, @DrawableRes final int placeholderResId, final int radius) {
        if (imageView == null) return;

        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * BlurTransformation(25, 3) downsamples by a factor of 3 before blurring with radius 25, so a
     * 900 px wide image is blurred at 300 px. ALL also caches the blurred result, so repeat loads
     * skip the blur.
     */
    public static void loadBlur(final ImageView imageView, final String url) {
        if (imageView == null) {
            return;
        }

        Glide.with(imageView.getContext())
                .load(url)
                .transform(new BlurTransformation(25, 3))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Null uri is rejected here, unlike the string-based helpers.
     */
    public static void loadUri(final ImageView imageView, final Uri uri) {
        if (imageView == null || uri == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Null file is rejected before Glide sees it.
     */
    public static void loadFile(final ImageView imageView, final File file) {
        if (imageView == null || file == null) {
            return;
        }

        Glide.with(imageView.getContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Resource ids go through Glide too, so they are decoded off the main thread and cached like
     * remote images.
     */
    public static void loadResource(final ImageView imageView, @DrawableRes final int resId) {
        if (imageView == null) {
            return;
        }

        Glide.with(imageView.getContext())
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Shows the image as a view background through a CustomTarget. The no-argument CustomTarget
     * loads at the original image size, because no view measurement is involved.
     */
    public static void loadBackground(final View view, final String url) {
        if (view == null) {
            return;
        }

        Glide.with(view.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        // A background drawable is stretched to the view's bounds, so the image's
                        // aspect ratio is not kept.
                        view.setBackground(resource);
                    }

                    // The background is reset to the placeholder when the request is cleared, so
                    // the view no longer holds the released drawable.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Đặt lại nền khi dữ liệu bị xóa
                        view.setBackground(placeholder);
                    }
                });
    }

    /**
     * Of the target callbacks, only onLoadCleared receives the placeholder here; onLoadStarted and
     * onLoadFailed keep CustomTarget's empty defaults.
     */
    public static void loadBackgroundWithPlaceholder(final View view, final String url,
                                                     @DrawableRes final int placeholderResId) {
        if (view == null) {
            return;
        }

        Glide.with(view.getContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Đặt lại nền khi dữ liệu bị xóa
                        view.setBackground(placeholder);
                    }
                });
    }

    /**
     * On success the background is set before the callback runs, so onLoadSuccess can already see
     * the new background.
     */
    public static void loadBackgroundWithCallback(final View view, final String url,
                                                  final ImageLoadCallback callback) {
        if (view == null) {
            return;
        }

        Glide.with(view.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                        if (callback != null) {
                            callback.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The background stays as it was, and Glide's own failure cause is not
                        // passed on, only a fixed message.
                        if (callback != null) {
                            callback.onLoadFailed(new Exception("Background load failed"));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Đặt lại nền khi dữ liệu bị xóa
                        view.setBackground(placeholder);
                    }
                });
    }

    /**
     * Decodes as a Bitmap so its nine-patch chunk can be checked. With a valid chunk the
     * background stretches by its patches; otherwise a plain BitmapDrawable is used.
     */
    public static void loadNinePatchBackground(final View view, final String url) {
        if (view == null) {
            return;
        }

        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        try {
                            byte[] chunk = resource.getNinePatchChunk();
                            // Kiểm tra xem hình ảnh có phải là hình ảnh 9-patch không
                            if (android.graphics.NinePatch.isNinePatchChunk(chunk)) {
                                android.graphics.drawable.NinePatchDrawable ninePatchDrawable =
                                        new android.graphics.drawable.NinePatchDrawable(view.getResources(),
                                                resource, chunk, new android.graphics.Rect(), null);
                                view.setBackground(ninePatchDrawable);
                            } else {
                                // Nếu không là 9-patch, sử dụng BitmapDrawable
                                android.graphics.drawable.BitmapDrawable bitmapDrawable =
                                        new android.graphics.drawable.BitmapDrawable(view.getResources(),
                                                resource);
                                view.setBackground(bitmapDrawable);
                            }
                        } catch (Exception e) {
                            // Any exception while building the drawable is printed and swallowed,
                            // leaving the previous background in place.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Đặt lại nền khi dữ liệu bị xóa
                        view.setBackground(placeholder);
                    }
                });
    }

    /**
     * Cancels the request Glide tracks for imageView and releases its image for reuse, so nothing
     * else should keep drawing that bitmap afterwards.
     */
    public static void clear(final ImageView imageView) {
        if (imageView == null) {
            return;
        }

        Glide.with(imageView.getContext()).clear(imageView);
    }

    /**
     * Empties Glide's shared memory cache for the whole app, not just one view; later loads fall
     * back to disk or network.
     */
    public static void clearMemoryCache(final Context context) {
        if (context == null) {
            return;
        }

        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    public static void clearDiskCache(final Context context) {
        if (context == null) {
            return;
        }

        // clearDiskCache does blocking file work, and Glide rejects calls from the main thread, so
        // callers must run this on a background thread.
        Glide.get(context).clearDiskCache();
    }
}
