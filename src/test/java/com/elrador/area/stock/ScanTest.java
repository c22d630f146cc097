/*
 * Covers the scanning screens MipcaActivityCapture and ScanCode. The tests check where a typed
 * code is routed by the caller's "id" extra, home and door scans, the scan-key reader thread and
 * decoding a picked QR picture. A last test covers ZhengFuScanActivity's serial reader. The serial
 * device path is redirected into a TemporaryFolder through the "serial.root" system property. That
 * property and Variable.deviceBrand are global, so they are reset in finally blocks to keep them
 * from leaking into other tests.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.elrador.constants.Variable;
import com.elrador.function.Entry;
import com.elrador.function.Quit;
import com.elrador.function.info;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.scan.ScanCode;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.AddOrgActivity;
import com.elrador.weiyingji.AddYanGanActivity;
import com.elrador.weiyingji.GPSOutSignActivity;
import com.elrador.weiyingji.GPSSignActivity;
import com.elrador.weiyingji.InOutRecordActivity;
import com.elrador.weiyingji.InventoryTaskCheckActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.RepotNScrap;
import com.elrador.weiyingji.ZhengFuScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    @Test
    public void aTypedCodeGoesWhereTheCallersIdSays() {
        // Each row gives a caller id, the activity that id must open, and the extra that must
        // carry the scanned value.
        Object[][] routes = {{0, Entry.class, "mcode"}, {1, Quit.class, "mcode"}, {2, info.class, "mcode"},
                {3, RepotNScrap.class, "mcode"}, {4, InventoryTaskCheckActivity.class, "mcode"}, {44, GPSSignActivity.class, "stationId"},
                {441, GPSOutSignActivity.class, "stationId"}, {77, AddYanGanActivity.class, "mcode"},
                {88, AddOrgActivity.class, "stationId"}, {99, InOutRecordActivity.class, "weiXinId"}};
        for (Object[] r : routes) {
            // Opened with "taskId" for every route, though only the task check route reads it
            // below.
            MipcaActivityCapture scan = App.open(MipcaActivityCapture.class, "id", r[0], "taskId", "T1");
            // Padded with spaces to check that the code is trimmed before it is passed on.
            type(scan, R.id.et_mcode, " WYJ0000001 ");
            scan.report(null);
            Intent next = App.next(scan);
            assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
            assertEquals("WYJ0000001", next.getStringExtra((String) r[2]));
        }
        // For the task check route (id 4), the task and organisation extras are passed through as
        // well; with nothing typed, only those extras are checked.
        MipcaActivityCapture task = App.open(MipcaActivityCapture.class, "id", 4, "taskId", "T1", "orgId", "11", "orgName", "东城应急站");
        task.report(null);
        Intent check = App.next(task);
        assertEquals("T1", check.getStringExtra("taskId"));
        assertEquals("11", check.getStringExtra("orgId"));

        // Id 66 returns the code to its caller with result code 2 instead of starting another
        // screen.
        MipcaActivityCapture result = App.open(MipcaActivityCapture.class, "id", 66);
        type(result, R.id.et_mcode, "WYJ0000002");
        result.report(null);
        assertEquals(2, shadowOf(result).getResultCode());
        assertEquals("WYJ0000002", shadowOf(result).getResultIntent().getStringExtra("mcode"));

        // ScanCode routes id 2 to the detail screen just as MipcaActivityCapture does.
        ScanCode handheld = App.open(ScanCode.class, "id", 2);
        type(handheld, R.id.et_mcode, "WYJ0000003");
        handheld.report(null);
        assertEquals(info.class.getName(), App.next(handheld).getComponent().getClassName());
    }

    @Test
    public void homeScansShowTheCodeAndDoorScansOpenThroughTheController() {
        // Id 991 starts nothing and shows the scanned text in an alert dialog.
        MipcaActivityCapture plain = App.open(MipcaActivityCapture.class, "id", 991);
        type(plain, R.id.et_mcode, "ABC-1");
        plain.report(null);
        assertEquals("ABC-1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // For id 22, the scanned value is used as a station id: the screen finishes and the server
        // records a door opening for station 11.
        MipcaActivityCapture door = App.open(MipcaActivityCapture.class, "id", 22);
        type(door, R.id.et_mcode, "11");
        door.report(null);
        Net.await(door::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("11", StandInServer.db.rows("doorOpens").get(0).get("stationId").getAsString());
    }

    @Test
    public void aScanKeyDeviceWithoutItsPortEndsItsReaderOnCloseAndADoorScanAfterAPauseStillWork() throws Exception {
        // Brand "H1" makes ScanCode start its scan-key reader. No port file exists under the
        // temporary root.
        Variable.deviceBrand = "H1";
        System.setProperty("serial.root", tmp.getRoot().getPath());
        ActivityController<ScanCode> keyed;
        // The finally block restores the brand and clears the property even if setup throws, since
        // both are process-wide.
        try {
            keyed = Robolectric.buildActivity(ScanCode.class, new Intent(RuntimeEnvironment.getApplication(), ScanCode.class).putExtra("id", 0)).setup();
        } finally {
            Variable.deviceBrand = "";
            System.clearProperty("serial.root");
        }
        // Waits until the reader thread exists and is blocked waiting, so tearing down is tested
        // against a running thread.
        Net.await(() -> writer() != null && writer().getState() == Thread.State.WAITING);
        Thread reader = writer();
        // Destroying the activity must end the reader within two seconds.
        keyed.pause().stop().destroy();
        reader.join(2000);
        assertFalse(reader.isAlive());

        // A fresh ScanCode door scan must still work after a pause/resume cycle.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanCode.class).putExtra("id", 22);
        ActivityController<ScanCode> door = Robolectric.buildActivity(ScanCode.class, start).setup();
        door.pause().resume();
        type(door.get(), R.id.et_mcode, "11");
        door.get().report(null);
        Net.await(door.get()::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** ScanCode's scan-key reader thread, once it runs. */
    private static Thread writer() {
        // Finds the reader among all live threads by its name; returns null when it has not
        // started yet or has ended.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("WriteThread") && t.isAlive()) return t;
        return null;
    }

    @Test
    public void aPickedQrPictureIsDecodedAndGoesOn() throws Exception {
        // Encodes the code as a 200 by 200 QR matrix and paints each module black or white into a
        // bitmap, then saves it as PNG.
        BitMatrix qr = new QRCodeWriter().encode("WYJ0000002", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) picture.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // Registers the PNG bytes so the content resolver returns them when this URI is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class).putExtra("id", 2);
        ActivityController<MipcaActivityCapture> scan = Robolectric.buildActivity(MipcaActivityCapture.class, start).setup();
        // pick launches a GET_CONTENT request for an image, which is answered below with the
        // registered URI.
        scan.get().pick(null);
        Intent pick = shadowOf(scan.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scan.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The next activity is checked only after a pause/resume cycle. It must be the detail
        // screen with the decoded code.
        scan.pause().resume();
        Intent next = App.next(scan.get());
        assertEquals(info.class.getName(), next.getComponent().getClassName());
        assertEquals("WYJ0000002", next.getStringExtra("mcode"));
    }

    @Test
    public void theSerialReaderShowsWhatArrives() throws Exception {
        // Creates the port file the reader opens under the redirected root, holding the bytes it
        // should display.
        File port = new File(tmp.getRoot(), "dev/ttyMT1");
        port.getParentFile().mkdirs();
        Files.write(port.toPath(), "E2000017221101441890".getBytes());
        System.setProperty("serial.root", tmp.getRoot().getPath());
        try {
            ActivityController<ZhengFuScanActivity> reader = Robolectric.buildActivity(ZhengFuScanActivity.class).setup();
            TextView shown = reader.get().findViewById(R.id.textView1);
            Net.await(() -> shown.getText().toString().equals("E2000017221101441890"));
            // Tears the activity down inside the try, before the property is cleared.
            reader.pause().stop().destroy();
        } finally {
            System.clearProperty("serial.root");
        }
    }
}
