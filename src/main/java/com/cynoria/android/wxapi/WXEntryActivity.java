/*
 * Receives WeChat callbacks through the Umeng callback activity, closes itself and relaunches the
 * app's own launch activity with the WeChat intent attached. When WeChat opens the app from a
 * shared message, the message's ext text is kept in a static field. Once onFlutterLaunched signals
 * that Flutter is running, that text is parsed as JSON and its "url" is sent to Flutter as an
 * "_openActivity" event. Before that signal, or while no event sink exists, handling ext text only
 * launches the app, and the text stays pending.
 */
package com.cynoria.android.wxapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cynoria.android.MainApplication;
import com.cynoria.android.utils.AppUtils;
import com.cynoria.android.utils.EventChannelUtils;
import com.cynoria.android.utils.LogUtils;
import com.cynoria.android.utils.PushHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.JsonObject;
import unnamed.JsonParser;

public class WXEntryActivity extends WXCallbackActivity {
    private static final String TAG = "OTWXEntryActivity";

    private static final String KEY_WECHAT_CALLBACK = "wechat_callback";
    private static final String KEY_WECHAT_EXTRA = "wechat_extra";

    /**
     * Stays false until onFlutterLaunched runs; both fields are static and volatile so callbacks
     * and the Flutter start share them.
     */
    private static volatile boolean sCanHandle = false;
    /**
     * Pending ext text; it is cleared after its url is sent or after an exception, and kept when
     * the url is empty or the payload is not ok.
     */
    private static volatile String sExtInfo = null;

    /**
     * Every call overwrites the pending value first, so a null or empty argument also discards
     * anything stored earlier.
     */
    private static void handleExtInfo(String extInfo) {
        sExtInfo = extInfo;
        if (TextUtils.isEmpty(sExtInfo)) {
            LogUtils.INSTANCE.i(TAG, "handleExtInfo, extInfo is empty");
            return;
        }

        if (sCanHandle) {
            try {
                EventChannel.EventSink sink = PushHelper.INSTANCE.getEventSink();
                if (sink == null) {
                    LogUtils.INSTANCE.i(TAG, "handleExtInfo, launch app");
                    Context context = MainApplication.Companion.getContext();
                    Objects.requireNonNull(context);
                    AppUtils.INSTANCE.launchApp(context);
                } else {
                    JsonObject payload = JsonParser.newParser(extInfo).parse();
                    if (payload.isOk()) {
                        String url = payload.get("url").getAsString();
                        if (!TextUtils.isEmpty(url)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("activity", url);
                            EventChannelUtils.INSTANCE.sendFlutterEvent(sink, 0, "_openActivity", params, "ok");
                            LogUtils.INSTANCE.i(TAG, "handleExtInfo, goto " + url);
                            // Clearing here stops the same url from being sent again on a later
                            // onFlutterLaunched.
                            sExtInfo = null;
                        } else {
                            LogUtils.INSTANCE.i(TAG, "handleExtInfo, url is empty");
                        }
                    }
                }
            } catch (Throwable t) {
                LogUtils.INSTANCE.e(TAG, "handleExtInfo, " + t.getMessage());
                // On any failure, such as a missing "url" key, the text is dropped rather than
                // retried.
                sExtInfo = null;
            }
        } else {
            LogUtils.INSTANCE.i(TAG, "handleExtInfo, launch app");
            Context context = MainApplication.Companion.getContext();
            Objects.requireNonNull(context);
            AppUtils.INSTANCE.launchApp(context);
        }
    }

    /**
     * Replays any ext text that arrived before Flutter was ready.
     */
    public static void onFlutterLaunched() {
        sCanHandle = true;
        handleExtInfo(sExtInfo);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        finish();
        // 重新拉起APP
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The boolean flag and the original intent let the launched activity detect and process
        // the WeChat callback.
        launchIntent.putExtra(KEY_WECHAT_CALLBACK, true);
        launchIntent.putExtra(KEY_WECHAT_EXTRA, intent);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.INSTANCE.i(TAG, "onReq, type=" + req.getType() + " req=" + req);
        // Only show-message requests carry ext text; the request is still passed to super
        // afterwards.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && (req instanceof ShowMessageFromWX.Req)) {
            String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
            LogUtils.INSTANCE.i(TAG, "onReq, extInfo=" + extInfo);
            finish();
            handleExtInfo(extInfo);
        }

        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Auth responses just close this activity and are not forwarded to super.
        if (resp instanceof SendAuth.Resp) {
            finish();
        } else {
            super.onResp(resp);
        }
    }
}
