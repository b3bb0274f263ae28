/*
 * Wraps the Umeng push SDK behind static methods that share one PushAgent, one PushConfig, one
 * click handler and one list of delayed messages. initUPush must run first: it stores the config,
 * initializes Umeng, wires UmengPushHandler and UmengPushClickHandler into the agent, and
 * registers the device and then the vendor channels. Until it runs, the alias methods do nothing
 * and getDeviceToken returns an empty string. Clicked messages that the config marks for delay are
 * parked in the list by the click handler and replayed through dealDelayMsg. All callbacks reach
 * app code through getPushConfig.
 */
package com.cynoria.android.upush;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 推送封装
 */
public class UPusher {
    public static final String TAG = "UPusher";
    private static UmengNotificationClickHandler sUmengNotificationClickHandler;
    /**
     * 延时处理的消息
     */
    private static List<UMessage> sMessageList;
    /**
     * Stays null until initUPush or getPushConfig sets it, and is read only through getPushConfig,
     * which never returns null.
     */
    private static PushConfig sPushConfig;
    private static PushAgent pushAgent;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static PushConfig getPushConfig() {
        // Falls back to DefaultPushConfig, whose methods do nothing and answer false. A null
        // config passed to initUPush, or a call made before it, therefore still gets an object: a
        // click is then neither delayed nor ignored.
        if (sPushConfig == null) {
            sPushConfig = new DefaultPushConfig();
        }
        return sPushConfig;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static UmengNotificationClickHandler getNotificationClickHandler() {
        return sUmengNotificationClickHandler;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static List<UMessage> getMessageList() {
        // Created on first use. The click handler adds to it and dealDelayMsg drains it.
        if (sMessageList == null) {
            sMessageList = new ArrayList<>();
        }
        return sMessageList;
    }

    public static void initUPush(final Application application, PushConfig pushConfig, String appKey, String pushSecret) {
        // May be null; every later read goes through getPushConfig, which substitutes the default
        // in that case.
        sPushConfig = pushConfig;
        // Read once here and captured by the registration callback below, so a later change in the
        // config's isDev answer does not affect registration logging.
        final boolean isDev = getPushConfig().isDev();
        UMConfigure.getInitStatus();
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(application, appKey, getPushConfig().getFlavor(), UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        pushAgent = PushAgent.getInstance(application);
        pushAgent.setResourcePackageName("com.cynoria.android");
        // 关闭Smartpush包活功能: push 6.0.1 has no such switch (setPackageListenerEnable)
        //通知栏最多展示3条消息
        pushAgent.setDisplayNotificationNumber(3);
        //应用在前台时也显示通知
        pushAgent.setNotificaitonOnForeground(true);
        //消息透传处理
        pushAgent.setMessageHandler(new UmengPushHandler());
        //消息点击事件跳转处理
        sUmengNotificationClickHandler = new UmengPushClickHandler();
        pushAgent.setNotificationClickHandler(sUmengNotificationClickHandler);
        //通知栏提示信息定义显示
        pushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SERVER);
        pushAgent.setNotificationPlayVibrate(MsgConstant.NOTIFICATION_PLAY_SERVER);
        pushAgent.setNotificationPlayLights(MsgConstant.NOTIFICATION_PLAY_SERVER);
        pushAgent.setResourcePackageName(PushConstants.RESOURCE_PACKAGE_NAME);
        // push 6.0.1 has no switch for being pulled up by other apps (setPullUpEnable)
        // The result reaches the config through onRegister. A failure passes a null token.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                if (isDev) {
                    Log.i(TAG, "注册成功：-------->  deviceToken：" + deviceToken);
                }
                getPushConfig().onRegister(true, deviceToken);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isDev) {
                    Log.e(TAG, "注册失败：-------->  code:" + code + ",msg:" + msg);
                }
                getPushConfig().onRegister(false, null);
            }
        });
        //小米推送
        MiPushRegistar.register(application, PushConstants.XIAOMI_ID, PushConstants.XIAOMI_KEY);
        //华为推送
        HuaWeiRegister.register(application);
        //OPPO推送
        OppoRegister.register(application, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET);
        //VIVO推送
        VivoRegister.register(application);
        //魅族推送
        MeizuRegister.register(application, PushConstants.MEIZU_ID, PushConstants.MEIZU_KEY);
    }

    /**
     * 推送预初始化
     *
     * @param context context
     * @param appKey  appKey
     * @param channel channel
     */
    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.preInit(context, appKey, channel);
    }

    /**
     * 用户登录后，调用此方法完成推送和用户的绑定
     *
     * @param alias     用户标识
     * @param aliasType 用户标识的类型
     */
    public static void addAlias(String alias, String aliasType) {
        // Does nothing before initUPush, so an alias added too early is lost and must be added
        // again later.
        if (pushAgent != null) {
            pushAgent.addAlias(alias, aliasType, aliasCallback("addAlias"));
        }
    }

    /**
     * 用户退出登录或者账号切换后，调用此方法完成推送和用户解绑定
     *
     * @param alias     用户标识
     * @param aliasType 用户标识的类型
     */
    public static void deleteAlias(String alias, String aliasType) {
        if (pushAgent != null) {
            pushAgent.deleteAlias(alias, aliasType, aliasCallback("deleteAlias"));
        }
    }

    /**
     * 设置用户标识，替换原有的绑定
     *
     * @param alias     用户标识
     * @param aliasType 用户标识的类型
     */
    public static void setAlias(String alias, String aliasType) {
        if (pushAgent != null) {
            pushAgent.setAlias(alias, aliasType, aliasCallback("setAlias"));
        }
    }

    /**
     * The SDK calls back on its worker thread and does not accept a null callback.
     */
    private static UTrack.ICallBack aliasCallback(final String method) {
        return new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (getPushConfig().isDev()) {
                    Log.i(TAG, method + "：-------->  isSuccess:" + isSuccess + ",message:" + message);
                }
            }
        };
    }

    /**
     * Looks up a PushAgent from the given context instead of using the stored field, so it does
     * not depend on initUPush having run.
     */
    public static void onPageReport(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * 处理延时的Message
     */
    public static void dealDelayMsg(Context context) {
        // Each replayed message is removed from the shared list before it is handled. If the
        // config still asks for delay, handleMessage adds it back and launches the app again.
        // While the click handler is null, nothing is removed and the messages wait for a later
        // call.
        try {
            List<UMessage> messageList = new ArrayList<>(getMessageList());//复制一份，遍历时会从原列表移除
            for (UMessage uMessage : messageList) {
                if (uMessage != null && sUmengNotificationClickHandler != null) {
                    getMessageList().remove(uMessage);
                    sUmengNotificationClickHandler.handleMessage(context, uMessage);
                }
            }

        } catch (Exception e) {
            // An exception ends this pass, leaving the remaining messages in the list, and is only
            // printed rather than passed to the caller.
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty string rather than null when initUPush has not run; otherwise it returns
     * the agent's registration id.
     */
    public static String getDeviceToken() {
        if (pushAgent == null) {
            Log.w(TAG, "getDeviceToken: pushAgent is null");
            return "";
        }
        return pushAgent.getRegistrationId();
    }
}
