/*
 * Handles broadcasts for SOS and notice events and turns them into screens, toasts and sounds for
 * the logged-in user. A notification tap with notificationId "sos" opens NewHomeActivity when
 * logged in. Any other broadcast is dropped unless the user is logged in and its action equals the
 * receiver's own class name. The "action" extra then picks a branch. An SOS ask opens SOSAlert
 * everywhere except the sender's device, and a reply opens SOSReplyAlert only for the asker. Task,
 * news, inventory and yangan notices sound only for their receiverId, while sysnews and
 * XcxDoorNotice reach every user.
 */
package com.elrador.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.elrador.clazz.SettingDb;
import com.elrador.clazz.SoundPoolUtils;
import com.elrador.constants.Variable;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.weiyingji.SOSAlert;
import com.elrador.weiyingji.SOSReplyAlert;

import java.util.List;

/**
 * 拦截信息
 */
public class SosReceiver extends BroadcastReceiver {
    /**
     * Saved on each onReceive; read only by getSetting.
     */
    private Context m_context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.m_context = context;
        String notId = intent.getStringExtra("notificationId");
        // Checked before the login gate, so when logged out the tap is consumed without opening
        // anything.
        if (notId != null && notId.equals("sos")) {
            // 已登录时打开首页
            if (Variable.isLogin) {
                Intent tosos = new Intent(context, NewHomeActivity.class);
                // NEW_TASK is required because the receiver's context is not an activity.
                tosos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(tosos);
            }
            return;
        }
        if (!Variable.isLogin) {
            return;
        }
        // Broadcasts with any other action fall through and nothing happens.
        if (intent.getAction().equals("com.elrador.broadcast.SosReceiver")) {
            Bundle msg = intent.getExtras();
            String action = msg.getString("action");
            if (action.equals("ask")) {
                String userId = msg.getString("userId");
                String serialIn = msg.getString("serialIn");
                String myId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
                // The sender's own device matches its stored userId and so gets no alert.
                if (!userId.equals(myId)) {
                    Toast.makeText(context, "收到Sos", Toast.LENGTH_LONG).show();
                    Intent tosos = new Intent(context, SOSAlert.class);
                    tosos.putExtra("userId", userId);
                    tosos.putExtra("serialIn", serialIn);
                    tosos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(tosos);
                }
            } else if (action.equals("reply")) {
                String userId = msg.getString("userId");
                String askUserId = msg.getString("askuserId");
                String serialIn = msg.getString("serialIn");
                String myId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
                // Here the test is reversed: only the device of the user who asked (askuserId)
                // shows the reply; userId is the responder.
                if (askUserId.equals(myId)) {
                    Toast.makeText(context, "收到Reply", Toast.LENGTH_LONG).show();
                    Intent toReply = new Intent(context, SOSReplyAlert.class);
                    toReply.putExtra("userId", userId);
                    toReply.putExtra("askuserId", askUserId);
                    toReply.putExtra("serialIn", serialIn);
                    toReply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(toReply);
                }
            } else if (action.equals("task")) {
                String myId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
                String receiverId = msg.getString("receiverId");
                if (receiverId.equals(myId)) {
                    Toast.makeText(context, "收到一条任务，请注意查看", Toast.LENGTH_LONG).show();
                    // Only task uses the task sound; every other notice branch plays the message
                    // sound.
                    SoundPoolUtils.playTaskSendAudio();
                }
            } else if (action.equals("news")) {
                String myId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
                String receiverId = msg.getString("receiverId");
                if (receiverId.equals(myId)) {
                    Toast.makeText(context, "收到一条消息，请注意查看", Toast.LENGTH_LONG).show();
                    SoundPoolUtils.playMessageSendAudio();
                }
            } else if (action.equals("inventory")) {
                String myId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
                String receiverId = msg.getString("receiverId");
                // inventory, like news and yangan, reacts only when receiverId matches the stored
                // user id.
                if (receiverId.equals(myId)) {
                    Toast.makeText(context, "收到一条盘点任务，请注意查看", Toast.LENGTH_LONG).show();
                    SoundPoolUtils.playMessageSendAudio();
                }
            }
            else if (action.equals("yangan")) {
                String myId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
                String receiverId = msg.getString("receiverId");
                if (receiverId.equals(myId)) {
                    Toast.makeText(context, "收到一条报警信息，请注意查看", Toast.LENGTH_LONG).show();
                    SoundPoolUtils.playMessageSendAudio();
                }
            }
            else if (action.equals("sysnews")) {
                // sysnews and XcxDoorNotice have no receiverId check, so every logged-in device
                // shows them. An unknown action does nothing.
                Toast.makeText(context, "收到一条系统消息，请注意查看", Toast.LENGTH_LONG).show();
                SoundPoolUtils.playMessageSendAudio();
            }
            else if(action.equals("XcxDoorNotice")){
                Toast.makeText(context, "收到一条小程序开门提醒，请注意查看", Toast.LENGTH_LONG).show();
                SoundPoolUtils.playMessageSendAudio();
            }
        }
    }

    // 最好传包名+类名
    public boolean isTopActivy(Context mContext, String cmdName) {
        // Looks only at the top task and tests whether its top activity's ComponentName string
        // contains cmdName. A partial name can therefore match several activities. Returns false
        // when no task list is returned.
        String cmpNameTemp = null;
        ActivityManager manager = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager
                .getRunningTasks(1);
        if (null != runningTaskInfoList) {
            ComponentName cpn = runningTaskInfoList.get(0).topActivity;
            cmpNameTemp = cpn.toString();
            Log.e("cmpname", "cmpname:" + cmdName);
        }
        if (null == cmpNameTemp) return false;
        return cmpNameTemp.contains(cmdName);
    }

    /**
     * Returns "true" when no "sos" entry exists; otherwise returns the stored string unchanged.
     */
    private String getSetting() {
        SettingDb settingDb = new SettingDb(m_context);
        if (!settingDb.nameExists("sos")) {
            return "true";
        }
        return settingDb.getSet("sos");
    }
}
