/*
 * Robolectric tests of the person-group screens. Each test starts signed in, opens
 * SelectManByRoleActivity through groups(), and drives the group list, the add and update screens
 * and the person picker. It then checks toasts and the rows in StandInServer.db. The first test
 * takes one group through creation, rename, member change and deletion. The second posts straight
 * to the remote endpoints to check their refusals. The third follows a person search from the
 * message composer to the recipient row stored for the sent message.
 */
package com.elrador.area.message;

import static com.elrador.area.task.Screens.click;
import static com.elrador.area.task.Screens.next;
import static com.elrador.area.task.Screens.post;
import static com.elrador.area.task.Screens.reply;
import static com.elrador.area.task.Screens.tap;
import static com.elrador.area.task.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elrador.constants.Variable;
import com.elrador.hibernate.InventoryTask;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.AddPersionGroupActivity;
import com.elrador.weiyingji.PersionGroupUpdateActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SelectManByRoleActivity;
import com.elrador.weiyingji.SelectOrgPersionActivity;
import com.elrador.weiyingji.SendMsgActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonGroupsTest {

    /**
     * Runs before every test, so each test begins with the server set up and the same account
     * signed in.
     */
    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    /**
     * Builds the extras the group screen opens with: an InventoryTask carrying orgId "1",
     * serialized under "data" in a Bundle, plus the string extras passed to App.open. Tests call
     * this again after each server change to get a fresh screen that reloads the groups.
     */
    static SelectManByRoleActivity groups() {
        Bundle bundle = new Bundle();
        InventoryTask task = new InventoryTask();
        task.setOrgId("1");
        bundle.putSerializable("data", task);
        return App.open(SelectManByRoleActivity.class, "data", "1", "inventoryTask", bundle);
    }

    /** Long-presses the group row with the name, after expanding the first group. */
    static void longPress(SelectManByRoleActivity screen, String name) {
        // After expandGroup(0), the adapter's count also covers the first group's child rows, so
        // names shown under that group can be found by flat position.
        ExpandableListView list = screen.findViewById(R.id.lv_expand);
        list.expandGroup(0);
        // Each row is inflated fresh with a null convertView. Rows without tv_groupName are
        // skipped by the null check, and the first row whose text equals name wins.
        for (int flat = 0; flat < list.getAdapter().getCount(); flat++) {
            android.view.View row = list.getAdapter().getView(flat, null, list);
            android.widget.TextView group = row.findViewById(R.id.tv_groupName);
            if (group != null && name.equals(group.getText().toString())) {
                // The long-click listener is called directly, with the flat position as both
                // position and id. The tests then see either the edit and delete choices or a
                // refusal toast.
                list.getOnItemLongClickListener().onItemLongClick(list, row, flat, flat);
                Net.settle();
                return;
            }
        }
        // Reaching here means no row carried the name, which fails the calling test and puts the
        // name in the message.
        throw new AssertionError("no group " + name);
    }

    /** Checks the people named in the person picker that from opened with ll_man, and hands them back; what it listed. */
    static String pickPeople(Activity from, String... names) {
        click(from, R.id.ll_man);
        // The started intent is peeked, not taken, before next() builds the picker. That same
        // request is then handed to reply(), which delivers the picker's result back to from.
        Intent request = shadowOf(from).peekNextStartedActivity();
        SelectOrgPersionActivity picker = next(from, SelectOrgPersionActivity.class);
        // Waits until the picker's list holds at least one row, so texts() below captures a loaded
        // list rather than an empty one.
        Net.await(() -> ((ListView) picker.findViewById(R.id.inventory_publish_user)).getAdapter().getCount() > 0);
        String listed = texts(picker.findViewById(R.id.inventory_publish_user));
        for (String name : names) tap(picker, name);
        click(picker, R.id.tv_commit);
        reply(from, request, picker);
        return listed;
    }

    @Test
    public void addRenameRegroupAndDeleteOwnGroup() {
        SelectManByRoleActivity screen = groups();
        // The built-in role groups are listed before any group is added; the second test shows
        // these cannot be edited or deleted.
        assertTrue(texts(screen).contains("系统管理员"));
        assertTrue(texts(screen).contains("志愿者"));
        click(screen, R.id.tv_add_group);
        AddPersionGroupActivity add = next(screen, AddPersionGroupActivity.class);
        ((EditText) add.findViewById(R.id.tv_Zu_Name)).setText("巡逻组");
        // The returned text was captured before selection. Each person entry reads name, role and
        // station on separate lines, and the contains check matches that whole entry.
        assertTrue(pickPeople(add, "李四").contains("李四\n志愿者\n东城应急站\n"));
        assertTrue(texts(add).contains("李四"));
        click(add, R.id.btn_add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The same JsonObject is read again after the edit further down, which expects the server
        // to change this row in place.
        JsonObject group = StandInServer.db.rows("personGroups").get(0);
        // userIds holds the chosen member ids; with one member picked, it is just "102".
        assertEquals("102", Db.str(group, "userIds"));

        screen = groups();
        longPress(screen, "巡逻组");
        tap(screen, "修改分组");
        PersionGroupUpdateActivity edit = next(screen, PersionGroupUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.tv_Zu_Name)).setText("夜巡组");
        // The picker opened from the edit screen does not list the person already in the group.
        // Picking one more gives the group two members until the delete below.
        assertFalse(pickPeople(edit, "张三").contains("李四"));
        ListView members = edit.findViewById(R.id.lv_now_person);
        // Row 0 of the member list is the earlier member, and its delete icon removes them. The
        // "101" checked below is therefore the id of the person just picked.
        members.getAdapter().getView(0, null, members).findViewById(R.id.iv_delete).performClick();
        assertFalse(texts(edit).contains("李四"));
        click(edit, R.id.btn_add);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("夜巡组", Db.str(group, "name"));
        assertEquals("101", Db.str(group, "userIds"));

        screen = groups();
        longPress(screen, "夜巡组");
        tap(screen, "删除分组");
        // Deleting asks for confirmation first; btn_ok sends the delete, and Net.settle runs
        // before the toast and the list are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Net.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(screen).contains("夜巡组"));
        // The table is empty afterwards, because this test added the only row.
        assertTrue(StandInServer.db.rows("personGroups").isEmpty());
    }

    @Test
    public void builtInGroupsAndOtherUsersGroupsAreProtected() {
        SelectManByRoleActivity screen = groups();
        // Long-pressing a built-in role group gives a refusal toast instead of the action choices.
        longPress(screen, "志愿者");
        assertEquals("默认分组无法修改", ShadowToast.getTextOfLatestToast());
        // These posts bypass the screens, so the server's own checks are exercised directly. A
        // group id with the "role_" prefix names a role group, and deleting it is refused.
        assertTrue(post("remote/delGroup", "GroupId=role_志愿者&status=1").contains("默认分组无法删除"));
        // Group "a", created by 101 with member 102, is accepted. The same name from the same
        // creator is then refused as a duplicate, and an empty groupUid is refused for having no
        // members.
        assertTrue(post("remote/AddGroupAndUser", "groupName=a&groupCreateId=101&groupUid=102").contains("OK"));
        assertTrue(post("remote/AddGroupAndUser", "groupName=a&groupCreateId=101&groupUid=101").contains("分组名称已存在"));
        assertTrue(post("remote/AddGroupAndUser", "groupName=b&groupCreateId=101&groupUid=").contains("请选择组成员"));
        // The only row is group "a"; an update from 102, who did not create it, is refused.
        String id = Db.str(StandInServer.db.rows("personGroups").get(0), "id");
        assertTrue(post("remote/UpGroup", "groupID=" + id + "&groupName=c&groupCreateId=102").contains("无权修改该分组"));
        // A member who is not the creator does not find group "a" in the group list returned for
        // them.
        assertTrue(post("remote/getUserWhereOrg", "orgId=1&userId=102").indexOf("\"name\":\"a\"") < 0);
    }

    @Test
    public void searchedPeopleAreTheRecipientsSent() {
        // setup() takes the composer to resumed. The controller is kept so the composer can be
        // paused and resumed before sending.
        ActivityController<SendMsgActivity> controller = Robolectric.buildActivity(SendMsgActivity.class).setup();
        SendMsgActivity compose = controller.get();
        ((EditText) compose.findViewById(R.id.tv_taskContent)).setText("搜索测试");
        click(compose, R.id.ll_org);
        // The org chooser that ll_org started is discarded, and its answer is fed in directly as a
        // RESULT_OK intent naming org 11.
        App.next(compose);
        Intent org = new Intent().putExtra("orgId", "11").putExtra("orgName", "东城应急站");
        shadowOf(compose).receiveResult(new Intent(compose, com.elrador.weiyingji.TaskSelectUser.class), Activity.RESULT_OK, org);
        click(compose, R.id.ll_man);
        SelectManByRoleActivity screen = next(compose, SelectManByRoleActivity.class);
        // Tapping the search field on the group screen finishes that screen and opens the person
        // picker in its place.
        click(screen, R.id.et_search);
        assertTrue(screen.isFinishing());
        SelectOrgPersionActivity picker = next(screen, SelectOrgPersionActivity.class);
        // Before any search text is entered, the picker lists exactly one person for org 11.
        Net.await(() -> ((ListView) picker.findViewById(R.id.inventory_publish_user)).getAdapter().getCount() == 1);
        ((EditText) picker.findViewById(R.id.et_search)).setText("李");
        tap(picker, "李四");
        click(picker, R.id.tv_commit);
        // Committing from the search leaves Variable.isSearch set.
        assertTrue(Variable.isSearch);

        // The pause and resume come before sending, so the composer's resume handling runs while
        // Variable.isSearch is set.
        controller.pause().resume();
        click(compose, R.id.btn_commit);
        // Sending finishes the composer once the server answers. The stored recipient is user 102,
        // the person picked through the search.
        Net.await(compose::isFinishing);
        assertEquals("102", Db.str(StandInServer.db.rows("newsUsers").get(0), "userId"));
    }
}
