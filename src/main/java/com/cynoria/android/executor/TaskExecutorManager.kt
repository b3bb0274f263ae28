/*
 * A single shared instance posts every task to a Handler bound to the main Looper.
 */
package com.cynoria.android.executor

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks on the main thread.
 */
class TaskExecutorManager private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun executeOnMainThread(task: Runnable) {
        // post always queues the task, even from the main thread, so it runs after the current
        // message finishes.
        mainHandler.post(task)
    }

    companion object {
        private val INSTANCE = TaskExecutorManager()

        @JvmStatic
        fun getInstance(): TaskExecutorManager = INSTANCE
    }
}
