package com.elrador.area.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrador.testing.App;
import com.elrador.testing.Net;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

/** Test helper for the task and message screens: follow a screen to the next, tap by text, post. */
public final class Screens {
    private Screens() {
    }

    /** Builds the screen that from started last, checks its class, waits for its replies. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = App.next(from);
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        Net.settle();
        return screen;
    }

    /** Hands the result that done set back to from (which started it with request). */
    public static void reply(Activity from, Intent request, Activity done) {
        shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Net.settle();
    }

    private static final Map<View, Long> clicked = new WeakHashMap<>();

    /** Clicks the view and lets the main looper run. */
    public static void click(Activity screen, int id) {
        press(screen.findViewById(id));
        Net.settle();
    }

    /** The app ignores a second click on a view within 500 ms (MyApplication.ProxyOnclickListener). */
    private static void press(View v) {
        Long last = clicked.get(v);
        try {
            if (last != null) Thread.sleep(Math.max(0, last + 520 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        clicked.put(v, System.currentTimeMillis());
        v.performClick();
    }

    /** Taps the list row or the view showing the text: in the open dialog or popup, else in the screen. */
    public static void tap(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) root = popup.getContentView();
        else if (dialog != null && dialog.isShowing()) root = dialog.getWindow().getDecorView();
        if (!tap(root, text)) throw new AssertionError("no " + text);
        Net.settle();
    }

    private static boolean tap(View v, String text) {
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    return list.performItemClick(list.getAdapter().getView(i, null, list), i, i) || true;
                }
            }
        } else if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            press(c);
            return true;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Every text shown under v (list rows included), one per line. */
    public static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(texts(list.getAdapter().getView(i, null, list)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** A form post to the stand-in server, as the app's screens send; the reply body. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example:9001/auth/service/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
