package com.elrador.weiyingji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.server.StandInServer;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: runs the app under Robolectric from its launcher, with the stand-in server, and takes
 * steps from standard input, one a line (see README). After each step it prints the screen.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /** Each screen's intent as its caller started it (an implicit one is left without the resolved component). */
        private final Map<Activity, Intent> started = new HashMap<>();
        private String lastToast;

        @Test
        public void run() throws Exception {
            StandInServer.start();
            Application app = RuntimeEnvironment.getApplication();
            // the user allows what the app asks for
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    step(line.split("\\s+", 3));
                } catch (Exception | AssertionError e) {
                    System.out.println("step failed: " + e);
                }
                settle();
                print();
            }
            StandInServer.stop();
        }

        private Activity current() {
            return stack.isEmpty() ? null : stack.peek().get();
        }

        private void step(String[] w) throws Exception {
            switch (w[0]) {
                case "open": {
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(w[1]));
                    if (w.length > 2) {
                        for (String kv : w[2].split("\\s+")) {
                            int eq = kv.indexOf('=');
                            intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
                        }
                    }
                    launch(intent);
                    break;
                }
                case "type": {
                    EditText edit = (EditText) find(w[1]);
                    edit.setText(w.length > 2 ? w[2] : "");
                    break;
                }
                case "click":
                    click(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                    break;
                case "item":
                case "long": {
                    View list = find(w[1]);
                    int n = Integer.parseInt(w[2]);
                    if (list instanceof RecyclerView) {
                        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
                        if (w[0].equals("item")) holder.itemView.performClick();
                        else holder.itemView.performLongClick();
                    } else {
                        AdapterView<?> av = (AdapterView<?>) list;
                        View row = av.getAdapter().getView(n, null, av);
                        long id = av.getAdapter().getItemId(n);
                        if (w[0].equals("item")) av.performItemClick(row, n, id);
                        else if (av.getOnItemLongClickListener() != null)
                            av.getOnItemLongClickListener().onItemLongClick(av, row, n, id);
                    }
                    break;
                }
                case "back": {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                    else current().onBackPressed();
                    break;
                }
                case "wait":
                    long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                    while (System.currentTimeMillis() < end) {
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                        Thread.sleep(50);
                    }
                    break;
                case "shot": {
                    View decor = current().getWindow().getDecorView();
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                            Bitmap.Config.ARGB_8888);
                    decor.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(new File(w[1]))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + new File(w[1]).getAbsolutePath());
                    break;
                }
                default:
                    System.out.println("steps: open, type, click, item, long, back, wait, shot");
            }
        }

        private void launch(Intent intent) {
            if (intent == null) {
                System.out.println("no launcher in the manifest");
                return;
            }
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("no activity for " + intent);
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, new Intent(intent).setComponent(component));
                started.put(controller.get(), intent);
                if (current() != null) stack.peek().pause().stop();
                stack.push(controller);
                controller.setup();
            } catch (ClassNotFoundException e) {
                System.out.println("no class " + component.getClassName());
            }
        }

        /** Runs the main looper until network replies are in, then follows started and finished screens. */
        private void settle() throws InterruptedException {
            for (int quiet = 0, round = 0; quiet < 4 && round < 400; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean busy = OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
                boolean moved = follow();
                quiet = busy || moved ? 0 : quiet + 1;
                Thread.sleep(50);
            }
        }

        private boolean follow() {
            boolean moved = false;
            Activity top = current();
            if (top != null) {
                Intent next = shadowOf(top).getNextStartedActivity();
                if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    launch(next);
                    moved = true;
                }
            }
            for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                if (c.get().isFinishing()) {
                    boolean wasTop = c == stack.peek();
                    stack.remove(c);
                    Activity done = c.get();
                    c.pause().stop().destroy();
                    if (wasTop && current() != null) {
                        shadowOf(current()).receiveResult(started.remove(done), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                        stack.peek().restart().start().resume();
                    }
                    moved = true;
                }
            }
            return moved;
        }

        private View root() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) return popup.getContentView();
            return current().getWindow().getDecorView();
        }

        private View find(String name) {
            Activity a = current();
            int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
            View v = id == 0 ? null : root().findViewById(id);
            if (v == null && id != 0) v = a.findViewById(id);
            if (v == null) throw new IllegalArgumentException("no view " + name);
            return v;
        }

        private void click(String what) {
            View v;
            try {
                v = find(what);
            } catch (IllegalArgumentException e) {
                v = byText(root(), what);
                if (v == null) v = byText(current().getWindow().getDecorView(), what);
                if (v == null) throw e;
            }
            while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof CompoundButton)) {
                v = (View) v.getParent();
            }
            v.performClick();
        }

        private static View byText(View v, String text) {
            if (v.getVisibility() != View.VISIBLE) return null;
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View found = byText(((ViewGroup) v).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private void print() {
            Activity a = current();
            System.out.println("screen: " + (a == null ? "(none)" : a.getClass().getName()));
            if (a != null) texts(a.getWindow().getDecorView(), "  ");
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
            lastToast = toast;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                texts(dialog.getWindow().getDecorView(), "  ");
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                System.out.println("popup:");
                texts(popup.getContentView(), "  ");
            }
        }

        private void texts(View v, String indent) {
            if (v == null || v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                CharSequence shown = t.getText().length() > 0 ? t.getText() : t.getHint();
                String kind = v instanceof EditText ? "edit" : v.isClickable() ? "button" : "text";
                if (shown != null && shown.length() > 0 || v instanceof EditText) {
                    System.out.println(indent + kind + " " + idName(v) + ": " + (shown == null ? "" : shown));
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
            }
        }

        private static String idName(View v) {
            if (v.getId() == View.NO_ID) return "-";
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return "#" + v.getId();
            }
        }
    }
}
