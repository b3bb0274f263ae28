/*
 * Shows the browser actions fallback menu in a Dialog whose window background is made transparent
 * each time it is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * The dialog that holds the browser actions fallback menu; its window is transparent so the
 * menu's own background shows.
 */
class BrowserActionsDialog extends Dialog {

    BrowserActionsDialog(Context context, View menuView) {
        super(context);
    }

    @Override
    public void show() {
        // Set before super.show() so the window is already transparent when it first appears.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.show();
    }
}
