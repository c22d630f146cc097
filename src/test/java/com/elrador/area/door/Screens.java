package com.elrador.area.door;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Test helper for the door and upkeep screens: following started screens, reading views, QR codes and pins. */
public final class Screens {
    private Screens() {
    }

    /** Builds the screen that the activity started last (it must be of that class) and waits for its replies. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = App.next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Net.settle();
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static long lastTap;

    /** Taps a view; MyApplication drops a second tap on a view within 500 ms, so taps are spaced. */
    public static void tap(View v) {
        try {
            Thread.sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** Taps the view that shows this text. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text);
        tap(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The text of a row of a list whose rows hold the view with that id. */
    public static String row(ListView list, int n, int id) {
        return ((TextView) list.getAdapter().getView(n, null, list).findViewById(id)).getText().toString();
    }

    /** The latest popup window's list. */
    public static ListView popupList() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of the QR code that an image view shows (light modules are transparent). */
    public static String qr(ImageView v) {
        Bitmap bm = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int w = bm.getWidth(), h = bm.getHeight();
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) px[i] = px[i] >>> 24 == 0 ? 0xffffffff : 0xff000000;
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The 6-digit time-based pin (HmacSHA1, 300-s steps) of a Base32 secret now. */
    public static String pin(String base32) throws Exception {
        ByteBuffer key = ByteBuffer.allocate(base32.length() * 5 / 8);
        long bits = 0;
        int n = 0;
        for (char c : base32.toCharArray()) {
            bits = bits << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            if ((n += 5) >= 8) key.put((byte) (bits >> (n -= 8)));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.array(), "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 1000 / 300).array());
        int o = h[h.length - 1] & 0xf;
        return String.format("%06d", (ByteBuffer.wrap(h, o, 4).getInt() & 0x7fffffff) % 1000000);
    }
}
