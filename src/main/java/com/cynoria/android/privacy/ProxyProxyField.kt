/*
 * proxyBrand is copied from Build.BRAND once, when the object is initialised, and never changes.
 */
package com.cynoria.android.privacy

import android.os.Build
import androidx.annotation.Keep

/**
 * Field replacements: Java reads proxyBrand as a static field in place of Build.BRAND.
 */
@Keep
object ProxyProxyField {
    @JvmField
    val proxyBrand: String = Build.BRAND
}
