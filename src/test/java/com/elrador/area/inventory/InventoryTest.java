package com.elrador.area.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.area.borrow.Ui;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.OrgList;
import com.elrador.weiyingji.PanDianActivity;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    @Before
    public void signIn() {
        App.server();
        material("T1", "PD0001", "发电机", "11", "3-1", "2");
        material("T2", "PD0002", "抽水泵", "11", "3-2", "1");
        material("T3", "PD0003", "担架", "12", "1-1", "1");
        App.signIn("zhangsan", "123456");
    }

    private static void material(String id, String code, String name, String station, String address, String count) {
        StandInServer.db.insert("materials", JsonParser.parseString("{\"materialId\":\"" + id + "\",\"materialCode\":\"" + code
                + "\",\"materialName\":\"" + name + "\",\"stationId\":\"" + station + "\",\"orgId\":\"" + station
                + "\",\"materialStatus\":\"0\",\"storeAddress\":\"" + address + "\",\"assistunitcount\":\"" + count
                + "\",\"materialCount\":\"1\"}").getAsJsonObject());
    }

    private static List<JsonObject> rows(String table) {
        return StandInServer.db.rows(table);
    }

    /** Publishes a task at 东城应急站 for 李四 through the screens; the form's screen comes back. */
    static PanDianActivity publish(String name, String... materials) {
        PanDianActivity pan = App.open(PanDianActivity.class);
        pan.findViewById(R.id.ll_staion).performClick();
        choose(pan, R.id.lv_org, "东城应急站");
        ((EditText) pan.findViewById(R.id.tv_taskName)).setText(name);
        ((EditText) pan.findViewById(R.id.tv_taskContent)).setText("季度盘点");
        pan.findViewById(R.id.ll_man).performClick();
        choose(pan, R.id.inventory_publish_user, "李四");
        pan.findViewById(R.id.ll_taskMetarl).performClick();
        choose(pan, R.id.lv_material, materials);
        ShadowToast.reset();
        pan.findViewById(R.id.btn_commit).performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return pan;
    }

    /** In the picker that the caller started: taps the rows, commits, hands the result back. */
    private static void choose(Activity caller, int listId, String... texts) {
        Activity picker = Ui.follow(caller);
        ListView lv = picker.findViewById(listId);
        for (String t : texts) Ui.item(lv, t);
        if (!picker.isFinishing()) picker.findViewById(R.id.tv_commit).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Net.settle(); // butterknife's clicks are enabled again on the looper
    }

    @Test
    public void aPublishedTaskKeepsItsStationCountersAndMaterials() {
        PanDianActivity pan = publish("春季盘点", "发电机", "抽水泵");
        assertEquals("盘点任务发布成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(pan.isFinishing());
        JsonObject task = rows("inventoryTasks").get(0);
        assertEquals("春季盘点", Db.str(task, "taskName"));
        assertEquals("11", Db.str(task, "orgId"));
        assertEquals("101", Db.str(task, "creator"));
        assertEquals("102", Db.str(rows("inventoryTaskUsers").get(0), "userId"));
        assertEquals(2, rows("inventoryTaskMaterials").size());
    }
}
