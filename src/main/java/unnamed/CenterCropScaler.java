/*
 * Places a scaled camera preview so its overflow is centered, and scores candidate previews for
 * that fit. Both methods use the same scaleCrop result, so a score describes the rectangle the
 * same preview would get.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

/**
 * Scales the preview to cover the wanted size and crops the overflow evenly on both sides.
 */
public class CenterCropScaler extends PreviewSizeSelector{

    private static final String TAG = "gn0";

    @Override
    public Rect findFramingRect(Size useablePreviewResolution, Size preferredPreviewResolution) {
        Size scaleResolution = useablePreviewResolution.scaleCrop(preferredPreviewResolution);
        Log.i(TAG, "Preview: " + useablePreviewResolution + "; Scaled: " + scaleResolution + "; Want: " + preferredPreviewResolution);

        // Half the overflow on each axis: a scaled width of 1200 against a wanted 1080 gives dx
        // 60, so the rectangle spans -60 to 1140.
        int dx = (scaleResolution.width - preferredPreviewResolution.width) / 2;
        int dy = (scaleResolution.height - preferredPreviewResolution.height) / 2;
        return new Rect(-dx, -dy,
                scaleResolution.width - dx, scaleResolution.height - dy);
    }

    @Override
    public float computeScore(Size useablePreviewResolution, Size preferredPreviewResolution) {
        // Zero or negative sizes score 0, which also avoids dividing by zero below.
        if (!(useablePreviewResolution.width > 0 && useablePreviewResolution.height > 0)) {
            return 0;
        }

        Size scaleResolution = useablePreviewResolution.scaleCrop(preferredPreviewResolution);
        float scaledOverlapRate = scaleResolution.width * 1.0f / useablePreviewResolution.width;
        // Upscaling costs a little more than downscaling: a factor of 2 scores about 0.47, while a
        // factor of 0.5 scores 0.5.
        float scaledScore = scaledOverlapRate > 1.0f ? (float) Math.pow(1.0f / scaledOverlapRate, 1.1)
                : scaledOverlapRate;
        float cropWidthRate = scaleResolution.width * 1.0f / preferredPreviewResolution.width;
        float cropHeightRate = scaleResolution.height * 1.0f / preferredPreviewResolution.height;
        float cropRate = cropWidthRate * cropHeightRate;
        // Inverse cube of the area ratio: a cropRate of 2 gives 0.125.
        float cropScore = 1.0f / cropRate / cropRate / cropRate;
        return scaledScore * cropScore;
    }
}
