/*
 * Polls the server once a minute for help requests, replies to the user's own requests and message
 * counts, and broadcasts SosReceiver intents when any of them grows. poll reads the stored userId
 * and, if it is set, starts three requests typed 0, 1 and 2, then always reschedules itself. Types
 * 0 and 1 go to onList and type 2 to onCounts. Both compare the response with state kept from the
 * previous response. The first response only seeds that state, so existing items never trigger a
 * broadcast. From Android O onward the service runs in the foreground with a low-importance
 * notification.
 */
package com.elrador.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.elrador.clazz.SoundPoolUtils;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.weiyingji.R;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台提醒服务：每分钟查询求助、响应和任务消息数，有新的就发广播给SosReceiver
 */
public class SosService extends Service {
    /**
     * Poll interval in milliseconds (60 s).
     */
    private static final int SPAN = 60000;
    /**
     * Paired by index with ACTIONS: a rise in COUNTS[i] broadcasts ACTIONS[i], so both arrays must
     * keep the same length and order.
     */
    private static final String[] COUNTS = {"taskCount", "newsCount", "sysNewsCount", "inventoryTaskCount"};
    private static final String[] ACTIONS = {"task", "news", "sysnews", "inventory"};
    private Handler handler = new Handler();
    private Map<String, String> asks;// 求助id -> 求助人
    private Map<String, Long> replies;// 我的求助id -> 响应数
    /**
     * Counts from the last successful count response; null until the first one.
     */
    private int[] counts;
    private String userId = "";

    /**
     * Reads userId on every run, so signing in or out takes effect on the next poll without
     * restarting the service.
     */
    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            userId = getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
            if (!"".equals(userId)) {
                load(Constant.sos_listUrl, 0);
                load(Constant.sos_mine_listUrl, 1);
                load(Constant.task_news_countUrl, 2);
            }
            // Reschedules even when no user is signed in, so polling resumes once one is.
            handler.postDelayed(this, SPAN);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SoundPoolUtils.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("sos", "求助提醒", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new NotificationCompat.Builder(this, "sos").setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name)).setContentText("正在接收求助信息").build());
        }
        // The first poll runs right away instead of after one interval.
        handler.post(poll);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the self-rescheduling loop; without this the handler would keep calling poll after
        // the service is gone.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    private void load(String url, final int type) {
        HttpParams params = new HttpParams();
        // Every request sends the user id as "param".
        params.put("param", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, url, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    if (type == 2) {
                        onCounts(new JSONObject(res));
                    } else {
                        onList(new JSONArray(res), type);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onfail(String e) {
            }
        });
    }

    // 第一次只记下已有的，之后新增的求助、增加的响应才提醒
    private void onList(JSONArray arr, int type) throws JSONException {
        // type selects the map: 0 is help requests keyed by id, 1 is the user's own requests with
        // their reply counts.
        boolean first = type == 0 ? asks == null : replies == null;
        if (type == 0 && first) asks = new HashMap<>();
        if (type == 1 && first) replies = new HashMap<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject jo = arr.getJSONObject(i);
            String id = jo.optString("id");
            if (type == 0) {
                // A help id not seen before broadcasts "ask" with the requester's userId. In the
                // first response every id only seeds the map.
                if (!asks.containsKey(id) && !first) send("ask", jo.optString("userId"), id, null);
                asks.put(id, jo.optString("userId"));
            } else {
                long n = jo.optLong("replyCount");
                Long old = replies.get(id);
                // A missing earlier count counts as 0. For example, if a request went from 2
                // replies to 3, this broadcasts "reply" once; a new request with 0 replies
                // broadcasts nothing.
                if (!first && n > (old == null ? 0 : old)) send("reply", null, id, null);
                replies.put(id, n);
            }
        }
    }

    private void onCounts(JSONObject jo) {
        int[] now = new int[COUNTS.length];
        for (int i = 0; i < COUNTS.length; i++) {
            now[i] = jo.optInt(COUNTS[i]);
            // Only increases count. For example, taskCount going from 4 to 5 broadcasts "task",
            // while 5 going to 3 does not.
            if (counts != null && now[i] > counts[i]) send(ACTIONS[i], null, null, userId);
        }
        counts = now;
    }

    private void send(String action, String user, String serialIn, String receiverId) {
        Intent it = new Intent("com.elrador.broadcast.SosReceiver");
        // Limited to this app's package, so only its own receiver gets the broadcast.
        it.setPackage(getPackageName());
        it.putExtra("action", action);
        it.putExtra("userId", user);
        it.putExtra("serialIn", serialIn);
        // askuserId is always the signed-in user, whichever event is sent.
        it.putExtra("askuserId", userId);
        it.putExtra("receiverId", receiverId);
        sendBroadcast(it);
    }
}
