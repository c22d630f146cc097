/*
 * Covers the materials due for maintenance and the scrap outbound against StandInServer. The flows
 * are keeping a material, scrapping it at maintenance so it joins the scrap list, and taking a
 * scrapped material out, and a last test checks that a user of another org sees empty lists. The
 * before step signs in and stores an order id in the orderId preferences, which the outbound
 * record then carries. Each detail closes through confirm: it presses the alert's OK, waits for
 * RESULT_OK and delivers that result to the list, and the list then reloads.
 */
package com.elrador.area.upkeep;

import static com.elrador.area.door.Screens.click;
import static com.elrador.area.door.Screens.next;
import static com.elrador.area.door.Screens.row;
import static com.elrador.area.door.Screens.text;
import static com.elrador.area.door.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.MaterialMaintainDetail;
import com.elrador.weiyingji.MaterialMaintainList;
import com.elrador.weiyingji.MaterialScrapDetail;
import com.elrador.weiyingji.MaterialScrapList;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Materials due for maintenance (maintained or scrapped) and the scrap outbound. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {

    /**
     * Every test starts from reset server data with a signed-in user.
     */
    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
        // as NewSiteAmagementFragment does before it opens the scrap list: a new order id
        RuntimeEnvironment.getApplication().getSharedPreferences("orderId", Context.MODE_PRIVATE).edit()
                .putString("id", "202406011234").commit();
    }

    private static JsonObject material(String code) {
        return StandInServer.db.find("materials", "materialCode", code);
    }

    /**
     * A rows value of 0 means an empty list. These screens show that through layout_no_content
     * rather than an adapter with no entries, so that case waits for the layout.
     */
    private static ListView rowsOnceLoaded(Activity list, int id, int rows) {
        ListView lv = list.findViewById(id);
        Net.await(() -> rows == 0 ? list.findViewById(R.id.layout_no_content).getVisibility() == View.VISIBLE
                : lv.getAdapter() != null && lv.getCount() == rows);
        return lv;
    }

    /** Taps the first row and waits for the detail screen to show the material's code. */
    private static <T extends Activity> T detail(Activity list, ListView rows, Class<T> cls, int codeView, String code) {
        rows.performItemClick(null, 0, 0);
        T detail = next(list, cls);
        Net.await(() -> code.equals(text(detail, codeView)));
        return detail;
    }

    /** Confirms the detail's dialog; the list gets the detail's result as the system would hand it back. */
    private static void confirm(Activity list, Activity detail) {
        // The detail must itself finish with RESULT_OK before the list is told. The intent passed
        // to receiveResult names the detail's class, so the shadow can match it to the list's
        // pending request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(new Intent(list, detail.getClass()), Activity.RESULT_OK, null);
    }

    /**
     * This is shared by both maintenance outcomes. WZ0003 must be the only due row, and its detail
     * must show its unit and spec.
     */
    private static MaterialMaintainDetail maintenanceOfWZ0003(MaterialMaintainList list) {
        ListView rows = rowsOnceLoaded(list, R.id.lv_material_maintain_list, 1);
        assertEquals("WZ0003", row(rows, 0, R.id.tv_material_maintain_code));
        MaterialMaintainDetail detail = detail(list, rows, MaterialMaintainDetail.class, R.id.mt_maintain_mcode, "WZ0003");
        assertEquals("台", text(detail, R.id.mt_maintain_unit));
        assertEquals("LED", text(detail, R.id.mt_maintain_spec));
        return detail;
    }

    @Test
    public void maintainedMaterialIsKeptTodayAndLeavesTheList() {
        MaterialMaintainList list = App.open(MaterialMaintainList.class);
        MaterialMaintainDetail detail = maintenanceOfWZ0003(list);
        // Keeping sets materialStatus to 0 and the last keep date to today in yyyy-MM-dd. It also
        // closes the maintenance record with state 1, holding the typed description and the
        // signed-in user's name.
        type(detail, R.id.mt_maintain_desc, "更换电池");
        click(detail, "保养");
        confirm(list, detail);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The list reloads after the result and must show its empty layout.
        rowsOnceLoaded(list, R.id.lv_material_maintain_list, 0);
        assertEquals("0", Db.str(material("WZ0003"), "materialStatus"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Db.str(material("WZ0003"), "szmaterialLastKeepDate"));
        JsonObject record = StandInServer.db.find("materialMaintain", "materialCode", "WZ0003");
        assertEquals("1", Db.str(record, "state"));
        assertEquals("更换电池", Db.str(record, "maintainDesc"));
        assertEquals("张三", Db.str(record, "maintainUserName"));
    }

    @Test
    public void materialScrappedAtMaintenanceWaitsOnTheScrapList() {
        MaterialMaintainList list = App.open(MaterialMaintainList.class);
        MaterialMaintainDetail detail = maintenanceOfWZ0003(list);
        // Scrapping at maintenance sets materialStatus to 1. The material is added after the
        // seeded scrap row, so the scrap list holds two rows with WZ0003 at position 1.
        click(detail, "报废");
        confirm(list, detail);
        rowsOnceLoaded(list, R.id.lv_material_maintain_list, 0);
        assertEquals("1", Db.str(material("WZ0003"), "materialStatus"));
        ListView scrap = rowsOnceLoaded(App.open(MaterialScrapList.class), R.id.lv_material_scrap_list, 2);
        assertEquals("WZ0003", row(scrap, 1, R.id.tv_material_scrap_code));
    }

    @Test
    public void scrapOutboundIsRecordedAndTheListUpdates() {
        MaterialScrapList list = App.open(MaterialScrapList.class);
        // The seeded scrap list has one row, WZ0004, and its detail shows unit and station.
        ListView rows = rowsOnceLoaded(list, R.id.lv_material_scrap_list, 1);
        assertEquals("救生衣", row(rows, 0, R.id.tv_material_scrap_name));
        MaterialScrapDetail detail = detail(list, rows, MaterialScrapDetail.class, R.id.mt_scrap_mcode, "WZ0004");
        assertEquals("件", text(detail, R.id.mt_scrap_unit));
        assertEquals("西城应急站", text(detail, R.id.mt_scrap_stationname));
        click(detail, "报废出库");
        confirm(list, detail);
        assertEquals("出库完毕", ShadowToast.getTextOfLatestToast());
        rowsOnceLoaded(list, R.id.lv_material_scrap_list, 0);
        // The outbound deletes the material from materials. It writes a stockOrderMaterials row
        // with the outbound destination and the order id stored by signIn, and closes the scrap
        // record with state 1.
        assertEquals(null, material("WZ0004"));
        JsonObject out = StandInServer.db.find("stockOrderMaterials", "materialCode", "WZ0004");
        assertEquals("报废出库", Db.str(out, "materialTo"));
        assertEquals("202406011234", Db.str(out, "orderId"));
        JsonObject record = StandInServer.db.find("materialScrap", "materialCode", "WZ0004");
        assertEquals("1", Db.str(record, "state"));
        assertEquals("报废", Db.str(record, "maintainDesc"));

        // Opening the detail again by materialId 7004 and confirming a second outbound must end in
        // a different toast. No finish is awaited there, so Net.settle lets the reply arrive
        // first.
        MaterialScrapDetail again = App.open(MaterialScrapDetail.class, "materialId", "7004");
        Net.await(() -> "WZ0004".equals(text(again, R.id.mt_scrap_mcode)));
        click(again, "报废出库");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals("该物资已出库", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsHoldOnlyTheMaterialsOfTheUsersOrg() {
        // A user of another org is signed in over the first. None of the seeded due or scrapped
        // materials belong to that org, so both lists show their empty layout.
        App.signIn("lisi", "654321");
        rowsOnceLoaded(App.open(MaterialMaintainList.class), R.id.lv_material_maintain_list, 0);
        rowsOnceLoaded(App.open(MaterialScrapList.class), R.id.lv_material_scrap_list, 0);
    }
}
