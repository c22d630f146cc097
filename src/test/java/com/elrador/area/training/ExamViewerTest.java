/*
 * Tests the exam screens, the web page screen and two image viewers under Robolectric. Each screen
 * is opened directly with App.open, and a click that leads to another screen is checked only by
 * the class of the intent it starts. The exam test walks the list, checkpoint and answer screens,
 * the pause and submit dialogs, and the result screen. The image tests write a PNG or use a
 * resource or remote picture, then check that saving writes a gallery file.
 */
package com.elrador.area.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.constants.Constant;
import com.elrador.function.Image;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.upload.PhotoBitmapUtil;
import com.elrador.weiyingji.ExamAnswerActivity;
import com.elrador.weiyingji.ExamCheckPointActivity;
import com.elrador.weiyingji.ExamListActivity;
import com.elrador.weiyingji.FillImageActivity;
import com.elrador.weiyingji.FillImageUrlActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.ResultExamActivity;
import com.elrador.weiyingji.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExamViewerTest {

    @Before
    public void server() {
        App.server();
    }

    static String started(Activity a) {
        // App.next takes the next started intent, so each call checks one start in order.
        return App.next(a).getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A click; butterknife lets the next one through after the main looper has run. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the message of the latest dialog, then presses OK or cancel on it.
     */
    static void confirm(String message, boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_confirm_message)).getText().toString());
        d.findViewById(ok ? R.id.btn_ok : R.id.btn_cancel).performClick();
    }

    @Test
    public void anExamRunsFromTheListThroughItsCheckpointToTheResult() throws Exception {
        ExamListActivity list = App.open(ExamListActivity.class);
        // The study and exam tabs each switch the title and show their own list.
        tap(list, R.id.tv_study);
        assertEquals("学习知识", text(list, R.id.tv_list_litle));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lv_study).getVisibility());
        tap(list, R.id.tv_exam);
        assertEquals("闯关模式", text(list, R.id.tv_list_litle));
        ListView exams = list.findViewById(R.id.lv_exam);
        // The exam list holds 10 entries, and clicking the first starts the checkpoint screen.
        assertEquals(10, exams.getAdapter().getCount());
        exams.performItemClick(null, 0, 0);
        assertEquals(ExamCheckPointActivity.class.getName(), started(list));

        ExamCheckPointActivity points = App.open(ExamCheckPointActivity.class);
        RecyclerView checkpoints = points.findViewById(R.id.recyclerView);
        assertEquals(8, checkpoints.getAdapter().getItemCount());
        checkpoints.getChildAt(0).findViewById(R.id.btn_check_point).performClick();
        assertEquals(ExamAnswerActivity.class.getName(), started(points));

        ExamAnswerActivity exam = App.open(ExamAnswerActivity.class);
        // The counter shows the questions left: 9 at the start and 8 after answering B; idling 500
        // ms lets the delayed move to question 2 run.
        assertEquals("9", text(exam, R.id.tv_left_number));
        exam.findViewById(R.id.layout_b).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("8", text(exam, R.id.tv_left_number));
        assertTrue(text(exam, R.id.tv_content).startsWith("2、"));

        // OK on the pause dialog resumes the exam, and cancel on the submit dialog keeps it open.
        tap(exam, R.id.iv_stop);
        confirm("休息中...", true);
        assertTrue(!exam.isFinishing());
        tap(exam, R.id.btn_commit);
        confirm("确定交卷吗？", false);
        assertTrue(!exam.isFinishing());
        // Eight more answers, i from 1 to 8, pick options (i+1)%4, that is C, D, A, B, C, D, A, B,
        // and take the counter from 8 to 0.
        int[] options = {R.id.layout_a, R.id.layout_b, R.id.layout_c, R.id.layout_d};
        for (int i = 1; i < 9; i++) {
            Thread.sleep(200); // MyApplication lets a view's next click through after 500 ms
            exam.findViewById(options[(i + 1) % 4]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("0", text(exam, R.id.tv_left_number));
        // OK on the submit dialog starts the result screen and closes the exam.
        confirm("确定交卷吗？", true);
        assertEquals(ResultExamActivity.class.getName(), started(exam));
        assertTrue(exam.isFinishing());

        // Cancel on a fresh exam's pause dialog quits it, and the result screen's back handler
        // closes that screen too.
        ExamAnswerActivity quit = App.open(ExamAnswerActivity.class);
        tap(quit, R.id.iv_stop);
        confirm("休息中...", false);
        assertTrue(quit.isFinishing());
        ResultExamActivity result = App.open(ResultExamActivity.class);
        result.back(null);
        assertTrue(result.isFinishing());
    }

    @Test
    public void webViewActivityLoadsItsUrlAndFollowsLinksInside() {
        // The page loads its "url" extra, and its WebViewClient takes any further link itself,
        // returning true and loading it in the same view.
        WebViewActivity web = App.open(WebViewActivity.class, "url", "http://www.app-server.example:9999/zizhushenqing.png");
        WebView view = web.findViewById(R.id.mywebview);
        assertEquals("http://www.app-server.example:9999/zizhushenqing.png", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.app-server.example:9999/app.apk"));
        assertEquals("http://www.app-server.example:9999/app.apk", shadowOf(view).getLastLoadedUrl());
    }

    static File png(String name) throws Exception {
        // Writes a 30×20 ARGB_8888 bitmap as PNG into the app cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void imageShowsTheStoredPictureAndSavesItToTheGallery() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(png("p.png"))) {
            in.transferTo(bytes);
        }
        // The Image screen reads its picture as Base64 text from the "imgdata" key of the IMGDATA
        // preferences, so the PNG bytes are stored there first; an intrinsic width of 30 shows the
        // picture was decoded.
        RuntimeEnvironment.getApplication().getSharedPreferences("IMGDATA", Context.MODE_PRIVATE).edit()
                .putString("imgdata", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        Image image = App.open(Image.class);
        ImageView shown = image.findViewById(R.id.showimg);
        assertEquals(30, shown.getDrawable().getIntrinsicWidth());
        // A long press offers saving, which broadcasts a media-scanner intent for the saved file;
        // the file starts with the JPEG start marker 0xFF 0xD8.
        shown.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_picture).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(scan.getData().getPath())) {
            in.read(head);
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void fillImagesShowALocalAndARemotePictureThatSavesToTheGallery() throws Exception {
        // (Robolectric decodes no file URI here; a resource URI takes the same path in the screen)
        FillImageActivity local = App.open(FillImageActivity.class, "uri", "android.resource://com.elrador.weiyingji/" + R.drawable.ic_launcher);
        assertTrue(((ImageView) local.findViewById(R.id.showimgs)).getDrawable() != null);

        // The remote viewer loads its picture over the network, so the test waits for the
        // drawable; the saved picture is then the only file, and a non-empty one, in the directory
        // that PhotoBitmapUtil names.
        FillImageUrlActivity remote = App.open(FillImageUrlActivity.class, "data", Constant.demoPictureUrl);
        ImageView shown = remote.findViewById(R.id.showimgs);
        Net.await(() -> shown.getDrawable() != null);
        remote.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_picture).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(PhotoBitmapUtil.getPhotoFileName(remote)).getParentFile().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
