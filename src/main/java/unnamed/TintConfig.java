/*
 * Holds a tint color list and a blend mode, each paired with a flag saying whether it is set.
 * reset clears all four fields back to empty.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TintConfig {
    public boolean hasTintList;
    public ColorStateList tintList;
    public boolean hasTintMode;
    public PorterDuff.Mode tintMode;

    public void reset() {
        tintList = null;
        hasTintList = false;
        tintMode = null;
        hasTintMode = false;
    }
}
