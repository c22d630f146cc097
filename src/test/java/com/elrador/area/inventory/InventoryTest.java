/*
 * Drives the inventory-count screens end to end against StandInServer. Three materials are seeded
 * before each test, and a task is published through the real pickers. Materials are then counted
 * on the check screen, the task is ended, and its history, counters, materials and result screens
 * are inspected. The helpers chain screens with Ui.follow and hand picker results back by hand.
 * They read outcomes from the server's tables (inventoryTasks, inventoryTaskUsers,
 * inventoryTaskMaterials, inventoryResults) and from toasts and dialogs.
 */
package com.elrador.area.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.area.borrow.Ui;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.weiyingji.InventoryMaterial;
import com.elrador.weiyingji.InventoryStationList;
import com.elrador.weiyingji.InventoryTaskCheck;
import com.elrador.weiyingji.InventoryTaskCheckActivity;
import com.elrador.weiyingji.InventoryTaskHistory;
import com.elrador.weiyingji.InventoryTaskList;
import com.elrador.weiyingji.InventoryTaskMateriaClazz;
import com.elrador.weiyingji.InventoryTaskMaterialList;
import com.elrador.weiyingji.InventoryTaskOver;
import com.elrador.weiyingji.InventoryTaskOverList;
import com.elrador.weiyingji.InventoryTaskOverResult;
import com.elrador.weiyingji.InventoryTaskSeeList;
import com.elrador.weiyingji.InventoryUser;
import com.elrador.weiyingji.PanDianActivity;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    @Before
    public void signIn() {
        App.server();
        // T1 and T2 belong to station 11, the one tasks are published for. T3 belongs to station
        // 12, so counting it under station 11 produces a result for a material outside the task.
        // The address "3-1" and unit count "2" are what the check screen prefills.
        material("T1", "PD0001", "发电机", "11", "3-1", "2");
        material("T2", "PD0002", "抽水泵", "11", "3-2", "1");
        material("T3", "PD0003", "担架", "12", "1-1", "1");
        App.signIn("zhangsan", "123456");
    }

    private static void material(String id, String code, String name, String station, String address, String count) {
        // The JSON is built by string concatenation, so arguments must not contain quotes or
        // backslashes. orgId is set to the same value as stationId.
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
        // Each tap on a form row starts a picker; choose finishes it and feeds its result back
        // before the next field is set.
        pan.findViewById(R.id.ll_staion).performClick();
        choose(pan, R.id.lv_org, "东城应急站");
        ((EditText) pan.findViewById(R.id.tv_taskName)).setText(name);
        ((EditText) pan.findViewById(R.id.tv_taskContent)).setText("季度盘点");
        pan.findViewById(R.id.ll_man).performClick();
        choose(pan, R.id.inventory_publish_user, "李四");
        pan.findViewById(R.id.ll_taskMetarl).performClick();
        choose(pan, R.id.lv_material, materials);
        // Clearing the toasts makes the wait below end on this commit's toast, success or refusal,
        // rather than on an earlier one; callers assert which it was.
        ShadowToast.reset();
        pan.findViewById(R.id.btn_commit).performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return pan;
    }

    /** In the picker that the caller started: taps the rows, commits, hands the result back. */
    private static void choose(Activity caller, int listId, String... texts) {
        // The picker is the activity the caller's click just started.
        Activity picker = Ui.follow(caller);
        ListView lv = picker.findViewById(listId);
        for (String t : texts) Ui.item(lv, t);
        // Some pickers finish on a single tap, as the station picker test shows, so commit is
        // clicked only if the picker is still open.
        if (!picker.isFinishing()) picker.findViewById(R.id.tv_commit).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not return results by itself, so the picker's result code and intent
        // are passed to the caller against the intent that started it.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Net.settle(); // butterknife's clicks are enabled again on the looper
    }

    private static String taskId() {
        // Uses the first stored task, so it names the task in play only while that task is the
        // first row.
        return Db.str(rows("inventoryTasks").get(0), "id");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static boolean counted(Activity check) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Before saving, the latest dialog may be missing or another dialog without dia_msg, hence
        // the null and visibility checks before the text is compared.
        return d != null && d.isShowing() && d.findViewById(R.id.dia_msg) != null
                && "盘点成功".equals(((TextView) d.findViewById(R.id.dia_msg)).getText().toString());
    }

    /** Counts one material on the check screen that a scan opens, as the signed-in user. */
    private static InventoryTaskCheckActivity count(String code, String n) {
        // Opens the check screen directly with the extras a scan would pass, for station 11. The
        // result records the signed-in user as counter.
        InventoryTaskCheckActivity check = App.open(InventoryTaskCheckActivity.class, "taskId", taskId(), "orgName", "东城应急站",
                "orgId", "11", "id", 1, "mcode", code);
        // The form is filled from an asynchronous load, so the count is edited only after the list
        // has an adapter. With n null the prefilled count stays: "2" for PD0001, which matches and
        // records the material as consistent.
        Net.await(() -> ((ListView) check.findViewById(R.id.lv_inventory_check)).getAdapter() != null);
        if (n != null) ((EditText) check.findViewById(R.id.ed_check_currentMaterialCount)).setText(n);
        Ui.click(check, "保存盘点");
        Net.await(() -> counted(check));
        return check;
    }

    /** Ends the task from the check screen; the results screen it opens. */
    private static InventoryTaskOver end(InventoryTaskCheckActivity check) {
        Ui.click(check, "结束盘点");
        // Ending needs the positive button of the confirmation; the check screen then finishes and
        // the results screen it started is returned.
        confirm();
        Net.await(check::isFinishing);
        return Ui.follow(check);
    }

    /** The count badges of the result grid ("" where none shows). */
    private static List<String> badges(GridView grid) {
        // Starts from every cell's count text, then blanks cells whose badge is not VISIBLE. For
        // example, "1","0","1","1" with the second badge hidden becomes "1","","1","1".
        List<String> counts = Ui.column(grid, R.id.gridview_text_count);
        for (int i = 0; i < counts.size(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.findViewById(R.id.gridview_area_count).getVisibility() != View.VISIBLE) counts.set(i, "");
        }
        return counts;
    }

    /** Taps the first task of the history and a choice of its menu. */
    private static void menu(InventoryTaskHistory history, String choice) {
        // The expected count passed to Ui.rows is 1, so the history must hold exactly the one
        // published task.
        Ui.item(Ui.rows(history, R.id.lv_inventory, 1), 0);
        Ui.item(Ui.popup(history), choice);
    }

    /** Taps the row, then the one choice of its popup, then confirms. */
    private static void remove(Activity screen, ListView lv, String row) {
        Ui.item(lv, row);
        // The popup offers a single choice, the removal, at index 0.
        Ui.item(Ui.popup(screen), 0);
        confirm();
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

    @Test
    public void aStationHasOneOpenTaskAtATime() {
        publish("春季盘点", "发电机");
        publish("夏季盘点", "抽水泵");
        assertEquals("该站已有盘点任务未结束！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("inventoryTasks").size());
        end(count("PD0001", null));
        publish("夏季盘点", "抽水泵");
        assertEquals("盘点任务发布成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows("inventoryTasks").size());
    }

    @Test
    public void theHistoryRemovesACounterAMaterialAndTheTask() {
        PanDianActivity pan = publish("春季盘点", "发电机", "抽水泵");
        pan.findViewById(R.id.tv_record).performClick();
        InventoryTaskHistory history = Ui.follow(pan);
        ListView lv = Ui.rows(history, R.id.lv_inventory, 1);
        assertEquals(Arrays.asList("春季盘点"), Ui.column(lv, R.id.tv_inventory_taskname));

        menu(history, "接收用户");
        InventoryUser users = Ui.follow(history);
        assertEquals("春季盘点", text(users, R.id.tv_inventory_user_taskname));
        lv = Ui.rows(users, R.id.task_inventory_user_list, 1);
        assertEquals(Arrays.asList("志愿者"), Ui.column(lv, R.id.tv_station_dis));
        remove(users, lv, "李四");
        Ui.rows(users, R.id.task_inventory_user_list, 0);
        assertEquals(0, rows("inventoryTaskUsers").size());

        menu(history, "盘点物资");
        InventoryMaterial materials = Ui.follow(history);
        lv = Ui.rows(materials, R.id.task_inventory_user_list, 2);
        assertEquals(Arrays.asList("PD0001", "PD0002"), Ui.column(lv, R.id.tv_station_list));
        remove(materials, lv, "抽水泵");
        assertEquals(Arrays.asList("PD0001"), Ui.column(Ui.rows(materials, R.id.task_inventory_user_list, 1), R.id.tv_station_list));

        menu(history, "删除安排");
        confirm();
        Ui.rows(history, R.id.lv_inventory, 0);
        assertEquals(0, rows("inventoryTasks").size());
        assertEquals(0, rows("inventoryTaskMaterials").size());
    }

    @Test
    public void whatWasCountedCannotBeRemoved() {
        publish("春季盘点", "发电机", "抽水泵");
        App.signIn("lisi", "654321");
        count("PD0001", null);
        App.signIn("zhangsan", "123456");
        InventoryTaskHistory history = App.open(InventoryTaskHistory.class);
        menu(history, "删除安排");
        confirm();
        Net.await(() -> "盘点已被进行，无法移除！".equals(ShadowToast.getTextOfLatestToast()));

        menu(history, "接收用户");
        InventoryUser users = Ui.follow(history);
        remove(users, Ui.rows(users, R.id.task_inventory_user_list, 1), "李四");
        Net.await(() -> "用户已参与盘点，无法移除！".equals(ShadowToast.getTextOfLatestToast()));

        menu(history, "盘点物资");
        InventoryMaterial materials = Ui.follow(history);
        remove(materials, Ui.rows(materials, R.id.task_inventory_user_list, 2), "发电机");
        Net.await(() -> "物资已被盘点，无法移除！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("inventoryTasks").size());
        assertEquals(1, rows("inventoryTaskUsers").size());
        assertEquals(2, rows("inventoryTaskMaterials").size());
    }

    @Test
    public void aCounterScansCountsAndEndsTheTask() {
        publish("春季盘点", "发电机", "抽水泵");
        App.signIn("lisi", "654321");
        InventoryTaskList mine = App.open(InventoryTaskList.class);
        Ui.item(Ui.rows(mine, R.id.lv_inventory, 1), 0);
        InventoryTaskMaterialList materials = Ui.follow(mine);
        ListView lv = Ui.rows(materials, R.id.lv_inventory_material, 2);
        assertEquals(Arrays.asList("未盘", "未盘"), Ui.column(lv, R.id.tv_inventory_task_state));

        materials.findViewById(R.id.bt_goinventory).performClick();
        MipcaActivityCapture scanner = Ui.follow(materials);
        ((EditText) scanner.findViewById(R.id.et_mcode)).setText("PD0001");
        Ui.click(scanner, "确定");
        InventoryTaskCheckActivity check = Ui.follow(scanner);
        Net.await(() -> "3".equals(text(check, R.id.et_check_address1)));
        assertEquals("1", text(check, R.id.et_check_address2));
        assertEquals("2", text(check, R.id.ed_check_currentMaterialCount));
        assertEquals("正常", text(check, R.id.ed_check_currentMaterialState));
        ((EditText) check.findViewById(R.id.ed_check_currentMaterialCount)).setText("3");
        Ui.click(check, "保存盘点");
        Net.await(() -> counted(check));
        JsonObject result = rows("inventoryResults").get(0);
        assertEquals("1", Db.str(result, "materialResult"));
        assertEquals("3", Db.str(result, "currentMaterialCount"));
        assertEquals("102", Db.str(result, "inventoryUserId"));

        // Declining the "count another" choice goes back to the scanner.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_no).performClick();
        assertEquals(MipcaActivityCapture.class.getName(), App.next(check).getComponent().getClassName());
        materials = App.open(InventoryTaskMaterialList.class, "taskId", taskId(), "orgName", "东城应急站", "orgId", "11");
        lv = Ui.rows(materials, R.id.lv_inventory_material, 2);
        assertEquals(Arrays.asList("已盘", "未盘"), Ui.column(lv, R.id.tv_inventory_task_state));
        Ui.item(lv, 0);
        assertTrue(Ui.indexOf(Ui.popup(materials), "盘点人员") >= 0);

        InventoryTaskOver over = end(check);
        lv = Ui.rows(over, R.id.lv_inventory_over, 2);
        assertEquals(Arrays.asList("不一致", "盘亏"), Ui.column(lv, R.id.tv_inventory_over＿result));
        assertEquals("2", Db.str(rows("inventoryTasks").get(0), "state"));
        // After ending, the task state is "2" and the counter's open task list is empty.
        Ui.rows(App.open(InventoryTaskList.class), R.id.lv_inventory, 0);
    }

    @Test
    public void theOlderCheckFormSavesTheSameWay() {
        publish("春季盘点", "发电机", "抽水泵");
        InventoryTaskCheck check = App.open(InventoryTaskCheck.class, "taskId", taskId(), "orgName", "东城应急站",
                "orgId", "11", "id", 1, "mcode", "PD0002");
        Net.await(() -> "2".equals(text(check, R.id.et_check_address2)));
        Ui.click(check, "保存盘点");
        Net.await(() -> !rows("inventoryResults").isEmpty());
        assertEquals("0", Db.str(rows("inventoryResults").get(0), "materialResult"));
        Net.await(() -> App.next(check) != null);
    }

    @Test
    public void theReviewedTaskShowsItsResultsByCategory() {
        publish("春季盘点", "发电机", "抽水泵");
        App.signIn("lisi", "654321");
        count("PD0003", null);
        end(count("PD0001", null));
        App.signIn("zhangsan", "123456");

        InventoryTaskOverList reviewed = App.open(InventoryTaskOverList.class);
        Ui.item(Ui.rows(reviewed, R.id.lv_inventory, 1), 0);
        InventoryTaskMateriaClazz clazz = Ui.follow(reviewed);
        GridView grid = clazz.findViewById(R.id.lmm_inventoryclazz_gridview);
        Net.await(() -> Arrays.asList("1", "", "1", "1").equals(badges(grid)));
        assertEquals(Arrays.asList("一致", "不一致", "盘盈", "盘亏"), Ui.column(grid, R.id.gridview_text));

        // Cell 2 is the surplus category; its one row is the material counted outside the task.
        Ui.item(grid, 2);
        InventoryTaskOverResult surplus = Ui.follow(clazz);
        ListView lv = Ui.rows(surplus, R.id.lv_inventory_over, 1);
        assertEquals(Arrays.asList("担架"), Ui.column(lv, R.id.tv_inventory_over＿name));
        Ui.item(lv, 0);
        assertTrue(Ui.indexOf(Ui.popup(surplus), "不在盘点任务中") >= 0);
    }

    @Test
    public void allMyTasksShowTheirStateAndOpenTheirResults() {
        publish("春季盘点", "发电机");
        InventoryTaskSeeList all = App.open(InventoryTaskSeeList.class);
        assertEquals(Arrays.asList("进行中"), Ui.column(Ui.rows(all, R.id.lv_inventory, 1), R.id.tv_inventory_all_state));
        end(count("PD0001", null));
        all = App.open(InventoryTaskSeeList.class);
        ListView lv = Ui.rows(all, R.id.lv_inventory, 1);
        assertEquals(Arrays.asList("已完成"), Ui.column(lv, R.id.tv_inventory_all_state));
        Ui.item(lv, 0);
        InventoryTaskOver over = Ui.follow(all);
        assertEquals(Arrays.asList("一致"), Ui.column(Ui.rows(over, R.id.lv_inventory_over, 1), R.id.tv_inventory_over＿result));
    }

    @Test
    public void theStationPickerReturnsTheChosenStation() {
        InventoryStationList picker = App.open(InventoryStationList.class);
        Ui.item(picker.findViewById(R.id.lv_org), "东城应急站");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("11", shadowOf(picker).getResultIntent().getStringExtra("orgId"));
    }
}
