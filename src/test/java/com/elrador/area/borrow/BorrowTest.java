/*
 * Robolectric tests of the borrowed-equipment screens, run against StandInServer with the first
 * user signed in before each test. They cover the return list grouped by holder, the holder's item
 * screen whose confirmed return moves on to the Auth door-code screen, the station ledger that
 * drills from stations to holders to a popup of items that each have their own return button, and
 * the list of returns received. Each test checks both what the lists show and the borrow rows left
 * in StandInServer.db, then reopens a list to see its counts change. Ui.rows holds until a list
 * has an exact row count.
 */
package com.elrador.area.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.Auth;
import com.elrador.weiyingji.NoReturnStationMaterialList;
import com.elrador.weiyingji.NoReturnUserMaterialList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.ReceiverMaterial;
import com.elrador.weiyingji.ReturnMaterial;
import com.elrador.weiyingji.ReturnMaterialList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BorrowTest {

    @Before
    public void signIn() {
        // Runs before every test, so each one starts from App.server() and the first user's
        // session; the last test switches users part way through.
        App.server();
        App.signIn("zhangsan", "123456");
    }

    /**
     * Looks up the borrows row whose id is borrowId in StandInServer.db and passes it, with the
     * field name "state", to Db.str; the tests compare the result with "0" and "1".
     */
    private static String state(String borrowId) {
        return Db.str(StandInServer.db.find("borrows", "id", borrowId), "state");
    }

    @Test
    public void aVolunteerReturnsAllHeHoldsAndGetsTheDoorCode() {
        ReturnMaterialList list = App.open(ReturnMaterialList.class);
        // Exactly two holders must appear, because Ui.rows waits for a count equal to 2; a third
        // holder would fail here.
        ListView lv = Ui.rows(list, R.id.lv_material_return, 2);
        assertEquals(Arrays.asList("李四", "张三"), Ui.column(lv, R.id.tv_return_volunttername));
        assertEquals(Arrays.asList("东城应急站", "西城应急站"), Ui.column(lv, R.id.tv_return_stationname));
        // The first holder's count of "2" matches borrows 1 and 2, which both change state below
        // once that holder's items are returned.
        assertEquals(Arrays.asList("2", "1"), Ui.column(lv, R.id.tv_return_materialcount));

        Ui.item(lv, 0);
        // Ui.follow builds the activity that the list started last, so the row click must start
        // ReturnMaterial.
        ReturnMaterial screen = Ui.follow(list);
        lv = Ui.rows(screen, R.id.lv_voluntter_material_return, 2);
        assertEquals(Arrays.asList("对讲机", "头灯"), Ui.column(lv, R.id.list_material_vo_materialName));
        assertEquals(Arrays.asList("正常", "需保养"), Ui.column(lv, R.id.list_material_vo_status));

        Ui.click(screen, "归还");
        // The return runs only after the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.await(screen::isFinishing);
        assertEquals("退还成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", state("1"));
        assertEquals("1", state("2"));
        // Borrow 1 also gets receiverId "101" written when it is returned.
        assertEquals("101", Db.str(StandInServer.db.find("borrows", "id", "1"), "receiverId"));

        Auth auth = Ui.follow(screen);
        assertEquals("zhangsan", auth.getIntent().getStringExtra("loginName"));
        assertEquals("签到开门", ((TextView) auth.findViewById(R.id.tv_sign_title)).getText().toString());
        assertNotNull(((ImageView) auth.findViewById(R.id.auth_sign)).getDrawable());

        // the count of what 李四 holds dropped to nothing
        lv = Ui.rows(App.open(ReturnMaterialList.class), R.id.lv_material_return, 1);
        // The list reopened through App.open must now hold exactly one row.
        assertEquals(Arrays.asList("张三"), Ui.column(lv, R.id.tv_return_volunttername));
    }

    @Test
    public void theLedgerShowsStationsThenHoldersThenTheirItemsAndReturnsOne() {
        NoReturnStationMaterialList ledger = App.open(NoReturnStationMaterialList.class);
        ListView lv = Ui.rows(ledger, R.id.lv_material_noreturn, 2);
        assertEquals(Arrays.asList("东城应急站", "西城应急站"), Ui.column(lv, R.id.tv_noreturn_stationname));
        assertEquals(Arrays.asList("2", "1"), Ui.column(lv, R.id.tv_noreturn_materialcount));

        Ui.item(lv, 0);
        NoReturnUserMaterialList holders = Ui.follow(ledger);
        // Clicking the first station passes its id "11" to the holders screen.
        assertEquals("11", holders.getIntent().getStringExtra("stationId"));
        lv = Ui.rows(holders, R.id.lv_material_noreturn, 1);
        assertEquals(Arrays.asList("李四"), Ui.column(lv, R.id.tv_return_volunttername));

        Ui.item(lv, 0);
        // Ui.popup is called twice because the first call may return null before the popup window
        // exists.
        Net.await(() -> Ui.popup(holders) != null && Ui.popup(holders).getAdapter().getCount() == 2);
        ListView items = Ui.popup(holders);
        assertEquals(Arrays.asList("对讲机", "头灯"), Ui.column(items, R.id.tv_maintain_material_materialName));
        View row = items.getAdapter().getView(1, null, items);
        // A fresh view is built for row 1 and only its return button is pressed, so only borrow 2
        // moves to "1" while borrow 1 stays at "0".
        row.findViewById(R.id.btn_return).performClick();
        Net.await(holders::isFinishing);
        assertEquals("0", state("1"));
        assertEquals("1", state("2"));
        assertEquals(Auth.class.getName(), App.next(holders).getComponent().getClassName());

        lv = Ui.rows(App.open(NoReturnStationMaterialList.class), R.id.lv_material_noreturn, 2);
        // The east station falls from 2 to 1 and the west station keeps 1, so both rows read "1".
        assertEquals(Arrays.asList("1", "1"), Ui.column(lv, R.id.tv_noreturn_materialcount));
    }

    @Test
    public void theReturnRecordsAreThoseIReceived() {
        ReceiverMaterial records = App.open(ReceiverMaterial.class);
        ListView lv = Ui.rows(records, R.id.lv_material_receiver, 1);
        assertEquals(Arrays.asList("安全绳"), Ui.column(lv, R.id.tv_receiver_materialName));
        assertEquals(Arrays.asList("李四"), Ui.column(lv, R.id.tv_receiver_volunttername));
        assertEquals(Arrays.asList("东城应急站"), Ui.column(lv, R.id.tv_receiver_stationname));

        // Signing in again part way through the test switches which user's received returns the
        // screen loads.
        App.signIn("lisi", "654321");
        records = App.open(ReceiverMaterial.class);
        View empty = records.findViewById(R.id.layout_no_content);
        // The empty layout is awaited rather than a row count, because this user is expected to
        // see no rows.
        Net.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) records.findViewById(R.id.lv_material_receiver)).getAdapter().getCount());
    }
}
