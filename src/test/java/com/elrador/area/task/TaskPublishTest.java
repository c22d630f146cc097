/*
 * Tests the publish form: it fills in name, content, organisation and people, attaches an image
 * and a file, submits, and then checks the stored task and receiver rows and that the sender's
 * list and detail open the uploaded files. A second test checks the form's validation toasts in
 * order and that nothing reaches the server. Each test starts a server and signs in as the sending
 * account. pickOrgAndPeople and file are static helpers that other task tests can reuse.
 */
package com.elrador.area.task;

import static com.elrador.area.task.Screens.click;
import static com.elrador.area.task.Screens.next;
import static com.elrador.area.task.Screens.reply;
import static com.elrador.area.task.Screens.tap;
import static com.elrador.area.task.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.selectfile.MediaStoreActivity;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SelectManByRoleActivity;
import com.elrador.weiyingji.TaskDetailActivity;
import com.elrador.weiyingji.TaskMySendActivity;
import com.elrador.weiyingji.TaskPublishActivity;
import com.elrador.weiyingji.TaskSelectUser;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TaskPublishTest {

    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    @Test
    public void publishWithOrgPeopleImageAndAttachmentThenMySendListsIt() throws Exception {
        TaskPublishActivity publish = App.open(TaskPublishActivity.class);
        ((EditText) publish.findViewById(R.id.tv_taskName)).setText("清点库房");
        ((EditText) publish.findViewById(R.id.tv_taskContent)).setText("清点东城站全部物资");
        // Picks the organisation through its row, then every member of the matching group.
        pickOrgAndPeople(publish, R.id.ll_staion, "东城应急站", "志愿者");

        Intent data = new Intent();
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem());
        images.get(0).path = file("site.png", new byte[]{1, 2, 3}).getPath();
        data.putExtra("extra_result_items", images);
        click(publish, R.id.btn_addPicture);
        shadowOf(publish).receiveResult(App.next(publish), ImagePicker.RESULT_CODE_ITEMS, data);

        file("plan.txt", "plan".getBytes());
        click(publish, R.id.btn_addfile);
        Intent request = App.next(publish);
        MediaStoreActivity files = org.robolectric.Robolectric.buildActivity(MediaStoreActivity.class, request).setup().get();
        tap(files, "plan.txt");
        reply(publish, request, files);

        click(publish, R.id.btn_commit);
        Net.await(publish::isFinishing);
        assertEquals("任务发布成功！", ShadowToast.getTextOfLatestToast());

        // This test holds only one task, so the first rows of "tasks" and "taskUsers" are the ones
        // just submitted; 11 is the id the server gives this organisation (TaskRulesTest shows 12
        // for another).
        JsonObject task = StandInServer.db.rows("tasks").get(0);
        assertEquals("清点库房", Db.str(task, "taskName"));
        assertEquals("11", Db.str(task, "orgId"));
        // The stored name is the original file name behind a 17-digit prefix, inside Task_Up/.
        assertTrue(Db.str(task, "filePath").matches("Task_Up/\\d{17}plan\\.txt"));
        assertTrue(Db.str(task, "imagePath").startsWith("Task_Up/"));
        JsonObject receiver = StandInServer.db.rows("taskUsers").get(0);
        assertEquals("102", Db.str(receiver, "userId"));
        // A new receiver row starts at taskDoStatus 0; TaskFlowTest shows 1 after reading and 2
        // after completion.
        assertEquals("0", Db.str(receiver, "taskDoStatus"));

        // tv_record opens the sender's own list, where the new task can be found by name.
        click(publish, R.id.tv_record);
        TaskMySendActivity sent = next(publish, TaskMySendActivity.class);
        tap(sent, "清点库房");
        TaskDetailActivity detail = next(sent, TaskDetailActivity.class);
        assertEquals("plan.txt", ((TextView) detail.findViewById(R.id.fj_1_name)).getText().toString());
        // Clicking the attachment starts an ACTION_VIEW intent whose data is the file's server
        // URL, and fetching it returns the uploaded content.
        click(detail, R.id.fj_1);
        Intent view = App.next(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("plan", new String(new URL(view.getDataString()).openStream().readAllBytes()));
        // The image thumbnail starts a viewer whose "data" extra is the image's server URL under
        // Task_Up/.
        click(detail, R.id.img_1);
        assertTrue(App.next(detail).getStringExtra("data").startsWith("http://www.app-server.example:9999/Task_Up/"));
    }

    @Test
    public void missingFieldsAreRefusedBeforeAnyUpload() {
        TaskPublishActivity publish = App.open(TaskPublishActivity.class);
        // On an empty form the name check fires first.
        click(publish, R.id.btn_commit);
        assertEquals("请完善任务名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.tv_taskName)).setText("巡查");
        ((EditText) publish.findViewById(R.id.tv_taskContent)).setText("巡查河道");
        // The people picker refuses to open until an organisation is chosen.
        click(publish, R.id.ll_man);
        assertEquals("请先选择机构", ShadowToast.getTextOfLatestToast());
        // With name and content filled, the organisation check comes next; Net.settle() then shows
        // that no request added a task.
        click(publish, R.id.btn_commit);
        assertEquals("请选择机构！", ShadowToast.getTextOfLatestToast());
        Net.settle();
        assertTrue(StandInServer.db.rows("tasks").isEmpty());
    }

    /** Picks the org in TaskSelectUser, then every member of the groups named in SelectManByRoleActivity. */
    public static void pickOrgAndPeople(android.app.Activity form, int orgRow, String org, String... group) {
        click(form, orgRow);
        // The request is peeked before next() takes it, because reply needs the original intent to
        // route the picker's result back to the form.
        Intent request = shadowOf(form).peekNextStartedActivity();
        TaskSelectUser orgs = next(form, TaskSelectUser.class);
        tap(orgs, org);
        reply(form, request, orgs);
        click(form, R.id.ll_man);
        request = shadowOf(form).peekNextStartedActivity();
        SelectManByRoleActivity people = next(form, SelectManByRoleActivity.class);
        ExpandableListView groups = people.findViewById(R.id.lv_expand);
        // Each group view is built from the adapter instead of being taken from the list, so
        // groups that are not laid out are reached too; a group is checked when its texts contain
        // any of the given names.
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            android.view.View row = groups.getExpandableListAdapter().getGroupView(i, false, null, groups);
            if (java.util.Arrays.stream(group).anyMatch(texts(row)::contains)) ((CheckBox) row.findViewById(androidx.appcompat.R.id.checkbox)).setChecked(true);
        }
        click(people, R.id.btn_commit);
        reply(form, request, people);
    }

    public static File file(String name, byte[] content) throws Exception {
        // Files are written at the root of external storage, where the file picker in these tests
        // finds them; mkdirs covers a storage directory that does not exist yet, and an existing
        // file is overwritten.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f;
    }
}
