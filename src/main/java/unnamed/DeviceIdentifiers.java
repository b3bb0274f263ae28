/*
 * Looks up an identifier provider class by name through reflection and exposes four getters, each
 * calling one of its methods with a Context. The static block resolves everything once at class
 * load; a failure is logged and leaves later fields null, so the getters return null rather than
 * throw.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class DeviceIdentifiers {
	private static final String TAG = "IdentifierManager";

    private static Class<?> providerClass = null;
	private static Object providerInstance = null;
	private static Method udidMethod = null;
	private static Method oaidMethod = null;
	private static Method vaidMethod = null;
	private static Method aaidMethod = null;
    
    /**
     * True once the class was loaded and instantiated, even if a later method lookup failed, so
     * some getters may still return null.
     */
    public static boolean isSupported() {
		return (providerClass != null) && (providerInstance != null);
	}
    
    static {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
            udidMethod = providerClass.getMethod("getUDID", Context.class);
            oaidMethod = providerClass.getMethod("getOAID", Context.class);
            vaidMethod = providerClass.getMethod("getVAID", Context.class);
            aaidMethod = providerClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
        	Log.e(TAG, "reflect exception!", e);
        }
    }
    
    public static String getUdid(Context context) {
        return invokeStringMethod(context, udidMethod);
    }
    
    public static String getOaid(Context context) {
        return invokeStringMethod(context, oaidMethod);
    }
    
    public static String getVaid(Context context) {
        return invokeStringMethod(context, vaidMethod);

    }

    public static String getAaid(Context context) {
        return invokeStringMethod(context, aaidMethod);

    }
    
    /**
     * Returns null when the instance or method is missing, when the call returns null, or when it
     * throws, including a failed String cast.
     */
    private static String invokeStringMethod(Context context, Method method) {
        String result = null;
        if (providerInstance != null && method != null) {
            try {
                Object value = method.invoke(providerInstance, context);
                if (value != null) {
                    result = (String) value;
                }
            } catch (Exception e) {
            	Log.e(TAG, "invoke exception!", e);

            }
        }

        return result;
    }
}
