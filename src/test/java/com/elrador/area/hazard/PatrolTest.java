/*
 * Drives the patrol-point screens end to end under Robolectric against the app's server, signed in
 * afresh before each test. Points are registered in two ways: by posting forms straight to the
 * server (point, saveKeepWatch), or by typing a code into the scan screen, which hands back the
 * Intent of the screen it chose. Each test then fills fields, taps buttons and answers popups,
 * dialogs and the image picker through the Ui helpers. It checks toasts, list rows and the rows
 * written to StandInServer.db. Net.await and Net.settle let server replies land before anything is
 * asserted.
 */
package com.elrador.area.hazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.scan.ScanCode;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.view.RefreshLayout;
import com.elrador.weiyingji.HealthDangerActivity;
import com.elrador.weiyingji.Observe;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.XunGengActivity;
import com.elrador.weiyingji.XunGengCheckActivity;
import com.elrador.weiyingji.XunGengEditActivity;
import com.elrador.weiyingji.XunGengNoticeActivity;
import com.elrador.weiyingji.XunGengRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PatrolTest {

    @Before
    public void setUp() {
        // The server comes up before the sign-in, so the sign-in and every screen the test opens
        // talk to it; tests that need the other account sign in again later.
        App.server();
        App.signIn("zhangsan", "123456");
    }

    /** A point registered by another phone of the org, patrolled every hour. */
    static void point(String code, String name) throws Exception {
        // The single rule with configCode "1" is what the check and edit screens later show as
        // once an hour, and ",p1.jpg" is the photo list that the edit test expects to survive
        // unchanged.
        Ui.post("keepwatch/saveKeepWatchCode", "creator", "zhangsan", "partrollId", code, "partrollName", name, "place", "东四北大街1号",
                "partrollDesc", "门岗", "orgId", "1", "partrollHasPhoto", "1", "pattrollPhoto", ",p1.jpg",
                "data", "[{\"configCode\":\"1\",\"patrolCode\":\"" + code + "\"}]");
    }

    /** ScanCode (id 55) with a typed code: the screen it opens. */
    static Intent scan(String code) {
        // Extra id 55 is passed through as given.
        ScanCode scan = App.open(ScanCode.class, "id", 55);
        ((EditText) scan.findViewById(R.id.et_mcode)).setText(code);
        Ui.click(scan, "确定");
        // Finishing marks the end of the scan screen's round trip to the server; App.next then
        // yields the screen it started, and the foreign-org case below expects null there.
        Net.await(scan::isFinishing);
        return App.next(scan);
    }

    private static String text(android.app.Activity a, int id) {
        // Works for EditText ids too, since EditText is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewScannedPointIsRegisteredWithPicturesAndAFrequency() throws Exception {
        Intent next = scan("XG0001");
        // An unknown code leads to the registration screen.
        assertEquals(XunGengActivity.class.getName(), next.getComponent().getClassName());
        XunGengActivity xg = Ui.start(next);
        ((EditText) xg.findViewById(R.id.et_name)).setText("东门岗亭");
        ((EditText) xg.findViewById(R.id.et_address)).setText("东四北大街1号");
        ((EditText) xg.findViewById(R.id.ed_des)).setText("夜间重点");
        // Validation order matters here: the frequency is checked first, and only once it is set
        // does the second commit reach the photo check.
        Ui.click(xg.findViewById(R.id.btn_commit));
        assertEquals("请选择巡查频率！", Ui.toast());
        Ui.click(xg.findViewById(R.id.ob_down));
        Ui.popup("1小时");
        assertEquals("每1小时巡查一次", text(xg, R.id.tv_pinlv));
        Ui.click(xg.findViewById(R.id.btn_commit));
        assertEquals("请上传照片！", Ui.toast());
        Ui.click(xg.findViewById(R.id.btn_addPicture));
        // Answers the picker that btn_addPicture opened with two files.
        Ui.pick(xg, Ui.file("a.png"), Ui.file("b.png"));
        Ui.click(xg.findViewById(R.id.btn_commit));
        Net.await(xg::isFinishing);
        assertEquals("信息录入成功！", Ui.toast());
        JsonObject pt = StandInServer.db.find("keepWatchPoints", "partrollId", "XG0001");
        assertEquals("东门岗亭 东四北大街1号 夜间重点 1", Db.str(pt, "partrollName") + " " + Db.str(pt, "place") + " "
                + Db.str(pt, "partrollDesc") + " " + Db.str(pt, "orgId"));
        // Photos are stored comma-joined behind a leading comma, as in ",p1.jpg": ",a,b" splits
        // into three pieces, one of them empty, so two pictures give 3 - 1 = 2.
        assertEquals(2, Db.str(pt, "photos").split(",").length - 1);
        // The hourly choice is kept as configCode "1" in the first xunChaRoles entry.
        assertEquals("1", Db.str(pt.getAsJsonArray("xunChaRoles").get(0).getAsJsonObject(), "configCode"));

        XunGengNoticeActivity notice = App.open(XunGengNoticeActivity.class);
        assertEquals("东门岗亭 东四北大街1号 市应急志愿者协会", Ui.rows((ListView) notice.findViewById(R.id.lv_notice)));
    }

    @Test
    public void aScannedPointIsPatrolledReportedAndEditedByTheStationMaster() throws Exception {
        // Registering the point first makes the scan open the check screen instead of
        // registration.
        point("XG0002", "西门");
        Intent next = scan("XG0002");
        XunGengCheckActivity check = Ui.start(next);
        assertEquals("西门 东四北大街1号 每1小时巡查一次", text(check, R.id.tv_name) + " " + text(check, R.id.tv_address) + " "
                + text(check, R.id.tv_pinlv));
        Ui.click(check.findViewById(R.id.btn_ok));
        assertEquals("巡查成功！", Ui.toast());
        // A normal patrol leaves no patrolResults row; only the abnormal report below adds one.
        assertTrue(StandInServer.db.rows("patrolResults").isEmpty());

        // The same Intent is restarted to visit the point again.
        check = Ui.start(next);
        Ui.click(check.findViewById(R.id.btn_no));
        Intent report = App.next(check);
        assertEquals("西门 XG0002", report.getStringExtra("name") + " " + report.getStringExtra("code"));
        Observe ob = Ui.start(report);
        assertEquals("东四北大街1号", text(ob, R.id.tv_find_address));
        Ui.click(ob.findViewById(R.id.ob_down));
        Ui.popup("治安");
        Ui.click(ob, "提交");
        Ui.dialog("确定");
        Net.await(ob::isFinishing);
        // The second keepWatches row is expected to be the abnormal report, with status "2".
        JsonObject watch = StandInServer.db.rows("keepWatches").get(1);
        assertEquals("2", Db.str(watch, "status"));
        // The patrolls row points back to that report through keepWatchId.
        assertEquals(Db.str(watch, "id"), Db.str(StandInServer.db.rows("patrolls").get(0), "keepWatchId"));
        assertEquals(1, StandInServer.db.rows("patrolResults").size());

        check = Ui.start(next);
        Ui.click(check.findViewById(R.id.btn_no));
        // A point already reported abnormal refuses a second report with a toast and opens
        // nothing.
        assertEquals("该点位异常已上报，无需再次上报!", Ui.toast());
        Ui.click(check.findViewById(R.id.update));
        XunGengEditActivity edit = Ui.start(App.next(check));
        assertEquals("西门 每1小时巡查一次", text(edit, R.id.et_name) + " " + text(edit, R.id.tv_pinlv));
        ((EditText) edit.findViewById(R.id.et_name)).setText("西门岗亭");
        Ui.click(edit.findViewById(R.id.btn_commit));
        Net.await(edit::isFinishing);
        assertEquals("信息修改成功！", Ui.toast());
        JsonObject pt = StandInServer.db.find("keepWatchPoints", "partrollId", "XG0002");
        // Only the name changed, so the photos keep the value the point was registered with.
        assertEquals("西门岗亭 ,p1.jpg", Db.str(pt, "partrollName") + " " + Db.str(pt, "photos"));
    }

    @Test
    public void myPatrolsListTwentyAPageAndLoadMore() throws Exception {
        point("XG0003", "北门");
        for (int i = 0; i < 25; i++) {
            // 25 records for the signed-in account in org "1", plus one below for another account
            // in org "11".
            Ui.post("keepwatch/saveKeepWatch", "creator", "zhangsan", "partrollId", "XG0003", "partrollStatus", "1", "orgId", "1");
        }
        Ui.post("keepwatch/saveKeepWatch", "creator", "lisi", "partrollId", "XG0003", "partrollStatus", "1", "orgId", "11");
        XunGengRecordActivity records = App.open(XunGengRecordActivity.class);
        ListView lv = records.findViewById(R.id.lv_record);
        // The first page holds 20 of the 25.
        Net.await(() -> lv.getCount() == 20);
        assertTrue(Ui.rows(lv), Ui.rows(lv).startsWith("北门 正常 张三 "));
        lv.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        ((RefreshLayout) records.findViewById(R.id.swip_refresh)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 20 + 5 = 25: the other org's record never appears.
        Net.await(() -> lv.getAdapter().getCount() == 25);
    }

    @Test
    public void customWindowsAreCheckedAndCachedEditingIsForStationMastersAndCodesAreChecked() throws Exception {
        // Opens registration with the code as an extra, skipping the scan.
        XunGengActivity xg = App.open(XunGengActivity.class, "mcode", "XG0004");
        ((EditText) xg.findViewById(R.id.et_name)).setText("南门");
        ((EditText) xg.findViewById(R.id.et_address)).setText("南门口");
        ((EditText) xg.findViewById(R.id.ed_des)).setText("商铺");
        Ui.click(xg.findViewById(R.id.ob_down));
        // The custom frequency needs day and night windows, checked before anything else on
        // commit.
        Ui.popup("自定义");
        Ui.click(xg.findViewById(R.id.btn_commit));
        assertEquals("请选择营业时间！", Ui.toast());
        Ui.click(xg.findViewById(R.id.tv_day));
        Ui.dialog("确定");
        ((EditText) xg.findViewById(R.id.tv_day_pinlv)).setText("25");
        Ui.click(xg.findViewById(R.id.btn_commit));
        // 25 exceeds the 24-hour cap, so the commit is refused and the screen stays open.
        assertEquals("自定义巡查频率不得超过24小时！", Ui.toast());
        ((EditText) xg.findViewById(R.id.tv_day_pinlv)).setText("4");
        Ui.click(xg.findViewById(R.id.tv_night));
        Ui.dialog("确定");
        ((EditText) xg.findViewById(R.id.tv_night_pinlv)).setText("2");
        Ui.click(xg.findViewById(R.id.btn_addPicture));
        Ui.pick(xg, Ui.file("a.png"));
        Ui.click(xg.findViewById(R.id.btn_commit));
        Net.await(xg::isFinishing);
        JsonObject pt = StandInServer.db.find("keepWatchPoints", "partrollId", "XG0004");
        // Day and night windows are stored as two xunChaRoles entries.
        assertEquals(2, pt.getAsJsonArray("xunChaRoles").size());
        XunGengActivity again = App.open(XunGengActivity.class, "mcode", "XG0005");
        Ui.click(again.findViewById(R.id.ob_down));
        Ui.popup("自定义");
        // A second registration screen, switched to custom, shows the day window and frequency 4
        // cached from the first.
        assertEquals(text(xg, R.id.tv_day) + " 4", text(again, R.id.tv_day) + " " + text(again, R.id.tv_day_pinlv));

        // Registering a code that already exists answers "false".
        assertEquals("false", Ui.post("keepwatch/saveKeepWatchCode", "partrollId", "XG0004", "partrollName", "重复",
                "data", "[{\"configCode\":\"1\"}]"));
        // A known code checked against another org id is refused with the not-this-org message.
        assertTrue(Ui.post("keepwatch/keepWatchCode", "keepWatchCode", "XG0004", "ordId", "12").contains("非本机构二维码"));
        // An unused code answers state true.
        assertEquals("{\"state\":\"true\"}", Ui.post("keepwatch/keepWatchCode", "keepWatchCode", "XG9999"));

        App.signIn("lisi", "654321");
        // Clears intents started earlier in the test, so the null check below sees only what this
        // scan starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertNull(scan("XG0004"));
        assertEquals("非本机构二维码", Ui.toast());
        // The edit reaches the server only because find returns the stored row itself; it moves
        // the point into the new account's org, so the next scan opens the check screen.
        pt.addProperty("orgId", "11");
        XunGengCheckActivity check = Ui.start(scan("XG0004"));
        Ui.click(check.findViewById(R.id.update));
        assertEquals("仅站长可修改！", Ui.toast());
        // A non-station-master gets the toast, and no edit screen is started.
        assertNull(shadowOf(check).getNextStartedActivity());
        assertTrue(App.open(HealthDangerActivity.class).findViewById(android.R.id.content) != null);
    }
}
