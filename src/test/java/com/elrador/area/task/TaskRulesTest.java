/*
 * Checks the task rules on both the screens and the server. A revoke works only once and blocks
 * completion. The progress screen's tabs and remind button follow who has finished and the chexiao
 * extra. The organisation picker filters by name. The server refuses bad publishes, repeated
 * finishes and deletes of unfinished tasks. Tasks are set up through TaskFlowTest.publish and
 * direct posts rather than the publish form, with the sending account signed in before each test.
 */
package com.elrador.area.task;

import static com.elrador.area.task.Screens.click;
import static com.elrador.area.task.Screens.post;
import static com.elrador.area.task.Screens.tap;
import static com.elrador.area.task.Screens.texts;
import static com.elrador.area.task.TaskFlowTest.confirm;
import static com.elrador.area.task.TaskFlowTest.publish;
import static com.elrador.area.task.TaskFlowTest.taskUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elrador.hibernate.UaTask;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.TaskCommitActivity;
import com.elrador.weiyingji.TaskDetailActivity;
import com.elrador.weiyingji.TaskSelectUser;
import com.elrador.weiyingji.TaskStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    @Test
    public void aRevokedTaskRefusesCompletionAndASecondRevoke() throws Exception {
        String taskId = publish("转移物资", "102");
        // The detail opens in send mode with a UaTask carrying only an id and a name, inside a
        // Bundle under "data".
        UaTask task = new UaTask();
        task.setTaskId(taskId);
        task.setTaskName("转移物资");
        Bundle data = new Bundle();
        data.putSerializable("data", task);
        // The same revoke runs on two fresh detail screens: the first succeeds, and the second
        // gets the already-revoked answer.
        for (String expected : new String[]{"撤销成功", "任务已撤销"}) {
            TaskDetailActivity detail = App.open(TaskDetailActivity.class, "flag", "send", "imgIp", "", "data", data);
            click(detail, R.id.tv_status);
            confirm();
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        // Committing for the revoked task fails with the retry toast, the screen stays open, and
        // the receiver row stays at 0.
        TaskCommitActivity commit = App.open(TaskCommitActivity.class, "taskUserId", Db.str(taskUser("102"), "id"));
        ((EditText) commit.findViewById(R.id.ed_content)).setText("已转移");
        click(commit, R.id.btn_commit);
        assertEquals("提交失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(commit.isFinishing());
        assertEquals("0", Db.str(taskUser("102"), "taskDoStatus"));
    }

    @Test
    public void progressTabsAndRemindersFollowWhoHasFinished() throws Exception {
        String taskId = publish("盘点车辆", "101,102");
        // Receiver 102 finishes through the endpoint directly, leaving 101 as the only unfinished
        // receiver.
        post("remote/taskFinish", "taskUserId=" + Db.str(taskUser("102"), "id") + "&message=done");
        TaskStatusActivity status = App.open(TaskStatusActivity.class, "taskId", taskId, "taskName", "盘点车辆", "chexiao", "0");
        assertTrue(texts(status).contains("张三"));
        assertFalse(texts(status).contains("李四"));
        // Tapping an unfinished receiver shows a no-progress toast instead of opening a report.
        tap(status, "张三");
        assertEquals("任务未完成，暂无进度", ShadowToast.getTextOfLatestToast());
        // The remind button shows on the unfinished tab and turns INVISIBLE on the finished tab.
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_mine).getVisibility());
        click(status, R.id.tv_yes);
        assertTrue(texts(status).contains("李四"));
        assertEquals(View.INVISIBLE, status.findViewById(R.id.tv_mine).getVisibility());

        // With chexiao set to "1", the remind button is hidden from the start.
        TaskStatusActivity revoked = App.open(TaskStatusActivity.class, "taskId", taskId, "taskName", "盘点车辆", "chexiao", "1");
        assertEquals(View.INVISIBLE, revoked.findViewById(R.id.tv_mine).getVisibility());
        // The server answers this reminder request with the message checked here and leaves
        // noticeNum at 0.
        assertTrue(post("remote/sendMessageTask", "userId=102&taskId=" + taskId).contains("没有未完成的人员"));
        assertEquals("0", Db.str(StandInServer.db.find("tasks", "taskId", taskId), "noticeNum"));
    }

    @Test
    public void orgPickerFiltersByNameAndReturnsTheOrg() {
        TaskSelectUser orgs = App.open(TaskSelectUser.class);
        assertTrue(texts(orgs).contains("市应急志愿者协会"));
        assertTrue(texts(orgs).contains("东城应急站"));
        ((EditText) orgs.findViewById(R.id.et_search)).setText("西城");
        assertFalse(texts(orgs).contains("东城应急站"));
        tap(orgs, "西城应急站");
        assertEquals("12", shadowOf(orgs).getResultIntent().getStringExtra("orgId"));
        assertEquals("西城应急站", shadowOf(orgs).getResultIntent().getStringExtra("orgName"));
    }

    @Test
    public void serverRefusesTasksWithoutNameOrExecutorsAndDeletesOnlyFinished() throws Exception {
        // Three publishes are refused with state 0: no receivers, an empty name, and an unknown
        // receiver id; none of them adds a task row.
        assertTrue(post("remote/pubListTaskUpFile", "taskName=x&creatorId=101&userIds=").contains("\"state\":0"));
        assertTrue(post("remote/pubListTaskUpFile", "taskName=&creatorId=101&userIds=102").contains("\"state\":0"));
        assertTrue(post("remote/pubListTaskUpFile", "taskName=x&creatorId=101&userIds=999").contains("\"state\":0"));
        assertTrue(StandInServer.db.rows("tasks").isEmpty());

        String taskId = publish("巡河", "102");
        // Delete answers "false" while the receiver has not finished and "true" afterwards; a
        // second taskFinish on the same row gets the already-finished message.
        assertTrue(post("taskService/deleteTask", "taskId=" + taskId + "&userId=102").contains("\"false\""));
        assertTrue(post("remote/taskFinish", "taskUserId=" + Db.str(taskUser("102"), "id") + "&message=ok").contains("\"state\":1"));
        assertTrue(post("remote/taskFinish", "taskUserId=" + Db.str(taskUser("102"), "id") + "&message=again").contains("任务已完成"));
        assertTrue(post("taskService/deleteTask", "taskId=" + taskId + "&userId=102").contains("\"true\""));
        Net.settle();
    }
}
