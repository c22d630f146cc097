package com.elrador.area.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.Net;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test steps on the stock screens: start what a screen started, type, tap rows and popups. */
final class Screens {
    private static long lastClick;

    private Screens() {
    }

    /** Builds the screen that an intent names, and waits for its replies. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void settle() {
        Net.settle();
    }

    /** The station chosen in OrgList. */
    static void station(String id, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("selectOrgId", id).putString("selectOrgName", name).commit();
    }

    /** The name of a material type, as the server holds it. */
    static String typeName(String mcode) {
        return Db.str(StandInServer.db.find("materialTypes", "mcode", mcode), "mname");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps, but not within the 500 ms in which the app drops a second tap (MyApplication). */
    static void click(View v) {
        long wait = lastClick + 510 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        lastClick = System.currentTimeMillis();
        v.performClick();
        settle();
    }

    /** Taps the first row of the list that shows the text. */
    static void item(Activity a, int listId, String text) {
        ListView lv = a.findViewById(listId);
        Net.await(() -> row(lv, text) >= 0);
        shadowOf(lv).performItemClick(row(lv, text));
        settle();
    }

    static void popupItem(String text) {
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(lv).performItemClick(row(lv, text));
    }

    static int row(ListView lv, String text) {
        if (lv.getAdapter() == null) return -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
        }
        return -1;
    }

    /** All texts under a view, one a line. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
