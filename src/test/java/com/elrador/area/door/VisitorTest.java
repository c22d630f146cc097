/*
 * Tests the visitor flow. Before each test the server is started and a user signed in. scanVisitor
 * opens the scanner with id 99, submits a visitor code and follows it to InOutRecordActivity,
 * where approval, the temperature rule and in/out registration are driven and checked against the
 * server's "visitors" and "inOutRecords" tables. The record helper seeds "inOutRecords" rows for
 * org 11 with a time stamp per minute, which feed the paged org list and one visitor's history.
 */
package com.elrador.area.door;

import static com.elrador.area.door.Screens.next;
import static com.elrador.area.door.Screens.row;
import static com.elrador.area.door.Screens.text;
import static com.elrador.area.door.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elrador.scan.MipcaActivityCapture;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.view.RefreshLayout;
import com.elrador.weiyingji.InOutRecorListActivity;
import com.elrador.weiyingji.InOutRecordActivity;
import com.elrador.weiyingji.InOutRecordPersonActivity;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Visitors found by a scanned code: approval, going in and out, and the records. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    private static InOutRecordActivity scanVisitor(String code) {
        // The scanner is opened directly with "id" 99, and the code typed into et_mcode is
        // submitted through report(null).
        MipcaActivityCapture scan = App.open(MipcaActivityCapture.class, "id", 99);
        type(scan, R.id.et_mcode, code);
        scan.report(null);
        return next(scan, InOutRecordActivity.class);
    }

    /**
     * The minute is written into insertTimeStr, so with minutes 0 to 24 the row for minute 24 is
     * the newest; every row shares the same phone, address and org 11.
     */
    private static void record(String visitId, String name, String status, int minute) {
        JsonObject r = new JsonObject();
        for (String[] f : new String[][]{{"visitId", visitId}, {"userName", name}, {"phone", "13900000001"},
                {"address", "东四北大街8号院"}, {"status", status}, {"orgId", "11"},
                {"insertTimeStr", String.format("2024-06-01 08:%02d:00", minute)}}) {
            r.addProperty(f[0], f[1]);
        }
        StandInServer.db.insert("inOutRecords", r);
    }

    @Test
    public void scannedVisitorIsApprovedThenLetIn() {
        // wx002 is not yet approved, so the approval panel shows and the in/out buttons stay
        // hidden until the visitor is agreed.
        InOutRecordActivity visitor = scanVisitor("wx002");
        assertEquals("赵六", text(visitor, R.id.tv_name));
        assertEquals("女", text(visitor, R.id.tv_sex));
        assertEquals("访客", text(visitor, R.id.tv_house_type));
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.ll_shenhe).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.ll_btnall).getVisibility());

        visitor.findViewById(R.id.btn_agree).performClick();
        Net.settle();
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.ll_btnall).getVisibility());
        // Agreeing writes audit "1" on the visitor row, which brings up the in/out buttons.
        assertEquals("1", Db.str(StandInServer.db.find("visitors", "visitId", "wx002"), "audit"));

        type(visitor, R.id.tv_tiwen, "36.5");
        type(visitor, R.id.tv_beizhu, "探亲");
        // The typed temperature and remark are stored as temperature and message, and btn_in
        // writes status "1".
        visitor.findViewById(R.id.btn_in).performClick();
        Net.settle();
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visitor.isFinishing());
        JsonObject r = StandInServer.db.rows("inOutRecords").get(0);
        assertEquals("1", Db.str(r, "status"));
        assertEquals("36.5", Db.str(r, "temperature"));
        assertEquals("探亲", Db.str(r, "message"));
    }

    @Test
    public void entryNeedsATemperatureAndUnknownCodesFindNoOne() {
        InOutRecordActivity visitor = scanVisitor("wx001");
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.ll_btnall).getVisibility());
        // wx001 already shows the buttons. Without a temperature, entry is refused at once: the
        // toast appears with no Net.settle, and since the later row 0 is the out record, no entry
        // row was stored.
        visitor.findViewById(R.id.btn_in).performClick();
        assertEquals("请输入体温", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // Going out needs no temperature and stores status "0".
        visitor.findViewById(R.id.btn_out).performClick();
        Net.settle();
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Db.str(StandInServer.db.rows("inOutRecords").get(0), "status"));

        // An unknown code still opens the visitor screen, which shows the toast and closes itself.
        visitor = scanVisitor("wx999");
        assertEquals("未获取到人员信息", ShadowToast.getTextOfLatestToast());
        assertTrue(visitor.isFinishing());
    }

    @Test
    public void orgRecordsComeTwentyAPageNewestFirst() {
        // Even minutes get status "0" and odd minutes "1", so the newest row 0 (minute 24) shows
        // 外出 and row 1 (minute 23) shows 来访.
        for (int i = 0; i < 25; i++) record("wx001", "王五", i % 2 == 0 ? "0" : "1", i);
        InOutRecorListActivity records = App.open(InOutRecorListActivity.class);
        ListView list = records.findViewById(R.id.lv_record);
        assertEquals(20, list.getCount());
        assertEquals("王五", row(list, 0, R.id.tv_name));
        // The time is shown as month-day and hour:minute, cut from insertTimeStr "2024-06-01
        // 08:24:00".
        assertEquals("06-01 08:24", row(list, 0, R.id.tv_time));
        assertEquals("外出", row(list, 0, R.id.tv_state));
        assertEquals("来访", row(list, 1, R.id.tv_state));
        // Selecting row 19 and reporting the scroll as idle to RefreshLayout loads the next page,
        // which the one-second idle and settle let finish, so the count reaches 25.
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        ((RefreshLayout) records.findViewById(R.id.swip_refresh)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Net.settle();
        assertEquals(25, list.getCount());
    }

    @Test
    public void visitorHistoryOpensFromTheVisitorScreen() {
        // wx001 has the minute-1 and minute-3 rows and wx002 the minute-2 row, so wx001's history
        // holds 2 rows, newest first.
        record("wx001", "王五", "1", 1);
        record("wx002", "赵六", "1", 2);
        record("wx001", "王五", "0", 3);
        InOutRecordActivity visitor = scanVisitor("wx001");
        visitor.findViewById(R.id.search).performClick();
        InOutRecordPersonActivity history = next(visitor, InOutRecordPersonActivity.class);
        ListView list = history.findViewById(R.id.lv_record);
        assertEquals(2, list.getCount());
        assertEquals("06-01 08:03", row(list, 0, R.id.tv_time));
        assertEquals("06-01 08:01", row(list, 1, R.id.tv_time));
    }
}
