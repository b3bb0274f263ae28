/*
 * Reads and writes plain text on the system clipboard through the older
 * android.text.ClipboardManager. Both methods skip the work when no clipboard service is returned,
 * and getText then answers null.
 */
package com.cynoria.android.utils;

import android.content.Context;

public class ClipboardUtil {
    public static void putText(Context context, CharSequence text) {
        android.text.ClipboardManager clipboard =
                (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
        }
    }

    public static CharSequence getText(Context context) {
        android.text.ClipboardManager clipboard =
                (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            return clipboard.getText();
        }
        return null;
    }
}
