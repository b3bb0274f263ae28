/*
 * Two-method callback for a dialog's positive and negative buttons.
 */
package unnamed;

/**
 * Button clicks of a dialog built on BaseDialogFragment.
 */
public interface DialogCallback {
    void onPositive();

    void onNegative();
}
