/*
 * Routes notification clicks through the app's PushConfig before falling back to the Umeng
 * defaults. A click the config marks for delay is queued in UPusher's list and only opens the app;
 * UPusher.dealDelayMsg later passes it back through handleMessage. Otherwise, ignored messages are
 * dropped, and an activity or URL target goes to the config first, with launchApp as the fallback
 * when the config returns false.
 */
package com.cynoria.android.upush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushClickHandler extends UmengNotificationClickHandler {
    private static final String TAG = "UPusher";

    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        if (UPusher.getPushConfig().isDev()) {
            Log.d(TAG, "UmengPushClickHandler handleMessage --> " + uMessage.getRaw().toString());
        }
        if (UPusher.getPushConfig().isMsgNeedDelay(uMessage.extra)) {//消息是否需要延迟处理
            UPusher.getMessageList().add(uMessage);
            launchApp(context, uMessage);
        } else {
            // A message without extra data is never passed to isIgnoreMsg and is always handled.
            if (uMessage.extra == null || !UPusher.getPushConfig().isIgnoreMsg(uMessage.extra)) {//需要忽略的消息不处理
                super.handleMessage(context, uMessage);
            }
        }
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        if (UPusher.getPushConfig().isDev()) {
            Log.i(TAG, "UmengPushClickHandler launchApp: " + msg.msg_id);
        }
        super.launchApp(context, msg);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        // An empty activity name skips the config and uses the superclass behaviour. A non-empty
        // one that the config cannot open, as with DefaultPushConfig's false, launches the app
        // instead.
        if (!TextUtils.isEmpty(msg.activity)) {
            if (UPusher.getPushConfig().isDev()) {
                Log.i(TAG, "UmengPushClickHandler openActivity --> " + msg.activity);
            }
            if (!UPusher.getPushConfig().openActivity(context, msg.activity, msg.extra)) {
                launchApp(context, msg);
            }
        } else {
            super.openActivity(context, msg);
        }
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.url)) {
            if (UPusher.getPushConfig().isDev()) {
                Log.i(TAG, "UmengPushClickHandler openUrl --> " + msg.url);
            }
            if (!UPusher.getPushConfig().openUrl(context, msg.url, msg.extra)) {
                launchApp(context, msg);
            }
        } else {
            super.openUrl(context, msg);
        }
    }
}
