/*
 * Ranks camera preview sizes by a score against the screen resolution and returns the top one;
 * subclasses supply the framing rectangle and may override the score.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PreviewSizeSelector {
    private static final String TAG = "sc2";

    /**
     * Sorts the caller's list in place; an empty list makes get(0) throw.
     */
    public Size getBestPreview(List<Size> sizeList, Size screenResolution) {
        sizeList = orderByPreference(sizeList, screenResolution);
        Log.i(TAG, "Viewfinder size: " + screenResolution);
        Log.i(TAG, "Preview in order of preference: " + sizeList);
        return sizeList.get(0);
    }

    public abstract Rect findFramingRect(Size sizeToDecode, Size actualPreviewSize);
    
    public List<Size> orderByPreference(List<Size> originalSizes, final Size screenResolution) {
        //don't bother trying to order the list if we don't know the screen size
        if (screenResolution == null) return originalSizes;
        
        Collections.sort(originalSizes, new Comparator<Size>() {
            @Override
            public int compare(Size s1, Size s2) {
                float s1Score = computeScore(s1, screenResolution);
                float s2Score = computeScore(s2, screenResolution);
                // Arguments are reversed so higher scores sort first; Collections.sort is stable,
                // so equal scores keep their input order.
                return Float.compare(s2Score, s1Score);
            }
        });
        return originalSizes;
    }

    /**
     * Every size scores 0.5 unless overridden, so the sort leaves the list unchanged.
     */
    public float computeScore(Size size, Size desired) {
        return 0.5F;
    }
}
