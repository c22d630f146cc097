/*
 * Covers stock-out: a coded material taken from the chosen station through scan, Quit and
 * Confirm_out to the server, then the refusals. Quit refuses a code from another station with a
 * toast, and Confirm_out refuses a code that is already out or unknown. The server db is then
 * checked: the material row is removed and a stockOrders row records the destination.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.click;
import static com.elrador.area.stock.Screens.dialogText;
import static com.elrador.area.stock.Screens.start;
import static com.elrador.area.stock.Screens.type;
import static com.elrador.area.stock.StockInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.elrador.constants.Variable;
import com.elrador.function.Confirm_out;
import com.elrador.function.Quit;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.OrgList;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StockOutTest {

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
        Variable.deviceBrand = "";
        // Resets the static Variable fields before each test, the same as in the stock-in tests.
        Variable.outSource = "";
    }

    @Test
    public void codedMaterialLeavesTheChosenStationForItsDestination() {
        OrgList orgs = App.open(OrgList.class, "loginName", "zhangsan", "action", "outStore");
        Screens.item(orgs, R.id.lv_org, "东城应急站");
        Button coded = ShadowDialog.getLatestDialog().findViewById(R.id.btn_you_ma);
        // The same dialog as for stock-in; under the "outStore" action its coded button carries
        // the stock-out label.
        assertEquals("有码出库", coded.getText().toString());
        click(coded);
        MipcaActivityCapture scan = start(App.next(orgs));
        type(scan, R.id.et_mcode, "WYJ0000001");
        scan.report(null);
        Quit quit = start(App.next(scan));
        // Quit loads the material from the server, so the test waits for its category path before
        // reading the other fields.
        Net.await(() -> text(quit, R.id.tv_mtype).equals("补充物资/应急服务站/灭火器"));
        assertEquals("东城应急站", text(quit, R.id.tv_orgName));
        // The storage address matches what StationTest sees in MaterialDetail for the same code.
        assertEquals("1-2", text(quit, R.id.tv_maddress));
        type(quit, R.id.et_go, "社区演练");
        quit.report(null);

        Confirm_out confirm = start(App.next(quit));
        // The typed destination ends the confirmation text.
        assertTrue(text(confirm, R.id.tv_infoma).endsWith("物资去向：社区演练"));
        confirm.report(null);
        Screens.settle();
        assertEquals("出库成功", dialogText(R.id.dia_msg));
        // Stock-out deletes the material row, and the order is saved with status "1" and the
        // station's name.
        assertNull(StandInServer.db.find("materials", "materialCode", "WYJ0000001"));
        JsonObject order = StandInServer.db.find("stockOrders", "orderToAddress", "社区演练");
        assertEquals("1", Db.str(order, "orderStatus"));
        assertEquals("东城应急站", Db.str(order, "stationName"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dia_yes));
        assertEquals(NewHomeActivity.class.getName(), App.next(confirm).getComponent().getClassName());
    }

    @Test
    public void onlyTheChosenStationsStockGoesOutAndOnlyOnce() {
        Screens.station("11", "东城应急站");
        // WYJ0000003 is not at station "11", so report shows a toast instead of moving on.
        Quit other = App.open(Quit.class, "mcode", "WYJ0000003");
        Net.await(() -> text(other, R.id.tv_mcode).equals("WYJ0000003"));
        type(other, R.id.et_go, "西城");
        other.report(null);
        assertEquals("非选择站点物品不可以出库！", ShadowToast.getTextOfLatestToast());
        // WZ0001 is at the chosen station, so its report moves on to Confirm_out.
        Quit own = App.open(Quit.class, "mcode", "WZ0001");
        Net.await(() -> text(own, R.id.tv_mdate).equals("2023-03-01"));
        type(own, R.id.et_go, "东城");
        own.report(null);
        assertEquals(Confirm_out.class.getName(), App.next(own).getComponent().getClassName());

        // Each pair is a code and its expected reply: the first stock-out succeeds, the same code
        // then reads as already out, and an unknown code reads as missing. The code is used as the
        // assertion message.
        String[][] outs = {{"WYJ0000002", "出库成功"}, {"WYJ0000002", "该物资已出库"}, {"WYJ0000009", "物资不存在"}};
        for (String[] out : outs) {
            App.open(Confirm_out.class, "mcode", out[0], "go", "东城", "info", "").report(null);
            Screens.settle();
            assertEquals(out[0], out[1], dialogText(R.id.dia_msg));
        }
    }
}
