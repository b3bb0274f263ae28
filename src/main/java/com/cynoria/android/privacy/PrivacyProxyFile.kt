/*
 * Intercepts File.mkdir and File.mkdirs calls marked through MethodProxy. When the privacy builder
 * exists and reports visitor mode, a path containing "sdcard" is only logged, and the call returns
 * false without creating anything. Otherwise the real File method runs and its result is returned.
 */
package com.cynoria.android.privacy

import androidx.annotation.Keep
import com.yl.lib.sentry.hook.PrivacySentry
import java.io.File
import unnamed.ClassProxy
import unnamed.MethodProxy

@Keep
open class PrivacyProxyFile {

    @Keep
    @ClassProxy
    object Proxy{

        /**
         * 参见 {@link File#mkdir()}
         */
        @JvmStatic
        @MethodProxy(originalClass = java.io.File::class, originalMethod = "mkdir", originalOpcode = 182) // INVOKEVIRTUAL
        fun mkdir(file : java.io.File): Boolean {
            val pathName: String = file.path
            // A null builder skips the check, so directories are created as usual.
            PrivacySentry.Privacy.getBuilder()?.let{
                // This is a plain substring test on the path as given, so "/sdcard/a" matches but
                // "/storage/emulated/0/a" does not.
                if(it.isVisitorModel() && pathName.contains("sdcard")){
                    // 开关打开且路径包含 sdcard 时只记录日志，不创建目录
                    com.yl.lib.sentry.hook.util.PrivacyProxyUtil.Util.doFilePrinter("mkdir","创建文件: $pathName")
                    return false
                }
            }
            return file.mkdir()
        }

        /**
         * 参见 {@link File#mkdirs()}
         */
        @JvmStatic
        @MethodProxy(originalClass = java.io.File::class, originalMethod = "mkdirs", originalOpcode = 182) // INVOKEVIRTUAL
        fun mkdirs(file : java.io.File): Boolean {
            val pathName: String = file.path
            PrivacySentry.Privacy.getBuilder()?.let{
                if(it.isVisitorModel() && pathName.contains("sdcard")){
                    // 开关打开且路径包含 sdcard 时只记录日志，不创建目录
                    com.yl.lib.sentry.hook.util.PrivacyProxyUtil.Util.doFilePrinter("mkdirs","创建文件: $pathName")
                    return false
                }
            }
            return file.mkdirs()
        }


    }

}
