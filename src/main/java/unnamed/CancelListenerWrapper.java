/*
 * Wraps a dialog cancel listener so it runs at most once, either through onCancel or, after
 * attach, when the dialog's decor view is detached from its window. Each path calls the wrapped
 * listener and then clears the field, so the other path finds null and does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;

public class CancelListenerWrapper implements DialogInterface.OnCancelListener {
    private DialogInterface.OnCancelListener cancelListener;

    private CancelListenerWrapper(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public static CancelListenerWrapper wrap(DialogInterface.OnCancelListener cancelListener) {
        return new CancelListenerWrapper(cancelListener);
    }

    /**
     * The dialog must already have a window, because getWindow() is dereferenced before any check.
     */
    public void attach(final Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    if (CancelListenerWrapper.this.cancelListener != null) {
                        CancelListenerWrapper.this.cancelListener.onCancel(dialog);
                        // Clearing here stops a later onCancel from calling the listener a second
                        // time.
                        CancelListenerWrapper.this.cancelListener = null;
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
            this.cancelListener = null;
        }
    }
}
