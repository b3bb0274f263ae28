/*
 * Builds a display mode from a bundle, using the default mode for any stored id other than 1. A
 * missing key also gives the default mode, since getInt then returns 0.
 */
package unnamed;

import android.os.Bundle;

import androidx.browser.trusted.TrustedWebActivityDisplayMode;

/** Reads a {@link TrustedWebActivityDisplayMode} object from a {@link Bundle}. */
public final class TrustedDisplayModeReader {

  @NonNull
  public static TrustedWebActivityDisplayMode fromBundle(@NonNull Bundle bundle) {
    int id = bundle.getInt("androidx.browser.trusted.displaymode.KEY_ID");
    if (id != 1) {
      return new TrustedWebActivityDisplayMode.DefaultMode();
    }
    return TrustedWebActivityDisplayMode.fromBundle(bundle);
  }
}
