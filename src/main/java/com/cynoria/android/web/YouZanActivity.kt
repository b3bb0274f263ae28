/*
 * Builds its screen in code: a toolbar above the SDK's YouzanBrowser, with title, url and
 * showActiveCodeMenu read from the intent. The options menu decides whether the activation item
 * shows. Picking that item opens an input dialog whose positive button sends the text to
 * AppRequestSecret.checkActivationCode. The result goes either to YzHelper or to a toast.
 */
package com.cynoria.android.web

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.cynoria.android.R
import com.cynoria.android.utils.AppRequestSecret
import com.cynoria.android.utils.YzHelper
import com.youzan.androidsdk.basic.YouzanBrowser

import one.library.dailog.InputDialogFragment

import unnamed.DialogCallback

/**
 * Youzan shop page opened by YzHelper's showYouZan. With showActiveCodeMenu set, a menu item asks
 * for an activation code; one that passes the app's check is reported to Flutter.
 */
class YouZanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        val browser = YouzanBrowser(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // A height of 0 with weight 1 lets the browser fill whatever space the toolbar leaves.
            addView(browser, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The toolbar becomes the action bar here, so the title set next and the options menu show
        // on it.
        setSupportActionBar(toolbar)
        title = intent.getStringExtra("title")
        // Without a url extra nothing is loaded.
        intent.getStringExtra("url")?.let { browser.loadUrl(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.youzan_menu, menu)
        // The item stays hidden unless the caller passed showActiveCodeMenu as true.
        menu.findItem(R.id.action_active_code).isVisible =
            intent.getBooleanExtra("showActiveCodeMenu", false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_active_code) {
            showActiveCodeDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showActiveCodeDialog() {
        val dialog = InputDialogFragment.Builder()
            .setTitle(getString(R.string.youzan_active_code))
            .setEditHint(getString(R.string.youzan_active_code_hint))
            .setNegativeButtonText(getString(android.R.string.cancel))
            .build()
        dialog.setCallback(object : DialogCallback {
            override fun onPositive() {
                // The text is read when the positive button is pressed, not when the dialog is
                // built.
                onActiveCode(dialog.inputText)
            }

            // Cancel takes no action here.
            override fun onNegative() {
            }
        })
        dialog.showWithUniqueTag(supportFragmentManager)
    }

    private fun onActiveCode(code: String) {
        if (AppRequestSecret.checkActivationCode(code)) {
            // Only a code that passes the check reaches YzHelper. A failing code shows a short
            // toast and changes nothing else.
            YzHelper.notifyUserAuthorized()
        } else {
            Toast.makeText(this, R.string.youzan_active_code_invalid, Toast.LENGTH_SHORT).show()
        }
    }
}
