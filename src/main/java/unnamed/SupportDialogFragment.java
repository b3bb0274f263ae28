/*
 * Holds one protected flag for subclasses. setCancelOutside only stores it, and nothing in this
 * class applies it to a dialog.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment that also keeps whether its dialog may be canceled by a touch outside.
 */
public class SupportDialogFragment extends DialogFragment {
    protected boolean cancelOutside;

    /**
     * Read when the dialog is created, so it must be set before the first show.
     */
    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }
}
