/*
 * Tests the training screens. TrainActivity and EducationFragment each fill four grids of
 * trainings from the server, and assertGrids checks both the same way. A training page can be
 * saved, listed, played and removed from the saved list. titles and savedTitles build each item
 * view from the adapter, so items need not be laid out to be read.
 */
package com.elrador.area.training;

import static com.elrador.server.StandInServer.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elrador.fragment.EducationFragment;
import com.elrador.server.Db;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.TrainActivity;
import com.elrador.weiyingji.TrainSaveList;
import com.elrador.weiyingji.TrainVedioWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    /**
     * The third grid's tiles open pages with type "case", as assertGrids checks.
     */
    static final int[] GRIDS = {R.id.lmm_train_education_gridview, R.id.lmm_train_salvation_gridview,
            R.id.lmm_train_case_gridview, R.id.lmm_train_directives_gridview};

    @Before
    public void server() {
        App.server();
    }

    static String titles(View root, int grid) {
        GridView g = root.findViewById(grid);
        StringBuilder s = new StringBuilder();
        // The grid has no adapter until its data arrives, and then the method returns an empty
        // string.
        for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
            s.append(((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.gridview_text)).getText()).append('|');
        }
        return s.toString();
    }

    /** The four grids as the server's trainings show them; a tile opens its page. */
    static void assertGrids(Activity host, View root) {
        // The grids fill from server responses, so the test waits on the last one; titles longer
        // than the tile allows end in "...".
        Net.await(() -> !titles(root, GRIDS[3]).isEmpty());
        assertEquals("心肺复苏操作...|灭火器使用|", titles(root, GRIDS[0]));
        assertEquals("溺水救援|", titles(root, GRIDS[1]));
        assertEquals("仓库火灾案例...|", titles(root, GRIDS[2]));
        assertEquals("应急预案指令|", titles(root, GRIDS[3]));
        GridView g = root.findViewById(GRIDS[2]);
        // The click waits for the first case tile's image; it starts the training page with id 4
        // and type "case".
        Net.await(() -> g.getChildCount() > 0 && ((ImageView) g.getChildAt(0).findViewById(R.id.gridview_img)).getDrawable() != null);
        g.performItemClick(null, 0, 0);
        Intent page = App.next(host);
        assertEquals(TrainVedioWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("4", page.getStringExtra("id"));
        assertEquals("case", page.getStringExtra("type"));
    }

    @Test
    public void trainActivityShowsTheFourGridsFromTheServer() {
        TrainActivity train = App.open(TrainActivity.class);
        assertGrids(train, train.getWindow().getDecorView());
    }

    @Test
    public void educationFragmentShowsTheFourGridsFromTheServer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EducationFragment f = new EducationFragment();
        // commitNow attaches the fragment at once to a bare FragmentActivity, so its view exists
        // before the checks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertGrids(host, f.getView());
    }

    static String lastUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_train)).getLastLoadedUrl();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String savedTitles(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_reob_list)).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void aSavedTrainingIsListedPlayedAndRemoved() throws Exception {
        App.signIn("lisi", "654321");
        TrainVedioWebView page = App.open(TrainVedioWebView.class, "id", "3", "type", "salvation");
        // The page URL is built from the id and type on port 9001, and fetching it returns text
        // holding the training's title.
        assertEquals("http://www.app-server.example:9001/auth/train/vedio.jsp?id=3&type=salvation", lastUrl(page));
        assertTrue(fetch(lastUrl(page)).contains("溺水救援"));
        // Saving ids 3 and 1 succeeds and records volunteer 102, the signed-in account; saving the
        // unknown id 99 shows the failure toast.
        page.findViewById(R.id.tv_save).performClick();
        Net.settle();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        App.open(TrainVedioWebView.class, "id", "1", "type", "education").findViewById(R.id.tv_save).performClick();
        Net.settle();
        assertEquals("102", Db.str(db.find("trainSaves", "trainId", "3"), "volunteerId"));
        App.open(TrainVedioWebView.class, "id", "99", "type", "case").findViewById(R.id.tv_save).performClick();
        Net.settle();
        assertEquals("收藏失败，请重试", ShadowToast.getTextOfLatestToast());

        TrainSaveList mine = App.open(TrainSaveList.class);
        ListView list = mine.findViewById(R.id.lv_train);
        // The saved list loads asynchronously; here its two items come in the order they were
        // saved.
        Net.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("溺水救援|心肺复苏操作要领|", savedTitles(list));
        // Clicking an item opens an action popup: action 0 plays the item, starting the page with
        // its id and type.
        list.performItemClick(null, 0, 0);
        ListView actions = (ListView) popup().getContentView();
        actions.performItemClick(null, 0, 0);
        Intent play = App.next(mine);
        assertEquals(TrainVedioWebView.class.getName(), play.getComponent().getClassName());
        assertEquals("3", play.getStringExtra("id"));
        assertEquals("salvation", play.getStringExtra("type"));

        list.performItemClick(null, 0, 0);
        // Action 1 removes the item from the server and the list, and the popup closes.
        actions.performItemClick(null, 1, 1);
        Net.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("心肺复苏操作要领|", savedTitles(list));
        assertTrue(db.where("trainSaves", s -> "3".equals(Db.str(s, "trainId"))).isEmpty());
        assertTrue(!popup().isShowing());
    }
}
