/*
 * Tests OrderList, which shows stock-in orders for action "0" and stock-out orders for action "1",
 * and MaterialHistory, which lists the materials of an order. Lists load asynchronously, so the
 * tests wait on Net.await before reading adapters. They rely on the orders seeded for zhangsan and
 * on the other user, lisi, having none.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.start;
import static com.elrador.area.stock.StockInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.MaterialHistory;
import com.elrador.weiyingji.OrderList;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    @Test
    public void myStockInOrdersOpenTheirMaterialsAndTheirDetail() {
        // Action "0" selects stock-in records, which also sets the title checked next.
        OrderList orders = App.open(OrderList.class, "loginName", "zhangsan", "action", "0");
        assertEquals("入库记录", text(orders, R.id.order_tile));
        ListView rows = orders.findViewById(R.id.lv_order);
        Net.await(() -> rows.getAdapter() != null);
        // zhangsan has two seeded stock-in orders, and the newest one, 202401035678 at the western
        // station, is listed first.
        assertEquals(2, rows.getAdapter().getCount());
        String newest = Screens.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(newest, newest.contains("202401035678") && newest.contains("西城应急站"));
        // Clicking the older order opens its material history.
        Screens.item(orders, R.id.lv_order, "202401021234");

        MaterialHistory history = start(App.next(orders));
        assertEquals("入库记录", text(history, R.id.material_history_title));
        ListView lines = history.findViewById(R.id.lv_material_history);
        // Waits until both materials of that order are loaded, not just until an adapter exists.
        Net.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
        String line = Screens.texts(lines.getAdapter().getView(0, null, lines));
        assertTrue(line, line.contains("WYJ0000001\n") && line.contains("灭火器\n"));
        // Clicking a material line shows its detail in a popup whose content view is itself a
        // ListView of label/value rows.
        shadowOf(lines).performItemClick(0);
        ListView detail = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.row(detail, "存放位置\n1-2") >= 0 && Screens.row(detail, "固定保养周期\n6月") >= 0);
    }

    @Test
    public void codelessOrdersHaveNoDetailAndOthersOrdersAreNotListed() {
        // Builds an order like those a codeless stock-out writes, with a 32-character code, status
        // "1" and a destination in place of a source.
        JsonObject codeless = new JsonObject();
        codeless.addProperty("orderCode", "0123456789abcdef0123456789abcdef");
        codeless.addProperty("orderStatus", "1");
        codeless.addProperty("creator", "zhangsan");
        codeless.addProperty("stationName", "东城应急站");
        codeless.addProperty("szcreateDate", "2024-02-01 10:00:00");
        codeless.addProperty("orderToAddress", "社区");
        StandInServer.db.insert("stockOrders", codeless);
        OrderList out = App.open(OrderList.class, "loginName", "zhangsan", "action", "1");
        assertEquals("出库记录", text(out, R.id.order_tile));
        Screens.item(out, R.id.lv_order, "社区");
        // Clicking such an order gives a toast instead of opening a material history.
        assertEquals("无码入库单，暂无详情", ShadowToast.getTextOfLatestToast());

        OrderList none = App.open(OrderList.class, "loginName", "lisi", "action", "1");
        // lisi has no stock-out orders, so the no-content layout becomes visible once loading
        // finishes.
        Net.await(() -> none.findViewById(R.id.layout_no_content).getVisibility() == View.VISIBLE);
    }
}
