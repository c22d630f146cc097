/*
 * Lists nearby Bluetooth devices found by discovery, pairs unpaired ones, and opens a printer
 * connection when a paired row is tapped. One receiver fills two parallel lists: the display rows
 * in list and the matching BluetoothDevice objects in deviceList. The item click handler indexes
 * both lists by the same position. Names starting with B3S connect through MyApplication.mJCAPI,
 * and other names go through the zpBluetoothPrinter held in Variable.mZpAPI. On success the device
 * name is stored in Variable.blueTeethName, and the checkbox both mirrors and toggles the
 * Bluetooth power state.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.BlueTeethAdapter;
import com.elrador.application.MyApplication;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.BlueTeeth;
import com.elrador.constants.Variable;
import com.elrador.utils.BluetoothManager;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class BlueTeethActivity extends BaseActivity {


    TextView tvDevice;
    Button btnPrint;
    ListView lvDevice;
    CheckBox checkbox;

    /**
     * Display rows shown by adapter. They stay index-aligned with deviceList because every append
     * and every clear touches both lists together.
     */
    private List<BlueTeeth> list;
    BluetoothAdapter bluetoothAdapter = null;

    BlueTeethAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are bound first, because lvDevice and checkbox are used
        // further down in this method.
        setContentView(R.layout.activity_blue_teeth);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Both lists must exist before the receiver registered below can fire, since onReceive
        // appends to them.
        list = new ArrayList<>();
        deviceList = new ArrayList<>();
        adapter = new BlueTeethAdapter(this, list);
        lvDevice.setAdapter(adapter);



        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The same receiver is registered under three filters; the single unregisterReceiver in
        // onDestroy removes them all.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mReceiver, filter);

        IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter1);
        this.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        // Reset each time the screen is created, so the stored name shows no connection until a
        // tap below succeeds.
        Variable.blueTeethName="未连接";

        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The name prefix picks the connection path. Rows always have a non-null name,
                // because the receiver skips devices without one.
                if (list.get(position).getName().startsWith("B3S")){
                    // The row's status text picks between pairing and connecting. That text is set
                    // by the receiver or by a successful createBond, not read from the device's
                    // bond state.
                    if (list.get(position).getStatus().equals("未配对")) {
                        Log.e("b====","配对");
                        try {
                            // createBond is called through reflection. A true result only means
                            // bonding has started, yet the row is marked paired at once, while
                            // ACTION_BOND_STATE_CHANGED reports the progress later.
                            boolean createBond = (boolean) BluetoothDevice.class.getMethod("createBond").invoke(deviceList.get(position));
                            if (createBond){
                                list.get(position).setStatus("已配对");
                                adapter.notifyDataSetChanged();
                            }
                            Log.e("b====",createBond+"");

                        } catch (NoSuchMethodException e) {
                            Log.e("b====NoSuch",e+"");
                        } catch (IllegalAccessException e) {
                            Log.e("b====Illegaln",e+"");
                        } catch (InvocationTargetException e) {
                            Log.e("b====Invoca",e+"");
                        }

                    }else {
                        Log.e("b====连接开始时间",deviceList.get(position).getAddress()+"");
                        // This open call runs inside the click handler, which waits for its
                        // boolean result before showing either toast.
                        boolean openPrinterByAddress = MyApplication.mJCAPI.openPrinterByAddress(deviceList.get(position).getAddress());
                        Log.e("b====连接结束时间",openPrinterByAddress+"");

                        if (openPrinterByAddress) {
                            ToastUtil.showLongToast("连接打印机成功");
                            tvDevice.setText("已连接设备：" + deviceList.get(position).getName());
                            Variable.blueTeethName=deviceList.get(position).getName();
                        } else {
                            ToastUtil.showLongToast("连接打印机失败");
                        }
                    }
                }else {

                    // 正在搜索时先停止搜索
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                    // The printer object is created on the first tap that reaches this branch and
                    // then reused for every later tap.
                    if (Variable.mZpAPI == null) {
                        Variable.mZpAPI = new zpBluetoothPrinter(BlueTeethActivity.this);
                    }

                    // Unlike the B3S branch, this path decides on the device's real bond state
                    // rather than the row's status text.
                    if (deviceList.get(position).getBondState() == BluetoothDevice.BOND_BONDED) {
                        // 连接中对话框
                        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(BlueTeethActivity.this, "连接中...");
                        ToastUtil.showLongToast("开始连接打印机...");

                        // Only names matching isSupported are opened. A bonded device with any
                        // other name still gets the loading dialog and the toast, but no
                        // connection attempt.
                        if (isSupported(deviceList.get(position).getName())) {
                            if (Variable.mZpAPI.openPrinterSync(deviceList.get(position).getAddress())) {
                                ToastUtil.showLongToast("连接打印机成功");
                                tvDevice.setText("已连接设备：" + deviceList.get(position).getName());
                                Variable.blueTeethName=deviceList.get(position).getName();
                            } else {
                                ToastUtil.showLongToast("连接打印机失败");
                            }
                        }
                        // The dialog is closed right after the synchronous open returns, whatever
                        // the result.
                        if (mWeiboDialog!=null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                    } else {
                        boolean createBond = false;
                        try {
                            // Same reflective createBond as the B3S branch. Failures are swallowed
                            // silently, so the row stays unpaired.
                            createBond = (boolean) BluetoothDevice.class.getMethod("createBond").invoke(deviceList.get(position));
                            if (createBond){
                                list.get(position).setStatus("已配对");
                                adapter.notifyDataSetChanged();
                            }
                        } catch (NoSuchMethodException e) {
                        } catch (IllegalAccessException e) {
                        } catch (InvocationTargetException e) {
                        }
                    }


                }



            }
        });

        // The checkbox starts from the adapter's current power state, so it matches Bluetooth
        // turned on or off outside the app.
        if (BluetoothManager.isBluetoothEnabled()){
            checkbox.setChecked(true);
        }else {
            checkbox.setChecked(false);
        }

        // Checking the box turns Bluetooth on only if the hardware supports it, and unchecking
        // turns it off only if it is on. On unsupported hardware the box stays checked, and only a
        // toast is shown.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) ->{
            if (isChecked){
                if (BluetoothManager.isBluetoothSupported()){
                    BluetoothManager.turnOnBluetooth();
                }else {
                    ToastUtil.showLongToast("您的设备不支持蓝牙.");
                }
            }else {
                if (BluetoothManager.isBluetoothEnabled()){
                    BluetoothManager.turnOffBluetooth();
                }

            }
        });
    }

    /**
     * Both lists are cleared together so positions stay aligned. The scan started here delivers
     * its results through ACTION_FOUND in mReceiver.
     */
    public void onViewClicked() {
        if (checkbox.isChecked()){
            list.clear();
            deviceList.clear();
            bluetoothAdapter.startDiscovery();
        }else {
            ToastUtil.showLongToast("请先开启蓝牙");
        }
    }

    /**
     * Loading dialog shown while a zpBluetoothPrinter connection opens. It is replaced on each tap
     * of a bonded row.
     */
    private Dialog mWeiboDialog=null;
    /**
     * BluetoothDevice objects that match list row for row. onItemClick reads the tapped position
     * from both lists.
     */
    private List<BluetoothDevice> deviceList=null;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 搜索到设备
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Rows are de-duplicated by device name, not address. A bonded device whose name
                // is already listed only has that row's status updated, and no second entry is
                // added. As with unpaired devices, one without a name is not listed.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED&&device.getName()!=null) {
                    Log.e("yipeidui====111",device.getName());
                    BlueTeeth louTable = new BlueTeeth(device.getName(), "已配对", device.getAddress());
                    Log.e("yipeidui====list",list.size()+"");
                    isAdd=false;
                    // Example: a scan first lists a device named X as unpaired, and X later
                    // reappears bonded. The existing row turns paired, and deviceList keeps the
                    // device object it already held.
                    for (int i=0;i<list.size();i++){
                        Log.e("yipeidui====list",list.get(i).getName());
                        if (list.get(i).getName().equals(device.getName())){
                            Log.e("yipeidui====list","true");
                             isAdd=true;
                            list.get(i).setStatus("已配对");
                        }
                    }
                    if (!isAdd){
                        Log.e("yipeidui====add",device.getName());
                        louTable.setStatus("已配对");
                        list.add(louTable);
                        deviceList.add(device);
                    }


                }else if (device.getBondState() != BluetoothDevice.BOND_BONDED&&device.getName()!=null&&!"".equals(device.getName())){
                    Log.e("yipeidui====22",device.getName());

                    BlueTeeth louTable = new BlueTeeth(device.getName(), "未配对", device.getAddress());

                    isAdd2=false;
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getName().equals(device.getName())){
                            isAdd2=true;
                        }
                    }
                    if (!isAdd2){
                        list.add(louTable);
                        deviceList.add(device);
                    }

                }
                // The adapter is refreshed for every found device, including ones that were
                // skipped.
                adapter.notifyDataSetChanged();
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                Log.e("b===deviceList","配对");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes only show toasts. On BOND_BONDED the list is redrawn, but no row's
                // status text is changed here.
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    ToastUtil.showLongToast("正在配对");
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    ToastUtil.showLongToast("完成配对");
                    adapter.notifyDataSetChanged();
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    ToastUtil.showLongToast("取消配对");
                }
            }

        }
    };
    /**
     * Scratch flags for the duplicate-name scans in onReceive. Each one is reset to false before
     * its scan.
     */
    private boolean isAdd=false;
    private boolean isAdd2=false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    public void back(View view) {
        finish();
    }

    /**
     * The whole name must match. For example, B3_1234 and B3_1234L pass, while B3_123, B3_12345
     * and b3_1234 fail.
     */
    public  boolean isSupported(String name) {
        Pattern p = Pattern.compile("^B3_\\d{4}[L]?$");
        Matcher m = p.matcher(name);
        return m.matches();
    }
}
