// Stand-in for libpag (com.tencent.tav:libpag; its renderer is an Android native library that
// cannot load on this host): a layer of a composition, with its bounds and matrix to the canvas.
package org.libpag;

import android.graphics.Matrix;
import android.graphics.RectF;

public class PAGLayer {
    public static final int LayerTypeImage = 5;

    private final RectF bounds;
    private final Matrix totalMatrix;

    PAGLayer(RectF bounds, Matrix totalMatrix) {
        this.bounds = bounds;
        this.totalMatrix = totalMatrix;
    }

    /** In the layer's own coordinates. */
    public RectF getBounds() {
        return new RectF(bounds);
    }

    /** Maps layer coordinates to the composition's canvas. */
    public Matrix getTotalMatrix() {
        return new Matrix(totalMatrix);
    }
}
