/*
 * Holds the settings for the privacy hook checks. Callers set them through chained with-methods,
 * each of which returns the same instance. A new config already holds one ConsolePrinter, and both
 * printer methods only append to that list. getUniqueKey combines resultFileName with the current
 * process name, which it looks up through the application held by SentryHook.Holder.
 */
package com.yl.lib.sentry.hook

import unnamed.ConsolePrinter
import unnamed.ProcessUtils
import unnamed.LogPrinter
import unnamed.PrivacyResultCallback

/**
 * 隐私安全配置，基本配置
 */
class SentryHookConfig {


   @Volatile
   internal var debug = false

   @Volatile
   var visitorModel = false //是否为游客模式,默认为false

   // Privacy switch read by the privacy proxies: on in visitor mode
   fun isVisitorModel(): Boolean = visitorModel

   @Volatile
   var enableReadClipBoard = true // 是否允许读取剪切板，默认为true

   var enableFileResult = true // 检测结果是否写到文件，默认为true

   var resultFileName: String? = null // 结果文件名


   /**
    * 3 * 60 * 1000 is 180000 ms.
    */
   var watchTime: Long? = 3 * 60 * 1000 //检测时长，单位毫秒，默认为3分钟

   var privacyResultCallBack: PrivacyResultCallback? = null //隐私监测回调

   var basePrinters: ArrayList<LogPrinter>? = null //记录打印

   init {
      withBasePrinter(ConsolePrinter()) //默认使用ConsolePrinter
   }

   fun withDebug(debug: Boolean): SentryHookConfig {
      this.debug = debug
      return this
   }

   fun withEnableReadClipBoard(enableReadClipBoard: Boolean): SentryHookConfig {
      this.enableReadClipBoard = enableReadClipBoard
      return this
   }

   fun withEnableFileResult(enableFileResult: Boolean): SentryHookConfig {
      this.enableFileResult = enableFileResult
      return this
   }

   fun withWatchTime(watchTime: Long): SentryHookConfig {
      this.watchTime = watchTime
      return this
   }

   fun withVisitorModel(visitorModel: Boolean): SentryHookConfig {
      this.visitorModel = visitorModel
      return this
   }

   fun withResultFileName(resultFileName: String): SentryHookConfig {
      this.resultFileName = resultFileName
      return this
   }

   fun withPrivacyResultCallBack(privacyResultCallBack: PrivacyResultCallback?): SentryHookConfig {
      this.privacyResultCallBack = privacyResultCallBack
      return this
   }

   fun withBasePrinters(basePrinter: List<LogPrinter>): SentryHookConfig {
      // The list is created on first use, so appending never meets a null list. Because init
      // already added one printer, withBasePrinters(listOf(a, b)) gives [ConsolePrinter, a, b].
      if (basePrinters == null) {
         basePrinters = ArrayList()
      }
      basePrinters?.addAll(basePrinter)
      return this
   }

   fun withBasePrinter(basePrinter: LogPrinter): SentryHookConfig {
      if (basePrinters == null) {
         basePrinters = ArrayList()
      }
      basePrinters?.add(basePrinter)
      return this
   }

   //主进程只用结果文件名，否则在前面加上进程名
   fun getUniqueKey(): String? {
      // Example: resultFileName "r" in a process named "app:push" gives "app:push_r". With no
      // application the name part is empty, which gives "_r". A null resultFileName is written
      // into the template as "null".
      return if (ProcessUtils.ProcessInfo.isMainProcess(SentryHook.Holder.getApplication())) {
         resultFileName
      } else {
         val application = SentryHook.Holder.getApplication()
         var processName = ""
         if (application != null) {
            processName = ProcessUtils.ProcessInfo.getProcessName(application) ?: ""
         }
         "${processName}_${resultFileName}"
      }
   }

}
