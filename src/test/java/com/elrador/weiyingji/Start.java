/*
 * Runs the whole app by hand: main starts JUnit on Session, whose one test launches the launcher
 * activity under Robolectric and then reads steps from standard input. Session keeps its own stack
 * of activity controllers and plays the parts Android would. It starts and resumes screens, reuses
 * them by launch mode, hands results back to the screen that asked, answers permission and gallery
 * requests, starts services and announces paired printers to a Bluetooth discovery. After each
 * step, settle idles the main looper until no OkGo call is running and follow finds nothing new,
 * and only then is the screen printed.
 */
package com.elrador.weiyingji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Text;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The start: runs the app under Robolectric from its launcher, with the stand-in server, and takes
 * steps from standard input, one a line (see README). After each step it prints the screen.
 */
public class Start {

    /**
     * Running Session through JUnit lets the Robolectric runner set up the Android sandbox. Each
     * failure's trace is printed, and the exit code is 0 only when the session passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics lets shot draw real pixels. The fixed qualifiers give every run the same
     * screen size and density.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        /**
         * The head of the deque is the current screen, since push, peek and iteration all start
         * there.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /**
         * For each screen started for a result, this maps it to the screen that asked. drop uses
         * it to send the result back.
         */
        private final Map<Activity, Activity> askedBy = new HashMap<>();
        /** Each screen's intent as its caller started it (an implicit one is left without the resolved component). */
        private final Map<Activity, Intent> started = new HashMap<>();
        /**
         * This holds one controller per service class name, so a later start of the same service
         * reuses the instance created the first time.
         */
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        /**
         * Bonded printers in the order they were added. The count so far gives each new one a
         * distinct address.
         */
        private final Set<BluetoothDevice> printers = new LinkedHashSet<>();
        /**
         * The permissions the manifest requests. answer grants exactly these.
         */
        private List<String> declared;
        /**
         * print shows a toast only when its text differs from the one printed last time.
         */
        private String lastToast;
        /**
         * Whether the discovery now running has already been sent the printers.
         */
        private boolean announced;
        /**
         * The start id for onStartCommand, increased on every service start.
         */
        private int starts;

        @Test
        public void run() throws Exception {
            StandInServer.start();
            Application app = RuntimeEnvironment.getApplication();
            // the user allows what the app asks for
            declared = Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
            // Every requested permission is granted up front, so screens that check before asking
            // go straight on.
            shadowOf(app).grantPermissions(declared.toArray(new String[0]));
            // Gallery is registered under the MediaStore authority, so the app's image queries and
            // the photo step's inserts reach it.
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // Blank lines and lines starting with # are skipped. A line splits into at most three
            // words, and the third keeps any spaces, which open and type rely on.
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
                // Extras follow the class name as key=value pairs, and all are put as strings. For
                // example, open com.elrador.weiyingji.LossList a=1 b=x gives a as "1" and b as
                // "x".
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
                    // A name of - takes the first shown EditText in the open dialog, popup or
                    // screen. With no text given, the field is cleared.
                    EditText edit = (EditText) (w[1].equals("-") ? unnamed(EditText.class) : find(w[1]));
                    edit.setText(w.length > 2 ? w[2] : "");
                    break;
                }
                case "click":
                    // A view name has no spaces, but a button text may have one, so the two words
                    // are joined again.
                    click(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                    break;
                case "item":
                case "long": {
                    // Each takes a list by id name, or - for the first shown AdapterView, and a
                    // position. A RecyclerView clicks that row's holder, which exists only while
                    // the row is laid out. Other lists build a fresh row view from the adapter. A
                    // long press does nothing when no long-click listener is set.
                    View list = w[1].equals("-") ? unnamed(AdapterView.class) : find(w[1]);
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
                    // Down and up both go to the root of the showing dialog, popup or screen, so
                    // an open dialog or popup gets the back key before the screen.
                    View window = root().getRootView();
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                }
                case "fix": {
                    // fix takes a latitude and a longitude and delivers them as a GPS location
                    // stamped with the current time.
                    Location l = new Location(LocationManager.GPS_PROVIDER);
                    l.setLatitude(Double.parseDouble(w[1]));
                    l.setLongitude(Double.parseDouble(w[2]));
                    l.setTime(System.currentTimeMillis());
                    Context app = RuntimeEnvironment.getApplication();
                    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
                    break;
                }
                case "photo": {
                    // The file is copied into the public Pictures directory. Its row gets the
                    // columns an image query reads, with the date in seconds. The insert goes
                    // through the current screen's resolver, so a screen must be open.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            new File(w[1]).getName());
                    file.getParentFile().mkdirs();
                    Files.copy(new File(w[1]).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    ContentValues image = new ContentValues();
                    image.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                    image.put(MediaStore.Images.Media.DATA, file.getPath());
                    image.put(MediaStore.Images.Media.SIZE, file.length());
                    image.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
                    image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                    current().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                    break;
                }
                case "marker": {
                    // The marker's title may have one space. A marker matches if a Text overlay
                    // with that text sits at the marker's position, or if any value in its extra
                    // info equals the title. The first match is clicked, and no match fails the
                    // step.
                    String title = w.length > 2 ? w[1] + " " + w[2] : w[1];
                    MapView map = (MapView) first(current().getWindow().getDecorView(), MapView.class);
                    List<Object> named = new ArrayList<>();
                    for (Overlay o : map.getMap().getOverlays()) {
                        if (o instanceof Text && title.equals(((Text) o).getText())) named.add(((Text) o).getPosition());
                    }
                    for (Overlay o : map.getMap().getOverlays()) {
                        if (!(o instanceof Marker)) continue;
                        Marker m = (Marker) o;
                        if (m.getExtraInfo() != null) {
                            for (String key : m.getExtraInfo().keySet()) named.add(m.getExtraInfo().get(key));
                        }
                        if (named.contains(m.getPosition()) || named.contains(title)) {
                            map.getMap().performMarkerClick(m);
                            return;
                        }
                    }
                    throw new IllegalArgumentException("no marker " + title);
                }
                case "printer": {
                    // The address ends in the printer count as two hex digits, so the first
                    // printer ends in :00 and the second in :01. Clearing announced makes a
                    // discovery that is already running broadcast the new list.
                    BluetoothDevice d = ShadowBluetoothDevice.newInstance(String.format("00:11:22:33:44:%02X", printers.size()));
                    shadowOf(d).setName(w[1]);
                    shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
                    printers.add(d);
                    shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(printers);
                    announced = false;
                    break;
                }
                case "wait":
                    // wait takes milliseconds. It advances the looper clock 50 ms at a time while
                    // real time passes, so delayed posts and network threads both make progress.
                    long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                    while (System.currentTimeMillis() < end) {
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                        Thread.sleep(50);
                    }
                    break;
                case "shot": {
                    View decor = current().getWindow().getDecorView();
                    // A view that has not been laid out still gets a 1 by 1 bitmap, since
                    // createBitmap rejects a size of zero.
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
                    // Any unknown step prints the list of steps instead of failing.
                    System.out.println("steps: open, type, click, item, long, back, wait, shot, fix, photo, marker, printer");
            }
        }

        /**
         * getLaunchIntentForPackage returns null when no activity is declared as launcher.
         */
        private void launch(Intent intent) {
            if (intent == null) {
                System.out.println("no launcher in the manifest");
                return;
            }
            ComponentName component = intent.getComponent();
            // An implicit intent, such as an action with no class, is resolved to its activity
            // through the package manager.
            if (component == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("no activity for " + intent);
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            try {
                if (reuse(intent, component)) return;
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                // The controller gets a copy that names the component. The caller's own intent is
                // kept in started so that drop returns results against the intent the caller used.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, new Intent(intent).setComponent(component));
                started.put(controller.get(), intent);
                // The old top is paused and stopped before the new screen is created and resumed,
                // as the platform orders it.
                if (current() != null) stack.peek().pause().stop();
                stack.push(controller);
                controller.setup();
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                System.out.println("no class " + component.getClassName());
            }
        }

        /**
         * As Android: CLEAR_TOP to a screen in the stack, or any intent to a singleTask screen in it,
         * finishes the screens above it; then a singleTask or singleTop screen, or one asked with
         * SINGLE_TOP, gets the intent in onNewIntent, and any other is finished to be made anew.
         * True when the screen in the stack took the intent.
         */
        private boolean reuse(Intent intent, ComponentName component) throws PackageManager.NameNotFoundException {
            // Only CLEAR_TOP or a singleTask screen can reuse one in the stack. Anything else
            // returns false and launch builds a new screen.
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && mode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
            ActivityController<? extends Activity> existing = null;
            // The search starts at the top, so the nearest instance that is not finishing is the
            // one taken.
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass().getName().equals(component.getClassName()) && !c.get().isFinishing()) {
                    existing = c;
                    break;
                }
            }
            if (existing == null) return false;
            boolean wasTop = existing == stack.peek();
            while (stack.peek() != existing) {
                stack.peek().get().finish();
                drop(stack.peek());
            }
            // A standard screen reached by CLEAR_TOP without SINGLE_TOP is itself finished after
            // the screens above it. false then makes launch create it again.
            if (mode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                existing.get().finish();
                drop(existing);
                return false;
            }
            // A screen that was already on top is only paused before onNewIntent. One further down
            // was stopped, so it is restarted first.
            if (wasTop) existing.pause();
            else existing.restart().start();
            existing.newIntent(new Intent(intent).setComponent(component)).resume();
            return true;
        }

        /** Runs the main looper until network replies are in, then follows started and finished screens. */
        private void settle() throws Exception {
            // Four quiet rounds in a row end the loop, meaning no running call and nothing moved.
            // At 50 ms a round, 400 rounds cap it at about 20 s plus the work done.
            for (int quiet = 0, round = 0; quiet < 4 && round < 400; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean busy = OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
                boolean moved = follow();
                quiet = busy || moved ? 0 : quiet + 1;
                Thread.sleep(50);
            }
        }

        private boolean follow() throws Exception {
            boolean moved = false;
            Activity top = current();
            Application app = RuntimeEnvironment.getApplication();
            if (top != null) {
                // Each round takes one started activity of the top screen. settle keeps looping
                // until none are left.
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                // Robolectric shows a permission request as a started activity with this action,
                // so it is answered here rather than launched.
                if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                    answer(top, next.intent);
                } else if (next != null && Intent.ACTION_PICK.equals(next.intent.getAction()) && (MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        .equals(next.intent.getData()) || String.valueOf(next.intent.getType()).startsWith("image/"))) {
                    pick(top, next.intent);
                } else if (next != null) {
                    launch(next.intent);
                    // A request code of -1 means a plain start. Only starts for a result are
                    // recorded, and only when a new screen now lies on top.
                    if (next.requestCode >= 0 && current() != top) askedBy.put(current(), top);
                }
                moved = next != null;
            }
            // Each started service is created once per class. Every start, including the first,
            // then gets onStartCommand with its intent and the next start id.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; moved = true) {
                ServiceController<? extends Service> c = services.get(s.getComponent().getClassName());
                if (c == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
                    services.put(cls.getName(), c = Robolectric.buildService(cls, s).create());
                }
                c.withIntent(s).startCommand(0, ++starts);
            }
            // a discovery finds the printers in range
            boolean discovering = BluetoothAdapter.getDefaultAdapter().isDiscovering();
            // Printers are broadcast once per discovery. announced stays true while discovering,
            // and is cleared when discovery stops or a printer is added.
            if (discovering && !announced) {
                for (BluetoothDevice d : printers) {
                    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
                }
            }
            announced = discovering;
            // A copy of the stack is walked so that drop can remove entries. When the top screen
            // finished, the new top is restarted and resumed.
            for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                if (c.get().isFinishing()) {
                    boolean wasTop = c == stack.peek();
                    drop(c);
                    if (wasTop && current() != null) stack.peek().restart().start().resume();
                    moved = true;
                }
            }
            return moved;
        }

        /** Takes a finishing screen off the stack; its result goes to the screen that asked for it. */
        private void drop(ActivityController<? extends Activity> c) {
            // The screen leaves the stack before its lifecycle ends, so current() no longer
            // returns it.
            stack.remove(c);
            Activity done = c.get();
            c.pause().stop().destroy();
            Activity asker = askedBy.remove(done);
            Intent asked = started.remove(done);
            // The asker gets the result code and data the screen set, against the intent it
            // started with. No result is sent if the asker is finishing itself.
            if (asker != null && !asker.isFinishing()) {
                shadowOf(asker).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }

        /** The gallery's pick: the newest picture that `photo` put there; with none, the user backs out. */
        private void pick(Activity asker, Intent request) {
            // The uri ends in the gallery size, which is the id insert gave the newest picture.
            // With three pictures, the result ends in /3.
            int n = Gallery.IMAGES.size();
            if (n == 0) shadowOf(asker).receiveResult(request, Activity.RESULT_CANCELED, null);
            else shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(n))));
        }

        /** A permission request: the user allows what the manifest declares and refuses the rest. */
        private void answer(Activity asker, Intent request) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Each result is at the same index as its name in the request.
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = declared.contains(names[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }

        /**
         * A showing dialog takes precedence over a showing popup, and a popup over the screen.
         * find, back and unnamed all look there.
         */
        private View root() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) return popup.getContentView();
            return current().getWindow().getDecorView();
        }

        private View find(String name) {
            Activity a = current();
            // Names are resource ids of the app package, and a name that is not one resolves to 0
            // and finds no view. Looking in root first, then in the screen, still finds an id
            // behind an open dialog.
            int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
            View v = id == 0 ? null : root().findViewById(id);
            if (v == null && id != 0) v = a.findViewById(id);
            if (v == null) throw new IllegalArgumentException("no view " + name);
            return v;
        }

        private void click(String what) {
            View v;
            // If the name is not a shown id, the text shown on a view is tried instead, first in
            // root and then in the whole screen. If neither matches, the first error is rethrown.
            try {
                v = find(what);
                if (!v.isShown()) throw new IllegalArgumentException("no shown view " + what);
            } catch (IllegalArgumentException e) {
                v = byText(root(), what);
                if (v == null) v = byText(current().getWindow().getDecorView(), what);
                if (v == null) throw e;
            }
            // From the match, the loop climbs to the nearest clickable parent, so a label inside a
            // row clicks the row. A CompoundButton stops the climb and is clicked itself.
            while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof CompoundButton)) {
                v = (View) v.getParent();
            }
            v.performClick();
        }

        /** The open dialog's or popup's (else the screen's) view of that kind, for one with no id. */
        private View unnamed(Class<?> kind) {
            View v = first(root(), kind);
            if (v == null) throw new IllegalArgumentException("no " + kind.getSimpleName());
            return v;
        }

        private static View first(View v, Class<?> kind) {
            return first(v, kind::isInstance);
        }

        /** The shown view with that text; where several carry it, the first that can be pressed, as a user would. */
        private static View byText(View v, String text) {
            // Comparison is on the whole text, so a partial text does not match.
            Predicate<View> same = x -> x instanceof TextView && text.equals(((TextView) x).getText().toString());
            View pressable = first(v, x -> same.test(x) && x.isClickable());
            return pressable != null ? pressable : first(v, same);
        }

        /** The first shown view, depth first, that passes the test. */
        private static View first(View v, Predicate<View> test) {
            // A view that is not VISIBLE ends the search below it. Children are tried in index
            // order, so the earliest one in layout order wins.
            if (v.getVisibility() != View.VISIBLE) return null;
            if (test.test(v)) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View found = first(((ViewGroup) v).getChildAt(i), test);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private void print() {
            Activity a = current();
            System.out.println("screen: " + (a == null ? "(none)" : a.getClass().getName()));
            if (a != null) texts(a.getWindow().getDecorView(), "  ");
            // A toast stays latest until another appears, and it is printed only once.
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
            // Each visible TextView prints as edit, button or text, with its id name and its text,
            // or its hint when the text is empty. A TextView with neither is left out, except an
            // EditText, which always prints.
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
            // A view with no id prints as -, the same name that type, item and long take for an
            // unnamed view. An id that is not in the resources prints as # followed by the number.
            if (v.getId() == View.NO_ID) return "-";
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return "#" + v.getId();
            }
        }

        /** The device's gallery, as MediaStore's images: the pictures `photo` put there, newest first. */
        public static class Gallery extends ContentProvider {
            /**
             * The list is static, so pictures outlive any one provider instance. insert returns
             * the images uri plus the new count, and pick builds its result on that.
             */
            private static final List<ContentValues> IMAGES = new ArrayList<>();

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // Rows come out newest first, holding only the requested columns. Selection, args
                // and order are not used, and a column the picture lacks comes back null.
                MatrixCursor c = new MatrixCursor(columns);
                for (int i = IMAGES.size() - 1; i >= 0; i--) {
                    Object[] row = new Object[columns.length];
                    for (int j = 0; j < columns.length; j++) row[j] = IMAGES.get(i).get(columns[j]);
                    c.addRow(row);
                }
                return c;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                IMAGES.add(values);
                return Uri.withAppendedPath(uri, String.valueOf(IMAGES.size()));
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        }
    }
}
