/*
 * Gives GPS screens a shared shell. onCreate sets a common layout, inflates the subclass's layout
 * into its viewContent frame, looks up the shared title view, and only then calls the subclass's
 * init. Subclasses that call RegisterBroadcast get an SDKReceiver for three status actions, which
 * onDestroy unregisters.
 */
package com.elrador.weiyingji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class GPSBaseActivity extends AppCompatActivity {
    private FrameLayout viewContent;
    private SDKReceiver mReceiver;

    protected TextView myTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gps);

        viewContent = (FrameLayout)findViewById(R.id.viewContent);
        // Inflating with viewContent as the parent attaches the subclass layout there, so
        // findViewById calls made in init can reach both the shell views and the subclass views.
        LayoutInflater.from(this).inflate(getConentView(), viewContent);
        this.myTitle = (TextView) this.findViewById(R.id.myTitle);

        init(savedInstanceState);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Must return a layout resource id; it is inflated before init runs.
     */
    protected abstract int getConentView();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps each of the three actions registered below to a message; for a failed key
            // check, the error_code extra is included, with 0 when it is absent.
            String s = intent.getAction();
            String str_message = "";
            if (s.equals("permission check error")) {
                int error_code = intent.getIntExtra("error_code", 0);
                str_message = "key 验证出错! 错误码 :" + error_code + " ; 请在 AndroidManifest.xml 文件中检查 key 设置";
            } else if (s.equals("permission check ok")) {
                str_message = "key 验证成功! 功能可以正常使用";
            } else if (s.equals("network error")) {
                str_message = "网络出错";
            }
            if (str_message.contains("错")) {
            }
        }
    }

    /**
     * 注册广播监听，用来接收SDK的各类状态消息
     */
    protected void RegisterBroadcast() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // The receiver is kept in mReceiver so that onDestroy can unregister the same instance.
        registerReceiver(mReceiver, iFilter);
        Log.e("location===", "00000000");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

}
