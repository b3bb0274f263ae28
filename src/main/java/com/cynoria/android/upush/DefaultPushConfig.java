package com.cynoria.android.upush;

import android.content.Context;

import java.util.Map;

import unnamed.Nullable;
import unnamed.NonNull;

/**
 * Fallback that UPusher.getPushConfig returns when no config was given to initUPush. Every hook is
 * a no-op or returns a fixed answer.
 */
public class DefaultPushConfig implements PushConfig {
    /**
     * 是否开发环境
     */
    @Override
    public boolean isDev() {
        // False keeps all UPusher logging off, including the registration result logs.
        return false;
    }

    /**
     * 自定义app事件回调，完成自定义推送消息处理、统计、数据更新等操作。
     *
     * @param context context
     * @param custom  自定义内容
     * @param extra   额外参数
     */
    @Override
    public void dealWithCustomMessage(Context context, @Nullable String custom, @Nullable Map<String, String> extra) {
    }

    /**
     * 推送注册结果回调
     *
     * @param success     是否成功：true成功，false失败
     * @param deviceToken 成功的token
     */
    @Override
    public void onRegister(boolean success, String deviceToken) {
    }

    /**
     * 是否需要延迟处理此消息
     *
     * @param extra 透传数据
     * @return true：延迟处理
     */
    @Override
    public boolean isMsgNeedDelay(Map<String, String> extra) {
        // Never delays, so clicks are never queued for UPusher.dealDelayMsg.
        return false;
    }

    /**
     * 是否忽略此消息
     *
     * @param extra 透传数据
     * @return true：忽略
     */
    @Override
    public boolean isIgnoreMsg(@NonNull Map<String, String> extra) {
        // The shown handlers call this only with a non-null extra, and nothing is ignored here.
        return false;
    }

    /**
     * 打开内部Activity
     *
     * @param context  context
     * @param activity activity
     * @param extra    透传数据
     * @return false：打开失败，则启动App
     */
    @Override
    public boolean openActivity(Context context, @NonNull String activity, Map<String, String> extra) {
        // False makes the click handler fall back to launchApp.
        return false;
    }

    /**
     * 打开内部链接
     *
     * @param context context
     * @param url     url
     * @param extra   透传数据
     * @return false：打开失败，则启动App
     */
    @Override
    public boolean openUrl(Context context, @NonNull String url, Map<String, String> extra) {
        // False makes the click handler fall back to launchApp.
        return false;
    }

    /**
     * 获取环境
     *
     * @return 环境标识
     */
    @Override
    public String getFlavor() {
        // Passed as the channel argument to UMConfigure.init.
        return "";
    }
}
