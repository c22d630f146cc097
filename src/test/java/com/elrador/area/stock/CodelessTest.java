/*
 * Exercises stock-in and stock-out of materials tracked by a count rather than a material code.
 * The tests drive the activities under Robolectric and check both the toasts and the rows
 * StandInServer.db holds afterwards. codeless() walks the organisation list and its dialog to
 * reach either screen, and stock() reads the count of material W1 back from the database. The
 * first test's expected 25 after adding 5 relies on the count W1 is seeded with.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.click;
import static com.elrador.area.stock.Screens.start;
import static com.elrador.area.stock.Screens.type;
import static com.elrador.area.stock.StockInTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.weiyingji.OrgList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SearchClazz;
import com.elrador.weiyingji.WuMaInstoreActivity;
import com.elrador.weiyingji.WuMaOutStoreActivity;
import com.elrador.weiyingji.WuMaOutStoreListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodelessTest {

    /**
     * Runs before every test, so each one starts from what App.server() sets up, with zhangsan
     * signed in.
     */
    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    /**
     * Opens OrgList with the user and the action ("inStore" or "outStore"), picks the station row,
     * and presses btn_wu_ma in the dialog that appears. It then starts whatever activity the list
     * launched. The generic return lets callers assign it without a cast; a mismatch fails with
     * ClassCastException at the call site.
     */
    private static <T extends Activity> T codeless(String action) {
        OrgList orgs = App.open(OrgList.class, "loginName", "zhangsan", "action", action);
        Screens.item(orgs, R.id.lv_org, "东城应急站");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wu_ma));
        return start(App.next(orgs));
    }

    /**
     * Parses materialCount of the W1 row, so it only makes sense while that row exists. After
     * everything is stocked out, the test counts rows instead.
     */
    private static int stock() {
        return Integer.parseInt(Db.str(StandInServer.db.find("wuMaMaterials", "materialId", "W1"), "materialCount"));
    }

    @Test
    public void codelessStockGoesInAndOutNoMoreThanTheStock() {
        WuMaInstoreActivity in = codeless("inStore");
        // Calls the screen's click handler directly with no view, which launches the type picker
        // read back by App.next.
        in.searchClazz(null);
        Intent pick = App.next(in);
        SearchClazz search = start(pick);
        Screens.item(search, R.id.lv_clazz, Screens.typeName("170102"));
        // Hands the picker's result intent back to the in-store screen as though returning from
        // startActivityForResult.
        shadowOf(in).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        in.showSpec(null);
        Screens.popupItem("个");
        type(in, R.id.et_count, "5");
        type(in, R.id.et_from, "红十字会");
        click(in.findViewById(R.id.bt_commit));
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        assertEquals(25, stock());
        JsonObject order = StandInServer.db.find("stockOrders", "orderFromSource", "红十字会");
        // The order written for a codeless stock-in carries a 32-character code.
        assertEquals(32, Db.str(order, "orderCode").length());
        assertEquals("zhangsan", Db.str(order, "creator"));

        WuMaOutStoreListActivity list = codeless("outStore");
        // List rows are matched on their joined text: type name, count and unit separated by
        // newlines.
        Screens.item(list, R.id.lv_material, Screens.typeName("170102") + "\n25\n个");
        WuMaOutStoreActivity out = start(App.next(list));
        assertEquals("25", text(out, R.id.tv_count));
        // Asking for 30 against a stock of 25 must be refused with the shortage toast and nothing
        // written.
        type(out, R.id.et_count, "30");
        click(out.findViewById(R.id.bt_commit));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        type(out, R.id.et_count, "25");
        type(out, R.id.et_from, "社区");
        click(out.findViewById(R.id.bt_commit));
        assertEquals("出库成功", ShadowToast.getTextOfLatestToast());
        // Taking out all 25 deletes the material row rather than leaving it at zero, so the table
        // is empty.
        assertEquals(0, StandInServer.db.rows("wuMaMaterials").size());
        assertEquals("1", Db.str(StandInServer.db.find("stockOrders", "orderToAddress", "社区"), "orderStatus"));
    }

    @Test
    public void codelessStockInNeedsANameAndACountOfOneOrMore() {
        // Sets station 11 as the current station, so the in-store screen can be opened directly
        // without going through the org list.
        Screens.station("11", "东城应急站");
        WuMaInstoreActivity in = App.open(WuMaInstoreActivity.class);
        click(in.findViewById(R.id.bt_commit));
        assertEquals("请选择入库物资品名", ShadowToast.getTextOfLatestToast());
        in.showC(null);
        Screens.popupItem("应急照明灯");
        type(in, R.id.et_count, "0");
        click(in.findViewById(R.id.bt_commit));
        assertEquals("入库数量不得小于1件", ShadowToast.getTextOfLatestToast());
        // Neither refused commit added a row; the table still holds only its single seeded row.
        assertEquals(1, StandInServer.db.rows("wuMaMaterials").size());
    }
}
