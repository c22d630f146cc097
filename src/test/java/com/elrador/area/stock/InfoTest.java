/*
 * Tests the material detail screen, which is opened with a material code in the "mcode" extra. It
 * checks what the screen shows, deleting through a confirm dialog, and editing through
 * InputRecordDetailActivity. It also covers what the second user, lisi, is refused and what is
 * shown for a code held at another station. Each test starts from App.server() and then signs in
 * as the user it needs.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.click;
import static com.elrador.area.stock.Screens.start;
import static com.elrador.area.stock.Screens.type;
import static com.elrador.area.stock.StockInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elrador.function.info;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.InputRecordDetailActivity;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void server() {
        App.server();
    }

    @Test
    public void detailsShowAndTheHeadDeletesAfterConfirming() {
        App.signIn("zhangsan", "123456");
        info screen = App.open(info.class, "mcode", "WYJ0000001");
        String shown = text(screen, R.id.tv_info);
        // The Java escape "\\" is a single backslash, so the detail text shows the category path
        // joined by backslashes.
        assertTrue(shown, shown.contains("补充物资\\应急服务站\\灭火器") && shown.contains("门锁号：1号门")
                && shown.contains("站点名称：东城应急站"));
        // A second screen, opened for the seeded code WZ0001, must show its door and production
        // date as well.
        String seeded = text(App.open(info.class, "mcode", "WZ0001"), R.id.tv_info);
        assertTrue(seeded, seeded.contains("门锁号：1号门") && seeded.contains("生产日期：2023-03-01"));
        // Deleting goes through a confirm dialog; the row is removed only after btn_ok is pressed.
        click(screen.findViewById(R.id.btn_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该物资吗？", ((TextView) confirm.findViewById(R.id.tv_confirm_message)).getText().toString());
        click(confirm.findViewById(R.id.btn_ok));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete closes the screen, and the material row is gone from the database.
        assertTrue(screen.isFinishing());
        assertNull(StandInServer.db.find("materials", "materialCode", "WYJ0000001"));
    }

    @Test
    public void editSavesTheChangesAndKeepsWhatWasNotTouched() {
        App.signIn("zhangsan", "123456");
        info screen = App.open(info.class, "mcode", "WYJ0000002");
        click(screen.findViewById(R.id.btn_update));
        // The update button starts the edit activity with the current record; start() brings it up
        // from the launched intent.
        InputRecordDetailActivity edit = start(App.next(screen));
        // The edit form fills its fields asynchronously, so the test waits until the door and spec
        // fields hold their loaded values.
        Net.await(() -> text(edit, R.id.tv_door).equals("无") && text(edit, R.id.ed_entry_spec).equals("箱"));
        assertEquals(Screens.typeName("170102"), text(edit, R.id.ed_entry_C));
        assertEquals("1", text(edit, R.id.et_address1));
        type(edit, R.id.et_source, "区财政采购");
        // et_address1 already holds "1"; with "9" typed here, the saved storeAddress becomes
        // "1-9".
        type(edit, R.id.et_address2, "9");
        edit.report(null);
        // Lets the save request and its callback finish before the toast is read.
        Screens.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JsonObject m = StandInServer.db.find("materials", "materialCode", "WYJ0000002");
        assertEquals("区财政采购", Db.str(m, "materialSource"));
        assertEquals("1-9", Db.str(m, "storeAddress"));
        // Location, spec and name were not touched in the form and must keep their stored values.
        assertEquals("000", Db.str(m, "materialLocation"));
        assertEquals("箱", Db.str(m, "materialSpecification"));
        assertEquals(Screens.typeName("170102"), Db.str(m, "materialName"));
    }

    @Test
    public void volunteersMayNeitherEditNorDeleteAndStockElsewhereIsNotShown() {
        // lisi is the user the edit and delete checks below expect to be refused.
        App.signIn("lisi", "654321");
        info screen = App.open(info.class, "mcode", "WYJ0000001");
        click(screen.findViewById(R.id.btn_update));
        // Editing is refused on the spot with a toast; no edit activity is asserted.
        assertEquals("仅站长和管理员可以修改物资", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals("删除失败，仅该站站长可删除物资", ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the material row in place.
        assertNotNull(StandInServer.db.find("materials", "materialCode", "WYJ0000001"));

        // WYJ0000006 is not at this user's station. The screen reports that with a toast and hides
        // the delete button.
        info none = App.open(info.class, "mcode", "WYJ0000006");
        assertEquals("该物资不在站中！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, none.findViewById(R.id.btn_delete).getVisibility());
    }
}
