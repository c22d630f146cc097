package com.elrador.area.borrow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.testing.App;
import com.elrador.testing.Net;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the borrow and stock-taking screens: list rows, clicks by text, the screen started next. */
public final class Ui {
    private Ui() {
    }

    /** The list once it holds n rows. */
    public static <T extends AbsListView> T rows(Activity a, int listId, int n) {
        T lv = a.findViewById(listId);
        Net.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    /** The text of one view in each row. */
    public static List<String> column(AbsListView lv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Clicks row position; a row off the screen gets a view of its own. */
    public static void item(AbsListView lv, int position) {
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        if (row == null) row = lv.getAdapter().getView(position, null, lv);
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
    }

    /** Clicks the row that shows the text, once the list has one. */
    public static void item(AbsListView lv, String text) {
        Net.await(() -> lv.getAdapter() != null && indexOf(lv, text) >= 0);
        item(lv, indexOf(lv, text));
    }

    public static int indexOf(AbsListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (find(lv.getAdapter().getView(i, null, lv), text) != null) return i;
        }
        return -1;
    }

    /** The first view under root that shows the text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
    }

    /** The list in the popup that the activity shows last, or null. */
    public static ListView popup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            while (v != a.getWindow().getDecorView() && v instanceof ViewGroup && !(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
            if (v instanceof ListView) return (ListView) v;
        }
        return null;
    }

    /** Builds the screen that the activity started last (null if none). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity a) {
        Intent next = App.next(a);
        if (next == null) return null;
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            T screen = Robolectric.buildActivity(cls, next).setup().get();
            Net.settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
