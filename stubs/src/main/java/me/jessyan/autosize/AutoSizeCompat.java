// Stands in for AndroidAutoSize's AutoSizeCompat: rescales a Resources' density so that the design
// size in dp spans the screen's width (or height).
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /** Converts against the global design width (AutoSizeConfig.designWidthInDp), along the width. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        autoConvertDensity(resources, AutoSizeConfig.getInstance().getDesignWidthInDp(), true);
    }

    /** sizeInDp dp will span the screen's width (isBaseOnWidth) or height. */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screen = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (screen <= 0) {
            screen = isBaseOnWidth ? dm.widthPixels : dm.heightPixels;
        }
        float density = screen / sizeInDp;
        // The user's font scale is kept: scaledDensity keeps its ratio to density.
        float scaledDensity = density * (dm.scaledDensity / dm.density);
        apply(dm, density, scaledDensity);
        if (config.getApplication() != null) {
            apply(config.getApplication().getResources().getDisplayMetrics(), density, scaledDensity);
        }
    }

    private static void apply(DisplayMetrics dm, float density, float scaledDensity) {
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        dm.scaledDensity = scaledDensity;
    }
}
