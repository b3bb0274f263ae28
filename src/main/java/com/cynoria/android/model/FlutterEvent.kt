/*
 * Holds an event's code, name, message and optional data, and flattens them into one string-keyed
 * map.
 */
package com.cynoria.android.model

class FlutterEvent(private var code: Int = 0, private var name: String = "", private var data: Map<String, Any>? = HashMap(), private var msg: String = "ok") {

    fun toMap(): Map<String, Any> {
        val fullMap = hashMapOf<String, Any>("code" to code.toString(), "name" to name, "msg" to msg)
        // Data keys named code, name or msg overwrite the fields.
        data?.let { fullMap.putAll(it) }
        return fullMap
    }

    override fun toString(): String {
        return this.toMap().toString()
    }
}
