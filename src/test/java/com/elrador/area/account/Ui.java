package com.elrador.area.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.login;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper for the account screens: typing, clicking by label, picking from the screens' popups. */
final class Ui {
    private static long lastTap;
    private static View lastView;

    private Ui() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows the text. */
    static void click(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no view " + label);
        tap(v);
    }

    /** Clicks the view as a user would: the app drops a second click on a view within 500 ms. */
    static void tap(View v) {
        long wait = v == lastView ? lastTap + 510 - System.currentTimeMillis() : 0;
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        lastTap = System.currentTimeMillis();
        lastView = v;
        Net.settle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Opens the dictionary popup of the field (once its list has come from the server) and picks the row. */
    static void pick(Activity a, int field, String value) {
        Net.await(() -> {
            tap(a, field);
            PopupWindow p = popup();
            return p != null && p.isShowing();
        });
        ListView list = (ListView) popup().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (value.equals(((TextView) row.findViewById(R.id.tv_station_dis)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Signs in through the login screen: the screen it goes on to, or the toast that refuses. */
    static String signIn(String name, String pwd) {
        ShadowToast.reset();
        login screen = Robolectric.buildActivity(login.class).setup().get();
        type(screen, R.id.ed_name, name);
        type(screen, R.id.ed_pwd, pwd);
        tap(screen, R.id.btn_login);
        Net.await(() -> screen.isFinishing() || ShadowToast.shownToastCount() > 0);
        return screen.isFinishing() ? App.next(screen).getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    static JsonObject user(String loginName) {
        return StandInServer.db.find("users", "loginName", loginName);
    }
}
