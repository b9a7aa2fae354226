// Stand-in for SVGAPlayer's SVGACanvasDrawer (com.opensource.svgaplayer.drawer.SVGACanvasDrawer).
// A renderer, so it draws a plain placeholder for frame drawFrame(canvas, frame, scaleType): a
// translucent box where the animation's canvas sits, with a bar showing how far playback is.
package com.opensource.svgaplayer.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGACanvasDrawer {

    private final SVGAVideoEntity videoItem;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    /**
     * dynamicItem is dropped here, while SVGAPlayer uses it to put replacement images and texts on
     * sprites.
     */
    public SVGACanvasDrawer(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        fill.setColor(0x33FFFFFF);
        progress.setColor(0x99FFFFFF);
    }

    public void drawFrame(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();
        float videoWidth = (float) videoItem.getVideoSize().getWidth();
        float videoHeight = (float) videoItem.getVideoSize().getHeight();
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }
        if (videoWidth <= 0 || videoHeight <= 0 || scaleType == ImageView.ScaleType.FIT_XY) {
            box.set(0, 0, canvasWidth, canvasHeight);
        } else {
            // Every scale type but FIT_XY and CENTER_CROP becomes a centred fit here, while
            // SVGAPlayer keeps CENTER unscaled and puts FIT_START and FIT_END at an edge.
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                    ? Math.max(canvasWidth / videoWidth, canvasHeight / videoHeight)
                    : Math.min(canvasWidth / videoWidth, canvasHeight / videoHeight);
            float w = videoWidth * scale;
            float h = videoHeight * scale;
            float left = (canvasWidth - w) / 2f;
            float top = (canvasHeight - h) / 2f;
            box.set(left, top, left + w, top + h);
        }
        float radius = Math.min(box.width(), box.height()) * 0.05f;
        canvas.drawRoundRect(box, radius, radius, fill);
        int frames = videoItem.getFrames();
        if (frames > 1) {
            float done = Math.min(1f, Math.max(0f, frameIndex / (float) (frames - 1)));
            float barHeight = Math.max(2f, box.height() * 0.02f);
            canvas.drawRect(box.left, box.bottom - barHeight, box.left + box.width() * done, box.bottom, progress);
        }
    }
}
