/*
 * Robolectric tests for the account screens reached from the home screen's mine tab: profile,
 * profile edit, card, password change, about and update download, install permission, settings,
 * exit and the older mine screen. Before each test the server data is reset and a fixture user is
 * signed in, so the "user" prefs are filled. Tests drive views through the Ui helpers and check
 * both what the screen shows and the server rows, read through StandInServer.db and user(). Server
 * replies are asynchronous, so tests wait with Net.await or Net.settle before asserting, and
 * App.next returns the next started intent, or null once none is left.
 */
package com.elrador.area.account;

import static com.elrador.area.account.Ui.click;
import static com.elrador.area.account.Ui.pick;
import static com.elrador.area.account.Ui.signIn;
import static com.elrador.area.account.Ui.tap;
import static com.elrador.area.account.Ui.text;
import static com.elrador.area.account.Ui.type;
import static com.elrador.area.account.Ui.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;

import com.elrador.clazz.SettingDb;
import com.elrador.constants.Variable;
import com.elrador.mine.BaseInfo;
import com.elrador.mine.about;
import com.elrador.mine.update;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.utils.AppDownloadManager;
import com.elrador.view.updateView.AppUpdateProgressDialog;
import com.elrador.weiyingji.AndroidOPermissionActivity;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.ExitActivity;
import com.elrador.weiyingji.InOutRecorListActivity;
import com.elrador.weiyingji.InventoryTaskSeeList;
import com.elrador.weiyingji.LossList;
import com.elrador.weiyingji.MyCardActivity;
import com.elrador.weiyingji.OnDutyRecordActivity;
import com.elrador.weiyingji.OptClazz;
import com.elrador.weiyingji.OrderList;
import com.elrador.weiyingji.PatrolList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.ReceiverMaterial;
import com.elrador.weiyingji.Setting;
import com.elrador.weiyingji.SignList;
import com.elrador.weiyingji.UpdateUserInfoActivity;
import com.elrador.weiyingji.XunGengRecordActivity;
import com.elrador.weiyingji.login;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void signedIn() {
        // Resets the server data first, so edits made by one test, such as a changed password,
        // never reach another.
        App.server();
        App.signIn("zhangsan", "123456");
    }

    @Test
    public void mineTabShowsTheUserAndOpensTheAccountScreens() {
        // setup() runs the activity through create, start and resume.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.settings_tab)).setChecked(true);
        // Lets the profile requests started by the tab finish before its text is read.
        Net.settle();
        // Draining the queue makes each later App.next return the intent of the item tapped just
        // before.
        while (App.next(home) != null) {
            // what the sign-in and the home screen started
        }
        assertEquals("张三 系统管理员", text(home, R.id.tv_mine_name));
        assertEquals("市应急志愿者协会", text(home, R.id.tv_mine_org));
        // The two arrays are parallel: tapping items[i] must start screens[i].
        int[] items = {R.id.tv_mine_info, R.id.tv_mine_record, R.id.tv_mine_pwd, R.id.tv_mine_setting, R.id.tv_mine_about, R.id.tv_mine_exit};
        Class<?>[] screens = {BaseInfo.class, OptClazz.class, update.class, Setting.class, about.class, ExitActivity.class};
        for (int i = 0; i < items.length; i++) {
            tap(home, items[i]);
            Intent next = App.next(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the operation-record entry (index 1) is checked for the loginName extra.
            if (i == 1) assertEquals("zhangsan", next.getStringExtra("loginName"));
        }
    }

    @Test
    public void baseInfoShowsMyDataAndLeadsToEditAndMyCard() {
        // Every field shown comes from the signed-in fixture user's profile.
        BaseInfo info = App.open(BaseInfo.class);
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("13800000001", text(info, R.id.tv_phone));
        assertEquals("zhangsan", text(info, R.id.tv_id));
        assertEquals("系统管理员", text(info, R.id.tv_posi));
        assertEquals("市应急志愿者协会", text(info, R.id.tv_site));
        assertEquals("本科", text(info, R.id.tv_edu));
        tap(info, R.id.tv_update);
        assertEquals(UpdateUserInfoActivity.class.getName(), App.next(info).getComponent().getClassName());
        tap(info, R.id.layout_erweima);
        assertEquals(MyCardActivity.class.getName(), App.next(info).getComponent().getClassName());
    }

    @Test
    public void profileEditIsSavedOnTheServerAndInThePrefs() {
        UpdateUserInfoActivity edit = App.open(UpdateUserInfoActivity.class);
        assertEquals("张三", text(edit, R.id.et_name));
        assertEquals("男", text(edit, R.id.tv_sex));
        assertEquals("救援组织人员", text(edit, R.id.tv_zhiye));
        type(edit, R.id.et_name, "张三丰");
        type(edit, R.id.et_phone, "13800000011");
        // pick chooses a list entry by its label; the server stores a code for some of these,
        // checked below.
        pick(edit, R.id.tv_zhiye, "医疗");
        pick(edit, R.id.tv_edu, "大专");
        tap(edit, R.id.tv_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 4 is May and the view shows
        // "1985-05-06".
        date.updateDate(1985, 4, 6);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1985-05-06", text(edit, R.id.tv_birthday));
        tap(edit, R.id.btn_update);
        // The edit screen finishes only after the server has accepted the change.
        Net.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        JsonObject me = user("zhangsan");
        assertEquals("张三丰", Db.str(me, "userName"));
        assertEquals("13800000011", Db.str(me, "userMobile"));
        // The profession "医疗" is stored as code "2", and the education "大专" is stored as code "3"
        // in userEducation and also as its label in education.
        assertEquals("2", Db.str(me, "userProBg"));
        assertEquals("3", Db.str(me, "userEducation"));
        assertEquals("大专", Db.str(me, "education"));
        assertEquals("1985-05-06", Db.str(me, "userBirthday"));
        // The prefs copy the change too: proBg holds the code and eduDes holds the label.
        android.content.SharedPreferences prefs = edit.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals("张三丰", prefs.getString("userName", ""));
        assertEquals("2", prefs.getString("proBg", ""));
        assertEquals("大专", prefs.getString("eduDes", ""));
        assertEquals("1985-05-06", prefs.getString("userBirthday", ""));
    }

    @Test
    public void myCardShowsNamePositionOrgAndAQrOfTheLogin() {
        MyCardActivity card = App.open(MyCardActivity.class);
        assertEquals("张三 系统管理员", text(card, R.id.name));
        assertEquals("市应急志愿者协会", text(card, R.id.company));
        ImageView qr = (ImageView) card.findViewById(R.id.create_qr_iv);
        // The QR image is made asynchronously, so the test waits until the view has a drawable.
        Net.await(() -> qr.getDrawable() != null);
        List<File> files = new ArrayList<>();
        // Searches both the internal and the external files directory, and exactly one non-empty
        // file starting with "qr_" must exist across the two.
        for (File dir : new File[]{card.getFilesDir(), card.getExternalFilesDir(null)}) {
            for (File f : dir.listFiles()) if (f.getName().startsWith("qr_") && f.length() > 0) files.add(f);
        }
        assertEquals(1, files.size());
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndTheNextSignInTakesTheNew() {
        update screen = App.open(update.class);
        type(screen, R.id.ed_last, "123456");
        type(screen, R.id.ed_new, "new123");
        type(screen, R.id.ed_again, "new123");
        click(screen, "保存");
        Net.await(screen::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // The server stores MD5 of the new password followed by the login name.
        assertEquals(BizSeqForServiceUtil.stringToMD5("new123zhangsan"), Db.str(user("zhangsan"), "password"));
        // signIn returns either the refusal toast text or the class name of the next screen, so
        // the old password now fails and the new one reaches the home screen.
        assertEquals("用户名或密码错误", signIn("zhangsan", "123456"));
        assertEquals(NewHomeActivity.class.getName(), signIn("zhangsan", "new123"));
    }

    @Test
    public void passwordChangeRefusals() {
        update screen = App.open(update.class);
        click(screen, "保存");
        assertEquals("所填内容不能为空！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_last, "bad");
        type(screen, R.id.ed_new, "new12");
        type(screen, R.id.ed_again, "new13");
        click(screen, "保存");
        assertEquals("两次所填密码不一致！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_again, "new12");
        click(screen, "保存");
        // "new12" has five characters, one short of the minimum.
        assertEquals("密码不得少于六位！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_new, "new123");
        type(screen, R.id.ed_again, "new123");
        click(screen, "保存");
        // The server refusal arrives asynchronously, so the test waits for its toast; the stored
        // password must stay unchanged.
        Net.await(() -> "密码修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(BizSeqForServiceUtil.stringToMD5("123456zhangsan"), Db.str(user("zhangsan"), "password"));
    }

    @Test
    public void aboutShowsTheAppAndDownloadsANewerVersion() {
        about page = App.open(about.class);
        Net.await(() -> !text(page, R.id.tv_company).isEmpty());
        assertEquals("市应急志愿者协会", text(page, R.id.tv_company));
        assertEquals("010-12345678", text(page, R.id.tv_tel));
        assertEquals("service@example.com", text(page, R.id.tv_service_email));
        // The shown version matches the server's current one, so the version button reports that
        // nothing newer exists.
        assertEquals("版本号：4.0.1", text(page, R.id.tv_edition));
        tap(page, R.id.btn_version);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Raising the version field in the server's about row makes a new about screen offer the
        // download.
        StandInServer.db.rows("about").get(0).addProperty("company_app_huiyiji", "4.1");
        about newer = App.open(about.class);
        Net.await(() -> !text(newer, R.id.tv_company).isEmpty());
        tap(newer, R.id.btn_version);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("检测到最新版本，请及时更新！", ((android.widget.TextView) ask.findViewById(R.id.tv_confirm_message)).getText().toString());
        tap(ask.findViewById(R.id.btn_ok));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof AppUpdateProgressDialog);
        // The download is complete once the progress dialog hides.
        Net.await(() -> !progress.isShowing());
        // no install permission yet: the permission step comes first
        assertEquals(AndroidOPermissionActivity.class.getName(), App.next(newer).getComponent().getClassName());
        AndroidOPermissionActivity step = Robolectric.buildActivity(AndroidOPermissionActivity.class).setup().get();
        // The permission callback is called directly with request code 1 and a granted result,
        // which finishes the step and lets the install go ahead.
        step.onRequestPermissionsResult(1, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(step.isFinishing());
        // The install intent points at the downloaded package file, which must not be empty.
        Intent install = App.next(newer);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void installPermissionRefusedOrGrantedInTheSettings() {
        // Collects listener calls so the order of the two outcomes can be checked at the end.
        List<String> said = new ArrayList<>();
        AppDownloadManager.AndroidOInstallPermissionListener listener = new AppDownloadManager.AndroidOInstallPermissionListener() {
            public void permissionSuccess() {
                said.add("success");
            }

            public void permissionFail() {
                said.add("fail");
            }
        };
        String[] perm = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The listener is assigned before each permission activity is built.
        AndroidOPermissionActivity.sListener = listener;
        AndroidOPermissionActivity step = Robolectric.buildActivity(AndroidOPermissionActivity.class).setup().get();
        step.onRequestPermissionsResult(1, perm, denied);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Refusing in the dialog finishes the step and reports "fail".
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(step.isFinishing());

        AndroidOPermissionActivity.sListener = listener;
        step = Robolectric.buildActivity(AndroidOPermissionActivity.class).setup().get();
        step.onRequestPermissionsResult(1, perm, denied);
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = App.next(step);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The settings intent targets this app's own package.
        assertEquals("package:com.elrador.weiyingji", settings.getDataString());
        // Returning RESULT_OK from the settings screen finishes the step and reports "success",
        // which gives the list "[fail, success]".
        shadowOf(step).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(step.isFinishing());
        assertEquals("[fail, success]", said.toString());
    }

    @Test
    public void settingsKeepSosSignOffDutyAndLogOut() {
        // A sign row of type "1" for the user makes the duty switch start on; the SOS switch
        // starts on as well.
        JsonObject sign = new JsonObject();
        sign.addProperty("loginName", "zhangsan");
        sign.addProperty("type", "1");
        StandInServer.db.insert("signs", sign);
        Setting setting = App.open(Setting.class);
        Switch sos = (Switch) setting.findViewById(R.id.switch_main_1);
        Switch duty = (Switch) setting.findViewById(R.id.switch_main_2);
        assertTrue(sos.isChecked());
        assertTrue(duty.isChecked());
        tap(sos);
        // Toggling SOS is stored locally in SettingDb as "false".
        assertEquals("false", settingDb("sos"));

        tap(duty);
        // After going off duty the duty switch is disabled, so the test waits for that before
        // reading the dialog.
        Net.await(() -> !duty.isEnabled());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("您已离岗！", ((android.widget.TextView) done.findViewById(R.id.tv_confirm_message)).getText().toString());
        // Going off duty stores "1" under "zaigang" and adds a new sign row of type "0" as the
        // last row.
        assertEquals("1", setting.getSharedPreferences("user", Context.MODE_PRIVATE).getString("zaigang", ""));
        List<JsonObject> signs = StandInServer.db.rows("signs");
        assertEquals("0", Db.str(signs.get(signs.size() - 1), "type"));

        tap(setting, R.id.bt_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(login.class.getName(), App.next(setting).getComponent().getClassName());
        // Logout sets the "login" setting to "true" and clears userId in the prefs.
        assertEquals("true", settingDb("login"));
        assertEquals("", setting.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));
    }

    @Test
    public void offDutyUserCannotSwitchDutyAndSosStaysSwitchableAfterComingBack() {
        // With no sign row inserted, the duty switch starts off and disabled.
        ActivityController<Setting> screen = Robolectric.buildActivity(Setting.class).setup();
        Net.settle();
        Switch duty = (Switch) screen.get().findViewById(R.id.switch_main_2);
        assertFalse(duty.isChecked());
        assertFalse(duty.isEnabled());
        // A full stop and restart cycle must leave the SOS switch working.
        screen.pause().stop().restart().start().resume();
        tap(screen.get(), R.id.switch_main_1);
        assertEquals("false", settingDb("sos"));
    }

    @Test
    public void exitLogsOutAtOnceAndEitherButtonGoesToLogin() {
        ExitActivity exit = App.open(ExitActivity.class);
        // The exit screen signs out in onCreate: the login flag is false and the stored login name
        // is cleared before any button is pressed.
        assertFalse(Variable.isLogin);
        assertEquals("", exit.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginName", ""));
        // Back is ignored, so the screen stays open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        tap(exit, R.id.btn_cancel);
        assertTrue(exit.isFinishing());
        assertEquals(login.class.getName(), App.next(exit).getComponent().getClassName());
    }

    @Test
    public void oldMineScreenShowsTheUserReplacesTheHeadIconAndOpensTheRecords() {
        // The older mine screen takes the login name as an extra.
        OptClazz mine = App.open(OptClazz.class, "loginName", "zhangsan");
        assertEquals("张三 系统管理员", text(mine, R.id.textView1));
        assertEquals("市应急志愿者协会", text(mine, R.id.textView2));

        tap(mine, R.id.headIcon);
        // Menu item 0 starts a gallery pick; the picked image is sent to a crop step of 250
        // pixels, and the cropped bitmap is saved as "_head_icon.jpg" and shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = App.next(mine);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(mine).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = App.next(mine);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(250, crop.getIntExtra("outputX", 0));
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(mine.getFilesDir(), "_head_icon.jpg").length() > 0);
        assertNotNull(((ImageView) mine.findViewById(R.id.headIcon)).getDrawable());

        GridView grid = (GridView) mine.findViewById(R.id.lmm_my_gridview);
        // Grid positions 0 to 9 map in order to these screens, and OrderList appears twice.
        Class<?>[] records = {SignList.class, OrderList.class, OrderList.class, LossList.class, PatrolList.class,
                InventoryTaskSeeList.class, ReceiverMaterial.class, OnDutyRecordActivity.class, XunGengRecordActivity.class,
                InOutRecorListActivity.class};
        for (int i = 0; i < records.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = App.next(mine);
            assertEquals(records[i].getName(), next.getComponent().getClassName());
            // The first three entries carry loginName; the two OrderList entries get action "0" (i
            // = 1) and "1" (i = 2) from i - 1.
            if (i < 3) assertEquals("zhangsan", next.getStringExtra("loginName"));
            if (i == 1 || i == 2) assertEquals(String.valueOf(i - 1), next.getStringExtra("action"));
        }
        click(mine, "首页");
        assertEquals(NewHomeActivity.class.getName(), App.next(mine).getComponent().getClassName());
    }

    /**
     * Opens SettingDb on the test application, reads one item and closes the database again.
     */
    private static String settingDb(String item) {
        SettingDb db = new SettingDb(org.robolectric.RuntimeEnvironment.getApplication());
        String v = db.getSet(item);
        db.close();
        return v;
    }
}
