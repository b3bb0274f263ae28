/*
 * Receives incoming push messages. Custom messages get the default SDK handling first, then their
 * custom text and extra map go to the config's dealWithCustomMessage. Notification messages are
 * shown through the superclass unless the config ignores them.
 */
package com.cynoria.android.upush;

import android.content.Context;
import android.util.Log;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengPushHandler extends UmengMessageHandler {
    private static final String TAG = "UPusher";

    @Override
    public void dealWithCustomMessage(Context context, final UMessage msg) {
        super.dealWithCustomMessage(context, msg);
        if (UPusher.getPushConfig().isDev()) {
            Log.i(TAG, "UmengPushHandler dealWithCustomMessage: " + msg.getRaw().toString());
        }
        UPusher.getPushConfig().dealWithCustomMessage(context, msg.custom, msg.extra);
    }

    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        Map<String, String> extra = uMessage.extra;//透传字段
        if (UPusher.getPushConfig().isDev()) {
            Log.i(TAG, "UmengPushHandler dealWithNotificationMessage: " + uMessage.getRaw().toString());
        }
        // Without extra data there is nothing for isIgnoreMsg to test, so such notifications are
        // always displayed.
        if (extra == null || !UPusher.getPushConfig().isIgnoreMsg(extra)) {//需要忽略的消息不处理
            super.dealWithNotificationMessage(context, uMessage);
        }
    }
}
