/*
 * Finds the script subtag of a Locale after adding likely subtags, choosing the approach by
 * Android API level. From level 24 it uses ULocale through ULocaleHelper. On levels 21 to 23 it
 * calls libcore.icu.ICU.addLikelySubtags(Locale) by reflection and then reads Locale.getScript.
 * Below 21 it reflects both ICU string methods. The static block resolves those Method fields
 * once, and the nested helper classes keep newer-API calls in separate methods gated by API level.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.icu.util.ULocale;
import android.os.Build;
import android.util.Log;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ICUCompat {
    private static final String logTag = "ICUCompat";
    /**
     * Set only below level 21; otherwise it stays null, and getScriptFromLanguageTag then returns
     * null.
     */
    private static Method getScriptMethod;
    private static Method addLikelySubtagsMethod;

    private ICUCompat() {
    }

    // Older platforms only expose these lookups through the hidden libcore ICU class.
    static {
        if (Build.VERSION.SDK_INT < 21) {
            try {
                Class<?> clazz = Class.forName("libcore.icu.ICU");
                getScriptMethod = clazz.getMethod("getScript", String.class);
                addLikelySubtagsMethod = clazz.getMethod("addLikelySubtags", String.class);
            } catch (Exception e) {
                getScriptMethod = null;
                addLikelySubtagsMethod = null;
                Log.w("ICUCompat", e);
            }
        } else if (Build.VERSION.SDK_INT < 24) {
            try {
                Class<?> clazz = Class.forName("libcore.icu.ICU");
                addLikelySubtagsMethod = clazz.getMethod("addLikelySubtags", Locale.class);
            } catch (Exception e) {
                // On levels 21 to 23 the method is required, so failing to find it makes class
                // initialization fail.
                throw new IllegalStateException(e);
            }
        }
    }

    @Nullable
    public static String getScriptForLocale(@NonNull Locale locale) {
        if (Build.VERSION.SDK_INT >= 24) {
            Object uLocale = ULocaleHelper.forLocale(locale);
            uLocale = ULocaleHelper.addLikelySubtags(uLocale);
            return ULocaleHelper.getScript(uLocale);
        } else if (Build.VERSION.SDK_INT >= 21) {
            try {
                Object localeWithSubtags = addLikelySubtagsMethod.invoke(null, locale);
                return LocaleHelper21.getScript((Locale) localeWithSubtags);
            } catch (InvocationTargetException e) {
                Log.w("ICUCompat", e);
            } catch (IllegalAccessException e) {
                Log.w("ICUCompat", e);
            }

            return LocaleHelper21.getScript(locale);
        } else {
            String scriptSubtag = addLikelySubtagsCompat(locale);
            return scriptSubtag != null ? getScriptFromLanguageTag(scriptSubtag) : null;
        }
    }

    @SuppressLint("BanUncheckedReflection")
    private static String getScriptFromLanguageTag(String languageTag) {
        try {
            if (getScriptMethod != null) {
                Object uScript = getScriptMethod.invoke(null, languageTag);
                return (String) uScript;
            }
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
        }

        return null;
    }

    @SuppressLint("BanUncheckedReflection")
    private static String addLikelySubtagsCompat(Locale locale) {
        // Locale.toString gives the underscore form, such as en_US, which is the String the
        // reflected ICU methods receive.
        String localeAsTag = locale.toString();

        try {
            if (addLikelySubtagsMethod != null) {
                Object result = addLikelySubtagsMethod.invoke(null, localeAsTag);
                return (String) result;
            }
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
        }

        // If the method is missing or the call fails, the unexpanded string is returned (en_US
        // stays en_US), so the script lookup gets a tag without added subtags.
        return localeAsTag;
    }

    @RequiresApi(24)
    public static class ULocaleHelper {
        private ULocaleHelper() {
        }

        /**
         * Takes Object so that callers need not reference ULocale; the argument must be a ULocale,
         * or the cast throws ClassCastException.
         */
        @DoNotInline
        public static String getScript(Object uLocale) {
            return ((ULocale) uLocale).getScript();
        }

        @DoNotInline
        public static ULocale forLocale(Locale locale) {
            return ULocale.forLocale(locale);
        }

        @DoNotInline
        public static ULocale addLikelySubtags(Object uLocale) {
            return ULocale.addLikelySubtags((ULocale) uLocale);
        }
    }

    @RequiresApi(21)
    public static class LocaleHelper21 {
        private LocaleHelper21() {
        }

        @DoNotInline
        public static String getScript(Locale locale) {
            return locale.getScript();
        }
    }
}
