package com.cynoria.android.web

import androidx.appcompat.app.AppCompatActivity

import one.library.webview.JsApi

import wendu.dsbridge.DWebView

/**
 * Adds nothing to JsApi; it only fixes the host type to AppCompatActivity.
 */
class WebJsAPI(activity: AppCompatActivity, webView: DWebView) :
    JsApi<AppCompatActivity>(activity, webView)
