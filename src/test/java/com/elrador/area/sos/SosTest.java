package com.elrador.area.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.elrador.weiyingji.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SosTest {
    @Before
    public void setUp() {
        App.server();
    }

    @Test
    public void sosIsSentListedAndAnswered() {
        App.signIn("lisi", "654321");
        Ui.at(39.90, 116.40);
        SosSend send = App.open(SosSend.class);
        Ui.click(send, "发送求助");
        Net.await(send::isFinishing);
        JsonObject ask = StandInServer.db.rows("sosAsks").get(0);
        assertEquals("李四", Db.str(ask, "userName"));
        SosDesci desci = Robolectric.buildActivity(SosDesci.class, App.next(send)).setup().get();
        ((EditText) desci.findViewById(R.id.ed_sos_desci)).setText("腿受伤");
        Ui.click(desci, "提交");
        Net.await(desci::isFinishing);
        assertEquals("腿受伤", Db.str(ask, "desci"));

        App.signIn("zhangsan", "123456");
        Ui.at(39.901, 116.401);
        SosList list = App.open(SosList.class);
        ListView lv = list.findViewById(R.id.lv_sos_list);
        Net.await(() -> lv.getCount() == 1 && !row(lv, R.id.list_sos_distance).isEmpty());
        assertEquals("李四", row(lv, R.id.list_sos_username));
        assertEquals("腿受伤", row(lv, R.id.list_sos_desci));
        assertTrue(row(lv, R.id.list_sos_distance), row(lv, R.id.list_sos_distance).endsWith("米"));
        lv.performItemClick(null, 0, 0);

        VolunteerMap map = Robolectric.buildActivity(VolunteerMap.class, App.next(list)).setup().get();
        BaiduMap bm = ((MapView) map.findViewById(R.id.bvcmapView)).getMap();
        Net.await(() -> markers(bm).size() == 1);
        bm.performMarkerClick(markers(bm).get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("姓名：李四", ((TextView) dialog.findViewById(R.id.list_volunteer_dial_username)).getText().toString());
        map.findViewById(R.id.bt_showCAccept).performClick();

        SosAccept accept = Robolectric.buildActivity(SosAccept.class, App.next(map)).setup().get();
        Net.settle();
        Ui.click(accept, "确认响应");
        Net.await(accept::isFinishing);
        JsonObject reply = StandInServer.db.rows("sosReplies").get(0);
        assertEquals("101", Db.str(reply, "userId"));
        assertEquals(Db.str(reply, "laititude"), Db.str(StandInServer.db.find("users", "userId", "101"), "laititude"));
        assertEquals("已响应求助，请尽快前往！", ShadowToast.getTextOfLatestToast());
    }

    static String row(ListView lv, int id) {
        View v = lv.getAdapter().getView(0, null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static List<Marker> markers(BaiduMap map) {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) list.add((Marker) o);
        return list;
    }
}
