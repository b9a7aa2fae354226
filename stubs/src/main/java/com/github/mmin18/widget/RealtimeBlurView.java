// Stands in for RealtimeBlurView (com.github.mmin18:realtimeblurview). Blurring what lies behind
// the view is a renderer's job; this stand-in draws only the realtimeOverlayColor layer over it
// (its attributes are declared in the stubs' res/values/attrs_realtime_blur.xml).
package com.github.mmin18.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private int overlayColor = 0xAAFFFFFF;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = context.getResources().getIdentifier("realtimeOverlayColor", "attr", context.getPackageName());
        if (attrs != null && id != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
            overlayColor = a.getColor(0, overlayColor);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
