package com.sylefen.saas_reconfiguration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendStandIn;

/** Runs the app as its launcher starts it: follows each started activity, lets HTTP answer, idles the main looper. */
public final class AppRunner {

    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets background requests to the stand-in finish and the main looper run what they posted. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } while (System.currentTimeMillis() < end);
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the launcher activity, then each activity it starts, until one of type target shows (or none follows). */
    public static Activity launchUntil(Class<? extends Activity> target) throws Exception {
        BackendStandIn.start();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return follow(start(launch), target);
    }

    public static Activity follow(Activity current, Class<? extends Activity> target) throws Exception {
        for (int step = 0; step < 10 && !target.isInstance(current); step++) {
            Intent next = null;
            for (int i = 0; i < 40 && next == null; i++) {
                settle(100);
                next = shadowOf(app()).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            current = start(next);
        }
        settle(300);
        return current;
    }

    /** The texts that the activity's window shows, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that a view (e.g. a list row from its adapter) shows, in view order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Makes the stand-in answer the URL path with this JSON until the returned handle is closed. */
    public static AutoCloseable serve(String path, String json) {
        BackendStandIn.answer(path, json);
        return BackendStandIn::clearAnswers;
    }

    /** Clicks the shown text as a user would: its nearest clickable ancestor, or its row in a list. */
    public static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("not shown: " + text + " in " + texts(activity));
        }
        for (; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("nothing clickable holds: " + text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void print(Activity activity) {
        System.out.println("Reached: " + activity.getClass().getName());
        System.out.println("Shows: " + texts(activity));
    }
}
