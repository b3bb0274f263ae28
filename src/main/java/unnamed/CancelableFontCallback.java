/*
 * Turns either outcome of a font request into one typeface for the TypefaceApplyCallback, with
 * cancel acting as a gate checked when a result is delivered rather than stopping the request.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font request callback that applies the retrieved typeface, or the fallback typeface when
 * retrieval fails, unless it has been cancelled.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CancelableFontCallback extends TextAppearanceFontCallback {
    private final TypefaceApplyCallback callback;
    /**
     * The fallback applied when retrieval fails.
     */
    private final Typeface typeface;
    /**
     * Set only by cancel; once true, no later result reaches the callback.
     */
    private boolean cancelled;

    public CancelableFontCallback(final TypefaceApplyCallback callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    /**
     * Skips the callback once cancel has run.
     */
    private void applyFont(Typeface typeface) {
        if (!cancelled) {
            callback.onTypefaceApplied(typeface);
        }
    }

    public void cancel() {
        // Does not stop the request; a result arriving later is simply dropped by applyFont, and
        // nothing resets the flag.
        cancelled = true;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        // fromMemoryCache is ignored, so cached and freshly fetched fonts are applied alike.
        applyFont(typeface);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // The failure reason is ignored; the fallback typeface from the constructor is applied
        // instead.
        applyFont(this.typeface);
    }

    /** Override this in order to apply the font */
    public interface TypefaceApplyCallback {
        /** Called in order to request the application of the font */
        void onTypefaceApplied(Typeface typeface);
    }
}
