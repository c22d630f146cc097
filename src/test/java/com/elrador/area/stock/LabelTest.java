/*
 * Tests Bluetooth device handling on BlueTeethActivity and label printing on CreatQrCodeActivity,
 * using Robolectric's Bluetooth shadows. Setup grants the runtime permissions, enables the adapter
 * and registers one bonded device named B3_1234 as the printer. It also resets Variable.mZpAPI and
 * Variable.blueTeethName, because these static fields carry the printer connection between screens
 * and would otherwise leak from one test to the next. Printing is observed through labels(), which
 * counts the log lines the printer class writes.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.click;
import static com.elrador.area.stock.Screens.start;
import static com.elrador.area.stock.Screens.type;
import static com.elrador.area.stock.StockInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elrador.constants.Variable;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.weiyingji.BlueTeethActivity;
import com.elrador.weiyingji.CreatQrCodeActivity;
import com.elrador.weiyingji.OrgList;
import com.elrador.weiyingji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import zpSDK.zpSDK.zpBluetoothPrinter;

@RunWith(RobolectricTestRunner.class)
public class LabelTest {
    /**
     * The default adapter, kept so tests can check whether a screen switched it on or off or
     * started discovery.
     */
    private BluetoothAdapter adapter;
    /**
     * The bonded device the screens should treat as the printer; its address is used to open the
     * printer connection directly.
     */
    private BluetoothDevice printer;

    @Before
    public void bluetooth() {
        App.server();
        App.signIn("zhangsan", "123456");
        // The screens' Bluetooth connect and scan calls need these runtime permissions on newer
        // API levels.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = device("00:11:22:33:44:55", "B3_1234", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // Starts each test with no printer connected, whatever an earlier test left in these
        // statics.
        Variable.mZpAPI = null;
        Variable.blueTeethName = "未连接";
    }

    /**
     * Builds a shadow device with the given address, name (possibly null) and bond state.
     */
    private static BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bond);
        return d;
    }

    /**
     * Counts the zpBluetoothPrinter log entries that start with "label", one per printed label;
     * the long count is cast to int.
     */
    private static int labels() {
        return (int) ShadowLog.getLogsForTag("zpBluetoothPrinter").stream().filter(l -> l.msg.startsWith("label")).count();
    }

    @Test
    public void bluetoothSwitchDiscoveryPairingAndPrinterConnection() {
        BlueTeethActivity screen = App.open(BlueTeethActivity.class);
        CheckBox on = screen.findViewById(R.id.checkbox);
        // The checkbox mirrors the adapter, which setup enabled.
        assertTrue(on.isChecked());
        on.setChecked(false);
        // Unchecking the box turns the adapter off, and printing is then refused with a toast.
        assertFalse(adapter.isEnabled());
        click(screen.findViewById(R.id.btn_print));
        assertEquals("请先开启蓝牙", ShadowToast.getTextOfLatestToast());
        on.setChecked(true);
        assertTrue(adapter.isEnabled());
        click(screen.findViewById(R.id.btn_print));
        // With Bluetooth on, the print button starts discovery.
        assertTrue(adapter.isDiscovering());

        BluetoothDevice other = device("00:11:22:33:44:66", "B3_5678", BluetoothDevice.BOND_NONE);
        // Makes a later createBond call on this unpaired device succeed.
        shadowOf(other).setCreatedBond(true);
        // A bonded device without a name, used to check that such devices are not listed.
        BluetoothDevice nameless = device("00:11:22:33:44:77", null, BluetoothDevice.BOND_BONDED);
        for (BluetoothDevice d : new BluetoothDevice[]{nameless, printer, other}) {
            screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        Screens.settle();
        ListView list = screen.findViewById(R.id.lv_device);
        // Three devices were found but only two rows are shown. Both named devices are clicked
        // below, so the nameless one is the device left out.
        assertEquals(2, list.getCount());
        assertTrue(Screens.row(list, "B3_5678    未配对") >= 0);
        // Clicking an unpaired device starts bonding, and its row text switches to the paired
        // label.
        Screens.item(screen, R.id.lv_device, "B3_5678");
        assertTrue(Screens.row(list, "B3_5678    已配对") >= 0);
        shadowOf(other).setBondState(BluetoothDevice.BOND_BONDED);
        // The bond-state broadcast for the now-bonded device produces the pairing-complete toast.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        Screens.settle();
        assertEquals("完成配对", ShadowToast.getTextOfLatestToast());

        // Clicking the bonded printer connects to it, shows its name and stores it in
        // Variable.blueTeethName.
        Screens.item(screen, R.id.lv_device, "B3_1234");
        assertEquals("连接打印机成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已连接设备：B3_1234", text(screen, R.id.tv_device));
        assertEquals("B3_1234", Variable.blueTeethName);
    }

    @Test
    public void labelsOfNewCodesOfATypedCodeAndOfAStationGoToThePrinter() {
        // Built through a controller so the test can pause and resume the screen later.
        ActivityController<CreatQrCodeActivity> qr = Robolectric.buildActivity(CreatQrCodeActivity.class).setup();
        CreatQrCodeActivity screen = qr.get();
        type(screen, R.id.et_mcode, "3");
        click(screen.findViewById(R.id.btn_print));
        // Printing with no printer connected is refused; ll_print instead leads to the Bluetooth
        // screen.
        assertEquals("请先连接打印机", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.ll_print));
        assertEquals(BlueTeethActivity.class.getName(), App.next(screen).getComponent().getClassName());
        // Connects the printer directly, instead of going through BlueTeethActivity, so the label
        // screen finds a live connection.
        Variable.mZpAPI = new zpBluetoothPrinter(screen);
        assertTrue(Variable.mZpAPI.openPrinterSync(printer.getAddress()));
        Variable.blueTeethName = "B3_1234";
        // A pause/resume cycle makes the screen show the printer name now held in
        // Variable.blueTeethName.
        qr.pause().resume();
        assertEquals("B3_1234", text(screen, R.id.tv_priter));

        int codes = StandInServer.db.rows("materialCodes").size();
        click(screen.findViewById(R.id.btn_print));
        // With a count of 3 and no typed code, printing creates 3 new code rows and prints 3
        // labels.
        assertEquals(codes + 3, StandInServer.db.rows("materialCodes").size());
        assertEquals(3, labels());
        type(screen, R.id.et_mcode, "2");
        type(screen, R.id.et_mcode_bu, "WYJ0000001");
        click(screen.findViewById(R.id.btn_print));
        // With a typed code and a count of 2, two more labels are printed (3 + 2 = 5). The code
        // table is not rechecked.
        assertEquals(5, labels());

        click(screen.findViewById(R.id.ll_station));
        Intent pick = App.next(screen);
        OrgList orgs = start(pick);
        Screens.item(orgs, R.id.lv_org, "东城应急站");
        // Returns the picked station to the label screen as an activity result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(orgs).getResultIntent());
        assertEquals("东城应急站", text(screen, R.id.tv_station));
        click(screen.findViewById(R.id.btn_print_station));
        // Station printing adds one label for each material whose stationId is "11", on top of the
        // 5 already printed.
        assertEquals(5 + StandInServer.db.where("materials", r -> "11".equals(Db.str(r, "stationId"))).size(), labels());
    }
}
