package unnamed;

import android.view.MenuItem;

public final class MenuItemHelper
{
    /**
     * Delegates to the CompatMenuItem setter and returns its result, so calls can be chained.
     */
    @NonNull
    public static MenuItem setTooltipText(final CompatMenuItem compatMenuItem, final CharSequence charSequence) {
        return compatMenuItem.setTooltipText_2(charSequence);
    }

    @NonNull
    public static MenuItem setContentDescription(final CompatMenuItem compatMenuItem, final CharSequence charSequence) {
        return compatMenuItem.setContentDescription_2(charSequence);
    }
}
