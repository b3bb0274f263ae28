package com.cynoria.android.utils

import unnamed.wz0

object GsonUtils {

    /**
     * A single shared instance, built once and reused by every call.
     */
    private val GSON = wz0()
        .Wwwwwwwwwwwwwwwwwwwwwwww()
        .Wwwwwwwwwwwwwww("yyyy-MM-dd HH:mm:ss")
        .Wwwwwwwwwwwwwwwwwwwwwwwwwwwww()
        .Wwwwwwwwwwwwwwwwwwwwwwwwww()
        .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww()

    fun <T> fromJson(json: String?, clazz: Class<T>?): T? {
        // A null class returns null without parsing.
        if (clazz == null) {
            return null
        }
        return GSON.Wwwwwwwwwwwwwwwww(json, clazz)
    }

    fun toJson(data: Any?): String? {
        return GSON.Wwwww(data)
    }
}
