/*
 * Robolectric tests of the home screen's door tab and of the offline code screen, each starting
 * from App.server() with the first user signed in. doorTab builds NewHomeActivity, clicks the
 * record_door radio button and returns the OpenDoorFragment found in the fragment manager. The
 * tests then check the QR payload (login@@@pin@@@open@@@), remote door opening through
 * MaintainStationList and a confirm dialog, the door records in SignList, and the empty screens
 * shown to a user without the right. One test checks that a status reply arriving after the home
 * screen is destroyed is only stored in the "user" preferences.
 */
package com.elrador.area.door;

import static com.elrador.area.door.Screens.next;
import static com.elrador.area.door.Screens.pin;
import static com.elrador.area.door.Screens.qr;
import static com.elrador.area.door.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.elrador.newfragment.NewHomeActivity;
import com.elrador.newfragment.OpenDoorFragment;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.Auth;
import com.elrador.weiyingji.MaintainStationList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SignList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The door tab: the door code, remote opening and the door records; the offline code screen. */
@RunWith(RobolectricTestRunner.class)
public class DoorTabTest {

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    /** The 开门 tab of the home screen. */
    static OpenDoorFragment doorTab() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Net.settle runs both after setup and after the click, so the tab's fragment is attached
        // before the fragments are scanned.
        Net.settle();
        ((RadioButton) home.findViewById(R.id.record_door)).performClick();
        Net.settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenDoorFragment) return (OpenDoorFragment) f;
        }
        // Reaching this point means no attached fragment was an OpenDoorFragment.
        throw new AssertionError("no door tab");
    }

    @Test
    public void doorTabShowsTheLoginAndTheCurrentPinAsQrCode() throws Exception {
        OpenDoorFragment tab = doorTab();
        // The payload joins the login, the pin computed from the seed string and "open" with
        // "@@@", and ends with a trailing separator.
        assertEquals("zhangsan@@@" + pin("JBSWY3DPEHPK3PXP") + "@@@open@@@", qr(tab.getView().findViewById(R.id.auth_sign)));
        assertEquals("扫码上岗", text(tab.getActivity(), R.id.tv_daka));
    }

    @Test
    public void statusRepliesThatComeAfterTheHomeScreenClosedOnlyStoreTheStatus() {
        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class).setup();
        Net.settle();
        SharedPreferences prefs = home.get().getSharedPreferences("user", Context.MODE_PRIVATE);
        // zaigang is removed first, so the "1" asserted later can only come from the reply.
        prefs.edit().remove("zaigang").commit();
        ((RadioButton) home.get().findViewById(R.id.record_door)).performClick();
        home.get().getSupportFragmentManager().executePendingTransactions();
        // App.next is called until it returns null before qiandao is clicked, so the final
        // assertNull concerns only what happens after that click.
        while (App.next(home.get()) != null) {
            // the permission requests of the home screen
        }
        home.get().findViewById(R.id.qiandao).performClick();
        // The screen is destroyed before Net.settle, so the reply arrives only after the home
        // screen has closed.
        home.pause().stop().destroy();
        Net.settle();
        assertEquals("1", prefs.getString("zaigang", ""));
        // The status is stored, yet no screen may be started for the closed activity.
        assertNull(App.next(home.get()));
    }

    @Test
    public void doorOpensFromAfarWhereGrantedAndShowsInTheRecords() {
        OpenDoorFragment tab = doorTab();
        tab.getView().findViewById(R.id.yuancheng).performClick();
        MaintainStationList stations = next(tab.getActivity(), MaintainStationList.class);
        ListView list = stations.findViewById(R.id.lv_station);
        // Only one station is listed, which is the one this user may open from afar.
        assertEquals(1, list.getCount());
        assertEquals("东城应急站", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals("东城应急站的门已打开", ShadowToast.getTextOfLatestToast());
        // The open is recorded in the doorOpens table under station "11", the same id the ledger
        // uses for the east station.
        assertEquals("11", StandInServer.db.rows("doorOpens").get(0).get("stationId").getAsString());

        tab.getView().findViewById(R.id.jilu).performClick();
        SignList records = next(tab.getActivity(), SignList.class);
        assertEquals("开门记录", text(records, R.id.tv_sign_title));
        ListView rows = records.findViewById(R.id.lv_sign);
        assertEquals(1, rows.getCount());
        // Each record row shows the station name in android.R.id.text1.
        assertEquals("东城应急站", Screens.row(rows, 0, android.R.id.text1));
    }

    @Test
    public void withoutTheRightNoStationAndNoRecords() {
        // The second user lacks the right, so the station list is empty and shows
        // layout_no_content.
        App.signIn("lisi", "654321");
        MaintainStationList stations = App.open(MaintainStationList.class);
        assertEquals(0, ((ListView) stations.findViewById(R.id.lv_station)).getCount());
        assertEquals(View.VISIBLE, stations.findViewById(R.id.layout_no_content).getVisibility());
        // SignList is given the login and the "open" action as extras, the same pair used to open
        // Auth below.
        SignList records = App.open(SignList.class, "loginName", "lisi", "action", "open");
        assertEquals(View.VISIBLE, records.findViewById(R.id.layout_no_content).getVisibility());
    }

    @Test
    public void offlineCodeScreenShowsTheCodeOrSaysThereIsNoOfflineData() throws Exception {
        Auth auth = App.open(Auth.class, "loginName", "zhangsan", "action", "open");
        assertEquals("签到开门", text(auth, R.id.tv_sign_title));
        // Auth with these extras shows the same payload as the door tab, for the login passed in
        // the intent.
        assertEquals("zhangsan@@@" + pin("JBSWY3DPEHPK3PXP") + "@@@open@@@", qr(auth.findViewById(R.id.auth_sign)));

        auth = App.open(Auth.class, "loginName", "wangwu", "action", "open");
        // For a login with no stored data, Auth shows a prompt and leaves auth_sign without a
        // drawable.
        assertEquals("没有用户离线数据，请先登录", text(auth, R.id.auth_prompt));
        assertNull(((ImageView) auth.findViewById(R.id.auth_sign)).getDrawable());
    }
}
