/*
 * Forwards log calls for the five levels to Logger and pretty-prints JSON text on the way. Every
 * call passes the isPrint gate and then prettyMsg.
 */
package com.cynoria.android.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.Logger

object LogUtils {

    /**
     * Text wrapped in braces or brackets is parsed and re-indented with four spaces. When parsing
     * fails, as for "{abc}", the text is logged unchanged, and text that is not wrapped this way
     * is never parsed.
     */
    private fun prettyMsg(msg: String?): String? {
        var newMsg = msg
        try {
            if (!msg.isNullOrEmpty()) {
                if (msg.startsWith("{") && msg.endsWith("}")) {
                    val jsonObject = JSONObject(msg)
                    newMsg = jsonObject.toString(4)
                } else if (msg.startsWith("[") && msg.endsWith("]")) {
                    val jsonArray = JSONArray(msg)
                    newMsg = jsonArray.toString(4)
                }
            }
        } catch (ignored: JSONException) {
        }
        return newMsg
    }

    fun d(tag: String?, message: String?) {
        if (isPrint()) {
            Logger.debug(tag, prettyMsg(message))
        }
    }

    fun w(tag: String?, message: String?) {
        if (isPrint()) {
            Logger.warn(tag, prettyMsg(message))
        }
    }

    fun v(tag: String?, message: String?) {
        if (isPrint()) {
            Logger.verbose(tag, prettyMsg(message))
        }
    }

    fun i(tag: String?, message: String?) {
        if (isPrint()) {
            Logger.info(tag, prettyMsg(message))
        }
    }

    fun e(tag: String?, message: String?) {
        if (isPrint()) {
            Logger.error(tag, prettyMsg(message))
        }
    }

    /**
     * Returns true, so every level is logged.
     */
    private fun isPrint(): Boolean {
        return true
    }
}
