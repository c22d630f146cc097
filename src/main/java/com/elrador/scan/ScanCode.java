/*
 * Collects a code, either typed into the text field or read from a serial scan head, and passes it
 * on according to the "id" extra: to a follow-up screen, as an activity result, to an HTTP lookup
 * or as an EventBus socket message. On the two device brands checked, onCreate powers the scan
 * head, opens the serial port, registers a broadcast receiver and starts a looper thread. Each
 * "Start.Scan.BarCode" broadcast posts a message to that thread, which reads the port and hands
 * the text to a main-thread handler that fills the field. The threads share the static streams,
 * responseData, scannedText and the Readcomplete flag. onDestroy closes the port, quits the looper
 * and unregisters from EventBus.
 */
package com.elrador.scan;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.eventbus.ScoketConnEvent;
import com.elrador.eventbus.SockekSendEvent;
import com.elrador.eventbus.SocketCancleEvent;
import com.elrador.eventbus.SocketMsgEvent;
import com.elrador.function.Entry;
import com.elrador.function.Quit;
import com.elrador.function.info;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.weiyingji.AddOrgActivity;
import com.elrador.weiyingji.AddYanGanActivity;
import com.elrador.weiyingji.GPSOutSignActivity;
import com.elrador.weiyingji.GPSSignActivity;
import com.elrador.weiyingji.InOutRecordActivity;
import com.elrador.weiyingji.InventoryTaskCheckActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.RepotNScrap;
import com.elrador.weiyingji.SerialPort;
import com.elrador.weiyingji.XunGengActivity;
import com.elrador.weiyingji.XunGengCheckActivity;
import com.lzy.okgo.model.HttpParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCode extends BaseActivity
{
    private String TAG = "DEVCTRL";
    /**
     * Written by whichever reader thread ran last and shown by the main handler on message 0. It
     * starts as a single space, not empty.
     */
    private String scannedText=" ";
    private EditText ed;
    private SerialPort mSerialPort = null;
    /**
     * Static, so they are shared by every ScanCode instance, and a later instance's onCreate
     * replaces them for all of them.
     */
    protected static OutputStream mOutputStream;
    protected static InputStream mInputStream;
    private ReadThread mReadThread = null;
    /**
     * Built inside WriteThread.run and bound to that thread's looper, so messages sent to it run
     * readscanpdata off the main thread.
     */
    protected Handler mWritehandler;
    private WriteThread mWriteThread=null;
    /**
     * Cleared while readscanpdata runs; the receiver drops broadcasts while it is false, so a key
     * press during a read queues no second read.
     */
    private boolean   Readcomplete =true;
    int readcount = 0;//读取到的字节数
    /**
     * The receiver sends this value as Message.what and WriteThread's switch matches it as a case
     * label. The byte widens to -25 on both sides, so the two stay equal.
     */
    final byte START_SESSION_NO_REPEAT = (byte)0xE7;//触发扫描的消息码

    private final static String scanpower_filepath = "/proc/devicepower/scanpower";//扫描头电源设备节点
    /**
     * read() fills this in one call, so one scan yields at most 2048 bytes.
     */
    private final byte[] responseData = new byte[2048];//存放扫描的数据
    /**
     * Selects what report does with the code; report reads it again from the intent.
     */
    private int id;
    private String m_taskId, m_orgName, m_orgId;//盘点任务Id、机构名称、机构Id

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_code);
        ed = (EditText) findViewById(R.id.et_mcode);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // An absent "id" reads as 0, which sends report down the Entry path.
        id = bundle.getInt("id");
        // Only id 4 carries the inventory extras, which report forwards unchanged.
        if (id == 4) {
            m_taskId = bundle.getString("taskId");
            m_orgName = bundle.getString("orgName");
            m_orgId = bundle.getString("orgId");
        }
        // The constant comes first, so a null deviceBrand compares false; on any other brand there
        // is no scan hardware and the field is filled only by typing.
        if ("H1".equals(Variable.deviceBrand) || "conquest-S10".equals(Variable.deviceBrand)) {
            WritePowerstate(scanpower_filepath, '1');//open scanpower
            //接收扫描键广播, 交给WriteThread读取扫描数据
            IntentFilter filter = new IntentFilter();
            filter.addAction("Start.Scan.BarCode");
            KeyEventReceiver myReceiver = new KeyEventReceiver();
            this.registerReceiver(myReceiver, filter);

            //串口通信
            if (mSerialPort == null) {
                try {
                    mSerialPort = new SerialPort(new File("/dev/ttyMT1"), 9600, 0);
                    mOutputStream = mSerialPort.getOutputStream();
                    mInputStream = mSerialPort.getInputStream();
                } catch (IOException e) {
                    // Without the port, readscanpdata finds mSerialPort null and reads nothing.
                    e.printStackTrace();
                }
            }
            // The thread creates mWritehandler once it runs, and the receiver registered above
            // sends every scan request to that handler.
            mWriteThread = new WriteThread();
            mWriteThread.start();
        }
    }

    /**
     * Writes one character to the device node. Returns -1 when the file is missing or the write
     * throws, and 0 otherwise; the callers here ignore the result.
     */
    public static int WritePowerstate(String filepath, char stateStr) {
        File poFile = new File(filepath);
        if (!poFile.exists()) {
            return  -1;
        }

        FileWriter fw = null;
        try {
            fw = new FileWriter(poFile);
            fw.write(stateStr);
            fw.close();
        } catch (IOException e) {
            Log.e("JRUHF", " error writing to WritePowerstate fs interface");
            e.printStackTrace();
            return  -1;
        } finally {
            if (fw != null) {
                try { fw.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        return  0;
    }

    /**
     * Polls available() up to 10 times, sleeping 150 ms before each check, so it waits at most
     * about 1.5 s. If bytes first appear after 400 ms, the checks at 150 and 300 ms see 0, and the
     * one at 450 ms breaks the loop. A single read then copies what has arrived into responseData
     * and returns its length, or 0 on timeout.
     */
    private int read() {
        int idx = 0, count = 0;
        try {
            while (idx < 10) {
                Thread.sleep(150);
                count = mInputStream.available();
                if (count > 0) {
                    break;
                }
                idx++;
            }

            Log.d("Serial_Log", "available" + count);
            if (count > 0) {
                count = mInputStream.read(responseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Reads and discards up to 1024 waiting bytes in one call, so bytes left from an earlier
     * session do not prefix the next scan.
     */
    private void FlushUartBuffer() {
        byte[] resp = new byte[1024];
        try {
            mInputStream.read(resp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on WriteThread. The order matters: clear the buffer, flush the port, write '3' to the
     * node, poll, then write '4', so the read always falls between the two node writes.
     */
    private void readscanpdata() {
        Readcomplete = false;
        //读取扫描头硬件设备数据
        if (mSerialPort == null) {
            return;
        }
        Arrays.fill(responseData, (byte) 0);// clean responsedata
        FlushUartBuffer();
        WritePowerstate(scanpower_filepath, '3');
        readcount = read();
        WritePowerstate(scanpower_filepath, '4');
        if(readcount>0)
        {
            // Decodes only the bytes actually read, using the platform default charset. The text
            // reaches the EditText through handler, because views may only be touched on the main
            // thread.
            String  barcode=new String(responseData,0,readcount);
            scannedText=barcode;
            Log.d(TAG,"read data :"+barcode);
            handler.sendEmptyMessage(0);
        }
        Readcomplete =true;
    }

    /**
     * A worker thread with its own message loop, so scans are serialized: a second request waits
     * until the first readscanpdata returns.
     */
    private class WriteThread extends Thread
    {
        public void run()
        {
            super.run();
            this.setName("WriteThread");
            // A no-argument Handler needs a prepared looper on the creating thread; without this
            // call the constructor below throws.
            Looper.prepare();
            mWritehandler = new Handler()
            {
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        case START_SESSION_NO_REPEAT:
                        {
                            readscanpdata();
                        }
                        break;
                    }
                }
            };
            // Blocks here handling messages until onDestroy quits the looper.
            Looper.loop();
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so it is bound to the
     * main looper. Message 0 shows scannedText and message 1 shows a fixed text.
     */
    private Handler handler =new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                {
                    Log.d(TAG, "setText" + scannedText);
                    ed.setText(scannedText);
                }
                break;
                case 1:
                {
                    ed.setText("read NULL");
                }
                default:
                    break;
            }
        }
    };

    public class KeyEventReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent) {
            // Acts only when no read is in progress and the action matches the one registered in
            // onCreate.
            if ((Readcomplete) && (intent.getAction().equals("Start.Scan.BarCode")))
            {
                Message msg = mWritehandler.obtainMessage(START_SESSION_NO_REPEAT);
                mWritehandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The socket path applies only to ids 22 and 33. Registration comes before the post, so
        // the SocketMsgEvent replies reach onEventMainThread; one kept from before a pause stays.
        if (id == 22 || id == 33) {
            ed.setHint("请输入识别码");
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            EventBus.getDefault().post(new ScoketConnEvent("", ""));
        }
    }

    public void back(View view){
        finish();
    }

    /**
     * Sends the trimmed field text to the target chosen by id. Unknown ids do nothing. Cases 0 to
     * 4 call finish before startActivity; that still works because finish only schedules the
     * close.
     */
    public void report(View v) {
        String mcode = ed.getText().toString().trim();
        id = getIntent().getExtras().getInt("id");
        Intent intent;
        switch (id) {
            case 0:
                intent = new Intent(ScanCode.this, Entry.class);
                intent.putExtra("mcode", mcode);
                // FLAG_ACTIVITY_CLEAR_TOP: if the target is already in the task, the activities
                // above it are cleared instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(ScanCode.this, Quit.class);
                intent.putExtra("mcode", mcode);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
                break;
            case 2://查看资产
                intent = new Intent(ScanCode.this, info.class);
                intent.putExtra("mcode", mcode);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
                break;
            case 3://资产报修
                intent = new Intent(ScanCode.this, RepotNScrap.class);
                intent.putExtra("id", 1);//跳转到报修界面
                intent.putExtra("mcode", mcode);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
                break;
            case 4:
                //盘点
                intent = new Intent(ScanCode.this, InventoryTaskCheckActivity.class);
                intent.putExtra("taskId", m_taskId);
                intent.putExtra("orgName", m_orgName);
                intent.putExtra("orgId", m_orgId);
                intent.putExtra("id", 1);
                intent.putExtra("mcode", mcode);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
                break;
            case 22://发送指令
                // Builds "@send@" + login + "@" + code + "@". For login "a" and code "123" this
                // gives "@send@a@123@". The screen stays open until onEventMainThread gets the
                // reply.
                String content = "@send@" + getSharedPreferences("user", MODE_PRIVATE).getString("loginName", "") + "@" + mcode + "@";
                EventBus.getDefault().post(new SockekSendEvent("", content));
                break;
            case 33://见属性详情
                content = "@see@" + getSharedPreferences("user", MODE_PRIVATE).getString("loginName", "") + "@" + mcode + "@";
                EventBus.getDefault().post(new SockekSendEvent("", content));
                break;
            case 44://GPS打卡
                ActivityUtil.start(this, GPSSignActivity.class, new KeyValuePair("stationId", mcode));
                finish();
                break;
            case 55://巡更
                initData(mcode);
                break;
            case 441://考勤打卡
                ActivityUtil.start(this, GPSOutSignActivity.class, new KeyValuePair("stationId", mcode));
                finish();
                break;
            case 66:
                intent = new Intent();
                intent.putExtra("mcode", mcode);
                // Returns the code to the caller with result code 2 instead of opening a screen.
                setResult(2, intent);
                finish();
                break;
            case 77:
                intent = new Intent(ScanCode.this, AddYanGanActivity.class);
                intent.putExtra("mcode", mcode);
                startActivity(intent);
                finish();
                break;
            case 88:
                intent = new Intent(ScanCode.this, AddOrgActivity.class);
                intent.putExtra("stationId", mcode);
                startActivity(intent);
                finish();
                break;
            case 99://出入记录
                intent = new Intent(ScanCode.this, InOutRecordActivity.class);
                intent.putExtra("weiXinId", mcode);
                // Unlike the other branches, this one keeps the scan screen on the back stack.
                startActivity(intent);
                break;
        }
    }

    /**
     * Loading dialog shown during initData's request; both callbacks close it when set.
     */
    private Dialog mWeiboDialog = null;

    /**
     * Posts the patrol code and the stored orgId under the key "ordId", then sorts the response by
     * substring, checked in this order: "true", then "false", then anything else. With "true", a
     * missing "data" object opens XunGengActivity; if "data" is present, XunGengCheckActivity gets
     * the raw response. For {"success":true,"data":null}, getJSONObject throws on the JSON null,
     * data stays null, and XunGengActivity opens.
     */
    private void initData(final String keepWatchCode) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        params.put("keepWatchCode", keepWatchCode);//巡更二维码
        params.put("ordId", getSharedPreferences("user", MODE_PRIVATE).getString("orgId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.keepWatchCodeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

                if (s.contains("true")) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {

                    }
                    JSONObject data = null;
                    try {
                        data = json.getJSONObject("data");
                    } catch (JSONException e) {

                    }
                    if (data == null) {
                        Intent intent = new Intent(ScanCode.this, XunGengActivity.class);
                        intent.putExtra("mcode", keepWatchCode);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    Intent intent = new Intent(ScanCode.this, XunGengCheckActivity.class);
                    intent.putExtra("data", s);
                    intent.putExtra("mcode", keepWatchCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (s.contains("false")) {
                    ToastUtil.showLongToast("二维码不合法");
                    finish();
                }else {
                    ToastUtil.showLongToast("非本机构二维码");
                    finish();
                }
            }

            @Override
            public void onfail(String s) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                finish();
            }
        });
    }

    /**
     * EventBus delivers to this method name on the main thread. The replies "0" to "3" each show a
     * toast, post SocketCancleEvent and close the screen. Any other text is ignored and the screen
     * stays open.
     */
    public void onEventMainThread(SocketMsgEvent event) {
        String msg = event.getMsg();
        Log.e("11111111===", "333==" + msg);
        switch (msg) {
            case "0":
                ToastUtil.showLongToast("操作成功");
                EventBus.getDefault().post(new SocketCancleEvent(""));
                finish();
                break;
            case "1":
                ToastUtil.showLongToast("没有权限");
                EventBus.getDefault().post(new SocketCancleEvent(""));
                finish();
                break;
            case "2":
                ToastUtil.showLongToast("设备不在线");
                EventBus.getDefault().post(new SocketCancleEvent(""));
                finish();
                break;
            case "3":
                ToastUtil.showLongToast("扫码错误");
                EventBus.getDefault().post(new SocketCancleEvent(""));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // ReadThread checks isInterrupted on each pass, so this ends its loop at the next check.
        if (mReadThread != null)
        {
            mReadThread.interrupt();
        }
        if (mSerialPort != null)
        {
            mSerialPort.close();
            mSerialPort = null;
        }

        if(mWriteThread != null)
        {
            // The existing comment below covers why: quitting the looper is what lets the thread
            // finish.
            mWriteThread.interrupt();
            // interrupt() does not end Looper.loop(); quitting the looper lets the thread finish.
            if (mWritehandler != null)
            {
                mWritehandler.getLooper().quit();
            }
        }
        // Posted for every id, not only 22 and 33, before this screen stops receiving events.
        EventBus.getDefault().post(new SocketCancleEvent(""));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Emits two uppercase hex digits per byte for the first size_read bytes. The & 0xFF keeps a
     * byte such as (byte)0xFF from widening to -1, which would print "ffffffff". For {0x0A, 0xFF}
     * with size 2, the result is "0AFF".
     */
    public String Bytes2HexString(byte[] buffer, int size_read)
    {
        String ret = "";
        int i=0;
        for (i = 0; i < size_read; i++) {

            String hex = Integer.toHexString(buffer[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }


    /**
     * Polls the port every 100 ms and shows what it reads as hex rather than text. When nothing is
     * waiting, it reads a zero-length array, gets 0 and sends message 1 with empty text. It stops
     * on a null stream, an IOException or an interrupt.
     */
    class ReadThread extends Thread {


        public ReadThread() {
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                int size_read;
                try {
                    byte[] buffer;
                    if (mInputStream == null)
                    {
                        Log.d(TAG,"mInputStream == null");
                        return;
                    }
                    int available = mInputStream.available();
                    buffer = new byte[available];
                    size_read =mInputStream.read(buffer, 0, available);
                    if(size_read > 0){
                        scannedText=Bytes2HexString(buffer,size_read);
                        Log.d(TAG,"read data :"+scannedText);
                        handler.sendEmptyMessage(0);
                    }
                    else
                    {
                        scannedText="";
                        handler.sendEmptyMessage(1);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG,"read thread io exception 1");
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.d(TAG,"read thread io InterruptedException 2");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts ReadThread from a short-lived helper thread and stores it in mReadThread, so
     * onDestroy can interrupt it.
     */
    private void processThread()
    {
        Log.d(TAG,"processThread()-->"+Thread.currentThread().getName());
        new Thread()
        {
            public void run()
            {
                Log.d(TAG,"run()-->"+Thread.currentThread().getName());
                super.run();
                try
                {
                    mReadThread = new ReadThread();
                    mReadThread.start();
                }
                catch (SecurityException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
