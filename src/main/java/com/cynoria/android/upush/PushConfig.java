package com.cynoria.android.upush;

import android.content.Context;

import java.util.Map;

import unnamed.Nullable;
import unnamed.NonNull;

/**
 * Hooks used by UPusher and its handlers. isDev is read once in initUPush for the registration
 * logs. onRegister receives a null token on failure. A true isMsgNeedDelay queues the click until
 * UPusher.dealDelayMsg. False from openActivity or openUrl launches the app instead.
 */
public interface PushConfig {
    /**
     * 是否开发环境
     */
    boolean isDev();

    /**
     * 自定义app事件回调，完成自定义推送消息处理、统计、数据更新等操作。
     *
     * @param context context
     * @param custom  自定义内容
     * @param extra   额外参数
     */
    void dealWithCustomMessage(Context context, @Nullable String custom, @Nullable Map<String, String> extra);

    /**
     * 推送注册结果回调
     *
     * @param success     是否成功：true成功，false失败
     * @param deviceToken 成功的token
     */
    void onRegister(boolean success, String deviceToken);

    /**
     * 是否需要延迟处理此消息
     *
     * @param extra 透传数据
     * @return true：延迟处理
     */
    boolean isMsgNeedDelay(@Nullable Map<String, String> extra);

    /**
     * 是否忽略此消息
     *
     * @param extra 透传数据
     * @return true：忽略
     */
    boolean isIgnoreMsg(@Nullable Map<String, String> extra);

    /**
     * 打开内部Activity
     *
     * @param context  context
     * @param activity activity
     * @param extra    透传数据
     * @return false：打开失败，则启动App
     */
    boolean openActivity(Context context, @NonNull String activity, @Nullable Map<String, String> extra);

    /**
     * 打开内部链接
     *
     * @param context context
     * @param url     url
     * @param extra   透传数据
     * @return false：打开失败，则启动App
     */
    boolean openUrl(Context context, @NonNull String url, @Nullable Map<String, String> extra);

    /**
     * 获取环境
     *
     * @return 环境标识
     */
    String getFlavor();
}
