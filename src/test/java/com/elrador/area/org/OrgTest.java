package com.elrador.area.org;

import static com.elrador.server.StandInServer.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class OrgTest {

    @Before
    public void server() {
        App.server();
    }

    /** A user added at run time and signed in. */
    static JsonObject signInNew(String login, String orgId, String position, String posDes) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("userId", db.newId());
        u.addProperty("loginName", login);
        u.addProperty("password", String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(("123456" + login).getBytes("UTF-8")))));
        u.addProperty("userName", "王五");
        u.addProperty("userOrgId", orgId);
        u.addProperty("orgName", orgId.isEmpty() ? "" : Db.str(db.find("orgs", "orgId", orgId), "orgName"));
        u.addProperty("userPosition", position);
        u.addProperty("position", posDes);
        u.addProperty("userSex", "1");
        u.addProperty("firstLogin", "0");
        db.insert("users", u);
        App.signIn(login, "123456");
        return u;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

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
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.record_tab)).performClick();
        Net.settle();
        while (App.next(home) != null) ;
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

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

    static void click(GridView g, int cell) {
        g.performItemClick(null, cell, cell);
    }

    static String started(Activity a) {
        Intent next = App.next(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void managementTabShowsTheServersCountsAndOpensItsCells() {
        for (String t : new String[]{"patrolls", "materialLoss", "materialScrap", "materialMaintain", "borrows"}) db.rows(t).clear();
        for (String[] r : new String[][]{{"patrolls", "state", "1"}, {"patrolls", "state", "1"}, {"materialLoss", "state", "0"},
                {"materialScrap", "state", "0"}, {"borrows", "state", "0"}, {"patrolResults", "orgId", "11"}}) {
            JsonObject o = new JsonObject();
            o.addProperty(r[1], r[2]);
            db.insert(r[0], o);
        }
        JsonObject task = new JsonObject();
        task.addProperty("userId", "102");
        task.addProperty("state", "0");
        db.insert("inventoryTaskUsers", task);
        App.signIn("lisi", "654321");
        Fragment tab = managementTab();
        View root = tab.getView();
        Net.await(() -> !badge(root, R.id.gv_wuzi, 3).isEmpty() && !badge(root, R.id.gv_yinhuan, 1).isEmpty());
        assertEquals("2", badge(root, R.id.gv_yinhuan, 1));
        Net.await(() -> !badge(root, R.id.gv_yinhuan, 3).isEmpty());
        assertEquals("1", badge(root, R.id.gv_yinhuan, 3));
        assertEquals("1", badge(root, R.id.gv_wuzi, 3));
        assertEquals("1", badge(root, R.id.gv_wuzi, 5));
        assertEquals("1", badge(root, R.id.gv_wuzi, 8));
        assertEquals("", badge(root, R.id.gv_wuzi, 6));
        assertEquals("1", badge(root, R.id.gv_guihuan, 1));
        assertEquals(View.GONE, root.findViewById(R.id.ll_org).getVisibility());

        Activity home = tab.getActivity();
        click(root.findViewById(R.id.gv_zhandian), 1);
        assertEquals("仅站长以上权限可以进行用户设置", ShadowToast.getTextOfLatestToast());
        click(root.findViewById(R.id.gv_yinhuan), 2);
        Intent scan = App.next(home);
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals(55, scan.getIntExtra("id", 0));
        click(root.findViewById(R.id.gv_zhandian), 2);
        Net.await(() -> "用户没有权限查看监控！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutAnOrgTheTabOffersToCreateOrJoinByTheApplicationsState() throws Exception {
        JsonObject me = signInNew("wangwu", "", "3", "志愿者");
        String id = Db.str(me, "userId");
        View root = managementTab().getView();
        Activity home = (Activity) root.getContext();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_org).getVisibility());
        tap(root, R.id.btn_creat);
        assertEquals(CreatOrgActivity.class.getName(), started(home));
        tap(root, R.id.btn_add);
        assertEquals(88, App.next(home).getIntExtra("id", 0));

        applyRow(id, "station", "1", "材料不全");
        applyRow(id, null, "0", "");
        root = managementTab().getView();
        home = (Activity) root.getContext();
        tap(root, R.id.btn_creat);
        assertEquals("您加入机构申请正在审核，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(App.next(home));
        tap(root, R.id.btn_add);
        Intent result = App.next(home);
        assertEquals(AddOrgResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0", result.getStringExtra("code"));

        db.rows("orgApplies").removeIf(a -> !"station".equals(Db.str(a, "kind")));
        root = managementTab().getView();
        home = (Activity) root.getContext();
        tap(root, R.id.btn_creat);
        result = App.next(home);
        assertEquals(CreatOrgResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("code"));
        assertEquals("材料不全", result.getStringExtra("reason"));
    }
}
