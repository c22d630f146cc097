/*
 * Drives the material loss screens under Robolectric against StandInServer and checks both what
 * the screens show and what the server's tables hold afterwards. It covers three flows: a report
 * started from a scanned code, a report built from the class pickers, and updating a damaged
 * material as repaired or still damaged. Every test first resets the server data through signIn,
 * so records made by one test are not seen by another. The helpers wait on conditions through
 * Net.await rather than fixed sleeps, pick rows of whatever popup list is open, and press the
 * app's own confirm button. pickPhoto writes a real PNG and returns it as the picker's result.
 */
package com.elrador.area.upkeep;

import static com.elrador.area.door.Screens.click;
import static com.elrador.area.door.Screens.next;
import static com.elrador.area.door.Screens.popupList;
import static com.elrador.area.door.Screens.row;
import static com.elrador.area.door.Screens.tap;
import static com.elrador.area.door.Screens.text;
import static com.elrador.area.door.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrador.scan.MipcaActivityCapture;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.LossDetailActivity;
import com.elrador.weiyingji.LossList;
import com.elrador.weiyingji.LossMaintainList;
import com.elrador.weiyingji.LossMaterialSOAP;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.RepotNScrap;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Reporting a damaged or lost material, the reports, and updating a report. */
@RunWith(RobolectricTestRunner.class)
public class LossTest {

    /**
     * Runs before each test. App.server resets the server data and tears down Glide, and
     * App.signIn returns only once the login screen has finished. Each test therefore starts
     * signed in, on fresh seed records.
     */
    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    /** Picks one photo through the image picker that the screen opens. */
    static void pickPhoto(Activity screen) throws Exception {
        // The 40 by 30 PNG is written before the click, so the path in the picker result names an
        // image file that exists.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The click starts the picker activity. Its intent is taken from the shadow and answered
        // with RESULT_CODE_ITEMS and the one-item list, in the form the image picker returns.
        screen.findViewById(R.id.btn_addPicture).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /**
     * These are the materialLoss rows whose materialCode equals code. They serve both to find a
     * new report and to count the reports for one material.
     */
    private static List<JsonObject> losses(String code) {
        return StandInServer.db.where("materialLoss", r -> code.equals(Db.str(r, "materialCode")));
    }

    /**
     * Lists load asynchronously. This waits until there is an adapter and exactly rows entries, so
     * that later row reads see loaded data. If that never happens within 20 s, Net.await fails the
     * test.
     */
    private static ListView listOnceLoaded(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        Net.await(() -> list.getAdapter() != null && list.getCount() == rows);
        return list;
    }

    /** Picks a row of the popup list that is open. */
    private static void pick(int n) {
        // The row view is passed as null, with the position also used as the id. Idling the main
        // looper afterwards runs what the click posted, so the picked text is already in its field
        // when the next assertion runs.
        popupList().performItemClick(null, n, n);
        ShadowLooper.idleMainLooper();
    }

    /** Confirms in the app's own dialog (layout "dialog"). */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_yes).performClick();
    }

    @Test
    public void scannedMaterialIsReportedAndShowsInTheReportsWithItsPhoto() throws Exception {
        // The scan screen gets an int extra id of 3 and a typed code. Then report is called on the
        // activity directly with a null view instead of through a button.
        MipcaActivityCapture scan = App.open(MipcaActivityCapture.class, "id", 3);
        type(scan, R.id.et_mcode, "WZ0001");
        scan.report(null);
        RepotNScrap report = next(scan, RepotNScrap.class);
        String info = text(report, R.id.tv_sinfo);
        // The info text must carry the code, unit and spec of the seed material. Passing info as
        // the message makes a failed check print the whole text.
        assertTrue(info, info.contains("物资编码：WZ0001") && info.contains("单位：具") && info.contains("规格：4kg"));
        assertTrue(report.findViewById(R.id.tv_sinfo).isShown());
        // The reason field starts with one value. Row 1 of its popup replaces it, and that
        // replacement is the lossReason checked in the saved record below.
        assertEquals("遗失", text(report, R.id.ed_scrap_reason));
        report.findViewById(R.id.scrap_down).performClick();
        pick(1);
        assertEquals("损坏", text(report, R.id.ed_scrap_reason));
        type(report, R.id.ed_num, "1");
        type(report, R.id.ed_dc, "瓶身锈蚀");
        pickPhoto(report);
        click(report, "提交");
        confirm();
        // Submitting needs the confirm dialog. Waiting until the screen finishes means the server
        // has replied before the toast and the tables are read.
        Net.await(report::isFinishing);
        assertEquals("报损提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject loss = losses("WZ0001").get(0);
        assertEquals("损坏", Db.str(loss, "lossReason"));
        assertEquals("灭火器", Db.str(loss, "materialType"));
        assertEquals("东城应急站", Db.str(loss, "stationName"));
        // Besides the loss record, the report changes the material's own materialStatus in the
        // materials table to 5.
        assertEquals("5", Db.str(StandInServer.db.find("materials", "materialCode", "WZ0001"), "materialStatus"));

        // The reports list must then hold just this report, with its description and the photo
        // link text.
        LossList reports = App.open(LossList.class);
        ListView list = listOnceLoaded(reports, R.id.lv_loss, 1);
        assertEquals("瓶身锈蚀", row(list, 0, R.id.tv_loss_description));
        assertEquals("点击查看报损图片", row(list, 0, R.id.tv_loss_photo));
        // Tapping the report opens its detail. Tapping the detail's one record must bring up a
        // popup window with one entry, which matches the single photo that was picked.
        list.performItemClick(null, 0, 0);
        LossDetailActivity detail = next(reports, LossDetailActivity.class);
        ListView records = listOnceLoaded(detail, R.id.lv_loss, 1);
        records.performItemClick(null, 0, 0);
        Net.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && popupList().getCount() == 1);
    }

    @Test
    public void reportFromTheGridNeedsAModelADescriptionAndAStation() {
        // Submitting checks the fields in a fixed order: model, then description, then station,
        // and each missing field has its own toast. The test fills them one at a time so that it
        // reaches each check in turn.
        RepotNScrap report = App.open(RepotNScrap.class);
        click(report, "提交");
        assertEquals("请完善品名信息！", ShadowToast.getTextOfLatestToast());
        tap(report.findViewById(R.id.downC));
        pick(2);
        assertEquals("应急照明灯", text(report, R.id.ed_scrap_C));
        // a new main class drops the chosen model
        tap(report.findViewById(R.id.downA));
        // Row 0 of the main class differs from what was set before, so the model field is cleared
        // and the next submit fails the model check again.
        pick(0);
        click(report, "提交");
        assertEquals("请完善品名信息！", ShadowToast.getTextOfLatestToast());
        tap(report.findViewById(R.id.downC));
        pick(2);
        click(report, "提交");
        assertEquals("请完善详细描述信息！", ShadowToast.getTextOfLatestToast());
        type(report, R.id.ed_dc, "灯罩碎裂");
        type(report, R.id.ed_num, "2");
        click(report, "提交");
        assertEquals("请选择站点！", ShadowToast.getTextOfLatestToast());
        // The station field has no button of its own in this test. The view after it in its parent
        // is tapped to open the station popup.
        tap(((ViewGroup) report.findViewById(R.id.ed_scrap_station).getParent()).getChildAt(1));
        pick(2);
        assertEquals("西城应急站", text(report, R.id.ed_scrap_station));
        click(report, "提交");
        confirm();
        Net.await(report::isFinishing);
        assertEquals("报损提交成功", ShadowToast.getTextOfLatestToast());
        // The reason was never changed here, so the saved lossReason is the field's starting
        // value, the same one the scan test saw first. The amount is stored as the typed text.
        JsonObject loss = losses("").get(0);
        assertEquals("应急照明灯", Db.str(loss, "materialType"));
        assertEquals("西城应急站", Db.str(loss, "stationName"));
        assertEquals("遗失", Db.str(loss, "lossReason"));
        assertEquals("2", Db.str(loss, "amount"));
    }

    /** The model list offers the models of the chosen main and second class. */
    @Test
    public void modelListFollowsTheChosenClasses() {
        // Row 1 of the main class and row 0 of the second class decide what the model popup
        // offers. Row 0 of that popup must then be a model of this pair.
        RepotNScrap report = App.open(RepotNScrap.class);
        tap(report.findViewById(R.id.downA));
        pick(1);
        tap(report.findViewById(R.id.downB));
        pick(0);
        assertEquals("水上救援", text(report, R.id.ed_scrap_B));
        tap(report.findViewById(R.id.downC));
        pick(0);
        assertEquals("救生衣", text(report, R.id.ed_scrap_C));
    }

    /** The damaged-material list, and the update screen of its first row. */
    private static LossMaterialSOAP openUpdate(String lastReport) {
        // The seed data has exactly one damaged material, WZ0002, and the list must show just that
        // row.
        LossMaintainList list = App.open(LossMaintainList.class);
        ListView rows = listOnceLoaded(list, R.id.lv_loss_maintain, 1);
        assertEquals("WZ0002", row(rows, 0, R.id.tv_loss_maintain_materialCode));
        rows.performItemClick(null, 0, 0);
        LossMaterialSOAP update = next(list, LossMaterialSOAP.class);
        // The update screen loads the material's last report over the network. Waiting until it
        // shows lastReport means the data is in. Callers pass the text they expect there, and for
        // a second opening that is the description they sent just before.
        Net.await(() -> lastReport.equals(text(update, R.id.tv_loss_material_des)));
        return update;
    }

    @Test
    public void repairedMaterialLeavesTheDamagedList() throws Exception {
        // Repairing sends a description holding & and +, and the stored description must match it
        // character for character.
        LossMaterialSOAP update = openUpdate("包装破损");
        type(update, R.id.ed_loss_material_des, "已更换新包&拉链+1");
        pickPhoto(update);
        click(update, "已修复");
        confirm();
        // After the confirm, the screen finishes with its toast and starts the damaged list again,
        // as the class name of the next intent shows.
        Net.await(update::isFinishing);
        assertEquals("报损更新成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(LossMaintainList.class.getName(), App.next(update).getComponent().getClassName());
        // Repaired sets materialStatus back to 0 and leaves no materialLoss row with state 0. The
        // update itself is stored as a second row for WZ0002, holding its description and one
        // photo.
        assertEquals("0", Db.str(StandInServer.db.find("materials", "materialCode", "WZ0002"), "materialStatus"));
        List<JsonObject> reports = losses("WZ0002");
        assertEquals(0, StandInServer.db.where("materialLoss", r -> "0".equals(Db.str(r, "state"))).size());
        assertEquals("已更换新包&拉链+1", Db.str(reports.get(1), "description"));
        assertEquals(1, reports.get(1).getAsJsonArray("photoList").size());
        LossMaintainList list = App.open(LossMaintainList.class);
        // With nothing left, the reopened list shows its empty layout instead of rows.
        Net.await(() -> list.findViewById(R.id.layout_no_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void stillDamagedMaterialStaysAndAnUpdateNeedsWordsOrAPhoto() throws Exception {
        LossMaterialSOAP update = openUpdate("包装破损");
        // With neither a description nor a photo, the press only shows a toast and nothing is
        // sent.
        click(update, "已损坏");
        assertEquals("请上传图片或者填写报损描述！", ShadowToast.getTextOfLatestToast());
        type(update, R.id.ed_loss_material_des, "无法修复");
        pickPhoto(update);
        // The second press is followed by no confirm, yet the screen still finishes once the reply
        // arrives.
        click(update, "已损坏");
        Net.await(update::isFinishing);
        // Still damaged keeps materialStatus at 5. Exactly one pending row with state 0 remains,
        // and it now carries the new description.
        assertEquals("5", Db.str(StandInServer.db.find("materials", "materialCode", "WZ0002"), "materialStatus"));
        List<JsonObject> pending = StandInServer.db.where("materialLoss", r -> "0".equals(Db.str(r, "state")));
        assertEquals("无法修复", Db.str(pending.get(0), "description"));
        assertEquals(1, pending.size());
        // Reopening the update must show the new description and load a picture into the first
        // image view, the photo just sent.
        ImageView photo = openUpdate("无法修复").findViewById(R.id.img_loss_material_1);
        Net.await(() -> photo.getDrawable() != null);
    }
}

