/*
 * Replaces ContentResolver.insert at call sites: every insert writes a log line with the target
 * Uri, then goes on unchanged. The receiver comes first because the original is an instance call
 * (opcode 182).
 */
package com.cynoria.android.privacy

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import androidx.annotation.Keep
import com.yl.lib.sentry.hook.util.PrivacyProxyUtil
import unnamed.ClassProxy
import unnamed.MethodProxy

/**
 * Call-site replacement for ContentResolver writes: logs the call and forwards it.
 */
@Keep
open class PrivacyProxyResolver {

    @Keep
    @ClassProxy
    object Proxy {

        @JvmStatic
        @MethodProxy(originalClass = ContentResolver::class, originalMethod = "insert", originalOpcode = 182) // INVOKEVIRTUAL
        fun insert(contentResolver: ContentResolver, url: Uri, values: ContentValues?): Uri? {
            PrivacyProxyUtil.Util.doFilePrinter(
                "insert",
                "写入内容: $url"
            )
            // values may be null, as in the original. The new row's Uri, or null, comes back from
            // the provider unchanged.
            return contentResolver.insert(url, values)
        }
    }
}
