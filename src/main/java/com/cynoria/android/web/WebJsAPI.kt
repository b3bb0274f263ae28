package com.cynoria.android.web

import androidx.appcompat.app.AppCompatActivity

import one.library.webview.BaseJsApi

import wendu.dsbridge.DWebView

/**
 * Adds nothing to BaseJsApi; it only fixes the host type to AppCompatActivity.
 */
class WebJsAPI(activity: AppCompatActivity, webView: DWebView) :
    BaseJsApi<AppCompatActivity>(activity, webView)
