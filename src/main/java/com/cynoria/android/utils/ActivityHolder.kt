/*
 * One shared list, ordered by last add. currentActivity is its last element, or null when the list
 * is empty.
 */
package com.cynoria.android.utils

import android.app.Activity

/**
 * Stack of the app's live activities; the last one added is the current one.
 */
class ActivityHolder private constructor() {
    private val activities = ArrayList<Activity>()

    val currentActivity: Activity?
        get() = activities.lastOrNull()

    fun addActivity(activity: Activity) {
        // Removing first keeps each activity in the list once and moves a re-added one to the top.
        // Adding A, B, then A again gives [B, A], with A current.
        activities.remove(activity)
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private val INSTANCE = ActivityHolder()

        @JvmStatic
        fun getInstance(): ActivityHolder = INSTANCE
    }
}
