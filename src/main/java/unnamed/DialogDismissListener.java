/*
 * Wraps a dismiss listener so it fires once: attachTo also watches the dialog's decor view and
 * treats a window detach as a dismiss, and onDismiss drops the wrapped listener after its first
 * call.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Delivers the wrapped dismiss at most once, either on dismiss or when the dialog's window detaches.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener dismissListener;

    private DialogDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static DialogDismissListener wrap(DialogInterface.OnDismissListener dismissListener) {
        return new DialogDismissListener(dismissListener);
    }

    public void attachTo(final Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        if (decorView != null) {
            // addOnWindowAttachListener needs API 18; the detach also fires after a normal
            // dismiss, and the null check in onDismiss absorbs that second call.
            decorView.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    // A window detach counts as a dismiss if none was delivered yet.
                    onDismiss(dialog);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
            // Cleared after the call, so a second dismiss or detach finds null and does nothing,
            // and the listener is no longer referenced.
            this.dismissListener = null;
        }
    }
}
