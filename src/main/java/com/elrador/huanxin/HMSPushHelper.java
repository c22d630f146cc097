/*
 * Singleton that records in initHMSAgent whether the device maker is Huawei. getHMSToken then only
 * logs a line on such devices, and it sees the flag only if initHMSAgent ran first.
 */
package com.elrador.huanxin;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.hyphenate.util.EMLog;

/**
 * 华为推送（HMS）：只在华为手机上使用。应用里没有 HMS 服务，所以取不到推送 token，消息照常由聊天服务送达
 */
public class HMSPushHelper {
    private static HMSPushHelper instance;
    private boolean isUseHMS;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(Application application) {
        isUseHMS = "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void getHMSToken(Activity activity) {
        if (isUseHMS) {
            EMLog.d("HMSPushHelper", "HMS 推送不可用，不获取 token");
        }
    }
}
