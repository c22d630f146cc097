/*
 * Robolectric tests of station user management: the my-org screen and its QR code, inviting users,
 * the user list and its role-dependent actions, and the add-user form. Helpers taken from OrgTest
 * sign users in, click through the 500 ms click gap and read the prefs. The helpers here decode
 * the QR bitmap, find list rows by name, open a row's action popup and pick values from popup
 * lists. Assertions read toasts, started activities and rows of StandInServer.db.
 */
package com.elrador.area.org;

import static com.elrador.area.org.OrgTest.again;
import static com.elrador.area.org.OrgTest.md5;
import static com.elrador.area.org.OrgTest.prefs;
import static com.elrador.area.org.OrgTest.signInNew;
import static com.elrador.area.org.OrgTest.started;
import static com.elrador.area.org.OrgTest.tap;
import static com.elrador.area.org.OrgTest.text;
import static com.elrador.server.StandInServer.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrador.constants.Variable;
import com.elrador.server.Db;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.AddStationActivity;
import com.elrador.weiyingji.FirstLogin;
import com.elrador.weiyingji.InviteJoinOrgActivity;
import com.elrador.weiyingji.MyOrgActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SelectOrgActivity;
import com.elrador.weiyingji.SetingAddUser;
import com.elrador.weiyingji.SetingUserClazz;
import com.elrador.weiyingji.SetingUserList;
import com.elrador.weiyingji.TaskSelectUser;
import com.elrador.weiyingji.login;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAdminTest {

    @Before
    public void server() {
        App.server();
    }

    /**
     * Copies the ImageView's bitmap into ARGB ints and decodes it with ZXing's QRCodeReader,
     * returning the encoded text. The drawable must be a BitmapDrawable, and decode throws when no
     * code is found.
     */
    static String qr(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    static PopupWindow popup() {
        // The popup window most recently shown in the application, or null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void myOrgShowsTheStationsCodeAndLeavesTheOrg() throws Exception {
        JsonObject me = signInNew("wangwu", "11", "3", "志愿者");
        MyOrgActivity my = App.open(MyOrgActivity.class);
        assertEquals("东城应急站", text(my, R.id.tv_org_name));
        ImageView code = my.findViewById(R.id.create_qr_iv);
        // The code image is drawn asynchronously, so the test waits for a drawable before
        // decoding.
        Net.await(() -> code.getDrawable() != null);
        // The code encodes the station id "11".
        assertEquals("11", qr(code));
        tap(my.getWindow().getDecorView(), R.id.tv_invite);
        assertEquals(InviteJoinOrgActivity.class.getName(), started(my));

        tap(my.getWindow().getDecorView(), R.id.bt_exit);
        // After confirming, the screen finishes, the user row's userOrgId is emptied, and the
        // prefs hold "" for orgId. The default "x" tells an empty value apart from a missing key.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Net.await(my::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", Db.str(me, "userOrgId"));
        assertEquals("", prefs().getString("orgId", "x"));

        // no org to leave any more
        my = App.open(MyOrgActivity.class);
        // Leaving again without an org is refused, and the screen stays open.
        tap(my.getWindow().getDecorView(), R.id.bt_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Net.settle();
        assertEquals("您还没有加入组织", ShadowToast.getTextOfLatestToast());
        assertFalse(my.isFinishing());
    }

    static void search(InviteJoinOrgActivity a, String name) throws Exception {
        ((EditText) a.findViewById(R.id.edit_note)).setText(name);
        // Uses again() because search is clicked several times within one test.
        again(a.findViewById(R.id.search));
    }

    @Test
    public void inviteFindsAUserAndSendsTheInvitation() throws Exception {
        App.signIn("zhangsan", "123456");
        Variable.allUserMap = null; // the home screen's user map, when loaded, shows the display name
        InviteJoinOrgActivity invite = App.open(InviteJoinOrgActivity.class);
        // The search matches regardless of case: "LiSi" finds the login "lisi".
        search(invite, "LiSi");
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_user).getVisibility());
        assertEquals("lisi", text(invite, R.id.name));
        invite.findViewById(R.id.indicator).performClick();
        Net.settle();
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        // The invitation row names the inviter's org "1", uses text "2" for an invitation, and
        // records the inviter 101 as createId.
        JsonObject sent = db.find("orgApplies", "userId", "102");
        assertEquals("1", Db.str(sent, "orgId"));
        assertEquals("2", Db.str(sent, "text"));
        assertEquals("101", Db.str(sent, "createId"));
        tap(invite.getWindow().getDecorView(), R.id.tv_my_code);
        assertEquals(MyOrgActivity.class.getName(), started(invite));
    }

    @Test
    public void inviteRefusesUnknownUsersMembersAndOneself() throws Exception {
        App.signIn("zhangsan", "123456");
        InviteJoinOrgActivity invite = App.open(InviteJoinOrgActivity.class);
        search(invite, "nobody");
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        // An unknown user gives a toast and hides the user panel.
        assertEquals(View.GONE, invite.findViewById(R.id.ll_user).getVisibility());

        search(invite, "lisi");
        // The first send creates an invitation, and the second is refused as a duplicate of the
        // pending one.
        again(invite.findViewById(R.id.indicator));
        again(invite.findViewById(R.id.indicator));
        assertEquals("申请已存在，请等待处理", ShadowToast.getTextOfLatestToast());

        // Once user 102 belongs to org 1 and the applications are cleared, the invitation is
        // refused because they are already a member.
        db.find("users", "userId", "102").addProperty("userOrgId", "1");
        db.rows("orgApplies").clear();
        search(invite, "lisi");
        again(invite.findViewById(R.id.indicator));
        assertEquals("已在该组织中", ShadowToast.getTextOfLatestToast());

        search(invite, "zhangsan");
        again(invite.findViewById(R.id.indicator));
        // Inviting oneself adds no row.
        assertTrue(db.rows("orgApplies").isEmpty());
    }

    /**
     * Index of the first row whose tv_user_name equals name, or -1. Each row is inflated fresh,
     * and status() requires the name to be present.
     */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.tv_user_name)).getText().toString())) return i;
        }
        return -1;
    }

    static String status(ListView list, String name) {
        int i = row(list, name);
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_user_status)).getText().toString();
    }

    /** Taps the user's row; the popup's action bar, or null when it is hidden. */
    static View actions(ListView list, String name) {
        // The ll_top bar is visible only for users the viewer may manage, so null means that row
        // offers no actions.
        int i = row(list, name);
        list.performItemClick(null, i, i);
        View bar = popup().getContentView().findViewById(R.id.ll_top);
        return bar.getVisibility() == View.VISIBLE ? bar : null;
    }

    static String refusedSignIn(String name, String pwd) {
        // Signs in on a fresh login screen and asserts it stays open, so it returns the refusal
        // toast.
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_name)).setText(name);
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText(pwd);
        screen.findViewById(R.id.btn_login).performClick();
        Net.settle();
        assertFalse(screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Inserts a user who is not signed in, with password MD5 of "123123" plus the login and
     * userName equal to the login, so rows are found by login name.
     */
    static JsonObject member(String login, String org, String position, String posDes) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("password", md5("123123" + login));
        u.addProperty("userId", db.newId());
        u.addProperty("loginName", login);
        u.addProperty("userName", login);
        u.addProperty("userOrgId", org);
        u.addProperty("userPosition", position);
        u.addProperty("position", posDes);
        return db.insert("users", u);
    }

    @Test
    public void userListPausesEnablesResetsAndDeletesByRole() throws Exception {
        JsonObject guard = member("zhaoliu", "11", "2", "安全员");
        App.signIn("zhangsan", "123456");
        SetingUserClazz menu = App.open(SetingUserClazz.class);
        GridView tiles = menu.findViewById(R.id.lmm_userclazz_gridview);
        // The first three tiles open these classes in this order.
        Class<?>[] opens = {SetingUserList.class, SetingAddUser.class, InviteJoinOrgActivity.class};
        for (int i = 0; i < 3; i++) {
            tiles.performItemClick(null, i, i);
            assertEquals(opens[i].getName(), started(menu));
        }

        SetingUserList users = App.open(SetingUserList.class);
        ListView list = users.findViewById(R.id.lv_seting_user);
        Net.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("正常", status(list, "zhaoliu"));
        assertNull("a 志愿者 is not managed", actions(list, "李四"));
        assertNull("nor oneself", actions(list, "张三"));

        // Pausing shows 暂停 in the list, stores userStatus "12", and makes that user's sign-in
        // fail.
        actions(list, "zhaoliu").findViewById(R.id.bt_seting_pause).performClick();
        Net.await(() -> "暂停".equals(status(list, "zhaoliu")));
        assertEquals("12", Db.str(guard, "userStatus"));
        assertEquals("该账号已暂停使用", refusedSignIn("zhaoliu", "123123"));
        Thread.sleep(600); // MyApplication lets clicks through 500 ms apart
        actions(list, "zhaoliu").findViewById(R.id.bt_seting_normal).performClick();
        Net.await(() -> "正常".equals(status(list, "zhaoliu")));

        Thread.sleep(600); // MyApplication lets clicks through 500 ms apart
        actions(list, "zhaoliu").findViewById(R.id.bt_seting_password).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // After the reset, the stored password equals the MD5 of "123123" plus the login. That is
        // the same value member() gave this user, so the check confirms the reset value itself.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.await(() -> "数据更新成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(md5("123123zhaoliu"), Db.str(guard, "password"));

        Thread.sleep(600); // MyApplication lets clicks through 500 ms apart
        // Deleting asks for confirmation, then drops the list to two rows and removes the db row.
        actions(list, "zhaoliu").findViewById(R.id.bt_seting_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.await(() -> list.getAdapter().getCount() == 2);
        assertNull(db.find("users", "loginName", "zhaoliu"));

        // another org's users
        users.user(null);
        Intent pick = App.next(users);
        assertEquals(TaskSelectUser.class.getName(), pick.getComponent().getClassName());
        shadowOf(users).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("orgId", "11"));
        Net.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, row(list, "李四"));
    }

    @Test
    public void userListActionsFollowTheViewersRole() throws Exception {
        // A station master, position "1", gets actions only for the position-"2" user, not for
        // position "4" or for another station master.
        member("zhaoliu", "11", "2", "安全员");
        member("qianqi", "11", "4", "指挥管理员");
        member("sunba", "11", "1", "站长");
        signInNew("zz", "11", "1", "站长");
        ListView list = App.open(SetingUserList.class).findViewById(R.id.lv_seting_user);
        Net.await(() -> row(list, "sunba") >= 0);
        assertTrue(actions(list, "zhaoliu") != null);
        assertNull(actions(list, "qianqi"));
        assertNull(actions(list, "sunba"));

        // A position-"4" user in org 1 can manage a station master but not another position-"4"
        // user.
        signInNew("zh", "1", "4", "指挥管理员");
        ListView all = App.open(SetingUserList.class).findViewById(R.id.lv_seting_user);
        Net.await(() -> row(all, "sunba") >= 0);
        assertTrue(actions(all, "sunba") != null);
        assertNull(actions(all, "qianqi"));
    }

    static String choose(Activity a, int field, String value) throws InterruptedException {
        // Opens the field's popup, records every label offered in order, clicks the one equal to
        // value, and dismisses the popup. With value "" nothing is clicked, so the call just lists
        // the choices.
        Thread.sleep(600); // MyApplication lets a view's next click through after 500 ms
        a.findViewById(field).performClick();
        ListView list = (ListView) popup().getContentView();
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String v = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_station_dis)).getText().toString();
            offered.append(v).append(' ');
            if (v.equals(value)) list.performItemClick(null, i, i);
        }
        popup().dismiss();
        return offered.toString().trim();
    }

    static Button button(View v) {
        // Depth-first search for the first Button in the view tree, or null when there is none.
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void addUserCreatesAUserWithTheServersChoicesWhoThenSignsIn() throws Exception {
        signInNew("admin", "1", "5", "系统管理员");
        SetingAddUser form = App.open(SetingAddUser.class);
        // Keeps clicking the sex field until a popup shows, which marks the form's lists as
        // loaded; that popup is then dismissed.
        Net.await(() -> {
            form.findViewById(R.id.et_user_sex).performClick();
            return popup() != null && popup().isShowing();
        });
        popup().dismiss();
        EditText login = form.findViewById(R.id.et_user_logiName);
        login.setText("139张00000009");
        // The login field keeps digits only, so "139张00000009" becomes "13900000009".
        assertEquals("13900000009", login.getText().toString());
        ((EditText) form.findViewById(R.id.et_user_userName)).setText("赵六");
        choose(form, R.id.et_user_sex, "男");
        // A position-"5" user is offered four positions.
        assertEquals("站长 安全员 志愿者 指挥管理员", choose(form, R.id.et_user_position, "安全员"));
        choose(form, R.id.et_user_education, "大专");
        choose(form, R.id.et_user_pro, "医疗");
        Button report = button(form.getWindow().getDecorView());
        report.performClick();
        // The first Button in the form submits it; without an org it is refused.
        assertEquals("请选择所属机构！", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.et_user_org).performClick();
        Intent pick = App.next(form);
        assertEquals(TaskSelectUser.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("orgId", "12").putExtra("orgName", "西城应急站 "));
        // A trailing space in the returned org name is trimmed on display and in the stored
        // orgName.
        assertEquals("西城应急站", text(form, R.id.et_user_org));
        again(report);
        Net.await(form::isFinishing);
        assertEquals("用户新增成功！", ShadowToast.getTextOfLatestToast());
        JsonObject u = db.find("users", "loginName", "13900000009");
        // Choices are stored as codes next to their labels: 安全员 as "2", 大专 as "3", 医疗 as "2" and 男
        // as "1".
        String[][] stored = {{"userName", "赵六"}, {"userMobile", "13900000009"}, {"userOrgId", "12"}, {"orgName", "西城应急站"},
                {"userPosition", "2"}, {"position", "安全员"}, {"userEducation", "3"}, {"education", "大专"},
                {"userProBg", "2"}, {"userSex", "1"}};
        for (String[] f : stored) assertEquals(f[0], f[1], Db.str(u, f[0]));

        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_name)).setText("13900000009");
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText("123123");
        screen.findViewById(R.id.btn_login).performClick();
        Net.await(screen::isFinishing);
        // The new user signs in with "123123" and is sent to FirstLogin.
        assertEquals(FirstLogin.class.getName(), started(screen));
    }

    @Test
    public void addUserOffersOnlyPositionsBelowOnesOwn() throws Exception {
        signInNew("zz", "11", "1", "站长");
        SetingAddUser form = App.open(SetingAddUser.class);
        Net.await(() -> {
            form.findViewById(R.id.et_user_sex).performClick();
            return popup() != null && popup().isShowing();
        });
        popup().dismiss();
        // A station master is offered only the two positions below their own.
        assertEquals("安全员 志愿者", choose(form, R.id.et_user_position, ""));

        signInNew("zh", "1", "3", "志愿者");
        SetingAddUser none = App.open(SetingAddUser.class);
        Net.await(() -> {
            none.findViewById(R.id.et_user_sex).performClick();
            return popup() != null && popup().isShowing();
        });
        // A volunteer has no position to offer, so the position field answers with the
        // still-initializing toast even after the lists have loaded.
        none.findViewById(R.id.et_user_position).performClick();
        assertEquals("正在初始化数据，请等候！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stationPlaceholdersOpen() {
        // Both screens open and inflate a content view.
        assertTrue(App.open(AddStationActivity.class).findViewById(android.R.id.content) != null);
        assertTrue(App.open(SelectOrgActivity.class).findViewById(android.R.id.content) != null);
    }
}
