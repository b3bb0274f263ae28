/*
 * Each entry is a bare host or IP literal, with no scheme or port.
 */
package com.cynoria.android.data

object AppConstants {
    /**
     * Domains of the H5 pages that receive the session cookies. The pages are served from this
     * machine.
     */
    @JvmField
    val DOMAIN_H5_ARRAY = arrayOf("localhost", "127.0.0.1")
}
