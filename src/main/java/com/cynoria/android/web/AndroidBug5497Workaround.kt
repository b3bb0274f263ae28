/*
 * assistActivity attaches a global-layout listener to the first child of the activity's content
 * frame. On each layout pass that changes the bottom of the visible frame, the child's height is
 * set either to that bottom or back to MATCH_PARENT.
 */
package com.cynoria.android.web

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Android bug 5497: adjustResize does nothing when the window is laid out under the status bar,
 * so the keyboard covers the page. This sizes the content view to the part of the window the
 * keyboard leaves visible.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    /**
     * This must run after setContentView: the content frame has to hold a child, and that child is
     * what gets resized.
     */
    private val childOfContent: View =
        (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val rect = Rect()
        childOfContent.getWindowVisibleDisplayFrame(rect)
        val usableHeightNow = rect.bottom
        // Acting only on a change keeps each requestLayout from causing another resize.
        if (usableHeightNow != usableHeightPrevious) {
            val fullHeight = childOfContent.rootView.height
            // Example: with a 2400 px root and a visible bottom of 1500, 900 exceeds 600, so the
            // child becomes 1500 tall. A bottom of 2300 gives 100, so the child returns to
            // MATCH_PARENT.
            val keyboardHeight = fullHeight - usableHeightNow
            // A difference above a quarter of the window is the keyboard, not a system bar.
            childOfContent.layoutParams.height =
                if (keyboardHeight > fullHeight / 4) usableHeightNow else ViewGroup.LayoutParams.MATCH_PARENT
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) {
            // The instance is kept alive only by the listener it registered.
            AndroidBug5497Workaround(activity)
        }
    }
}
