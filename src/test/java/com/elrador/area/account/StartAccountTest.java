/*
 * Robolectric tests for getting into the app: first login with a new password and a photo,
 * registration with an SMS code, resetting a forgotten password through a phone code, and the
 * welcome screen's three choices. Only the server data is reset before each test, so each test
 * signs in or opens its screens itself. Results are checked on screen, in toasts and in the server
 * rows, and a final signIn shows which password the server now accepts.
 */
package com.elrador.area.account;

import static com.elrador.area.account.Ui.click;
import static com.elrador.area.account.Ui.pick;
import static com.elrador.area.account.Ui.signIn;
import static com.elrador.area.account.Ui.tap;
import static com.elrador.area.account.Ui.type;
import static com.elrador.area.account.Ui.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.GridView;

import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.utils.SmsDemo;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.CreatOrgActivity;
import com.elrador.weiyingji.FirstLogin;
import com.elrador.weiyingji.ForgetPwdActivity;
import com.elrador.weiyingji.ForgetSecret;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.RegisterOfPersonActivity;
import com.elrador.weiyingji.WelcomeActivity;
import com.elrador.weiyingji.login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class StartAccountTest {
    /**
     * Class name compared with what signIn and App.next return when the home screen is reached.
     */
    private static final String HOME = NewHomeActivity.class.getName();

    @Before
    public void server() {
        App.server();
    }

    @Test
    public void firstLoginSetsTheNewPasswordWithAPhotoAndTheNextSignInNeedsIt() throws Exception {
        // This fixture user is marked for first login, so signing in leads to FirstLogin.
        assertEquals(FirstLogin.class.getName(), signIn("lisi", "654321"));
        FirstLogin first = App.open(FirstLogin.class, "pwd", "654321");
        GridView grid = (GridView) first.findViewById(R.id.gv_fl);
        // Tapping the first grid cell opens a menu; item 1 asks for an image, which is answered
        // with the URI of an 8x8 PNG written to the files directory, and the grid then counts 2
        // cells.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = new File(first.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(first).receiveResult(App.next(first), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());

        type(first, R.id.pwdEdittext, "abc123");
        type(first, R.id.re_pwdEdittext, "abc123");
        click(first, "提交");
        Net.await(first::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(HOME, App.next(first).getComponent().getClassName());
        JsonObject lisi = user("lisi");
        // The new password is stored as MD5 of the password followed by the login name, and
        // exactly one photo row with a non-empty URL is stored for the user.
        assertEquals(BizSeqForServiceUtil.stringToMD5("abc123lisi"), Db.str(lisi, "password"));
        List<JsonObject> photos = StandInServer.db.where("userPhotos", p -> "lisi".equals(Db.str(p, "loginName")));
        assertEquals(1, photos.size());
        assertFalse(Db.str(photos.get(0), "photoUrl").isEmpty());

        assertEquals("用户名或密码错误", signIn("lisi", "654321"));
        assertEquals(HOME, signIn("lisi", "abc123"));
    }

    @Test
    public void firstLoginControlsAndRefusals() {
        App.signIn("zhangsan", "123456");
        // The screen gets a password extra that is not this signed-in user's current password.
        FirstLogin first = App.open(FirstLogin.class, "pwd", "wrong");
        EditText pwd = (EditText) first.findViewById(R.id.pwdEdittext);
        // The eye button switches the field to visible text.
        tap(first, R.id.eye_first1);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(first, "密码要求");
        // The password-rules popup opens on its button and closes when its content is tapped.
        assertTrue(Ui.popup().isShowing());
        tap(Ui.popup().getContentView().findViewById(R.id.pop));
        assertFalse(Ui.popup().isShowing());

        // The local checks run in order, empty fields first and then a differing confirmation,
        // before any request is sent.
        click(first, "提交");
        assertEquals("所填内容不能为空！", ShadowToast.getTextOfLatestToast());
        type(first, R.id.pwdEdittext, "abc123");
        type(first, R.id.re_pwdEdittext, "abc124");
        click(first, "提交");
        assertEquals("两次所填密码不一致！", ShadowToast.getTextOfLatestToast());
        // the old password is not zhangsan's
        type(first, R.id.re_pwdEdittext, "abc123");
        click(first, "提交");
        Net.await(() -> "密码修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.isFinishing());
    }

    @Test
    public void registrationWithAnSmsCodeMakesAUserWhoCanSignIn() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        click(screen, "注册");
        ActivityController<RegisterOfPersonActivity> screenOf = Robolectric.buildActivity(RegisterOfPersonActivity.class, App.next(screen)).setup();
        RegisterOfPersonActivity reg = screenOf.get();
        type(reg, R.id.et_user_userName, "王五");
        type(reg, R.id.et_phone, "13900000009");
        tap(reg, R.id.bt_sms);
        Net.settle();
        long t0 = System.currentTimeMillis();
        // Right after a code is requested, the button shows the start of its 60-second countdown.
        assertEquals("60s", Ui.text(reg, R.id.bt_sms));
        // The code is read from the server's smsCodes row for this phone.
        String code = Db.str(StandInServer.db.find("smsCodes", "phone", "13900000009"), "code");
        type(reg, R.id.et_code, code);
        pick(reg, R.id.et_user_sex, "男");
        type(reg, R.id.et_password, "wangwu1");
        pick(reg, R.id.et_user_education, "大专");
        pick(reg, R.id.et_user_pro, "医疗");
        assertEquals("医疗", Ui.text(reg, R.id.et_user_pro));
        tap(reg, R.id.bt_next);
        Net.await(reg::isFinishing);
        screenOf.pause().stop().destroy();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        JsonObject u = user("13900000009");
        assertEquals("王五", Db.str(u, "userName"));
        // The sex "男" is stored as "1", and the profession "医疗" is stored as code "2", the same
        // code the profile edit uses.
        assertEquals("1", Db.str(u, "userSex"));
        assertEquals("大专", Db.str(u, "education"));
        assertEquals("2", Db.str(u, "userProBg"));
        assertEquals(HOME, signIn("13900000009", "wangwu1"));
    }

    @Test
    public void registrationRefusals() {
        ActivityController<RegisterOfPersonActivity> screenOf = Robolectric.buildActivity(RegisterOfPersonActivity.class).setup();
        RegisterOfPersonActivity reg = screenOf.get();
        type(reg, R.id.et_phone, "1380000");
        tap(reg, R.id.bt_sms);
        // A phone number that is too short is refused locally, before any request.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, "13800000001");
        tap(reg, R.id.bt_sms);
        // A phone number that already belongs to a user is refused by the server.
        Net.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.et_user_userName, "王五");
        type(reg, R.id.et_phone, "13900000009");
        tap(reg, R.id.bt_sms);
        // A second tap during the countdown leaves the label at "60s"; the server then holds two
        // code rows.
        tap(reg, R.id.bt_sms);
        assertEquals("60s", Ui.text(reg, R.id.bt_sms));
        assertEquals(2, StandInServer.db.rows("smsCodes").size());
        type(reg, R.id.et_code, "000000");
        tap(reg, R.id.bt_next);
        // Local checks come first: sex, then a password under six characters, and only then the
        // server's code check.
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast());
        pick(reg, R.id.et_user_sex, "女");
        type(reg, R.id.et_password, "12345");
        tap(reg, R.id.bt_next);
        assertEquals("登录密码不能小于6位！", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_password, "123456");
        pick(reg, R.id.et_user_education, "高中");
        pick(reg, R.id.et_user_pro, "其他");
        tap(reg, R.id.bt_next);
        Net.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code creates no user.
        assertEquals(null, user("13900000009"));
        screenOf.pause().stop().destroy();
    }

    @Test
    public void forgottenPasswordIsResetThroughAPhoneCode() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        click(screen, "忘记密码");
        ActivityController<ForgetSecret> screenOf = Robolectric.buildActivity(ForgetSecret.class, App.next(screen)).setup();
        ForgetSecret forget = screenOf.get();
        // The send button stays disabled until a phone number is typed.
        assertFalse(forget.findViewById(R.id.bt_sms).isEnabled());
        // Clearing the last code lets the wait below see only the code sent for this request.
        SmsDemo.lastCode = null;
        type(forget, R.id.et_phone, "13800000001");
        tap(forget, R.id.bt_sms);
        Net.await(() -> SmsDemo.lastCode != null);
        assertEquals("13800000001", SmsDemo.lastPhone);
        // The wrong code always differs from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(forget, R.id.et_pwd, "000000".equals(SmsDemo.lastCode) ? "111111" : "000000");
        tap(forget, R.id.bt_next);
        assertEquals("验证码不匹配", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_pwd, SmsDemo.lastCode);
        tap(forget, R.id.bt_next);
        assertTrue(forget.isFinishing());
        screenOf.pause().stop().destroy();

        Intent next = App.next(forget);
        // The reset screen gets the verified phone number.
        assertEquals("13800000001", next.getStringExtra("phone"));
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
        type(reset, R.id.ed_last, "lisi");
        type(reset, R.id.ed_new, "zs2024");
        type(reset, R.id.ed_again, "zs2024");
        click(reset, "保存");
        // The login name must belong to that phone number, and a mismatch keeps the screen open.
        Net.await(() -> "用户名与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        type(reset, R.id.ed_last, "zhangsan");
        type(reset, R.id.ed_again, "zs");
        click(reset, "保存");
        // A differing confirmation is refused locally.
        assertEquals("两次所填密码不一致！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ed_again, "zs2024");
        click(reset, "保存");
        Net.await(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The reset password works for the next sign-in.
        assertEquals(HOME, signIn("zhangsan", "zs2024"));
    }

    @Test
    public void welcomeLeadsToJoiningCreatingOrTheHomeScreen() {
        WelcomeActivity welcome = App.open(WelcomeActivity.class);
        // The buttons map in order to the organisation scan, organisation creation and the home
        // screen.
        int[] buttons = {R.id.btn_add, R.id.btn_creat, R.id.btn_no};
        Class<?>[] screens = {MipcaActivityCapture.class, CreatOrgActivity.class, NewHomeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(welcome, buttons[i]);
            Intent next = App.next(welcome);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The scan is started with the int extra "id" set to 88.
            if (i == 0) assertEquals("the join-organisation scan", 88, next.getIntExtra("id", 0));
        }
    }
}
