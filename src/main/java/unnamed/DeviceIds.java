/*
 * Reads a telephony subscription id and a device id from a TelephonyManager, picking a path by SDK
 * level. getSubscriptionId uses the public getter from API 30 and a reflected hidden getSubId on
 * 22–29, answering Integer.MAX_VALUE when neither gives a usable id. getDeviceId uses fetchImei
 * from API 26; on 22–25 it maps the subscription id to a SIM slot and asks for that slot's id,
 * through Api23Ids or, on 22, a reflected getDeviceId(int); otherwise it falls back to the
 * slot-less proxy call. Both reflected Method objects are cached in static fields after the first
 * lookup.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.core.telephony.SubscriptionManagerCompat;

import com.cynoria.android.privacy.PrivacyReflectProxy;
import com.cynoria.android.privacy.PrivacyTelephonyProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceIds {
    /**
     * Filled lazily by getDeviceId on API 22 and reused by later calls; stays null if the lookup
     * throws, so the next call retries.
     */
    private static Method getDeviceIdMethod = null;
    /**
     * Filled lazily by getSubscriptionId on API 22–29 and reused afterwards; stays null if
     * getDeclaredMethod throws.
     */
    private static Method getSubIdMethod = null;

    private DeviceIds() {
    }

    /**
     * Keeps the API 30 getter in its own class, reached only after the SDK check in
     * getSubscriptionId.
     */
    @RequiresApi(30)
    public static class Api30Ids {
        private Api30Ids() {
        }

        @DoNotStrip
        public static int fetchSubscriptionId(TelephonyManager telephonyManager) {
            return telephonyManager.getSubscriptionId();
        }
    }

    /**
     * Returns the public subscription id on API 30+, or the hidden getSubId result on 22–29;
     * Integer.MAX_VALUE means none was found, e.g. on API 21, after a reflection failure, or when
     * getSubId gives null or -1.
     */
    @SuppressLint({"SoonBlockedPrivateApi"})
    public static int getSubscriptionId(@NonNull TelephonyManager manager) {
        if (Build.VERSION.SDK_INT >= 30) {
            return Api30Ids.fetchSubscriptionId(manager);
        }
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                if (getSubIdMethod == null) {
                    getSubIdMethod = TelephonyManager.class.getDeclaredMethod("getSubId");
                    getSubIdMethod.setAccessible(true);
                }
                Integer subId = (Integer) getSubIdMethod.invoke(manager);
                // A result of -1 counts as no subscription, like null, and falls through to
                // MAX_VALUE.
                if (subId != null && subId.intValue() != -1) {
                    return subId.intValue();
                }
            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
                // hidden API not reachable; fall through to the default value
            }
        }
        return Integer.MAX_VALUE;
    }

    @RequiresApi(26)
    public static class Api26Ids {
        private Api26Ids() {
        }

        @SuppressLint({"MissingPermission"})
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        @Nullable
        @DoNotStrip
        public static String fetchImei(TelephonyManager telephonyManager) {
            return PrivacyTelephonyProxy.TelephonyProxy.getImei(telephonyManager);
        }
    }

    /**
     * Asks for the device id of one SIM slot; getDeviceId uses it on API 23–25.
     */
    @RequiresApi(23)
    public static class Api23Ids {
        private Api23Ids() {
        }

        @SuppressLint({"MissingPermission"})
        @RequiresPermission("android.permission.READ_PHONE_STATE")
        @Nullable
        @DoNotStrip
        public static String fetchDeviceIdForSlot(TelephonyManager telephonyManager, int slot) {
            return PrivacyTelephonyProxy.TelephonyProxy.getDeviceId(telephonyManager, slot);
        }
    }

    /**
     * Requires READ_PHONE_STATE, and the result may be null.
     */
    @SuppressLint({"MissingPermission"})
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    @Nullable
    public static String getDeviceId(@NonNull TelephonyManager telephonyManager) {
        if (Build.VERSION.SDK_INT >= 26) {
            return Api26Ids.fetchImei(telephonyManager);
        }
        if (Build.VERSION.SDK_INT >= 22) {
            // MAX_VALUE (nothing found) and -1 both skip the per-slot lookup and reach the
            // slot-less call at the end.
            int subId = getSubscriptionId(telephonyManager);
            if (subId != Integer.MAX_VALUE && subId != -1) {
                // Maps the subscription to its SIM slot index; on 23–25 the slot goes to Api23Ids,
                // on 22 to the reflected getDeviceId(int).
                int slot = SubscriptionManagerCompat.getSlotIndex(subId);
                if (Build.VERSION.SDK_INT >= 23) {
                    return Api23Ids.fetchDeviceIdForSlot(telephonyManager, slot);
                }
                try {
                    if (getDeviceIdMethod == null) {
                        getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", Integer.TYPE);
                        getDeviceIdMethod.setAccessible(true);
                    }
                    // Invokes through PrivacyReflectProxy with the slot boxed as the single
                    // argument.
                    return (String) PrivacyReflectProxy.ReflectProxy.invoke(getDeviceIdMethod, telephonyManager, Integer.valueOf(slot));
                } catch (NoSuchMethodException e) {
                    // Any reflection failure returns null here instead of trying the slot-less
                    // call.
                    return null;
                } catch (IllegalAccessException e) {
                    return null;
                } catch (InvocationTargetException e) {
                    return null;
                }
            }
        }
        // Reached below API 22 or when no valid subscription id was found.
        return PrivacyTelephonyProxy.TelephonyProxy.getDeviceId(telephonyManager);
    }
}
