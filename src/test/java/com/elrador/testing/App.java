package com.elrador.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.elrador.server.StandInServer;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.login;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Method;

/** Test helper: the stand-in server, signing in as the app does, opening screens with their extras. */
public final class App {
    private App() {
    }

    /** Starts the stand-in server (once) with its seed data, and gives the test a new Glide. */
    public static void server() {
        try {
            StandInServer.start();
            StandInServer.reset();
            // Glide is one per sandbox. A picture still loading when a test ends has its result
            // dropped by the looper reset, and a later request for the same picture would wait on
            // that job for ever (StatsTest and TrainingTest both show the training thumbnails).
            if (Glide.isSetup()) {
                Method tearDown = Glide.class.getDeclaredMethod("tearDown");
                tearDown.setAccessible(true);
                tearDown.invoke(null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the login screen; the user prefs, chat session and door-code secret are then set. */
    public static void signIn(String loginName, String pwd) {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_name)).setText(loginName);
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText(pwd);
        screen.findViewById(R.id.btn_login).performClick();
        Net.await(screen::isFinishing);
    }

    /** Opens a screen with extras given as key, value pairs (String, int, boolean, Bundle or Serializable). */
    public static <T extends Activity> T open(Class<T> cls, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object v = extras[i + 1];
            if (v instanceof String) intent.putExtra(key, (String) v);
            else if (v instanceof Integer) intent.putExtra(key, (int) (Integer) v);
            else if (v instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) v);
            else if (v instanceof Bundle) intent.putExtra(key, (Bundle) v);
            else intent.putExtra(key, (Serializable) v);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Net.settle();
        return activity;
    }

    /** The screen that the activity started last, or null. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
