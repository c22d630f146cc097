/*
 * Drives the task screens end to end under Robolectric against a server that each test prepares
 * with App.server(), checking both what the screens show and the rows the server stores. publish
 * posts a task directly to the server as creator 101 and reads back its id, so a test can start
 * from a known task without using the publish form. TaskRulesTest shares publish, taskUser and
 * confirm. The first test follows a receiver from the unread list through the detail and commit
 * screens, attaching an image, a video and a file, and then checks the sender's progress and
 * report screens. The second test follows the sender's remind and revoke actions.
 */
package com.elrador.area.task;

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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrador.selectfile.MediaStoreActivity;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.TaskCommitActivity;
import com.elrador.weiyingji.TaskDetailActivity;
import com.elrador.weiyingji.TaskMyReceivedActivity;
import com.elrador.weiyingji.TaskMySendActivity;
import com.elrador.weiyingji.TaskStatusActivity;
import com.elrador.weiyingji.TaskStatusDetailActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

    @Before
    public void server() {
        App.server();
    }

    /** A task that zhangsan (101) publishes to the users given; its id. */
    static String publish(String name, String userIds) throws Exception {
        // The name and the creator are URL-encoded because they are Chinese text in a form body;
        // userIds goes in raw as a comma-separated list such as "101,102".
        post("remote/pubListTaskUpFile", "taskName=" + URLEncoder.encode(name, "UTF-8") + "&taskDesc=d&taskRate=r&orgId=1"
                + "&creatorId=101&creator=" + URLEncoder.encode("张三", "UTF-8") + "&userIds=" + userIds);
        // The id is read from the last "tasks" row, so this relies on the server appending each
        // new task at the end; if the post is refused, it reads an older task or throws on an
        // empty list (index -1).
        return Db.str(StandInServer.db.rows("tasks").get(StandInServer.db.rows("tasks").size() - 1), "taskId");
    }

    static JsonObject taskUser(String userId) {
        // The lookup is by userId alone, so it is unambiguous only while that user receives a
        // single task in the test.
        return StandInServer.db.find("taskUsers", "userId", userId);
    }

    public static void confirm() {
        // Presses OK on the most recent dialog, then Net.settle() lets the request that the
        // confirmation started finish before the caller checks toasts or rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Net.settle();
    }

    @Test
    public void receiverReadsAndCompletesWithMediaThenSenderSeesTheReport() throws Exception {
        // Receiver 102 is the only receiver, and after signing in as that account the received
        // list shows the task as unread.
        String taskId = publish("检查灭火器", "102");
        App.signIn("lisi", "654321");
        TaskMyReceivedActivity received = App.open(TaskMyReceivedActivity.class);
        assertTrue(texts(received).contains("任务名称：检查灭火器"));
        assertTrue(texts(received).contains("未读"));

        tap(received, "任务名称：检查灭火器");
        TaskDetailActivity detail = next(received, TaskDetailActivity.class);
        // Opening the detail marks the task read, moving taskDoStatus from 0 (its value right
        // after publishing) to 1; a receiver never sees the progress button.
        assertEquals("1", Db.str(taskUser("102"), "taskDoStatus"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_status).getVisibility());

        click(detail, R.id.btn_complete);
        TaskCommitActivity commit = next(detail, TaskCommitActivity.class);
        ((EditText) commit.findViewById(R.id.ed_content)).setText("灭火器均在有效期内");
        // The image picker's answer is simulated: a list of ImageItem under "extra_result_items"
        // with ImagePicker.RESULT_CODE_ITEMS, delivered to the request that the add-picture click
        // started.
        Intent data = new Intent();
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem());
        images.get(0).path = TaskPublishTest.file("check.png", new byte[]{7}).getPath();
        data.putExtra("extra_result_items", images);
        click(commit, R.id.btn_addPicture);
        shadowOf(commit).receiveResult(App.next(commit), ImagePicker.RESULT_CODE_ITEMS, data);
        click(commit, R.id.btn_addVideo);
        // The video dialog's record button starts an activity; it is answered with result code 222
        // and the file path under "data", after which the video row becomes visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_luzhi).performClick();
        shadowOf(commit).receiveResult(App.next(commit), 222,
                new Intent().putExtra("data", TaskPublishTest.file("check.mp4", new byte[]{9, 9}).getPath()));
        assertEquals(View.VISIBLE, commit.findViewById(R.id.ll_video).getVisibility());
        TaskPublishTest.file("report.txt", "ok".getBytes());
        click(commit, R.id.btn_addfile);
        // The file picker is built from the exact intent the form sent, so reply can route the
        // tapped file's result back to the form.
        Intent request = App.next(commit);
        MediaStoreActivity files = Robolectric.buildActivity(MediaStoreActivity.class, request).setup().get();
        tap(files, "report.txt");
        reply(commit, request, files);

        click(commit, R.id.btn_commit);
        // Submitting uploads asynchronously, so the test waits until the screen finishes itself
        // instead of settling once.
        Net.await(commit::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        JsonObject row = taskUser("102");
        // A completed row has taskDoStatus 2 together with the message and the stored paths; the
        // image lands under Task_Up/ with a server-made name.
        assertEquals("2", Db.str(row, "taskDoStatus"));
        assertEquals("灭火器均在有效期内", Db.str(row, "message"));
        assertTrue(Db.str(row, "videoPath").endsWith("check.mp4"));
        assertTrue(Db.str(row, "filePath").endsWith("report.txt"));
        assertTrue(Db.str(row, "imagePath").startsWith("Task_Up/"));

        received = App.open(TaskMyReceivedActivity.class);
        // Reopened, the default tab of the received list no longer shows the finished task; the
        // tv_yes tab lists it as finished.
        assertFalse(texts(received).contains("检查灭火器"));
        click(received, R.id.tv_yes);
        assertTrue(texts(received).contains("已完成"));

        // the sender's progress screen, as the detail in send mode opens it
        TaskStatusActivity status = App.open(TaskStatusActivity.class, "taskId", taskId, "taskName", "检查灭火器", "chexiao", "0");
        // The status screen opens on the unfinished tab, so the receiver who has finished appears
        // only after switching to tv_yes.
        assertFalse(texts(status).contains("李四"));
        click(status, R.id.tv_yes);
        tap(status, "李四");
        TaskStatusDetailActivity report = next(status, TaskStatusDetailActivity.class);
        assertEquals("灭火器均在有效期内", ((TextView) report.findViewById(R.id.tv_des)).getText().toString());
        // The label here carries a 17-character prefix before the file name, and substring(17)
        // drops it; stored file paths carry the same 17-digit prefix (see TaskPublishTest).
        assertEquals("report.txt", ((TextView) report.findViewById(R.id.fj_1_name)).getText().toString().substring(17));
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_video).getVisibility());
        // The imgIp extra plus the stored filePath form the download URL, and fetching it returns
        // the "ok" bytes written to report.txt above.
        String url = "http://" + report.getIntent().getStringExtra("imgIp") + Db.str(row, "filePath");
        assertEquals("ok", new String(new java.net.URL(url).openStream().readAllBytes()));
    }

    @Test
    public void senderRemindsThePendingThenRevokes() throws Exception {
        // Both 101 and 102 receive the task, and the sender signs in as 101, so the sender is also
        // one of the pending receivers.
        String taskId = publish("夜间值守", "101,102");
        App.signIn("zhangsan", "123456");
        TaskMySendActivity sent = App.open(TaskMySendActivity.class);
        tap(sent, "夜间值守");
        TaskDetailActivity detail = next(sent, TaskDetailActivity.class);
        assertEquals("任务名称：夜间值守", ((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString());

        click(detail, R.id.btn_status);
        TaskStatusActivity status = next(detail, TaskStatusActivity.class);
        assertTrue(texts(status).contains("李四"));
        assertTrue(texts(status).contains("未读"));
        // Reminding closes the status screen once it is confirmed and raises the task's noticeNum
        // from 0 to 1.
        click(status, R.id.tv_mine);
        confirm();
        assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());
        assertTrue(status.isFinishing());
        assertEquals("1", Db.str(StandInServer.db.find("tasks", "taskId", taskId), "noticeNum"));

        // The revoke runs from the detail screen still open beneath; on success it closes, and the
        // sent list then shows the revoked state and the reminder count.
        click(detail, R.id.tv_status);
        confirm();
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        sent = App.open(TaskMySendActivity.class);
        assertTrue(texts(sent).contains("已撤销"));
        assertTrue(texts(sent).contains("已提醒:1次"));
        // Once the task is revoked, the server's pending list for receiver 102 comes back empty.
        assertEquals("{\"message\":\"www.app-server.example:9999/\",\"data\":[]}", post("remote/getMyPullTashList", "userId=102"));
    }
}
