/*
 * Robolectric tests of the app's sign-in flow, with App.server() run before each test. The signIn
 * helper builds the login activity, types a name and password and clicks the login button. Tests
 * that need the reply pass a condition to Net.await before they assert. They then check which
 * activity was started, the stored session, and how the launcher MainActivity routes with and
 * without that session.
 */
package com.elrador.weiyingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elrador.newfragment.NewHomeActivity;
import com.elrador.newfragment.NewSearchSiteFragment;
import com.elrador.testing.App;
import com.elrador.testing.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        App.server();
    }

    /**
     * Returns straight after the click without waiting for any reply, so callers that need the
     * login result must wait themselves.
     */
    private login signIn(String name, String pwd) {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_name)).setText(name);
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText(pwd);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void withoutSessionTheLauncherOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
        // second call in the same test would see the next intent or null.
        assertEquals(login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void seedUserSignsInAndLandsOnTheHomeScreen() {
        login screen = signIn("zhangsan", "123456");
        Net.await(() -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        // The "user" preferences must hold userId "101" for this account; the "" default makes a
        // missing key fail this check instead of throwing.
        assertEquals("101", screen.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));

        // Builds home from the intent login sent, so it receives the same extras.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, next).setup().get();
        // tabs and names pair by index and the loop runs over tabs.length, so names must never be
        // shorter than tabs.
        int[] tabs = {R.id.today_tab, R.id.record_tab, R.id.record_door, R.id.contact_tab, R.id.settings_tab};
        String[] names = {"首页", "管理", "开门", "响应", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], ((RadioButton) home.findViewById(tabs[i])).getText().toString());
        }
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NewSearchSiteFragment);

        // the launcher now finds the saved session
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Depends on the preferences written earlier in this test; Robolectric resets application
        // state between tests, which is why the first test sees no session.
        assertEquals(NewHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLoginGoesToThePasswordChange() {
        login screen = signIn("lisi", "654321");
        Net.await(() -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstLogin.class.getName(), next.getComponent().getClassName());
        // The typed password is passed on in the "pwd" extra.
        assertEquals("654321", next.getStringExtra("pwd"));
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnLogin() {
        login screen = signIn("zhangsan", "bad");
        // A refused login leaves the screen open, so the wait is on the toast text instead of on
        // isFinishing.
        Net.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefused() {
        login screen = signIn("", "123456");
        // This is asserted without any wait, so the empty-field check must show its toast during
        // the click itself.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // A second, fresh login activity is built; the null check below looks only at this second
        // screen's queue.
        screen = signIn("zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
