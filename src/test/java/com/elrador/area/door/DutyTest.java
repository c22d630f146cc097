/*
 * Drives the on-duty and off-duty flow with Robolectric. Before each test, signIn starts the
 * server with App.server, signs a user in and grants location permission. A test then feeds a GPS
 * fix with at, goes from the door tab through the scanner to a sign screen, and checks the toast,
 * the "zaigang" preference and the rows in the server's "signs" table. The sign helper writes rows
 * straight into that table, so a test can start already on duty or with a long record history.
 * Net.settle follows each tap that sends a request, so the assertions see the reply.
 */
package com.elrador.area.door;

import static com.elrador.area.door.DoorTabTest.doorTab;
import static com.elrador.area.door.Screens.next;
import static com.elrador.area.door.Screens.text;
import static com.elrador.area.door.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.elrador.newfragment.OpenDoorFragment;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.view.RefreshLayout;
import com.elrador.weiyingji.GPSOutSignActivity;
import com.elrador.weiyingji.GPSSignActivity;
import com.elrador.weiyingji.OnDutyMapActivity;
import com.elrador.weiyingji.OnDutyRecordActivity;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Going on and off duty at a scanned station, and the duty records with their map. */
@RunWith(RobolectricTestRunner.class)
public class DutyTest {
    /** A phone fix (WGS-84) about 25 m from station 11, and one about 1.4 km away. */
    private static final double[] NEAR = {39.9205, 116.4035}, FAR = {39.928, 116.416};

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
        // Fine and coarse location are both granted before any screen opens, so the sign screens
        // may read the fix that at simulates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void at(double[] p) {
        // The fix is tagged with the GPS provider and stamped with the current time, then passed
        // to simulateLocation on the shadow LocationManager, which delivers it to the app's
        // location listeners.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(p[0]);
        l.setLongitude(p[1]);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** 上岗/离岗 on the door tab, then the station's code typed into the scanner. */
    private static MipcaActivityCapture scanStation(int scanId) {
        // The sign button on the tab starts the scanner with an "id" extra that depends on the
        // direction: the tests expect 44 when going on duty and 441 when going off.
        OpenDoorFragment tab = doorTab();
        tab.getView().findViewById(R.id.qiandao).performClick();
        Net.settle();
        MipcaActivityCapture scan = next(tab.getActivity(), MipcaActivityCapture.class);
        assertEquals(scanId, scan.getIntent().getIntExtra("id", 0));
        // Typing "11" into the manual code field and calling report(null) submits station 11 as if
        // it had been scanned.
        type(scan, R.id.et_mcode, "11");
        scan.report(null);
        return scan;
    }

    private static List<JsonObject> signs() {
        return StandInServer.db.rows("signs");
    }

    private static String zaigang() {
        // Reads "0" after going on duty and "1" after going off, and returns the empty default
        // when the key was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("zaigang", "");
    }

    /**
     * Every field is stored as a string, including the key spelled "laititude", the same key
     * goesOnDutyInsideTheRange reads back from the row the app writes; each row is for station 11
     * and the same login.
     */
    private static void sign(String type, String date, String lat, String lng) {
        JsonObject s = new JsonObject();
        for (String[] f : new String[][]{{"loginName", "zhangsan"}, {"type", type}, {"stationId", "11"},
                {"stationName", "东城应急站"}, {"laititude", lat}, {"longitude", lng}, {"signDate", date}}) {
            s.addProperty(f[0], f[1]);
        }
        StandInServer.db.insert("signs", s);
    }

    private static void signedInAt11() {
        // Type "1" is an on-duty sign and "0" an off-duty one, as the two duty tests check, so
        // this row leaves the user on duty at station 11.
        sign("1", "2024-06-01 08:00:00", "39.928", "116.416");
    }

    /** The toast after a tap on the sign button of the sign-in screen for a station. */
    private static String signAt(String stationId) {
        // The sign screen is opened directly with a station id, skipping the scanner, so a refusal
        // can be checked for each station.
        GPSSignActivity sign = App.open(GPSSignActivity.class, "stationId", stationId);
        sign.findViewById(R.id.arriver_bt).performClick();
        Net.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void goesOnDutyInsideTheRange() {
        at(NEAR);
        GPSSignActivity sign = next(scanStation(44), GPSSignActivity.class);
        assertEquals("上岗打卡", text(sign, R.id.tv_daka));
        sign.findViewById(R.id.arriver_bt).performClick();
        Net.settle();
        assertEquals("上岗成功", ShadowToast.getTextOfLatestToast());
        // A successful sign closes the sign screen.
        assertTrue(sign.isFinishing());
        assertEquals("0", zaigang());
        JsonObject s = signs().get(0);
        assertEquals("1", Db.str(s, "type"));
        assertEquals("11", Db.str(s, "stationId"));
        // The stored latitude is compared with 39.928, not with NEAR's raw 39.9205 (0.0075 apart),
        // and the 0.001 tolerance admits only the value the app stores after it handles the fix.
        assertEquals(39.928, Double.parseDouble(Db.str(s, "laititude")), 0.001);
        // Once on duty, the tab's button shows the off-duty label.
        assertEquals("扫码离岗", text(doorTab().getActivity(), R.id.tv_daka));
    }

    @Test
    public void goesOffDutyOutsideTheRange() {
        signedInAt11();
        at(FAR);
        // When the fix is out of range, the scanner leads to GPSOutSignActivity instead of
        // GPSSignActivity.
        GPSOutSignActivity leave = next(scanStation(441), GPSOutSignActivity.class);
        assertEquals("外勤离岗", text(leave, R.id.tv_daka));
        leave.findViewById(R.id.arriver_bt).performClick();
        Net.settle();
        assertEquals("您已离岗", ShadowToast.getTextOfLatestToast());
        assertEquals("1", zaigang());
        // Row 0 is the on-duty row from signedInAt11, so the new off-duty row is row 1, with type
        // "0".
        assertEquals("0", Db.str(signs().get(1), "type"));
        assertEquals("扫码上岗", text(doorTab().getActivity(), R.id.tv_daka));
    }

    @Test
    public void signsAreRefusedOffTheUsersOrgForUnknownStationsAndTwice() {
        at(NEAR);
        // The second user is not in the org of station 12, and 99 matches no station, which gives
        // the two different refusals.
        App.signIn("lisi", "654321");
        assertEquals("失败：用户不属于该机构", signAt("12"));
        assertEquals("失败：二维码不合法", signAt("99"));
        App.signIn("zhangsan", "123456");
        signedInAt11();
        // A second on-duty sign at station 11 while already on duty is refused and adds no row.
        assertEquals("上岗失败", signAt("11"));
        assertEquals(1, signs().size());

        // With the sign rows cleared, the user has no on-duty sign, so the off-duty sign is
        // refused.
        signs().clear();
        GPSOutSignActivity leave = App.open(GPSOutSignActivity.class, "stationId", "11");
        leave.findViewById(R.id.arriver_bt).performClick();
        Net.settle();
        assertEquals("离岗失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dutyRecordsComeTwentyAPageAndOpenOnTheMap() {
        // Each of the 25 days gets an 08:00 on-duty and an 18:00 off-duty sign, and the list shows
        // each day as one record, so there are 25 records, not 50.
        for (int i = 0; i < 25; i++) {
            String day = String.format("2024-06-%02d ", i + 1);
            sign("1", day + "08:00:00", "39.928", "116.416");
            sign("0", day + "18:00:00", "39.938", "116.426");
        }
        OnDutyRecordActivity records = App.open(OnDutyRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_record);
        assertEquals(20, list.getCount());
        // The first page holds 20 records with the newest first, so row 0 is day 25.
        assertEquals("上岗：2024-06-25 08:00:00", Screens.row(list, 0, R.id.tv_starttime));
        assertEquals("离岗：2024-06-25 18:00:00", Screens.row(list, 0, R.id.tv_endtime));
        // Selecting row 19 brings the last loaded row into view. Reporting the scroll as idle to
        // RefreshLayout then loads the next page, which the one-second idle and settle let finish,
        // so the count reaches 25.
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        ((RefreshLayout) records.findViewById(R.id.swip_refresh)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Net.settle();
        assertEquals(25, list.getCount());

        list.performItemClick(null, 0, 0);
        // Tapping row 0 (day 25) opens that record on the map.
        OnDutyMapActivity map = next(records, OnDutyMapActivity.class);
        BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertEquals(4, m.getOverlays().size());
        // The map centres at 39.933, halfway between the on-duty latitude 39.928 and the off-duty
        // latitude 39.938; the zoom is only checked to be below 22.
        assertEquals(39.933, m.getMapStatus().target.latitude, 0.001);
        assertTrue(m.getMapStatus().zoom < 22);
    }
}
