/*
 * Holds one category string constant; the private constructor prevents instantiation.
 */
package unnamed;

public final class TrustedWebActivityCategories {
    public static final String splashScreensCategory = "androidx.browser.trusted.category.TrustedWebActivitySplashScreensV1";

    private TrustedWebActivityCategories() {
    }
}
