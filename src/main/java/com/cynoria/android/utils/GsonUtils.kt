/*
 * Wraps one shared Gson instance that reads and writes dates as "yyyy-MM-dd HH:mm:ss".
 */
package com.cynoria.android.utils

import com.google.gson.GsonBuilder

object GsonUtils {

    private val GSON = GsonBuilder()
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .create()

    fun <T> fromJson(json: String?, clazz: Class<T>?): T? {
        // A null target class yields null instead of reaching Gson.
        if (clazz == null) {
            return null
        }
        return GSON.fromJson(json, clazz)
    }

    fun toJson(data: Any?): String? {
        return GSON.toJson(data)
    }
}
