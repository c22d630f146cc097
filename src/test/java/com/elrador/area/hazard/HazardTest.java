/*
 * Tests hazard reporting, rechecking and the lists around them. Before each test the server is
 * started, a user signed in, and camera, audio and storage permissions granted. hazard posts
 * hidden/SaveHiddenDanger straight to the server to seed reports from other users or orgs. Screens
 * are opened with App.open, or with Ui.start on the intent the previous screen launched. Checks
 * read the server's "patrolls", "patrolRecords", "uploads" and "customTypes" tables through row
 * and StandInServer.db. list blocks with Net.await until a list's adapter holds the expected
 * number of rows, because loads finish asynchronously.
 */
package com.elrador.area.hazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaUser;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.DangerCheckActivity;
import com.elrador.weiyingji.Details;
import com.elrador.weiyingji.InItParllTypeActivity;
import com.elrador.weiyingji.Observe;
import com.elrador.weiyingji.ParllRecordActivity;
import com.elrador.weiyingji.ParllRecordDetailActivity;
import com.elrador.weiyingji.PatrolHistoryList;
import com.elrador.weiyingji.PatrolList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.ReNObserve;
import com.elrador.weiyingji.UpdateDangerActivity;
import com.elrador.newfragment.NewHomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HazardTest {

    @Before
    public void setUp() {
        App.server();
        App.signIn("zhangsan", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A hazard reported by another user of the org; its id. */
    static String hazard(String orgId, String userId, String type, String desc, String... place) throws Exception {
        // Coordinates are optional: without them, laititude and longitude are sent as empty
        // strings; otherwise place[0] is the latitude and place[1] the longitude.
        String reply = Ui.post("hidden/SaveHiddenDanger", "orgId", orgId, "userId", userId, "partrollTypeId", type,
                "patrollDesc", desc, "address", "东四北大街", "laititude", place.length > 0 ? place[0] : "",
                "longitude", place.length > 0 ? place[1] : "");
        // The save reply carries the new hazard's id in header.errormsg, so that field is returned
        // as the id.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("header").get("errormsg").getAsString();
    }

    static JsonObject row(String table, String field, String value) {
        return StandInServer.db.find(table, field, value);
    }

    private static ListView list(android.app.Activity a, int id, int rows) {
        ListView lv = a.findViewById(id);
        // The wait needs both an adapter and the exact count, so list with 0 rows also waits until
        // an adapter is set.
        Net.await(() -> lv.getAdapter() != null && lv.getCount() == rows);
        return lv;
    }

    @Test
    public void aReportWithPicturesVideoAndVoiceShowsInTheRecheckList() throws Exception {
        // The "des" extra becomes the title shown in tv_observe.
        Observe ob = App.open(Observe.class, "des", "异常上报");
        assertEquals("异常上报", ((TextView) ob.findViewById(R.id.tv_observe)).getText().toString());
        Ui.click(ob.findViewById(R.id.ob_down));
        Ui.popup("消防");
        ((EditText) ob.findViewById(R.id.ed_desO)).setText("楼道堆放杂物");
        ((EditText) ob.findViewById(R.id.tv_find_address)).setText("东四北大街10号");
        Ui.click(ob.findViewById(R.id.btn_addPicture));
        // Two pictures are picked here; they later count as two of the four uploads.
        Ui.pick(ob, Ui.file("a.png"), Ui.file("b.png"));
        Ui.click(ob.findViewById(R.id.btn_addVideo));
        Ui.dialog("录制视频");
        // The video comes back as a result for request code 222, whose "data" extra is the file
        // path.
        Ui.answer(ob, 222, new Intent().putExtra("data", Ui.file("v.mp4").getPath()));
        Ui.click(ob.findViewById(R.id.btn_addSound));
        Ui.dialog("录音");
        // Moving the clock forward 3 s gives the recording a length before 停止 ends it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Ui.dialog("停止");
        assertEquals(View.VISIBLE, ob.findViewById(R.id.btn_play).getVisibility());
        // Two bytes are written to the audio path saved in the "sp_name_audio" preferences, so the
        // file sent with the report is not empty.
        Files.write(new File(ob.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).getString("audio_path", "")).toPath(), new byte[]{1, 2});
        Ui.click(ob.findViewById(R.id.ll_man));
        InventoryTask people = new InventoryTask();
        people.setUserList(new ArrayList<>());
        // Users 101 and 10 are handed back, in that order, as an InventoryTask inside a Bundle
        // under "data", again on request code 222.
        for (String[] u : new String[][]{{"101", "张三"}, {"10", "王五"}}) {
            UaUser user = new UaUser();
            user.setUserId(u[0]);
            user.setUserName(u[1]);
            people.getUserList().add(user);
        }
        Bundle picked = new Bundle();
        picked.putSerializable("data", people);
        Ui.answer(ob, 222, new Intent().putExtra("data", picked));
        // tv_man lists the picked names separated by spaces.
        assertEquals("张三 王五", ((TextView) ob.findViewById(R.id.tv_man)).getText().toString().trim());
        Ui.click(ob, "提交");
        Ui.dialog("确定");
        Net.await(ob::isFinishing);
        assertEquals("异常提交成功", Ui.toast());

        JsonObject p = StandInServer.db.rows("patrolls").get(0);
        // orgId "1" and creator "101" are not typed on the form, so they come from the signed-in
        // user.
        assertEquals("消防 楼道堆放杂物 东四北大街10号 1 101", p.get("patrollTypeId").getAsString() + " " + p.get("patrollDesc").getAsString()
                + " " + p.get("address").getAsString() + " " + p.get("orgId").getAsString() + " " + p.get("creator").getAsString());
        // The images field puts a comma before each name: a value like ",x,y" splits into three
        // parts, one of them empty, so 3 - 1 = 2 pictures.
        assertEquals(2, p.get("images").getAsString().split(",").length - 1);
        assertTrue(p.get("partroll_mp4").getAsString().endsWith(".mp4") && p.get("partroll_mp3").getAsString().endsWith(".m4a"));
        // Four uploads: the two pictures, the video and the voice recording.
        assertEquals(4, StandInServer.db.rows("uploads").size());

        // majorCustomers also puts a comma before each picked user id, in the order picked.
        assertEquals(",101,10", p.get("majorCustomers").getAsString());
        DangerCheckActivity check = App.open(DangerCheckActivity.class);
        ListView lv = list(check, R.id.lv_danger, 1);
        // A row of the recheck list reads as type, creation date and description.
        assertTrue(Ui.rows(lv).contains("消防 " + p.get("szcreateDate").getAsString() + " 楼道堆放杂物"));
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_man).getVisibility());
    }

    @Test
    public void myCustomTypesAreAddedRenamedDeletedAndPickedForAReport() throws Exception {
        Observe ob = App.open(Observe.class, "des", "异常上报");
        Ui.click(ob.findViewById(R.id.ob_down));
        Ui.popup("其他");
        // Choosing 其他 starts the custom type screen for a result. Its intent is kept so the result
        // can be passed back to Observe by hand.
        Intent toTypes = shadowOf(ob).getNextStartedActivityForResult().intent;
        InItParllTypeActivity types = Ui.start(toTypes);
        ListView lv = types.findViewById(R.id.lv_parll_type);
        Ui.click(types.findViewById(R.id.tv_new_type));
        Ui.prompt("电梯故障");
        assertEquals("新建成功", Ui.toast());
        Ui.click(types.findViewById(R.id.tv_new_type));
        // A second type with the same name is refused.
        Ui.prompt("电梯故障");
        assertEquals("新建失败", Ui.toast());
        Ui.click(types.findViewById(R.id.tv_new_type));
        Ui.prompt("门禁损坏");
        // Each row shows the type name followed by its 修改 link.
        assertEquals("电梯故障 修改 | 门禁损坏 修改", Ui.rows(lv));
        Ui.click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_update));
        Ui.prompt("电梯困人");
        // A long click on row 1 (门禁损坏), then 确定, deletes that type and leaves only the renamed
        // first one.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        Ui.dialog("确定");
        assertEquals("删除成功", Ui.toast());
        assertEquals(1, lv.getCount());
        Ui.item(lv, "电梯困人");
        // Picking a row ends the type screen with result code 1000, and receiveResult passes that
        // result back to Observe.
        assertEquals(1000, shadowOf(types).getResultCode());
        shadowOf(ob).receiveResult(toTypes, 1000, shadowOf(types).getResultIntent());
        assertEquals("电梯困人", ((TextView) ob.findViewById(R.id.tv_init_parll)).getText().toString());
        ((EditText) ob.findViewById(R.id.ed_desO)).setText("困了两人");
        ((EditText) ob.findViewById(R.id.tv_find_address)).setText("3号楼");
        Ui.click(ob, "提交");
        Ui.dialog("确定");
        Net.await(ob::isFinishing);
        JsonObject p = StandInServer.db.rows("patrolls").get(0);
        // The report keeps type 其他 and stores the picked custom name in customized.
        assertEquals("其他 电梯困人", p.get("patrollTypeId").getAsString() + " " + p.get("customized").getAsString());
        // Only one custom type is left for user 101 after the rename and the delete.
        assertEquals(1, StandInServer.db.where("customTypes", t -> "101".equals(Db.str(t, "userId"))).size());
    }

    @Test
    public void anInternalHazardIsRecheckedWithAPictureAndItsRecordOpens() throws Exception {
        // User 102 reports in org 1, the signed-in user's own org, with type "2", which the update
        // screen later shows as 消防.
        String id = hazard("1", "102", "2", "消防通道堵塞");
        // The media hold a photo and a video but no voice, which is why Details shows images and
        // video and hides the sound block.
        Ui.post("hidden/saveHeddenMedia", "partrollId", id, "partroll_photo_name1", "p1.jpg", "partroll_mp4", "v.mp4");
        DangerCheckActivity check = App.open(DangerCheckActivity.class);
        Ui.item(list(check, R.id.lv_danger, 1), "消防通道堵塞");
        Details d = Ui.start(App.next(check));
        assertEquals("李四 消防通道堵塞", ((TextView) d.findViewById(R.id.tv_man)).getText() + " " + ((TextView) d.findViewById(R.id.tv_des)).getText());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_images).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_sound).getVisibility());
        // The accept panel stays hidden for a hazard of the user's own org; the next test shows it
        // for another org's hazard.
        assertEquals(View.GONE, d.findViewById(R.id.ll_jieshou).getVisibility());
        Ui.click(d, "属实");
        // 属实 opens the update screen with the hazard's type filled in.
        UpdateDangerActivity up = Ui.start(App.next(d));
        assertEquals("消防", ((EditText) up.findViewById(R.id.ed_ob_type)).getText().toString());
        ((EditText) up.findViewById(R.id.ed_desO)).setText("已清理通道");
        Ui.click(up.findViewById(R.id.btn_addPicture));
        Ui.pick(up, Ui.file("c.png"));
        Ui.click(up, "提交");
        Ui.dialog("确定");
        // The save is done once the update screen starts NewHomeActivity, so the test waits for
        // that before reading the stored state.
        Net.await(() -> {
            Intent next = shadowOf(up).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(NewHomeActivity.class.getName());
        });
        // A true recheck sets state "10", and the hazard leaves the recheck list.
        assertEquals("10", row("patrolls", "patrollId", id).get("state").getAsString());
        assertEquals(0, list(App.open(DangerCheckActivity.class), R.id.lv_danger, 0).getCount());

        // The Details screen is still open, so its record link can be used after the recheck.
        Ui.click(d.findViewById(R.id.tv_record));
        ParllRecordActivity records = Ui.start(App.next(d));
        ListView lv = list(records, R.id.lv_parll, 1);
        assertTrue(Ui.rows(lv), Ui.rows(lv).endsWith("张三\n已清理通道"));
        Ui.item(lv, "已清理通道");
        ParllRecordDetailActivity detail = Ui.start(App.next(records));
        assertEquals("消防 已清理通道", ((TextView) detail.findViewById(R.id.tv_type)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_des)).getText());
        Ui.click(detail.findViewById(R.id.img_1));
        // The images field starts with a separator, so substring(1) gives the single picture name,
        // and the viewer's "data" URL must end in /upload/ plus that name.
        String first = row("patrolRecords", "patrollId", id).get("images").getAsString().substring(1);
        assertTrue(App.next(detail).getStringExtra("data").endsWith("/upload/" + first));
    }

    @Test
    public void nearbyHazardsOfOtherOrgsAreAcceptedIgnoredOrMarkedFalse() throws Exception {
        // Org 11 is not the user's org. After btn_wai only this hazard, which has no coordinates,
        // is listed; neither the one placed at 31.23,121.47 nor the own-org one appears.
        String near = hazard("11", "102", "1", "井盖缺失");
        hazard("11", "102", "1", "路灯不亮", "31.23", "121.47");
        hazard("1", "101", "1", "本会的隐患");
        DangerCheckActivity check = App.open(DangerCheckActivity.class);
        Ui.click(check.findViewById(R.id.btn_wai));
        ListView lv = list(check, R.id.lv_danger, 1);
        Ui.item(lv, "井盖缺失");
        Details d = Ui.start(App.next(check));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_jieshou).getVisibility());
        // Accepting sets receive "1", closes Details and empties the list of hazards not yet
        // accepted.
        Ui.click(d.findViewById(R.id.btn_jieshou));
        assertEquals("操作成功", Ui.toast());
        assertTrue(d.isFinishing());
        assertEquals(0, lv.getCount());
        assertEquals("1", row("patrolls", "patrollId", near).get("receive").getAsString());
        Ui.click(check.findViewById(R.id.tv_isAccept));
        // The 已接收的 filter lists the hazard again, and opening it passes isAccept "yes".
        Ui.popup("已接收的");
        Ui.item(list(check, R.id.lv_danger, 1), "井盖缺失");
        assertEquals("yes", App.next(check).getStringExtra("isAccept"));

        String ignored = hazard("12", "102", "3", "垃圾堆积"), untrue = hazard("12", "102", "3", "污水外溢");
        // Each entry holds the hazard id, the button's id name, the field to read and its expected
        // value: ignoring sets ignored "1", and marking false sets state "3".
        String[][] acts = {{ignored, "btn_hulue", "ignored", "1"}, {untrue, "btn_xujia", "state", "3"}};
        for (String[] a : acts) {
            com.elrador.hibernate.Patroll p = new com.elrador.hibernate.Patroll();
            p.setPatrollId(a[0]);
            p.setPatrollTypeName("环境");
            // Details is opened with a Patroll carrying only the id and type name; the button is
            // then found by its id name through getIdentifier.
            Details x = App.open(Details.class, "patroll", p, "stype", "0", "isAccept", "no");
            Ui.click(x.findViewById(x.getResources().getIdentifier(a[1], "id", x.getPackageName())));
            assertEquals(a[3], row("patrolls", "patrollId", a[0]).get(a[2]).getAsString());
        }
        Ui.click(check.findViewById(R.id.tv_isAccept));
        Ui.popup("未接收的");
        // The not-accepted list is now empty: the org-11 hazard was accepted and both org-12
        // hazards were ignored or marked false.
        assertEquals(0, list(check, R.id.lv_danger, 0).getCount());
        // Receiving a hazard that was marked false is refused with errormsg "false".
        assertEquals("{\"header\":{\"errormsg\":\"false\"}}", Ui.post("hidden/ReceiveHiddenDanger", "partrollId", untrue));
    }

    @Test
    public void anUntrueRecheckKeepsTheHazardOpenAndTheListsFilterByType() throws Exception {
        String id = hazard("1", "101", "1", "护栏松动");
        hazard("1", "101", "3", "绿化带积水");
        // patrollStatus "11" stores a recheck record but leaves the hazard at state "1", unlike
        // "10" in the earlier recheck.
        String record = Ui.post("hidden/acceptHiddenDanger", "partrollId", id, "userId", "101", "partrollTypeId", "1",
                "patrollDesc", "仍未修好", "address", "东四", "patrollStatus", "11");
        assertTrue(record.contains("errormsg"));
        assertEquals("1", row("patrolls", "patrollId", id).get("state").getAsString());
        // stype "0" lists both reports, while stype "3" lists only the type-3 one, shown as 环境.
        ReNObserve all = App.open(ReNObserve.class, "stype", "0");
        list(all, R.id.lv_threat, 2);
        ReNObserve one = App.open(ReNObserve.class, "stype", "3");
        Ui.item(list(one, R.id.lv_threat, 1), "环境");
        assertEquals("环境", ((com.elrador.hibernate.Patroll) App.next(one).getSerializableExtra("patroll")).getPatrollTypeName());
        // patrollStatus "12" is refused, and so is a save with the unknown type 404.
        assertTrue(Ui.post("hidden/acceptHiddenDanger", "partrollId", id, "userId", "101", "patrollStatus", "12").contains("false"));
        assertTrue(Ui.post("hidden/SaveHiddenDanger", "userId", "101", "partrollTypeId", "404", "patrollDesc", "x").contains("false"));

        com.elrador.hibernate.Patroll epidemic = new com.elrador.hibernate.Patroll();
        // Type 17 needs both the id and the type code set. Details then shows the ll_fangyi block
        // with the reporter's name, sex, phone and address.
        epidemic.setPatrollId(hazard("1", "102", "17", "发热人员"));
        epidemic.setPatrollTypeCode("17");
        epidemic.setPatrollTypeName("疫情");
        Details d = App.open(Details.class, "patroll", epidemic, "stype", "0", "isAccept", "yes");
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_fangyi).getVisibility());
        assertEquals("李四 女 13800000002 东四北大街", ((TextView) d.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) d.findViewById(R.id.tv_sex)).getText() + " "
                + ((TextView) d.findViewById(R.id.tv_phone)).getText() + " " + ((TextView) d.findViewById(R.id.tv_now_address)).getText());
    }

    @Test
    public void myReportsListWithTheirRecheckHistoryAndPictures() throws Exception {
        String id = hazard("1", "101", "2", "灭火器过期");
        Ui.post("hidden/saveHeddenMedia", "partrollId", id, "partroll_photo_name1", "a.jpg");
        // An "uploads" row named a.jpg holds the bytes of a.png in Base64, so the picture can be
        // loaded when its popup opens.
        StandInServer.db.insert("uploads", JsonParser.parseString("{\"name\":\"a.jpg\",\"data\":\"" + java.util.Base64.getEncoder()
                .encodeToString(Files.readAllBytes(Ui.file("a.png").toPath())) + "\"}").getAsJsonObject());
        // A recheck with status "10" makes the report show as 已消除 in the list.
        Ui.post("hidden/acceptHiddenDanger", "partrollId", id, "userId", "101", "partrollTypeId", "2",
                "patrollDesc", "已更换", "address", "东四", "patrollStatus", "10");
        // A report from another user is left out of this user's list, which keeps it at 1 row.
        hazard("1", "102", "2", "别人的上报");
        PatrolList mine = App.open(PatrolList.class);
        ListView lv = list(mine, R.id.lv_patroll, 1);
        // The date part matches two non-space tokens, the date and the time, whatever the creation
        // moment was.
        assertTrue(Ui.rows(lv), Ui.rows(lv).matches("类型 消防 描述 灭火器过期 状态 已消除 日期 \\S+ \\S+ 图片 有异常图片"));
        Ui.item(lv, "灭火器过期");
        PatrolHistoryList history = Ui.start(App.next(mine));
        // The history holds the original report and its recheck, 2 rows.
        ListView rows = list(history, R.id.lv_patroll, 2);
        assertTrue(Ui.rows(rows), Ui.rows(rows).contains("| 类型 消防 描述 已更换 状态 已消除"));
        Ui.item(rows, "灭火器过期");
        // Opening a history row shows its pictures in a popup window, so the test waits for that
        // window and counts one picture.
        Net.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView pictures = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, pictures.getCount());
    }
}
