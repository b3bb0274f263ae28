/*
 * Customizes the library's web browser activity. It registers itself with ActivityHolder for its
 * lifetime, forces a single-line toolbar title and a dark back icon, and closes on the home button
 * after hiding the keyboard.
 */
package com.cynoria.android.web

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.cynoria.android.R
import com.cynoria.android.utils.ActivityHolder
import com.cynoria.android.utils.AppUtils
import com.cynoria.android.utils.LogUtils

import one.library.webview.WebBrowserActivity

class AppWebBrowserActivity : WebBrowserActivity() {

    companion object {
        private const val TAG = "AppWebBrowserActivity"
    }

    private fun hideKeyboard() {
        val currentFocus = currentFocus
        // If no focused view is attached to a window, there is no token to hide the keyboard from,
        // and nothing happens.
        if (currentFocus != null && currentFocus.windowToken != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate and removed in onDestroy before super.onDestroy.
        ActivityHolder.getInstance().addActivity(this)
        super.onCreate(savedInstanceState)

        run {
            val view = findViewById<TextView>(R.id.toolbar_title)
            // !! throws if the layout has no toolbar_title view.
            view!!.setSingleLine()
        }

        supportActionBar?.setHomeAsUpIndicator(R.mipmap.ic_back_dark)

        try {
            AndroidBug5497Workaround.assistActivity(this)
        } catch (e: Exception) {
            LogUtils.e(TAG, "assistActivity error:" + e.message)
        }
    }

    override fun onDestroy() {
        ActivityHolder.getInstance().removeActivity(this)
        // Cookies are synced as the page closes, before super.onDestroy runs.
        AppUtils.syncCookie()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            hideKeyboard()
            finish()
            // Returning true consumes the home press, so the base class does not also handle it.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
