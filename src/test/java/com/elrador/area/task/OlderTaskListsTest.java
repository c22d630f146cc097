/*
 * Drives two task lists against the server. In TaskHistory, the sender removes one receiver and
 * then deletes the whole task. In MyTask, a receiver sets the task's status through the tabs and
 * deletes it once finished. Tasks are created through TaskFlowTest.publish before sign-in, and
 * each step is checked both on screen and in the server db. Screens.tap picks a row and then an
 * action from the popup or dialog the row opens.
 */
package com.elrador.area.task;

import static com.elrador.area.task.Screens.tap;
import static com.elrador.area.task.Screens.texts;
import static com.elrador.area.task.TaskFlowTest.publish;
import static com.elrador.area.task.TaskFlowTest.taskUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.MyTask;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.TaskHistory;
import com.elrador.weiyingji.TaskUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderTaskListsTest {

    @Before
    public void server() {
        App.server();
    }

    /**
     * Presses OK on the latest dialog, which must be an AlertDialog for the cast to hold.
     */
    public static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static int rows(android.app.Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void historyShowsReceiversRemovesOneThenDeletesTheTask() throws Exception {
        // Publishes a task to receivers 101 and 102 and keeps its id for the final db check.
        String taskId = publish("防汛演练", "101,102");
        App.signIn("zhangsan", "123456");
        TaskHistory history = App.open(TaskHistory.class);
        Net.await(() -> rows(history, R.id.lv_task_history) == 1);
        assertTrue(texts(history).contains("任务名称：防汛演练"));

        // The first tap opens the row's action choices; the second picks one from the open popup
        // or dialog.
        tap(history, "任务名称：防汛演练");
        tap(history, "接收用户");
        TaskUser users = Screens.next(history, TaskUser.class);
        Net.await(() -> rows(users, R.id.task_user_list) == 2);
        assertTrue(texts(users).contains("志愿者"));
        tap(users, "李四");
        tap(users, "移除用户");
        yes();
        Net.await(() -> rows(users, R.id.task_user_list) == 1);
        // The removal is checked on the server, where receiver 102's row is gone.
        assertEquals(null, taskUser("102"));

        tap(history, "任务名称：防汛演练");
        tap(history, "删除任务");
        yes();
        Net.await(() -> rows(history, R.id.lv_task_history) == 0);
        assertEquals(null, StandInServer.db.find("tasks", "taskId", taskId));
        // Deleting the task also removes all of its taskUsers rows.
        assertTrue(StandInServer.db.rows("taskUsers").isEmpty());
    }

    @Test
    public void myTaskTabsSetStatusAndDeleteTheFinished() throws Exception {
        publish("清理水带", "102");
        App.signIn("lisi", "654321");
        MyTask mine = App.open(MyTask.class);
        Net.await(() -> rows(mine, R.id.lv_mytask) == 1);
        // A new assignment shows as not accepted until its status is set.
        assertTrue(texts(mine).contains("任务状态：未接受"));

        tap(mine, "任务名称：清理水带");
        tap(mine, "未完成");
        Net.await(() -> texts(mine).contains("任务状态：未完成"));
        // Marking it unfinished stores taskDoStatus "1"; finished later stores "2".
        assertEquals("1", Db.str(taskUser("102"), "taskDoStatus"));
        // The tabs filter by status: the not-accepted tab is now empty and the unfinished tab
        // holds the task.
        Screens.click(mine, R.id.bt_showNoAccept);
        Net.await(() -> rows(mine, R.id.lv_mytask) == 0);
        Screens.click(mine, R.id.bt_showNoFinish);
        Net.await(() -> rows(mine, R.id.lv_mytask) == 1);

        tap(mine, "任务名称：清理水带");
        tap(mine, "已完成");
        Net.await(() -> texts(mine).contains("任务状态：已完成"));
        assertEquals("2", Db.str(taskUser("102"), "taskDoStatus"));
        tap(mine, "任务名称：清理水带");
        tap(mine, "删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Checked without waiting, so the row must already be gone from the list when tap returns.
        assertEquals(0, rows(mine, R.id.lv_mytask));
        // Deletion only sets del to "1". The finished tab and the server's pull list for user 102
        // then both leave the task out.
        assertEquals("1", Db.str(taskUser("102"), "del"));
        Screens.click(mine, R.id.bt_showFinished);
        Net.await(() -> !texts(mine).contains("清理水带"));
        assertFalse(Screens.post("remote/getMyPullTashList", "userId=102").contains("清理水带"));
    }
}
