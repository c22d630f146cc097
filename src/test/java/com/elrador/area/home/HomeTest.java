/*
 * Robolectric tests of the main home activity. They cover tab switching, leaving on a double back
 * press, which also signs out, the update prompt and the message and publish menus. They also
 * cover how the counts in those menus come from server rows, and how SosService raises alerts for
 * new SOS asks, replies and tasks. Rows are seeded into StandInServer.db with row, before the
 * sign-in where the screen reads them on start. The tests then wait on the screen with Net.await.
 * count recomputes the expected menu numbers from the same db, so rows the server already holds
 * are counted too.
 */
package com.elrador.area.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrador.area.sos.SosTest;
import com.elrador.area.sos.Ui;
import com.elrador.clazz.SoundPoolUtils;
import com.elrador.server.Db;
import com.elrador.weiyingji.SOSAlert;
import com.elrador.weiyingji.SOSReplyAlert;
import com.elrador.newfragment.AdminFragment;
import com.elrador.newfragment.EmFragment;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.newfragment.NewMineFragment;
import com.elrador.newfragment.NewSearchSiteFragment;
import com.elrador.newfragment.OpenDoorFragment;
import com.elrador.server.StandInServer;
import com.elrador.service.SosService;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.NoticeListActivity;
import com.elrador.weiyingji.PanDianActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SendMsgActivity;
import com.elrador.weiyingji.TaskPublishActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the server is started here; each test signs in itself, because some seed rows before
     * the sign-in.
     */
    @Before
    public void setUp() {
        App.server();
    }

    @Test
    public void tabsSwitchTheirFragmentsAndBackTwiceLeaves() {
        App.signIn("zhangsan", "123456");
        NewHomeActivity home = App.open(NewHomeActivity.class);
        // Opening the home starts SosService.
        assertEquals(SosService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shown(home) instanceof NewSearchSiteFragment);
        // Nothing unread yet, so the red point is hidden.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_red_point).getVisibility());
        // The three arrays line up by index, so tab i must show title i and fragment i; the last
        // tab returns to the home fragment.
        int[] tabs = {R.id.record_tab, R.id.record_door, R.id.contact_tab, R.id.settings_tab, R.id.today_tab};
        String[] titles = {"管理", "开门", "响应", "我的", "首页"};
        Class<?>[] fragments = {AdminFragment.class, OpenDoorFragment.class, EmFragment.class, NewMineFragment.class,
                NewSearchSiteFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Ui.tap(home.findViewById(tabs[i]));
            // Idling lets the fragment transaction commit before the visible fragment is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], Ui.text(home, R.id.tv_title));
            // A width above zero shows the title was laid out, not only set.
            assertTrue(titles[i], home.findViewById(R.id.tv_title).getWidth() > 0);
            assertEquals(fragments[i], shown(home).getClass());
        }
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        // Leaving signs out of the chat client and clears the saved userId.
        assertEquals("", EMClient.getInstance().getCurrentUser());
        assertEquals("", home.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));
    }

    @Test
    public void homeOffersAnUpdateWhenTheServersVersionIsNewer() {
        // Raises the version the server reports, which makes the home offer an update.
        StandInServer.db.rows("about").get(0).addProperty("company_app_huiyiji", "4.1");
        App.signIn("zhangsan", "123456");
        App.open(NewHomeActivity.class);
        // Waits for the dialog that carries tv_confirm_message, since another dialog may be the
        // latest one first.
        Net.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_message) != null);
        assertEquals("检测到最新版本，请及时更新！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_message)).getText().toString());
    }

    @Test
    public void menusShowTheServersCountsAndOpenTheirScreens() {
        // Two unread tasks, one news row with state "1" and one org application, all for user
        // "101".
        row("taskUsers", "userId", "101", "state", "0");
        row("taskUsers", "userId", "101", "state", "0");
        row("newsUsers", "userId", "101", "state", "1");
        row("orgApplies", "id", "9001", "userId", "102", "orgId", "1", "text", "1", "del", "0");
        App.signIn("zhangsan", "123456");
        NewHomeActivity home = App.open(NewHomeActivity.class);
        // The red point turns visible once the counts arrive from the server.
        Net.await(() -> home.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE);

        Ui.tap(home.findViewById(R.id.iv_message));
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // count filters by userId "101" and the given state, so any matching rows the server
        // already holds are included.
        assertEquals("收到任务（" + count("taskUsers", "0") + "）", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("收到消息（" + count("newsUsers", "1") + "）", ((TextView) menu.getChildAt(1)).getText().toString());
        assertEquals("系统通知（1）", ((TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        assertEquals(NoticeListActivity.class.getName(), App.next(home).getComponent().getClassName());

        Class<?>[] published = {MipcaActivityCapture.class, TaskPublishActivity.class, SendMsgActivity.class, PanDianActivity.class};
        for (int i = 0; i < published.length; i++) {
            // The popup is fetched again each round, because each tap shows a new one.
            Ui.tap(home.findViewById(R.id.iv_clear));
            menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
            menu.getChildAt(i).performClick();
            assertEquals(published[i].getName(), App.next(home).getComponent().getClassName());
        }

        EMMessage m = EMMessage.createTxtSendMessage("你好", "zhangsan");
        m.setFrom("lisi");
        EMClient.getInstance().chatManager().sendMessage(m);
        Net.settle();
        // A chat message from the other account raises the unread badge to 1.
        assertEquals("1", Ui.text(home, R.id.tv_noread));
    }

    @Test
    public void serviceAlertsOnNewSosRepliesAndTasks() throws Exception {
        // The ask of user "101" exists before the service starts, so only the later rows count as
        // new.
        JsonObject mine = SosTest.ask("101", "39.95", "116.45");
        App.signIn("zhangsan", "123456");
        NewHomeActivity home = App.open(NewHomeActivity.class);
        // Builds the service from the Intent the home started, so it runs under Robolectric.
        SosService service = Robolectric.buildService(SosService.class, shadowOf(app).getNextStartedService()).create().get();
        Net.settle();
        JsonObject ask = SosTest.ask("102", "39.95", "116.45");
        row("sosReplies", "askId", Db.str(mine, "id"), "userId", "102", "userName", "李四", "state", "0");
        row("taskUsers", "userId", "101", "state", "0");
        Field f = SoundPoolUtils.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        // soundPool is a private static field, read by reflection; clearPlayed keeps only sounds
        // played from here on.
        ShadowSoundPool sounds = shadowOf((SoundPool) f.get(null));
        sounds.clearPlayed();
        // Advances the main-looper clock 60 seconds so delayed work posted by the service runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // the task toast, the SOS alert and the reply alert each come with their own reply
        Intent[] alerts = new Intent[2];
        Net.await(() -> {
            // Drains every started intent, keeping the last of each alert kind; intents without a
            // component count as an empty class name.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
                if (cls.equals(SOSAlert.class.getName())) alerts[0] = i;
                if (cls.equals(SOSReplyAlert.class.getName())) alerts[1] = i;
            }
            return ShadowToast.showedToast("收到一条任务，请注意查看") && alerts[0] != null && alerts[1] != null;
        });
        assertTrue(sounds.wasResourcePlayed(R.raw.beep));
        // The SOS alert carries the other user's ask id, and the reply alert carries the id of the
        // ask that was answered.
        assertEquals(Db.str(ask, "id"), alerts[0].getStringExtra("serialIn"));
        assertEquals(Db.str(mine, "id"), alerts[1].getStringExtra("serialIn"));
        // Stops the service's work before the test ends.
        service.onDestroy();
    }

    private static int count(String table, String state) {
        // Counts rows of the table whose userId is "101" and whose state matches.
        return StandInServer.db.where(table, r -> "101".equals(Db.str(r, "userId")) && state.equals(Db.str(r, "state"))).size();
    }

    private static Fragment shown(NewHomeActivity home) {
        // First fragment that is visible, or null if none is.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    /**
     * Fields come in name, value pairs and are stored as strings; the inserted row is returned,
     * and MapTest uses this helper too.
     */
    static JsonObject row(String table, String... fields) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) r.addProperty(fields[i], fields[i + 1]);
        return StandInServer.db.insert(table, r);
    }
}
