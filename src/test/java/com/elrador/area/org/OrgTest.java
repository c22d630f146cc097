/*
 * Robolectric tests of the organisation features: the management tab of the home screen, applying
 * to create or join a station, and the screens showing those applications' results. Tests seed
 * StandInServer.db directly and sign in either a stock account or one built by signInNew. They
 * then drive views with the click helpers here and read badges, toasts, started intents, the
 * "user" SharedPreferences and db rows. UserAdminTest imports several of these helpers.
 */
package com.elrador.area.org;

import static com.elrador.server.StandInServer.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrador.clazz.UaArea;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.server.Db;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.AddOrgActivity;
import com.elrador.weiyingji.AddOrgResultActivity;
import com.elrador.weiyingji.CreatOrgActivity;
import com.elrador.weiyingji.CreatOrgResultActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SetingUserClazz;
import com.elrador.weiyingji.SpinnerOrgActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OrgTest {

    /**
     * Only the server is prepared here; each test signs in its own user, because role and org
     * differ between tests.
     */
    @Before
    public void server() {
        App.server();
    }

    /** A user added at run time and signed in. */
    static JsonObject signInNew(String login, String orgId, String position, String posDes) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("userId", db.newId());
        u.addProperty("loginName", login);
        u.addProperty("password", md5("123456" + login));
        u.addProperty("userName", "王五");
        u.addProperty("userOrgId", orgId);
        // An empty orgId gives an empty orgName and skips the org lookup entirely.
        u.addProperty("orgName", orgId.isEmpty() ? "" : Db.str(db.find("orgs", "orgId", orgId), "orgName"));
        u.addProperty("userPosition", position);
        u.addProperty("position", posDes);
        u.addProperty("userSex", "1");
        u.addProperty("firstLogin", "0");
        db.insert("users", u);
        App.signIn(login, "123456");
        return u;
    }

    static String md5(String s) throws Exception {
        // %032x left-pads the hex digest to 32 digits, which BigInteger alone would drop as
        // leading zeros. Signum 1 keeps the value non-negative whatever the first byte is.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    static SharedPreferences prefs() {
        // The app's "user" preferences, where tests read the orgId and orgName stored after a
        // profile reload.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Inserts an application row for org 11. The tab test uses kind "station" for a create request
     * and a null kind for a join request. With del "1" and a msg, the row reads as refused for
     * that reason; with del "0", it reads as pending.
     */
    static JsonObject applyRow(String userId, String kind, String del, String msg) {
        JsonObject a = new JsonObject();
        a.addProperty("id", db.newId());
        a.addProperty("userId", userId);
        a.addProperty("kind", kind);
        a.addProperty("text", "1");
        a.addProperty("orgId", "11");
        a.addProperty("del", del);
        a.addProperty("msg", msg);
        return db.insert("orgApplies", a);
    }

    static Fragment managementTab() {
        // Sets up the home screen, switches to the record tab, and drains every activity already
        // started. Later calls to started() then see only what a cell click opens.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.record_tab)).performClick();
        Net.settle();
        while (App.next(home) != null) ;
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Inflates one grid cell with a null convertView and returns its count text, or "" when the
     * count area is not visible. So "" means no badge is shown, not a count of zero.
     */
    static String badge(View root, int grid, int cell) {
        GridView g = root.findViewById(grid);
        View v = g.getAdapter().getView(cell, null, g);
        return v.findViewById(R.id.gridview_area_count).getVisibility() == View.VISIBLE
                ? ((TextView) v.findViewById(R.id.gridview_text_count)).getText().toString() : "";
    }

    /** A click; butterknife lets the next one through after the main looper has run. */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on a view clicked before: MyApplication lets it through 500 ms after the last one. */
    static void again(View v) throws InterruptedException {
        // Sleeps 100 ms past the 500 ms gap so the repeated click is not dropped.
        Thread.sleep(600);
        v.performClick();
        Net.settle();
    }

    static void click(GridView g, int cell) {
        // Clicks with a null view and uses the cell index as both position and id, so the grid's
        // listener must not depend on the clicked view.
        g.performItemClick(null, cell, cell);
    }

    static String started(Activity a) {
        Intent next = App.next(a);
        // Full class name of the next started activity, or null when the click started none.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void managementTabShowsTheServersCountsAndOpensItsCells() {
        // These tables are emptied so the badges count only the rows inserted below.
        for (String t : new String[]{"patrolls", "materialLoss", "materialScrap", "materialMaintain", "borrows"}) db.rows(t).clear();
        // Each triple is table, field and value: two patrolls in state 1, one loss, one scrap and
        // one borrow in state 0, and one patrol result for org 11.
        for (String[] r : new String[][]{{"patrolls", "state", "1"}, {"patrolls", "state", "1"}, {"materialLoss", "state", "0"},
                {"materialScrap", "state", "0"}, {"borrows", "state", "0"}, {"patrolResults", "orgId", "11"}}) {
            JsonObject o = new JsonObject();
            o.addProperty(r[1], r[2]);
            db.insert(r[0], o);
        }
        // One unfinished inventory task for user 102, the account signed in next.
        JsonObject task = new JsonObject();
        task.addProperty("userId", "102");
        task.addProperty("state", "0");
        db.insert("inventoryTaskUsers", task);
        App.signIn("lisi", "654321");
        Fragment tab = managementTab();
        View root = tab.getView();
        // Badges fill in asynchronously, so the test waits for the cells it checks to become
        // non-empty before comparing counts. Cell 6 of gv_wuzi is expected to stay blank.
        Net.await(() -> !badge(root, R.id.gv_wuzi, 3).isEmpty() && !badge(root, R.id.gv_yinhuan, 1).isEmpty());
        assertEquals("2", badge(root, R.id.gv_yinhuan, 1));
        Net.await(() -> !badge(root, R.id.gv_yinhuan, 3).isEmpty());
        assertEquals("1", badge(root, R.id.gv_yinhuan, 3));
        assertEquals("1", badge(root, R.id.gv_wuzi, 3));
        assertEquals("1", badge(root, R.id.gv_wuzi, 5));
        assertEquals("1", badge(root, R.id.gv_wuzi, 8));
        assertEquals("", badge(root, R.id.gv_wuzi, 6));
        assertEquals("1", badge(root, R.id.gv_guihuan, 1));
        // ll_org is the create-or-join panel; it is hidden for a user who belongs to an org.
        assertEquals(View.GONE, root.findViewById(R.id.ll_org).getVisibility());

        // every cell opens its screen
        Activity home = tab.getActivity();
        // Camera and storage permissions are granted first, so the cells that open
        // MipcaActivityCapture can start it.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each row holds a grid id followed by the simple class names its cells open, in cell
        // order. A null means that cell starts nothing for this user; the zhandian cells 1 and 2
        // answer with toasts instead, as checked below.
        Object[][] cells = {{R.id.gv_yinhuan, "Observe", "DangerCheckActivity", "MipcaActivityCapture", "XunGengNoticeActivity"},
                {R.id.gv_zhandian, "OrgList", null, null, "MipcaActivityCapture"},
                {R.id.gv_wuzi, "MipcaActivityCapture", "OrgList", "OrgList", "InventoryTaskList", "RepotNScrap", "LossMaintainList",
                        "MaterialMaintainList", "InventoryTaskOverList", "MaterialScrapList", "CreatQrCodeActivity"},
                {R.id.gv_shebei, "MaintainStationList", "CreatQrCodeActivity"},
                {R.id.gv_guihuan, "ReturnMaterialList", "NoReturnStationMaterialList"}};
        for (Object[] grid : cells) {
            for (int i = 1; i < grid.length; i++) {
                // The cell index is i - 1 because grid[0] holds the grid id. For example,
                // gv_yinhuan cell 0 is expected to open "Observe".
                click(root.findViewById((Integer) grid[0]), i - 1);
                String opened = started(home);
                // Keeps the text after the last dot, so "com.elrador.scan.MipcaActivityCapture"
                // becomes "MipcaActivityCapture".
                assertEquals(grid[i], opened == null ? null : opened.substring(opened.lastIndexOf('.') + 1));
            }
        }
        click(root.findViewById(R.id.gv_zhandian), 1);
        assertEquals("仅站长以上权限可以进行用户设置", ShadowToast.getTextOfLatestToast());
        click(root.findViewById(R.id.gv_zhandian), 2);
        // The monitoring refusal arrives only after a server answer, hence the wait rather than an
        // immediate check.
        Net.await(() -> "用户没有权限查看监控！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStationMasterOpensUserSettingsAndTheCameraApps() throws Exception {
        // Position "1" with description 站长 is the role for which both zhandian cells act instead
        // of refusing.
        signInNew("zz", "11", "1", "站长");
        View root = managementTab().getView();
        click(root.findViewById(R.id.gv_zhandian), 1);
        assertEquals(SetingUserClazz.class.getName(), started((Activity) root.getContext()));
        click(root.findViewById(R.id.gv_zhandian), 2);
        // The brand dialog appears after a server round trip.
        Net.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog brands = ShadowDialog.getLatestDialog();
        assertEquals("请选择监控设备品牌！", ((TextView) brands.findViewById(R.id.tv_confirm_message)).getText().toString());
        // Cancelling the dialog tries to hand over to the camera app. That app is not installed
        // under Robolectric, so a toast asks for it to be installed.
        brands.findViewById(R.id.btn_cancel).performClick();
        assertEquals("请安装“iVMS-4500”App后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnOrgTheTabOffersToCreateOrJoinByTheApplicationsState() throws Exception {
        // An empty orgId signs in a user without an org, so the tab shows the create-or-join
        // panel.
        String id = Db.str(signInNew("wangwu", "", "3", "志愿者"), "userId");
        View root = managementTab().getView();
        Activity home = (Activity) root.getContext();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_org).getVisibility());
        tap(root, R.id.btn_creat);
        assertEquals(CreatOrgActivity.class.getName(), started(home));
        tap(root, R.id.btn_add);
        // With no application on file, join starts an activity carrying the int extra id 88.
        assertEquals(88, App.next(home).getIntExtra("id", 0));

        // each button passes its own application's refusal
        applyRow(id, "station", "1", "材料不全");
        JsonObject join = applyRow(id, null, "1", "不在本辖区");
        // The tab is rebuilt each time so it reads the changed application rows.
        root = managementTab().getView();
        home = (Activity) root.getContext();
        tap(root, R.id.btn_creat);
        Intent result = App.next(home);
        assertEquals(CreatOrgResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("code"));
        assertEquals("材料不全", result.getStringExtra("reason"));
        tap(root, R.id.btn_add);
        result = App.next(home);
        assertEquals(AddOrgResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("不在本辖区", result.getStringExtra("reason"));

        // a pending join blocks creating
        join.addProperty("del", "0");
        root = managementTab().getView();
        home = (Activity) root.getContext();
        tap(root, R.id.btn_creat);
        assertEquals("您加入机构申请正在审核，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(App.next(home));
        tap(root, R.id.btn_add);
        assertEquals("0", App.next(home).getStringExtra("code"));
    }

    static void pick(Activity a, int field, int row) {
        // Taps a field that shows a popup list, then clicks the given row; the latest popup's
        // content view must be a ListView.
        tap(a.getWindow().getDecorView(), field);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, row, row);
    }

    @Test
    public void creatOrgSendsTheApplicationWithItsAreaChoicesAndProof() throws Exception {
        String id = Db.str(signInNew("wangwu", "", "3", "志愿者"), "userId");
        CreatOrgActivity form = App.open(CreatOrgActivity.class);
        View root = form.getWindow().getDecorView();
        tap(root, R.id.bt_next);
        // With nothing filled in, the first refusal is for the area.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        tap(root, R.id.ll_area);
        Intent area = App.next(form);
        assertEquals("4", area.getStringExtra("whichOne"));
        // The spinner is built from the very intent the form started, so it sees whichOne "4".
        SpinnerOrgActivity spinner = Robolectric.buildActivity(SpinnerOrgActivity.class, area).setup().get();
        ListView rows = spinner.findViewById(R.id.lv_city);
        // One list is reused for every level. Each name is found by scanning the adapter after
        // Net.settle loads that level, and clicking it loads the next. A name that never appears
        // runs at past the end and throws. The fourth click finishes the spinner.
        for (String name : new String[]{"北京市", "北京市", "东城区", "景山街道"}) {
            Net.settle();
            int at = 0;
            while (!name.equals(((UaArea) rows.getAdapter().getItem(at)).getName())) at++;
            rows.performItemClick(null, at, at);
        }
        assertTrue(spinner.isFinishing());
        // The spinner's result is delivered by hand with the same request intent.
        shadowOf(form).receiveResult(area, shadowOf(spinner).getResultCode(), shadowOf(spinner).getResultIntent());
        // The form joins the four level names with no separator.
        assertEquals("北京市北京市东城区景山街道", ((TextView) form.findViewById(R.id.tv_seclect_org)).getText().toString());

        ((EditText) form.findViewById(R.id.et_org)).setText("景山社区");
        ((EditText) form.findViewById(R.id.et_station_name)).setText("景山应急站");
        // The stored codes are the row index plus one: attribute row 0 becomes "1", type row 1
        // becomes "2" (企业站), and nature row 0 becomes "1", as checked at the end.
        pick(form, R.id.ll_shuxing, 0);
        pick(form, R.id.ll_leixing, 1);
        pick(form, R.id.ll_xingzhi, 0);
        assertEquals("企业站", ((TextView) form.findViewById(R.id.tv_leixing)).getText().toString());
        tap(root, R.id.ll_address);
        Intent map = App.next(form);
        // The map result comes back with code 2224 and the lng, lat and address extras, which the
        // form copies into the application.
        shadowOf(form).receiveResult(map, 2224, new Intent().putExtra("lng", "116.4").putExtra("lat", "39.9")
                .putExtra("address", "景山前街4号"));
        tap(root, R.id.bt_next);
        // With everything but the proof filled in, the form is refused for the missing proof.
        assertEquals("请上传证明文件", ShadowToast.getTextOfLatestToast());

        // A real 20×20 PNG is written to the cache directory so the upload has a file to send.
        File proof = new File(form.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = proof.getPath();
        tap(root, R.id.btn_addPicture);
        Intent picker = App.next(form);
        ArrayList<ImageItem> picked = new ArrayList<>(Collections.singletonList(item));
        shadowOf(form).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", picked));
        // again() is needed because bt_next was already clicked within the click gap.
        again(form.findViewById(R.id.bt_next));
        Net.await(form::isFinishing);
        assertEquals("提交成功，预计3个工作日内完成审核", ShadowToast.getTextOfLatestToast());

        JsonObject a = db.find("orgApplies", "userId", id);
        String[][] sent = {{"kind", "station"}, {"del", "0"}, {"orglst2", "北京市"}, {"orglst4", "东城区"}, {"orglst5", "景山街道"},
                {"orglst6", "景山社区"}, {"stations", "景山应急站"}, {"stationsAttribute", "1"}, {"stationsType", "2"},
                {"stationsNature", "1"}, {"stationsAddress", "景山前街4号"}, {"stationsLong", "116.4"}};
        // The field name is the assertion message, so a failure says which field differs.
        for (String[] f : sent) assertEquals(f[0], f[1], Db.str(a, f[0]));
        assertEquals(1, db.rows("uploads").size());
        // approvalPhoto ends with the name of the only upload, which ties the proof file to this
        // application.
        assertTrue(Db.str(a, "approvalPhoto").endsWith(Db.str(db.rows("uploads").get(0), "name")));
    }

    @Test
    public void creatOrgResultShowsTheStateAndReloadsTheProfileOnApproval() throws Exception {
        JsonObject me = signInNew("wangwu", "", "3", "志愿者");
        CreatOrgResultActivity pending = App.open(CreatOrgResultActivity.class, "code", "0");
        assertEquals("您好，您的申请正在处理中，预计3个工作日内完成审核", text(pending, R.id.tv_result));
        // A pending application hides the retry row.
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.ll_again).getVisibility());

        CreatOrgResultActivity refused = App.open(CreatOrgResultActivity.class, "code", "1", "reason", "材料不全");
        assertEquals("您好，您的申请未通过，原因：材料不全", text(refused, R.id.tv_result));
        // Retrying opens the create form and finishes the result screen.
        tap(refused.getWindow().getDecorView(), R.id.bt_commit);
        assertEquals(CreatOrgActivity.class.getName(), started(refused));
        assertTrue(refused.isFinishing());

        // approved: the back office made the station and put the user in it
        me.addProperty("userOrgId", "12");
        me.addProperty("orgName", "西城应急站");
        App.open(CreatOrgResultActivity.class, "code", "2");
        assertEquals("12", prefs().getString("orgId", ""));
        assertEquals("西城应急站", prefs().getString("orgName", ""));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addOrgAppliesToTheScannedOrgWithAReason() throws Exception {
        String id = Db.str(signInNew("wangwu", "", "3", "志愿者"), "userId");
        AddOrgActivity add = App.open(AddOrgActivity.class, "stationId", "11");
        // Station id "11" resolves to its org name when the screen opens.
        assertEquals("东城应急站", text(add, R.id.tv_orgName));
        ((EditText) add.findViewById(R.id.ed_reason)).setText("住在附近");
        tap(add.getWindow().getDecorView(), R.id.bt_apply);
        Net.await(add::isFinishing);
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
        JsonObject a = db.find("orgApplies", "userId", id);
        assertEquals("11", Db.str(a, "orgId"));
        assertEquals("住在附近", Db.str(a, "message"));
        // text "1" marks a request from the user themself; invitations carry "2", as UserAdminTest
        // checks.
        assertEquals("1", Db.str(a, "text"));
        assertEquals("0", Db.str(a, "del"));

        // the same again while it waits
        add = App.open(AddOrgActivity.class, "stationId", "11");
        // A second request while the first is pending is refused, and the screen stays open.
        tap(add.getWindow().getDecorView(), R.id.bt_apply);
        Net.settle();
        assertEquals("申请已存在，请等待处理", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        // a code of no org
        add = App.open(AddOrgActivity.class, "stationId", "999");
        assertEquals("未找到该组织", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addOrgResultShowsTheStateRescansOrReloadsTheProfile() throws Exception {
        JsonObject me = signInNew("wangwu", "", "3", "志愿者");
        AddOrgResultActivity refused = App.open(AddOrgResultActivity.class, "code", "1", "reason", "不在本辖区");
        assertEquals("您好，您的申请未通过，原因：不在本辖区", text(refused, R.id.tv_result));
        // A refused join shows the retry row, and retrying starts the same id-88 activity as the
        // tab's join button.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_again).getVisibility());
        tap(refused.getWindow().getDecorView(), R.id.bt_commit);
        assertEquals(88, App.next(refused).getIntExtra("id", 0));

        me.addProperty("userOrgId", "11");
        me.addProperty("orgName", "东城应急站");
        // Code "2" reloads the profile, so the org set on the user row ends up in the prefs.
        AddOrgResultActivity approved = App.open(AddOrgResultActivity.class, "code", "2");
        assertEquals("您好，您的申请已通过", text(approved, R.id.tv_result));
        assertEquals("11", prefs().getString("orgId", ""));
    }
}
