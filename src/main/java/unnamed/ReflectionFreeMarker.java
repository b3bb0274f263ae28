/*
 * Empty abstract marker type carrying only GWT and nullness annotations.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
@ElementsAreNonnullByDefault
public abstract class ReflectionFreeMarker {
}
