/*
 * Holds Integer.MAX_VALUE as a library-restricted constant; the private constructor blocks
 * instantiation.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class IntConstants {
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    private IntConstants() {
    }

}
