package com.elrador.area.hazard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrador.testing.Net;
import org.robolectric.Robolectric;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

/** Test helper for the hazard, patrol and alarm screens: views by text, lists, popups, picked files. */
public final class Ui {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private Ui() {
    }

    /** The first view under root showing exactly this text. */
    public static TextView text(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static void click(Activity a, String text) {
        click(text(a.getWindow().getDecorView(), text));
    }

    private static final java.util.Map<View, Long> TAPPED = new java.util.WeakHashMap<>();

    /** A tap, a while after the last one on the same view (the app drops a second tap within 500 ms). */
    public static void click(View v) {
        Long last = TAPPED.get(v);
        if (last != null && System.nanoTime() - last < 600_000_000L) {
            try {
                Thread.sleep(600 - (System.nanoTime() - last) / 1_000_000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        TAPPED.put(v, System.nanoTime());
        v.performClick();
        Net.settle();
    }

    /** Clicks the button with this text in the dialog shown last. */
    public static void dialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        text(d.getWindow().getDecorView(), button).performClick();
        Net.settle();
    }

    /** Clicks the row showing this text in the popup shown last. */
    public static void popup(String row) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        item((ListView) p.getContentView(), row);
    }

    public static void item(AdapterView<?> list, String row) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, list)).contains(row)) {
                list.performItemClick(null, i, i);
                Net.settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + row + " in " + rows(list));
    }

    /** The texts of each row, joined by " | ". */
    public static String rows(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) s.append(i == 0 ? "" : " | ").append(texts(adapter.getView(i, null, list)).trim());
        return s.toString();
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A small picture (or any file) in the temp dir. */
    public static File file(String name) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + name);
        Files.write(f.toPath(), PNG);
        return f;
    }

    /** Answers the picker that the activity opened last with these pictures. */
    public static void pick(Activity a, File... pictures) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : pictures) {
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        shadowOf(a).receiveResult(started, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Net.settle();
    }

    /** Answers the screen that the activity started last for a result. */
    public static void answer(Activity a, int code, Intent data) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, code, data);
        Net.settle();
    }

    /** Posts form fields (name, value, ...) to the stand-in server, as another device would; the reply. */
    public static String post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example:9001/auth/service/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Builds the screen that an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Net.settle();
        return a;
    }

    /** Types into the text field of the alert shown last and presses its positive button. */
    public static void prompt(String text) {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        edit(d.getWindow().getDecorView()).setText(text);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Net.settle();
    }

    private static android.widget.EditText edit(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
