// Stand-in for AndroidAutoSize: scales the global density so that the screen is the design width wide.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    /** Width of the design, in dp. */
    private static final float DESIGN_WIDTH_IN_DP = 360f;

    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Fixed 360 dp here, while AndroidAutoSize reads the design width from manifest meta-data.
        float density = Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH_IN_DP;
        float scaledDensity = density * (metrics.scaledDensity / metrics.density);
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
