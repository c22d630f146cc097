/*
 * Covers stock-in in three tests. The first follows a coded material from the station choice
 * through scanning, the Entry form and Confirm_in to the saved material and order rows. The second
 * replays Confirm_in with fixed extras (entered) for codes the server refuses, then shows that a
 * new Entry comes back prefilled. The third covers Entry's own checks. Each test reads its results
 * from the server db and from the latest toast or dialog.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.click;
import static com.elrador.area.stock.Screens.dialogText;
import static com.elrador.area.stock.Screens.start;
import static com.elrador.area.stock.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elrador.constants.Variable;
import com.elrador.function.Confirm_in;
import com.elrador.function.Entry;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.weiyingji.OrgList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SearchClazz;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StockInTest {

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
        // The @Before empties these static Variable fields, so each test starts from the same
        // values whatever an earlier test left in them.
        Variable.deviceBrand = "";
        Variable.pingMing = "";
    }

    @Test
    public void codedMaterialGoesInFromTheStationChoiceToTheServer() {
        OrgList orgs = App.open(OrgList.class, "loginName", "zhangsan", "action", "inStore");
        Screens.item(orgs, R.id.lv_org, "东城应急站");
        // The station dialog offers coded or codeless stock-in; btn_you_ma chooses coded.
        // Screens.click waits out the app's 500 ms double-tap window.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_you_ma));
        MipcaActivityCapture scan = start(App.next(orgs));
        type(scan, R.id.et_mcode, "WYJ0000004");
        // Submitting the typed code starts Entry, which already shows the station chosen in
        // OrgList.
        scan.report(null);
        Entry entry = start(App.next(scan));
        assertEquals("东城应急站", ((TextView) entry.findViewById(R.id.et_sname)).getText().toString());

        entry.searchClazz(null);
        // The request intent is kept because receiveResult needs the same intent that started
        // SearchClazz to route the result back to Entry.
        Intent pick = App.next(entry);
        SearchClazz search = start(pick);
        type(search, R.id.search_text, "灭火");
        Screens.item(search, R.id.lv_clazz, "灭火器");
        shadowOf(entry).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // showDoor opens a popup list, and popupItem taps the matching row of the latest popup.
        entry.showDoor(null);
        Screens.popupItem("3号门");
        type(entry, R.id.et_main, "6");
        type(entry, R.id.et_des, "60");
        type(entry, R.id.et_address1, "2");
        type(entry, R.id.et_address2, "5");
        type(entry, R.id.et_source, "社会捐赠");
        type(entry, R.id.et_assistunit, "瓶");
        type(entry, R.id.et_assistunitCount, "1");
        entry.report(null);

        Confirm_in confirm = start(App.next(entry));
        String shown = ((TextView) confirm.findViewById(R.id.tv_einfo)).getText().toString();
        // The confirm text joins the three category levels with slashes and lists the chosen door.
        assertTrue(shown, shown.contains("补充物资/应急服务站/灭火器") && shown.contains("门锁号：3号门"));
        confirm.report(null);
        Screens.settle();
        assertEquals("入库成功", dialogText(R.id.dia_msg));

        JsonObject m = StandInServer.db.find("materials", "materialCode", "WYJ0000004");
        assertEquals("11", Db.str(m, "stationId"));
        assertEquals("灭火器", Db.str(m, "materialName"));
        // The door choice is stored as the location "3", and the two address fields are joined
        // with "-": "2" and "5" give "2-5".
        assertEquals("3", Db.str(m, "materialLocation"));
        assertEquals("2-5", Db.str(m, "storeAddress"));
        // Confirm_in saves the new order code in the "orderId" preferences; that code links this
        // screen to its row in stockOrders.
        String orderId = confirm.getSharedPreferences("orderId", Context.MODE_PRIVATE).getString("id", "");
        JsonObject order = StandInServer.db.find("stockOrders", "orderCode", orderId);
        assertEquals("zhangsan", Db.str(order, "creator"));
        // Stock-in orders are saved with status "0"; StockOutTest expects "1" for stock-out.
        assertEquals("0", Db.str(order, "orderStatus"));

        click(ShadowDialog.getLatestDialog().findViewById(R.id.dia_yes));
        assertEquals(NewHomeActivity.class.getName(), App.next(confirm).getComponent().getClassName());
    }

    /** The extras that Entry gives Confirm_in. */
    static Object[] entered(String mcode) {
        // Holds the extras in the key order Entry uses, with only the code varying, so the same
        // form can be replayed for different codes. Here the address is one string, "4-1", not two
        // fields.
        return new Object[]{"mcode", mcode, "typeA", "17", "typeB", "1701", "type", "170101", "typeAn", "补充物资",
                "typeBn", "应急服务站", "typen", "灭火器", "spec", "02", "specN", "箱", "count", "1", "date", "2024-03-01",
                "mainfest", "6", "des", "60", "address", "4-1", "source", "社会捐赠", "doorCode", "000", "doorName", "无",
                "unit", "4kg", "assistunit", "瓶", "assistunitCount", "1", "assistunitSpecification", "4kg", "manyunitCount", "1箱=1瓶"};
    }

    @Test
    public void refusedCodesSayWhyAndTheNextScanKeepsTheForm() {
        // Confirm_in is opened directly, without OrgList, so the chosen station is written to the
        // prefs it reads.
        Screens.station("11", "东城应急站");
        int stock = StandInServer.db.rows("materials").size();
        // WYJ0000001 is already in materials (StationTest shows it at station "11"), so the server
        // refuses it.
        Confirm_in stocked = App.open(Confirm_in.class, entered("WYJ0000001"));
        stocked.report(null);
        Screens.settle();
        assertEquals("该物资已入库", dialogText(R.id.dia_msg));
        Confirm_in unknown = App.open(Confirm_in.class, entered("XX123"));
        unknown.report(null);
        Screens.settle();
        assertEquals("二维码不合法或已损坏", dialogText(R.id.dia_msg));
        // The unchanged row count shows that neither refusal added a material.
        assertEquals(stock, StandInServer.db.rows("materials").size());

        // On a refusal, dia_no leads back to scanning: it starts MipcaActivityCapture with id 0.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dia_no));
        Intent scan = App.next(unknown);
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals(0, scan.getIntExtra("id", -1));
        Entry next = App.open(Entry.class, "mcode", "WYJ0000005");
        // The values sent through Confirm_in come back prefilled for the next code: "4" is the
        // first half of the address "4-1", and the spec unit comes from specN.
        assertEquals("灭火器", text(next, R.id.ed_entry_C));
        assertEquals("社会捐赠", text(next, R.id.et_source));
        assertEquals("4", text(next, R.id.et_address1));
        assertEquals("箱", text(next, R.id.ed_entry_spec));
        next.showDoor(null);
        // The door still has to be picked, because report stops without one.
        Screens.popupItem("无");
        next.report(null);
        Confirm_in confirm = start(App.next(next));
        String shown = text(confirm, R.id.tv_einfo);
        assertTrue(shown, shown.contains("单位：箱"));
    }

    @Test
    public void entryAsksForTheDoorAndDropsTheNameWhenTheCategoryChanges() {
        // A new Entry has no door yet, so report stops with the door toast.
        Entry entry = App.open(Entry.class, "mcode", "WYJ0000005");
        entry.report(null);
        assertEquals("请完善门锁号信息！", ShadowToast.getTextOfLatestToast());
        entry.showDoor(null);
        Screens.popupItem("无");
        entry.showC(null);
        // Picking a name under category C fills in category A from that type.
        Screens.popupItem(Screens.typeName("170102"));
        assertEquals("补充物资", text(entry, R.id.ed_entry_A));
        // Changing category A clears the name, so the next report stops on the missing name.
        entry.showA(null);
        Screens.popupItem("救援装备");
        assertEquals("", text(entry, R.id.ed_entry_C));
        entry.report(null);
        assertEquals("请完善品名信息！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared by the station and stock-out tests through a static import.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
