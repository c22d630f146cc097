/*
 * Drives the SOS flow through real activities under Robolectric against StandInServer.db: a seeker
 * sends and describes a request, a volunteer finds it in the list and on the map and accepts it,
 * and the seeker confirms the rescue and closes the request. Each step builds the next activity
 * from the intent the previous one started (App.next) and waits with Net.await for the
 * asynchronous server calls. Users are switched with App.signIn and the device position with
 * Ui.at, so every distance check depends on the coordinates passed in. The helpers ask and answer
 * set up server rows, and row and markers read list rows and map markers.
 */
package com.elrador.area.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.hibernate.UaAsksos;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SOSAlert;
import com.elrador.weiyingji.SOSReplyAlert;
import com.elrador.weiyingji.SosAcceptList;
import com.elrador.weiyingji.VolunteerReplyMap;
import com.elrador.weiyingji.SosAccept;
import com.elrador.weiyingji.SosDesci;
import com.elrador.weiyingji.SosList;
import com.elrador.weiyingji.SosSend;
import com.elrador.weiyingji.VolunteerMap;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SosTest {
    @Before
    public void setUp() {
        // Runs before each test, so the later get(0) and size checks on sosAsks and sosReplies
        // rely on these tables holding only the rows the test itself adds.
        App.server();
    }

    @Test
    public void sosIsSentListedAndAnswered() {
        App.signIn("lisi", "654321");
        // A fix must exist before sending; without one SosSend only shows a waiting toast (see
        // noSosWithoutAFix).
        Ui.at(39.90, 116.40);
        SosSend send = App.open(SosSend.class);
        Ui.click(send, "发送求助");
        // Sending is asynchronous, and the activity finishing marks that the request reached the
        // server.
        Net.await(send::isFinishing);
        // The returned row is the stored object itself, so the description check on it below sees
        // the update the submit makes.
        JsonObject ask = StandInServer.db.rows("sosAsks").get(0);
        assertEquals("李四", Db.str(ask, "userName"));
        // SosDesci is built from the intent SosSend started when it finished.
        SosDesci desci = Robolectric.buildActivity(SosDesci.class, App.next(send)).setup().get();
        ((EditText) desci.findViewById(R.id.ed_sos_desci)).setText("腿受伤");
        Ui.click(desci, "提交");
        Net.await(desci::isFinishing);
        assertEquals("腿受伤", Db.str(ask, "desci"));

        App.signIn("zhangsan", "123456");
        // About 0.001° north and east of the seeker, roughly 140 m away, so the list shows the
        // distance in 米 rather than km.
        Ui.at(39.901, 116.401);
        SosList list = App.open(SosList.class);
        ListView lv = list.findViewById(R.id.lv_sos_list);
        // Waits for the distance as well as the row, since the distance text can be filled in
        // after the row is shown.
        Net.await(() -> lv.getCount() == 1 && !row(lv, R.id.list_sos_distance).isEmpty());
        assertEquals("李四", row(lv, R.id.list_sos_username));
        assertEquals("腿受伤", row(lv, R.id.list_sos_desci));
        assertTrue(row(lv, R.id.list_sos_distance), row(lv, R.id.list_sos_distance).endsWith("米"));
        // The click starts VolunteerMap, whose intent the next line consumes.
        lv.performItemClick(null, 0, 0);

        VolunteerMap map = Robolectric.buildActivity(VolunteerMap.class, App.next(list)).setup().get();
        BaiduMap bm = ((MapView) map.findViewById(R.id.bvcmapView)).getMap();
        Net.await(() -> markers(bm).size() == 1);
        bm.performMarkerClick(markers(bm).get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("姓名：李四", ((TextView) dialog.findViewById(R.id.list_volunteer_dial_username)).getText().toString());
        map.findViewById(R.id.bt_showCAccept).performClick();

        SosAccept accept = Robolectric.buildActivity(SosAccept.class, App.next(map)).setup().get();
        // Lets SosAccept's startup work finish before the confirm button is tapped.
        Net.settle();
        Ui.click(accept, "确认响应");
        Net.await(accept::isFinishing);
        JsonObject reply = StandInServer.db.rows("sosReplies").get(0);
        assertEquals("101", Db.str(reply, "userId"));
        // Accepting records the volunteer's position on the reply, and the assertion ties it to
        // the position stored for user 101, the signed-in zhangsan.
        assertEquals(Db.str(reply, "laititude"), Db.str(StandInServer.db.find("users", "userId", "101"), "laititude"));
        assertEquals("已响应求助，请尽快前往！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertShowsTheSenderAndTheDistanceThenOpensTheMap() {
        App.signIn("zhangsan", "123456");
        Ui.at(39.90, 116.40);
        // Seeded 0.05° north and east of the volunteer, several kilometres away, so the alert
        // shows km.
        JsonObject ask = ask("102", "39.95", "116.45");
        SOSAlert alert = App.open(SOSAlert.class, "userId", "102", "serialIn", Db.str(ask, "id"));
        Net.await(() -> !Ui.text(alert, R.id.list_sos_alert_distance).isEmpty());
        assertEquals("李四", Ui.text(alert, R.id.list_sos_alert_username));
        assertTrue(Ui.text(alert, R.id.list_sos_alert_distance).endsWith("km"));
        Ui.click(alert, "查看");
        Intent next = App.next(alert);
        assertEquals(VolunteerMap.class.getName(), next.getComponent().getClassName());
        // The map receives the request as a serialized UaAsksos whose id matches the seeded row.
        assertEquals(Db.str(ask, "id"), ((UaAsksos) next.getSerializableExtra("uaAsksos")).getId());
    }

    @Test
    public void seekerSeesTheVolunteerConfirmsTheRescueAndClosesTheRequest() {
        JsonObject ask = ask("102", "39.95", "116.45");
        ask.addProperty("desci", "腿受伤");
        App.signIn("zhangsan", "123456");
        Ui.at(39.90, 116.40);
        // Zhangsan's reply is made from 39.90, 116.40; the seeker's distance to this point decides
        // whether the rescue can be confirmed later.
        answer(ask);

        App.signIn("lisi", "654321");
        // About 0.0001° from the volunteer, roughly 14 m, which is inside the 500 m limit the
        // confirmation enforces.
        Ui.at(39.9001, 116.4001);
        SOSReplyAlert replied = App.open(SOSReplyAlert.class, "askuserId", "102", "serialIn", Db.str(ask, "id"));
        Net.await(() -> "张三".equals(Ui.text(replied, R.id.tv_reply_username)));
        // The click is repeated inside the wait until the activity finishes, since a tap before
        // the reply data has loaded can leave it open; Ui.tap spaces repeated clicks on one view
        // by 600 ms.
        Net.await(() -> {
            Ui.click(replied, "查看");
            return replied.isFinishing();
        });
        VolunteerReplyMap seen = Robolectric.buildActivity(VolunteerReplyMap.class, App.next(replied)).setup().get();
        seen.findViewById(R.id.bt_showCRDesci).performClick();
        // The request details open in a popup window whose content view is a ListView, reached
        // through Robolectric's latest popup.
        ListView request = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("李四 北京市 腿受伤", row(request, R.id.list_sos_username) + " " + row(request, R.id.list_sos_address)
                + " " + row(request, R.id.list_sos_desci));
        assertTrue(row(request, R.id.list_sos_distance), row(request, R.id.list_sos_distance).endsWith("km"));

        SosAcceptList mine = App.open(SosAcceptList.class);
        ListView lv = mine.findViewById(R.id.lv_sos_list);
        Net.await(() -> lv.getCount() == 1);
        // Exactly one reply has been made to this request.
        assertEquals("1", row(lv, R.id.list_sos_replycount));
        assertTrue(row(lv, R.id.list_sos_distance), row(lv, R.id.list_sos_distance).endsWith("km"));
        lv.performItemClick(null, 0, 0);
        VolunteerReplyMap map = Robolectric.buildActivity(VolunteerReplyMap.class, App.next(mine)).setup().get();
        BaiduMap bm = ((MapView) map.findViewById(R.id.bvcRmapView)).getMap();
        Net.await(() -> markers(bm).size() == 1);
        bm.performMarkerClick(markers(bm).get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("姓名：张三", ((TextView) dialog.findViewById(R.id.list_reply_dial_username)).getText().toString());
        // Confirming sets the stored reply's state from 0 to 1.
        dialog.findViewById(R.id.reply_dia_finish).performClick();
        Net.await(() -> "志愿者响应救助被确认！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Db.str(StandInServer.db.rows("sosReplies").get(0), "state"));

        // Closing asks for confirmation first; only the dialog's positive button sends it, after
        // which the request's stats becomes 2.
        map.findViewById(R.id.bt_showCRFinish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.await(map::isFinishing);
        assertEquals("2", Db.str(ask, "stats"));
        assertEquals("救助完成！", ShadowToast.getTextOfLatestToast());
    }

    /** A closed request leaves the lists and takes no more replies; a rescue is confirmed only within 500 m. */
    @Test
    public void closedRequestsAndFarVolunteersAreRefused() {
        JsonObject ask = ask("102", "39.95", "116.45");
        App.signIn("zhangsan", "123456");
        Ui.at(39.90, 116.40);
        answer(ask);
        App.signIn("lisi", "654321");
        // 0.02° of latitude from the volunteer's 39.90, about 2.2 km, well over the 500 m limit,
        // so the confirmation below must be refused.
        Ui.at(39.92, 116.40);
        UaAsksos s = new UaAsksos();
        s.setId(Db.str(ask, "id"));
        // Opened directly with a UaAsksos holding only the request id.
        VolunteerReplyMap map = App.open(VolunteerReplyMap.class, "uaAsksos", s);
        BaiduMap bm = ((MapView) map.findViewById(R.id.bvcRmapView)).getMap();
        Net.await(() -> markers(bm).size() == 1);
        bm.performMarkerClick(markers(bm).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.reply_dia_finish).performClick();
        assertEquals("超过500米，不能进行救援确认", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The refused confirmation leaves the reply's state at 0.
        assertEquals("0", Db.str(StandInServer.db.rows("sosReplies").get(0), "state"));

        // Closes the request by editing the stored row in place, without going through the UI.
        ask.addProperty("stats", "2");
        SosAcceptList mine = App.open(SosAcceptList.class);
        // With its only request closed, the volunteer's accepted list shows the empty-content
        // layout.
        Net.await(() -> mine.findViewById(R.id.layout_no_content).getVisibility() == View.VISIBLE);
        App.signIn("zhangsan", "123456");
        SosList list = App.open(SosList.class);
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_sos_list)).getCount());
        Ui.at(39.90, 116.40);
        SosAccept accept = App.open(SosAccept.class, "uaAsksos", s);
        Ui.click(accept, "确认响应");
        Net.await(() -> "求助已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // The refused accept adds no second reply.
        assertEquals(1, StandInServer.db.rows("sosReplies").size());
    }

    @Test
    public void noSosWithoutAFix() {
        App.signIn("lisi", "654321");
        SosSend send = App.open(SosSend.class);
        Ui.click(send, "发送求助");
        // No Ui.at call in this test, so the send is refused with the waiting toast and nothing is
        // stored.
        assertEquals("正在定位，请稍候...", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.db.rows("sosAsks").isEmpty());
    }

    /** An open request as SosSend leaves it on the server. */
    public static JsonObject ask(String userId, String lat, String lng) {
        // Copies the sender's identity fields from the users row so the request carries the same
        // name and contact as one sent through the app.
        JsonObject u = StandInServer.db.find("users", "userId", userId), a = new JsonObject();
        a.addProperty("id", StandInServer.db.newId());
        for (String f : new String[]{"userId", "userName", "userMobile", "userSex"}) a.add(f, u.get(f));
        a.addProperty("laititude", lat);
        a.addProperty("longitude", lng);
        a.addProperty("address", "北京市");
        a.addProperty("desci", "");
        a.addProperty("szsendTime", "2024-05-01 10:00:00");
        // Stats "0" is the open state; the tests set "2" to close a request.
        a.addProperty("stats", "0");
        // Returns the stored row, which callers edit in place.
        return StandInServer.db.insert("sosAsks", a);
    }

    /** The signed-in volunteer answers the request from where the device is. */
    static void answer(JsonObject ask) {
        UaAsksos s = new UaAsksos();
        s.setId(Db.str(ask, "id"));
        SosAccept accept = App.open(SosAccept.class, "uaAsksos", s);
        Ui.click(accept, "确认响应");
        // Returns only after SosAccept finishes, so the reply row exists when the caller
        // continues.
        Net.await(accept::isFinishing);
    }

    static String row(ListView lv, int id) {
        // Builds the first row through the adapter instead of reading a laid-out child, so it
        // works before the ListView has drawn anything; only row 0 is ever read.
        View v = lv.getAdapter().getView(0, null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static List<Marker> markers(BaiduMap map) {
        List<Marker> list = new ArrayList<>();
        // Keeps only markers from the map's overlays, dropping other overlay kinds.
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) list.add((Marker) o);
        return list;
    }
}
