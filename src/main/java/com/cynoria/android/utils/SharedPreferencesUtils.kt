/*
 * Gives native code the SharedPreferences file named SP_NAME, opened through the given context
 * with MODE_PRIVATE.
 */
package com.cynoria.android.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 操作 flutter_shared_preferences的util
 */
object SharedPreferencesUtils {
     const val SP_NAME = "FlutterSharedPreferences"


    fun getFlutterSp(context: Context): SharedPreferences {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

}
