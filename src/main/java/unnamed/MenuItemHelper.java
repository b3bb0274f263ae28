package unnamed;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper
{
    /**
     * Delegates to the SupportMenuItem setter and returns its result, so calls can be chained.
     */
    @NonNull
    public static MenuItem setTooltipText(final SupportMenuItem compatMenuItem, final CharSequence charSequence) {
        return compatMenuItem.setTooltipText(charSequence);
    }

    @NonNull
    public static MenuItem setContentDescription(final SupportMenuItem compatMenuItem, final CharSequence charSequence) {
        return compatMenuItem.setContentDescription(charSequence);
    }
}
