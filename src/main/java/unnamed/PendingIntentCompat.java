/*
 * Creates PendingIntents for services, foreground services, broadcasts and activities, adding a
 * mutability flag that matches isMutable and the running API level. Each factory except the pre-16
 * Bundle fallbacks passes its flags through updateFlags before calling the platform PendingIntent
 * method. Bundle-taking and API 26 calls go through nested helper classes marked with the API
 * level they need. Below API 16, the Bundle variants drop the options and pass the flags
 * unchanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PendingIntentCompat
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private PendingIntentCompat() {
    }

    @NonNull
    public static PendingIntent getService(@NonNull final Context context, final int requestCode, @NonNull final Intent intent, final int flags, final boolean isMutable) {
        return PendingIntent.getService(context, requestCode, intent, updateFlags(isMutable, flags));
    }

    @RequiresApi(26)
    @NonNull
    public static PendingIntent getForegroundService(@NonNull final Context context, final int requestCode, @NonNull final Intent intent, final int flags, final boolean isMutable) {
        // Callers must check for API 26 or above first; the annotation only lets lint enforce
        // that.
        return Api26Impl.getForegroundService(context, requestCode, intent, updateFlags(isMutable, flags));
    }

    @NonNull
    public static PendingIntent getBroadcast(@NonNull final Context context, final int requestCode, @NonNull final Intent intent, final int flags, final boolean isMutable) {
        return PendingIntent.getBroadcast(context, requestCode, intent, updateFlags(isMutable, flags));
    }

    @NonNull
    public static PendingIntent getActivity(@NonNull final Context context, final int requestCode, @NonNull final Intent intent, final int flags, final boolean isMutable) {
        return PendingIntent.getActivity(context, requestCode, intent, updateFlags(isMutable, flags));
    }

    @NonNull
    public static PendingIntent getActivityWithOptions(@NonNull final Context context, final int requestCode, @NonNull final Intent intent, final int flags, @NonNull final Bundle bundle, final boolean isMutable) {
        // Activity options Bundles are accepted by the platform from API 16, so below that the
        // bundle is ignored.
        if (Build.VERSION.SDK_INT >= 16) {
            return Api16Impl.getActivity(context, requestCode, intent, updateFlags(isMutable, flags), bundle);
        }
        // Flags go through as given, which matches updateFlags anyway, since it adds nothing below
        // API 23.
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    @NonNull
    public static PendingIntent getActivities(@NonNull final Context context, final int requestCode, @SuppressLint({ "ArrayReturn" }) @NonNull final Intent[] intents, final int flags, final boolean isMutable) {
        return PendingIntent.getActivities(context, requestCode, intents, updateFlags(isMutable, flags));
    }

    @NonNull
    public static PendingIntent getActivitiesWithOptions(@NonNull final Context context, final int requestCode, @SuppressLint({ "ArrayReturn" }) @NonNull final Intent[] intents, final int flags, @NonNull final Bundle bundle, final boolean isMutable) {
        if (Build.VERSION.SDK_INT >= 16) {
            return Api16Impl.getActivities(context, requestCode, intents, updateFlags(isMutable, flags), bundle);
        }
        return PendingIntent.getActivities(context, requestCode, intents, flags);
    }

    /**
     * Adds FLAG_MUTABLE only from API 31 and FLAG_IMMUTABLE only from API 23, otherwise returning
     * flags untouched. For example, FLAG_UPDATE_CURRENT with isMutable false gives
     * FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE on API 31, but FLAG_UPDATE_CURRENT alone on API 22.
     */
    private static int updateFlags(final boolean isMutable, final int flags) {
        int mutabilityFlag;
        if (isMutable) {
            if (Build.VERSION.SDK_INT < 31) {
                return flags;
            }
            mutabilityFlag = PendingIntent.FLAG_MUTABLE;
        }
        else {
            if (Build.VERSION.SDK_INT < 23) {
                return flags;
            }
            mutabilityFlag = PendingIntent.FLAG_IMMUTABLE;
        }
        // The bitwise OR keeps every flag the caller set and changes nothing if the same
        // mutability bit is already present.
        return flags | mutabilityFlag;
    }

    /**
     * Keeps the Bundle-taking platform calls in a class reached only after the SDK check, and
     * DoNotInline stops R8 from moving them into callers.
     */
    @RequiresApi(16)
    public static class Api16Impl
    {
        private Api16Impl() {
        }

        @DoNotInline
        @NonNull
        public static PendingIntent getActivity(@NonNull final Context context, final int requestCode, @NonNull final Intent intent, final int flags, @NonNull final Bundle bundle) {
            return PendingIntent.getActivity(context, requestCode, intent, flags, bundle);
        }

        @DoNotInline
        @NonNull
        public static PendingIntent getActivities(@NonNull final Context context, final int requestCode, @SuppressLint({ "ArrayReturn" }) @NonNull final Intent[] intents, final int flags, @NonNull final Bundle bundle) {
            return PendingIntent.getActivities(context, requestCode, intents, flags, bundle);
        }
    }

    /**
     * Reached only through getForegroundService, which carries the same API 26 requirement.
     */
    @RequiresApi(26)
    public static class Api26Impl
    {
        private Api26Impl() {
        }

        @DoNotInline
        public static PendingIntent getForegroundService(final Context context, final int requestCode, final Intent intent, final int flags) {
            return PendingIntent.getForegroundService(context, requestCode, intent, flags);
        }
    }

    /**
     * A memberless marker with source retention, so it leaves nothing in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PendingIntentFlags {
    }
}
