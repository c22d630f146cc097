/*
 * Robolectric tests that drive the smoke-alarm screens of the app against StandInServer and check
 * both what the screens show and the rows left in StandInServer.db. The flows covered are adding a
 * scanned detector to a new group, taking, confirming, progressing and closing alarms, paging the
 * alarm lists, drawing a device track, dispatching stations to an SOS, the home banner and grid,
 * and the cards posted to group chats. Each test opens screens through Robolectric controllers or
 * App.open, and follows the intents they start by building the next activity from them. Results of
 * screens started for a result are handed back by hand with receiveResult. Reads that depend on
 * server replies sit behind Net.await or Net.settle.
 */
package com.elrador.area.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.area.hazard.Ui;
import com.elrador.clazz.YanGanGps;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaUser;
import com.elrador.scan.ScanCode;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.AddYanGanActivity;
import com.elrador.weiyingji.AddYanGanZuActivity;
import com.elrador.weiyingji.CommitDescibActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SelectYanGanZuActivity;
import com.elrador.weiyingji.YanAcceptActivity;
import com.elrador.weiyingji.YanGanConfimActivity;
import com.elrador.weiyingji.YanGanErrDetailActivity;
import com.elrador.weiyingji.YanGanListActivity;
import com.elrador.weiyingji.YanGanVideoPictureActivity;
import com.elrador.weiyingji.YanJingListActivity;
import com.elrador.weiyingji.YanMineHandleActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.AbsListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.elrador.view.RefreshLayout;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.elrador.huanxin.ui.ChatActivity;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.view.ScrollBanner;
import android.widget.GridView;
import android.widget.RadioButton;
import com.elrador.weiyingji.CarMapActivity;
import com.elrador.weiyingji.DiaoDuActivity;
import com.elrador.weiyingji.DiaoDuYingJiDetailActivity;
import com.elrador.weiyingji.ShouBaoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * RobolectricTestRunner supplies the Android framework, so activities, views, dialogs and the main
 * looper run inside a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Runs before every test, so each test starts after App.server and a sign-in with the same
     * fixed account.
     */
    @Before
    public void setUp() {
        App.server();
        // The user id 101 that the tests expect in alarm rows, and the name shown in timeline
        // entries, come from this sign-in.
        App.signIn("zhangsan", "123456");
    }

    /**
     * Reads the text of a TextView by id. An id that is absent or names a non-TextView fails with
     * an exception instead of returning an empty string.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an adapter that reports exactly `rows` items. A list that settles on more rows
     * never meets the condition, so the count also checks that no extra rows appear.
     */
    static ListView list(Activity a, int id, int rows) {
        ListView lv = a.findViewById(id);
        Net.await(() -> lv.getAdapter() != null && lv.getCount() == rows);
        return lv;
    }

    /** The timeline's group texts, newest first. */
    static String timeline(YanAcceptActivity a) {
        // Each group view is built fresh through the adapter (convertView null), so the text comes
        // from the adapter's data and not from what is on screen.
        ExpandableListView elv = a.findViewById(R.id.elv_jindu);
        ExpandableListAdapter adapter = elv.getExpandableListAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Groups are joined with " / " and there is no leading separator. Three groups A, B
            // and C give "A / B / C".
            s.append(i == 0 ? "" : " / ").append(((TextView) adapter.getGroupView(i, true, null, elv).findViewById(R.id.tv_describe)).getText());
        }
        return s.toString();
    }

    /**
     * Covers the path from a scanned code to a detector saved in a newly made group and listed on
     * the group's device screen.
     */
    @Test
    public void aScannedSmokeDetectorJoinsANewGroupAndTheGroupListsIt() throws Exception {
        // The extra id 77 is the value the home grid passes to the scanner, as the banner/grid
        // test checks.
        ScanCode scan = App.open(ScanCode.class, "id", 77);
        ((EditText) scan.findViewById(R.id.et_mcode)).setText("HTTPYG00000009");
        Ui.click(scan, "确定");
        AddYanGanActivity add = Ui.start(App.next(scan));
        // The add screen shows the full scanned code, while the device row found at the end of
        // this test is stored under the code without its leading letters.
        assertEquals("HTTPYG00000009", text(add, R.id.tv_yangan_id));
        Ui.click(add.findViewById(R.id.btn_commit));
        // Committing with no device name is refused with a toast, and nothing is posted.
        assertEquals("设备名称不能为空", Ui.toast());
        Ui.click(add.findViewById(R.id.ll_yangan_zu));
        // Captures the for-result intent to the group picker so that the picker's result can be
        // handed back at the receiveResult call below.
        Intent toGroups = shadowOf(add).getNextStartedActivityForResult().intent;
        // The controller is kept so the picker can later be paused and resumed to reload its list.
        ActivityController<SelectYanGanZuActivity> screen = Robolectric.buildActivity(SelectYanGanZuActivity.class, toGroups).setup();
        SelectYanGanZuActivity groups = screen.get();
        ListView lv = list(groups, R.id.lv_zu, 1);
        // Exactly one existing group is listed before the new one is made.
        assertEquals("东四小区 修改", Ui.rows(lv));
        Ui.click(groups.findViewById(R.id.tv_new_zu));
        AddYanGanZuActivity newGroup = Ui.start(App.next(groups));
        ((EditText) newGroup.findViewById(R.id.tv_yangan_name)).setText("东四三条");
        ((EditText) newGroup.findViewById(R.id.tv_yangan_dec)).setText("老旧小区");
        ((EditText) newGroup.findViewById(R.id.tv_yangan_quyu)).setText("东城区");
        ((EditText) newGroup.findViewById(R.id.tv_yangan_dizhi)).setText("东四三条5号");
        Ui.click(newGroup.findViewById(R.id.btn_commit));
        // A new group without members is refused.
        assertEquals("组成员不能为空", Ui.toast());
        Ui.click(newGroup.findViewById(R.id.ll_yangan_man));
        // Builds the result a member picker would return: an InventoryTask holding two users, put
        // in a Bundle under "data", which in turn goes in the reply intent under "data".
        InventoryTask picked = new InventoryTask();
        List<UaUser> users = new ArrayList<>();
        for (String[] u : new String[][]{{"101", "张三"}, {"102", "李四"}}) {
            UaUser user = new UaUser();
            user.setUserId(u[0]);
            user.setUserName(u[1]);
            users.add(user);
        }
        picked.setUserList(users);
        Bundle b = new Bundle();
        b.putSerializable("data", picked);
        // Request code 222 is the one the new-group screen is expected to use for its member
        // picker. A different code would not fill the member field.
        Ui.answer(newGroup, 222, new Intent().putExtra("data", b));
        // The names are joined with spaces, and trim removes the padding around them.
        assertEquals("张三 李四", text(newGroup, R.id.tv_man).trim());
        Ui.click(newGroup.findViewById(R.id.btn_commit));
        assertEquals("新建成功", Ui.toast());
        JsonObject g = StandInServer.db.find("yanganGroups", "groupName", "东四三条");
        // A new group is stored with state 0 and orgId 1, and its member ids are comma-delimited
        // with a leading and trailing comma. Users 101 and 102 give ",101,102,".
        assertEquals("0 1 ,101,102,", Db.str(g, "state") + " " + Db.str(g, "orgId") + " " + Db.str(g, "members"));

        // Pausing and resuming the picker is what makes it reload, and it then lists two groups.
        screen.pause().resume();
        Ui.item(list(groups, R.id.lv_zu, 2), "东四三条");
        // Picking a row sets the picker's result. It is delivered to the add screen by hand, since
        // separately built activities do not pass results to each other.
        shadowOf(add).receiveResult(toGroups, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        assertEquals("东四三条", text(add, R.id.tv_zu));
        ((EditText) add.findViewById(R.id.tv_yangan_name)).setText("3号楼烟感");
        ((EditText) add.findViewById(R.id.tv_yangan_louceng)).setText("2");
        Ui.click(add.findViewById(R.id.btn_commit));
        assertEquals("添加成功", Ui.toast());
        JsonObject d = StandInServer.db.find("yanganDevices", "deviceId", "YG00000009");
        // The device row takes the new group's groupCode, bhand 0, and storey "2" from the floor
        // field.
        assertEquals(Db.str(g, "groupCode") + " 0 2", Db.str(d, "groupCode") + " " + Db.str(d, "bhand") + " " + Db.str(d, "storey"));

        // The device list is opened with a YanGanGps that carries only the group code, parsed from
        // JSON so no other field needs setting.
        Bundle gps = new Bundle();
        gps.putSerializable("data", new Gson().fromJson("{\"code\":\"" + Db.str(g, "groupCode") + "\"}", YanGanGps.class));
        YanGanListActivity devices = App.open(YanGanListActivity.class, "data", gps);
        // The row shows the floor in brackets, then the name, the online state and the battery.
        assertEquals("【2】 3号楼烟感 [在线] 电量：100%", Ui.rows(list(devices, R.id.lv_yan, 1)));
    }

    /**
     * An alarm must be taken before its row opens anything. After confirmation, the same row opens
     * the handling screen directly.
     */
    @Test
    public void aSmokeAlarmIsTakenAndItsFireConfirmedThenTheHandlingOpens() throws Exception {
        // Extra "state" "0" selects the list whose single row is the group's smoke alarm.
        ActivityController<YanJingListActivity> screen = Robolectric.buildActivity(YanJingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YanJingListActivity.class).putExtra("state", "0")).setup();
        YanJingListActivity alarms = screen.get();
        ListView lv = list(alarms, R.id.lv_yan, 1);
        Ui.item(lv, "东四小区");
        // Tapping an alarm nobody has taken only shows a toast asking to start handling first.
        assertEquals("请先开始处理！", Ui.toast());
        // The take button is clicked on a row view built fresh by the adapter, not on the row on
        // screen.
        Ui.click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_chuli));
        assertEquals("接受处理成功", Ui.toast());
        // Taking the alarm sets bpass to 1 and records the taker's user id.
        assertEquals("1 101", Db.str(alarm("1"), "bpass") + " " + Db.str(alarm("1"), "userId"));
        Ui.item(lv, "东四小区");
        YanGanConfimActivity confirm = Ui.start(App.next(alarms));
        assertEquals("东四小区 3 1号楼烟感", text(confirm, R.id.tv_zuName) + " " + text(confirm, R.id.tv_louceng) + " "
                + text(confirm, R.id.tv_weizhi));
        Ui.click(confirm.findViewById(R.id.btn_ok));
        YanAcceptActivity accept = Ui.start(App.next(confirm));
        // Confirming a fire sets the alarm's dataState to 1.
        assertEquals("1", Db.str(alarm("1"), "dataState"));
        // Newest first: the taking entry, then the original alarm. The ok row stays visible, so
        // the handler can still finish.
        assertEquals("开始处理！【张三13800000001】 / 发生报警！", timeline(accept));
        assertEquals(View.VISIBLE, accept.findViewById(R.id.ll_ok).getVisibility());

        screen.pause().resume();
        Ui.item(list(alarms, R.id.lv_yan, 1), "东四小区");
        // After a refresh, a confirmed alarm's row goes straight to the handling screen and skips
        // confirmation.
        assertEquals(YanAcceptActivity.class.getName(), App.next(alarms).getComponent().getClassName());
        Ui.click(alarms.findViewById(R.id.btn_hand));
        // Takes the first row again after btn_hand. The handled list then holds one row, which
        // begins with the other place name.
        Ui.click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_chuli));
        Ui.click(alarms.findViewById(R.id.tv_mine));
        YanMineHandleActivity mine = Ui.start(App.next(alarms));
        assertTrue(Ui.rows(list(mine, R.id.lv_yan, 1)).startsWith("东四商场"));
    }

    /**
     * Reads alarm rows by id string. The tests call it again for each assertion, so they see the
     * row's state after the last action.
     */
    static JsonObject alarm(String id) {
        return StandInServer.db.find("alarms", "id", id);
    }

    /** The handling screen as ShouBaoListActivity opens it for alarm 1. */
    static ActivityController<YanAcceptActivity> accept() {
        // bpass "1" and userId "101" match an alarm that user 101 has taken, which is how the
        // tests using this screen prepare alarm 1 on the server.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YanAcceptActivity.class).putExtra("time", "2024-05-01 10:00:00")
                .putExtra("address", "东四北大街10号").putExtra("id", "1").putExtra("bpass", "1").putExtra("groupName", "东四小区")
                .putExtra("userId", "101").putExtra("title", "报警");
        ActivityController<YanAcceptActivity> c = Robolectric.buildActivity(YanAcceptActivity.class, i).setup();
        // Settles after setup so the timeline request has answered before callers read it.
        Net.settle();
        return c;
    }

    /** CommitDescibActivity opened by the screen for a result: text, pictures, submit; it closes. */
    static CommitDescibActivity describe(Activity from, String text, java.io.File... pictures) throws Exception {
        // Takes the next pending for-result intent from the shadow queue, so this must follow the
        // click that started the description screen.
        Intent toCommit = shadowOf(from).getNextStartedActivityForResult().intent;
        CommitDescibActivity commit = Ui.start(toCommit);
        ((EditText) commit.findViewById(R.id.ed_content)).setText(text);
        if (pictures.length > 0) {
            Ui.click(commit.findViewById(R.id.btn_addPicture));
            // Pictures are attached only when some are passed. An empty call submits text alone.
            Ui.pick(commit, pictures);
        }
        Ui.click(commit.findViewById(R.id.btn_commit));
        // The screen finishes only after its submit succeeds, so waiting on isFinishing also waits
        // for the server reply.
        Net.await(commit::isFinishing);
        // Hands the description screen's result code and intent back to the caller's
        // onActivityResult.
        shadowOf(from).receiveResult(toCommit, shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());
        return commit;
    }

    /**
     * Progress uploads add entries to the timeline. Finishing closes the alarm and hides the
     * action buttons, and the server refuses further progress afterwards.
     */
    @Test
    public void theHandlingTimelineGrowsWithProgressAndEndsWhenFinished() throws Exception {
        // These two posts put alarm 1 into the taken-and-confirmed state on the server without
        // going through the list and confirm screens.
        Ui.post("zbYangan/saveRevicer", "yanganId", "1", "userId", "101");
        Ui.post("zbYangan/createGroup", "yanganId", "1", "loginName", "zhangsan");
        ActivityController<YanAcceptActivity> screen = accept();
        YanAcceptActivity a = screen.get();
        Ui.click(a.findViewById(R.id.btn_upload));
        // An upload returns result code 3, while finishing below returns 2.
        assertEquals(3, shadowOf(describe(a, "已疏散住户", Ui.file("a.png"))).getResultCode());
        screen.pause().resume();
        Net.settle();
        assertEquals("上传进度！【张三13800000001】 / 开始处理！【张三13800000001】 / 发生报警！", timeline(a));
        ExpandableListView elv = a.findViewById(R.id.elv_jindu);
        // A click at flat position 1 is expected to open the media screen for the uploaded
        // progress, showing its description and no video section.
        elv.performItemClick(null, 1, 0);
        YanGanVideoPictureActivity media = Ui.start(App.next(a));
        assertEquals("已疏散住户", text(media, R.id.tv_des));
        assertEquals(View.GONE, media.findViewById(R.id.ll_video).getVisibility());

        Ui.click(a.findViewById(R.id.btn_police));
        // The police button leads to the home screen.
        assertEquals("com.elrador.newfragment.NewHomeActivity", App.next(a).getComponent().getClassName());
        Ui.click(a.findViewById(R.id.btn_ok));
        assertEquals(2, shadowOf(describe(a, "明火已扑灭")).getResultCode());
        // After finishing, the row of action buttons is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_btnall).getVisibility());
        screen.pause().resume();
        Net.settle();
        // The message argument prints the whole timeline if the prefix check fails.
        assertTrue(timeline(a), timeline(a).startsWith("处理完成！【张三13800000001】 / 上传进度！"));
        // A finished alarm has bpass 2 and dataState 1.
        assertEquals("2 1", Db.str(alarm("1"), "bpass") + " " + Db.str(alarm("1"), "dataState"));
        // Posting progress on a closed alarm returns "false".
        assertEquals("false", Ui.post("zbYangan/saveAssistingPeople", "yanganId", "1", "userId", "101", "desic", "晚了"));
    }

    /**
     * A false alarm may be closed with an empty description, but a fault needs text. Each kind
     * sets its own dataState and appears with its own title.
     */
    @Test
    public void falseAlarmsAndFaultsCloseTheAlarmAndShowInMyHandledList() throws Exception {
        // Both alarms are taken by user 101 first, because only the taker may close them.
        for (String id : new String[]{"1", "2"}) Ui.post("zbYangan/saveRevicer", "yanganId", id, "userId", "101");
        YanJingListActivity alarms = App.open(YanJingListActivity.class, "state", "0");
        Ui.item(list(alarms, R.id.lv_yan, 1), "东四小区");
        YanGanConfimActivity confirm = Ui.start(App.next(alarms));
        Ui.click(confirm.findViewById(R.id.btn_warning));
        // An empty description is accepted for a false alarm.
        describe(confirm, "");
        // A false alarm leaves bpass 2 and dataState 2.
        assertEquals("2 2", Db.str(alarm("1"), "bpass") + " " + Db.str(alarm("1"), "dataState"));

        YanMineHandleActivity mine = App.open(YanMineHandleActivity.class, "data", "0", "flag", "0");
        Ui.item(list(mine, R.id.lv_yan, 1), "东四小区");
        Intent toDetail = App.next(mine);
        // The handled list opens the detail screen titled as a false alarm, using the alarm's
        // secondId rather than its id.
        assertEquals("确认误报 " + Db.str(alarm("1"), "secondId"), toDetail.getStringExtra("title") + " " + toDetail.getStringExtra("id"));
        YanGanErrDetailActivity detail = Ui.start(toDetail);
        // With no pictures uploaded, the picture section stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_pic).getVisibility());

        // Opens the confirm screen directly with the list row that bundle(2) builds, and so skips
        // the list.
        YanGanConfimActivity manual = App.open(YanGanConfimActivity.class, "data", bundle(2));
        Ui.click(manual.findViewById(R.id.btn_error));
        Intent toCommit = shadowOf(manual).getNextStartedActivityForResult().intent;
        CommitDescibActivity commit = Ui.start(toCommit);
        Ui.click(commit.findViewById(R.id.btn_commit));
        // The fault path refuses an empty description, unlike the false-alarm path above.
        assertEquals("请填写描述！", Ui.toast());
        ((EditText) commit.findViewById(R.id.ed_content)).setText("手报按钮损坏");
        Ui.click(commit.findViewById(R.id.btn_commit));
        // The fault submit asks for confirmation in a dialog before it posts.
        Ui.dialog("确定");
        assertEquals(2, shadowOf(commit).getResultCode());
        // A fault sets dataState 3.
        assertEquals("3", Db.str(alarm("2"), "dataState"));
        YanGanErrDetailActivity fault = App.open(YanGanErrDetailActivity.class, "id", Db.str(alarm("2"), "secondId"), "title", "设备故障");
        assertEquals("手报按钮损坏", text(fault, R.id.tv_des));
        // A closed alarm cannot be confirmed any more.
        assertEquals("false", Ui.post("zbYangan/createGroup", "yanganId", "2", "loginName", "zhangsan"));
    }

    /** Extras "data" holding alarm (as a list row) with this id, as startObject puts it. */
    static Bundle bundle(int id) {
        // The id is placed into the JSON unquoted, so bundle(2) gives
        // {"id":2,"bpass":1,"dataState":"0"}.
        Bundle b = new Bundle();
        b.putSerializable("data", new Gson().fromJson("{\"id\":" + id + ",\"bpass\":1,\"dataState\":\"0\"}", com.elrador.clazz.YanJingList.class));
        return b;
    }

    /**
     * Walks the server's rules in order, and each post depends on the state the earlier ones left.
     */
    @Test
    public void onlyWhoeverTookAnAlarmConfirmsItAndFinishingNeedsAConfirmedFire() throws Exception {
        // Confirming before anyone has taken the alarm is refused.
        assertEquals("false", Ui.post("zbYangan/createGroup", "yanganId", "1", "loginName", "zhangsan"));
        Ui.post("zbYangan/saveRevicer", "yanganId", "1", "userId", "102");
        // A second taker is refused once user 102 holds the alarm.
        assertEquals("false", Ui.post("zbYangan/saveRevicer", "yanganId", "1", "userId", "101"));
        // The signed-in account is not the taker, so its confirmation is refused.
        assertEquals("false", Ui.post("zbYangan/createGroup", "yanganId", "1", "loginName", "zhangsan"));
        // Finishing (dataState 1) before a confirmation is refused.
        assertEquals("false", Ui.post("zbYangan/overYangan", "yanganId", "1", "dataState", "1", "desic", "完成"));
        // The second account, which took the alarm, may confirm it.
        assertEquals("true", Ui.post("zbYangan/createGroup", "yanganId", "1", "loginName", "lisi"));
        // After a fire is confirmed, closing it as a false alarm (dataState 2) is refused.
        assertEquals("false", Ui.post("zbYangan/overYangan", "yanganId", "1", "dataState", "2", "desic", "误报"));
        // Adding a device id that already exists is refused, and so is adding to a group code that
        // does not exist.
        assertEquals("false", Ui.post("YanGan/addYangandevice", "deviceid", "YG00000001", "groupCode", "G1", "desci", "重复"));
        assertEquals("false", Ui.post("YanGan/addYangandevice", "deviceid", "YG00000077", "groupCode", "G9", "desci", "无组"));
    }

    /**
     * The list loads ten rows per page and fetches the rest when scrolled to the bottom.
     */
    @Test
    public void myOrgsAlarmsListTenAPageAndLoadMore() throws Exception {
        // Inserts 11 alarms with ids 10 to 20. Their hour is i % 10, so i = 0 and i = 10 both fall
        // at 00:00.
        for (int i = 0; i < 11; i++) {
            StandInServer.db.insert("alarms", new Gson().fromJson("{\"id\":\"" + (10 + i) + "\",\"deviceId\":\"YG00000001\","
                    + "\"deviceTime\":\"2024-05-02 0" + (i % 10) + ":00:00\",\"bpass\":\"0\",\"dataState\":\"0\"}", JsonObject.class));
        }
        ShouBaoListActivity alarms = App.open(ShouBaoListActivity.class, "flag", "0");
        assertEquals("烟感报警", text(alarms, R.id.tv_title));
        // The first page stops at ten rows although more alarms exist.
        ListView lv = list(alarms, R.id.lv_yan, 10);
        assertTrue(Ui.rows(lv), Ui.rows(lv).startsWith("东四小区 2024-05-02 00:00:00 北京市东城区东四北大街10号 1号楼烟感(楼层：3)"));
        Ui.item(lv, "2024-05-02 00:00:00");
        // An alarm nobody has taken has no progress to show, so tapping it only shows a toast.
        assertEquals("报警未处理，无进度信息！", Ui.toast());
        // Scrolls to the last loaded row and runs the queued work, so the list is at its end when
        // the scroll-idle event reaches RefreshLayout.
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        ((RefreshLayout) alarms.findViewById(R.id.swip_refresh)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Advances the main looper clock by one second so that delayed work from the load-more
        // trigger runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Twelve rows are the 11 inserted plus the one alarm that was already shown.
        Net.await(() -> lv.getAdapter().getCount() == 12);
        Ui.click(alarms.findViewById(R.id.tv_mine));
        assertEquals("0", App.next(alarms).getStringExtra("flag"));
        // flag "1" turns the same screen into the manual-alarm list.
        assertEquals("手动报警", text(App.open(ShouBaoListActivity.class, "flag", "1"), R.id.tv_title));
    }

    /**
     * Only the chosen day's points are drawn. The other day's single point does not appear on
     * today's map.
     */
    @Test
    public void aDevicesTrackIsDrawnForTheChosenDay() throws Exception {
        // Uses the real current date, because the map screen opens on today.
        LocalDate today = LocalDate.now();
        String[][] points = {{"08:00", "39.91", "116.40"}, {"09:00", "39.92", "116.41"}, {"10:00", "39.93", "116.42"}};
        for (String[] p : points) {
            StandInServer.db.insert("deviceTracks", new Gson().fromJson("{\"devicedId\":\"YG00000001\",\"time\":\"" + today + " "
                    + p[0] + ":00\",\"latitude\":\"" + p[1] + "\",\"longitude\":\"" + p[2] + "\"}", JsonObject.class));
        }
        StandInServer.db.insert("deviceTracks", new Gson().fromJson("{\"devicedId\":\"YG00000001\",\"time\":\"" + today.minusDays(1)
                + " 12:00:00\",\"latitude\":\"39.9\",\"longitude\":\"116.4\"}", JsonObject.class));
        CarMapActivity map = App.open(CarMapActivity.class, "data", "YG00000001");
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The date label has no zero padding: month 5 shows as "5", not "05".
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), text(map, R.id.tv_date));
        assertEquals(3, baidu.getOverlays().size());
        // Three points give three overlays, and the third is the line through them.
        assertTrue(baidu.getOverlays().get(2) instanceof Polyline);
        Ui.click(map.findViewById(R.id.tv_record));
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = today.minusDays(1);
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        pick.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        pick.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), text(map, R.id.tv_date));
        // Yesterday's single point leaves no overlays.
        assertEquals(0, baidu.getOverlays().size());
    }

    /**
     * Stations are listed nearest first and a station can be dispatched only once. Event cards
     * hide the phone for alarm titles.
     */
    @Test
    public void stationsAreDispatchedToAnSosNearestFirstAndAnEventCardOpensFromChat() throws Exception {
        StandInServer.db.insert("sosAsks", new Gson().fromJson("{\"id\":\"S1\",\"laititude\":\"39.912\",\"longitude\":\"116.366\"}", JsonObject.class));
        Intent fromChat = new Intent("com.diaodu.list").addCategory(Intent.CATEGORY_DEFAULT).putExtra("sosId", "S1");
        // The action intent is resolved through the package manager to set its component, as
        // buildActivity needs an explicit class.
        fromChat.setComponent(fromChat.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        ActivityController<DiaoDuActivity> screen = Robolectric.buildActivity(DiaoDuActivity.class, fromChat).setup();
        ListView lv = list(screen.get(), R.id.lv_diaodu, 2);
        int materials = StandInServer.db.where("materials", m -> "12".equals(Db.str(m, "stationId"))).size();
        assertTrue(Ui.rows(lv), Ui.rows(lv).startsWith("西城应急站 0.0公里 市应急志愿者协会 0 " + materials
                + " 北京市西城区西单北大街3号 调度 | 东城应急站"));
        Ui.click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_diaodu));
        assertEquals("调度成功", Ui.toast());
        // The first dispatch row records station 12, the nearest one.
        assertEquals("12", Db.str(StandInServer.db.rows("dispatches").get(0), "stationId"));
        screen.pause().resume();
        Net.settle();
        assertTrue(Ui.rows(lv), Ui.rows(lv).startsWith("西城应急站 0.0公里 市应急志愿者协会 0 " + materials
                + " 北京市西城区西单北大街3号 已调度 | 东城应急站"));
        // A repeat dispatch of the same station to the same SOS is refused by the server.
        assertEquals("false", Ui.post("dispatch/dispatchPerson", "sosId", "S1", "stationId", "12", "orgId", "1"));
        // Binds row 0 into the view built for row 1, so the check covers a reused row view.
        // Clicking its button still leaves one dispatch.
        View recycled = lv.getAdapter().getView(0, lv.getAdapter().getView(1, null, lv), lv);
        Ui.click(recycled.findViewById(R.id.btn_diaodu));
        assertEquals(1, StandInServer.db.rows("dispatches").size());

        for (String title : new String[]{"在线求助", "火灾报警"}) {
            Intent card = new Intent("com.diaodu.yingjidetail").addCategory(Intent.CATEGORY_DEFAULT).putExtra("adress", "东四北大街")
                    .putExtra("time", "2024-05-01 10:00").putExtra("title", title).putExtra("phone", "13800000002");
            card.setComponent(card.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            DiaoDuYingJiDetailActivity detail = Ui.start(card);
            assertEquals(title + " 东四北大街", text(detail, R.id.tv_event_title) + " " + text(detail, R.id.tv_adress));
            // Titles containing the alarm word hide the phone field. The online-help card shows
            // it.
            assertEquals(title.contains("报警") ? View.GONE : View.VISIBLE, detail.findViewById(R.id.tv_phone).getVisibility());
        }
    }

    /**
     * The management tab's banner lists one line per open alarm. The alarm grid opens the scanner
     * and both alarm lists.
     */
    @Test
    public void openAlarmsScrollInTheManagementBannerAndTheAlarmGridOpensItsScreens() {
        NewHomeActivity home = App.open(NewHomeActivity.class);
        ((RadioButton) home.findViewById(R.id.record_tab)).setChecked(true);
        Net.settle();
        // Dismisses whatever tv_cancle closes on the record tab, before the banner is read.
        Ui.click(home.findViewById(R.id.tv_cancle));
        ScrollBanner banner = home.findViewById(R.id.tv_scroll);
        // Three children are expected, and the two alarm lines sit at indexes 1 and 2.
        Net.await(() -> banner.getChildCount() == 3);
        assertEquals("东四小区,发生烟感报警,请及时处理！！！", ((TextView) banner.getChildAt(1)).getText().toString());
        assertEquals("东四商场,发生手动报警,请及时处理！！！", ((TextView) banner.getChildAt(2)).getText().toString());
        banner.setDisplayedChild(2);
        // Clicking the manual-alarm line opens the alarm list with state "1".
        banner.performClick();
        Intent alarms = App.next(home);
        assertEquals(YanJingListActivity.class.getName() + " 1", alarms.getComponent().getClassName() + " " + alarms.getStringExtra("state"));

        GridView grid = home.findViewById(R.id.gv_yingji);
        grid.performItemClick(null, 0, 0);
        Intent scan = App.next(home);
        // Grid item 0 opens the scanner with id 77, which is the value the scan test uses.
        assertEquals(MipcaActivityCapture.class.getName() + " 77", scan.getComponent().getClassName() + " " + scan.getIntExtra("id", 0));
        for (int i = 1; i <= 2; i++) {
            grid.performItemClick(null, i, i);
            Intent list = App.next(home);
            // Items 1 and 2 open ShouBaoListActivity with flag i - 1, that is "0" and then "1".
            assertEquals(ShouBaoListActivity.class.getName() + " " + (i - 1), list.getComponent().getClassName() + " " + list.getStringExtra("flag"));
        }
    }

    /**
     * A dispatch made from the home map creates a group chat whose cards open the dispatch screen
     * and then the event card.
     */
    @Test
    public void aDispatchFromTheHomeMapPutsCardsInItsGroupChat() throws Exception {
        com.elrador.area.sos.Ui.at(39.915, 116.404);
        NewHomeActivity home = App.open(NewHomeActivity.class);
        BaiduMap map = ((MapView) home.findViewById(R.id.bmapView)).getMap();
        // Waits for the marker of the station with OrgId "11" before the search changes the map.
        Net.await(() -> station(map) != null);
        ((EditText) home.findViewById(R.id.et_search)).setText("医院");
        Ui.click(home.findViewById(R.id.btn_search));
        Net.settle();
        map.performMarkerClick(station(map));
        Ui.click(home.findViewById(R.id.fab));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The dispatch is posted after the dialog's ok, so the test waits for the toast instead of
        // reading it straight away.
        Net.await(() -> "调度成功".equals(Ui.toast()));
        // The dispatch group row gives both the chat group id and the SOS id that the chat card
        // carries.
        JsonObject row = StandInServer.db.rows("dispatchGroups").get(0);

        ChatActivity chat = App.open(ChatActivity.class, "username", Db.str(row, "groupId"), "group", true);
        ListView lv = chat.findViewById(R.id.lv_messages);
        View card = lv.getAdapter().getView(0, null, lv);
        assertEquals("紧急调度：东城应急站", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        card.performClick();
        Intent open = App.next(chat);
        assertEquals(Db.str(row, "id"), open.getStringExtra("sosId"));
        open.setComponent(open.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        DiaoDuActivity dispatch = Ui.start(open);
        ListView stations = list(dispatch, R.id.lv_diaodu, 2);
        // The station dispatched from the map is now marked as dispatched. The other one can still
        // be dispatched.
        assertTrue(Ui.rows(stations), Ui.rows(stations).matches("东城应急站 .*公里.* 已调度 \\| 西城应急站 .*公里.* 调度"));
        Ui.click(stations.getAdapter().getView(1, null, stations).findViewById(R.id.btn_diaodu));
        assertEquals("调度成功", Ui.toast());

        chat = App.open(ChatActivity.class, "username", Db.str(row, "groupId"), "group", true);
        lv = chat.findViewById(R.id.lv_messages);
        // The second dispatch adds a second card, at index 1, naming the station and its address.
        card = lv.getAdapter().getView(1, null, lv);
        assertEquals("已调度：西城应急站 北京市西城区西单北大街3号", ((TextView) card.findViewById(R.id.tv_event_title)).getText()
                + " " + ((TextView) card.findViewById(R.id.tv_adress)).getText());
        card.performClick();
        open = App.next(chat);
        // Only the resolved target is checked, and the second card resolves to the event detail
        // screen.
        assertEquals(DiaoDuYingJiDetailActivity.class.getName(), open.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }

    /**
     * Progress posted on the server appears as cards in the alarm's group chat. A card opens the
     * handling screen with the same timeline.
     */
    @Test
    public void aConfirmedAlarmsProgressCardsInItsGroupChatOpenTheHandling() throws Exception {
        // Take, confirm and upload progress for alarm 1 by server posts. The confirm post gives
        // the alarm its groupId.
        Ui.post("zbYangan/saveRevicer", "yanganId", "1", "userId", "101");
        Ui.post("zbYangan/createGroup", "yanganId", "1", "loginName", "zhangsan");
        Ui.post("zbYangan/saveAssistingPeople", "yanganId", "1", "userId", "101", "desic", "已疏散住户");
        ChatActivity chat = App.open(ChatActivity.class, "username", Db.str(alarm("1"), "groupId"), "group", true);
        ListView lv = chat.findViewById(R.id.lv_messages);
        assertEquals("开始处理！ | 上传进度！已疏散住户", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_content)).getText()
                + " | " + ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_content)).getText());
        lv.getAdapter().getView(1, null, lv).performClick();
        Intent open = App.next(chat);
        // Resolves the card's implicit intent so that Ui.start can build the target activity.
        open.setComponent(open.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        YanAcceptActivity accept = Ui.start(open);
        Net.settle();
        // The handling screen fills its group name and time from the card's intent, because the
        // test passes no other extras.
        assertEquals("东四小区 2024-05-01 10:00:00", text(accept, R.id.tv_zuName) + " " + text(accept, R.id.tv_time));
        assertEquals("上传进度！【张三13800000001】 / 开始处理！【张三13800000001】 / 发生报警！", timeline(accept));
        assertEquals(View.VISIBLE, accept.findViewById(R.id.ll_ok).getVisibility());
    }

    /**
     * Returns the first marker whose extra-info Bundle holds OrgId "11", or null while none is
     * drawn. Overlays without extra info are skipped.
     */
    private static Marker station(BaiduMap map) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null && "11".equals(((Marker) o).getExtraInfo().getString("OrgId"))) return (Marker) o;
        }
        return null;
    }
}
