/*
 * Static entry points hand out four kinds of identifier from the IdProvider singleton, always
 * passing the application context. initialize must run first: it stores whether the provider
 * reports itself available and then sets the initialized flag, and every other method throws a
 * RuntimeException until that flag is set.
 */
package unnamed;

import android.content.Context;

public class UniqueIds {
    public static String getAuid(Context context) {
        if (SdkState.initialized) {
            return IdProvider.Holder.INSTANCE.getId(context.getApplicationContext(), "AUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    public static String getDuid(Context context) {
        if (SdkState.initialized) {
            return IdProvider.Holder.INSTANCE.getId(context.getApplicationContext(), "DUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    public static String getOuid(Context context) {
        if (SdkState.initialized) {
            return IdProvider.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    public static String getGuid(Context context) {
        if (SdkState.initialized) {
            return IdProvider.Holder.INSTANCE.getId(context.getApplicationContext(), "GUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    /**
     * Reports the availability recorded by initialize, not whether initialize ran; before
     * initialize it throws instead of returning false.
     */
    public static boolean isInitialized() {
        if (SdkState.initialized) {
            return SdkState.available;
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    public static void initialize(Context context) {
        SdkState.available = IdProvider.Holder.INSTANCE.isAvailable(context.getApplicationContext());
        SdkState.initialized = true;
    }
}
