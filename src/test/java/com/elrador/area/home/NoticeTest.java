/*
 * Checks the notice list's handling of organisation applications and invitations. Each test seeds
 * orgApplies rows through HomeTest.row, signs in, opens NoticeListActivity and waits for the list
 * to load. It then clicks agree or refuse on a row rebuilt from the adapter. Outcomes are observed
 * by polling the kept rows' del field, the users table, the latest toast or the "user" shared
 * preferences.
 */
package com.elrador.area.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.NoticeListActivity;
import com.elrador.weiyingji.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Before
    public void setUp() {
        App.server();
    }

    @Test
    public void applicationsToMyOrgAreAgreedOrRefused() {
        // Three open rows (del 0) from user 102. Text "1" marks a request to join, unlike the "2"
        // invitation in the next test. The waits below expect agreeing to set del to "2" and
        // refusing to set it to "1".
        JsonObject agree = HomeTest.row("orgApplies", "id", "9001", "userId", "102", "orgId", "1", "text", "1", "del", "0", "message", "想加入");
        JsonObject refuse = HomeTest.row("orgApplies", "id", "9002", "userId", "102", "orgId", "12", "text", "1", "del", "0");
        HomeTest.row("orgApplies", "id", "9003", "userId", "102", "orgId", "12", "text", "1", "del", "0");
        App.signIn("zhangsan", "123456");
        NoticeListActivity notices = App.open(NoticeListActivity.class);
        ListView lv = notices.findViewById(R.id.lv_notice);
        // The list fills asynchronously, so rows are read only after all three are shown.
        Net.await(() -> lv.getCount() == 3);
        assertEquals("李四", text(lv, 0, R.id.tv_send_person_info));
        assertEquals("申请加入机构 想加入", text(lv, 0, R.id.tv_message));

        row(lv, 0).findViewById(R.id.tv_agree).performClick();
        Net.await(() -> "2".equals(Db.str(agree, "del")));
        // Agreeing must also move user 102 into the application's org, so userOrgId becomes "1".
        assertEquals("1", Db.str(StandInServer.db.find("users", "userId", "102"), "userOrgId"));
        row(lv, 1).findViewById(R.id.tv_refused).performClick();
        Net.await(() -> "1".equals(Db.str(refuse, "del")));
        Net.await(() -> "张三已拒绝".equals(text(lv, 1, R.id.tv_state)));

        // The row is marked handled on the server while the list still shows it open, so agreeing
        // must be turned away with a toast instead of changing anything.
        StandInServer.db.find("orgApplies", "id", "9003").addProperty("del", "1");
        row(lv, 2).findViewById(R.id.tv_agree).performClick();
        Net.await(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAcceptedInvitationMovesMeAndReloadsMyProfile() {
        // Text "2" makes this an invitation from createId 101 into org 12, shown to the invited
        // user 102.
        JsonObject invite = HomeTest.row("orgApplies", "id", "9004", "userId", "102", "orgId", "12", "text", "2", "del", "0", "createId", "101");
        App.signIn("lisi", "654321");
        NoticeListActivity notices = App.open(NoticeListActivity.class);
        ListView lv = notices.findViewById(R.id.lv_notice);
        Net.await(() -> lv.getCount() == 1);
        assertEquals("张三 西城应急站", text(lv, 0, R.id.tv_send_person_info));
        assertEquals("邀请你加入机构 ", text(lv, 0, R.id.tv_message));
        row(lv, 0).findViewById(R.id.tv_agree).performClick();
        // The signed-in user already belongs to an org, so agreeing first asks for confirmation;
        // the move happens only after OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您已有机构，您确定要退出当前机构加入到新的机构吗？", ((TextView) confirm.findViewById(R.id.tv_confirm_message)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // The profile reload is seen through the "user" preferences: orgId turns to "12" and
        // orgName follows.
        Net.await(() -> "12".equals(notices.getSharedPreferences("user", Context.MODE_PRIVATE).getString("orgId", "")));
        assertEquals("2", Db.str(invite, "del"));
        assertEquals("西城应急站", notices.getSharedPreferences("user", Context.MODE_PRIVATE).getString("orgName", ""));
    }

    /**
     * Passing a null convertView makes the adapter build a fresh view for item i on every call, so
     * clicks and text reads always use the current data.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(ListView lv, int i, int id) {
        return ((TextView) row(lv, i).findViewById(id)).getText().toString();
    }
}
