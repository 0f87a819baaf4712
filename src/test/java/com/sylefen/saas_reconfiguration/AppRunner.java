/*
 * Test helper that boots the app under Robolectric and acts on its screens the way a user would.
 * launchUntil starts BackendStandIn and the launch activity, then follow starts each activity
 * started next. Between steps, follow settles: it sleeps so background work can finish, idles the
 * main looper and steps view scrolls by hand. The query and tap helpers search the activity's own
 * window plus the dialogs and pop-ups tied to it, match TextViews by trimmed text or hint, and
 * count only views actually on screen. findScrolling scrolls the scrollable views to reach text
 * that is off screen.
 */
package com.sylefen.saas_reconfiguration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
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
        // The loop runs at least once, even for 0 ms. Each round sleeps 20 ms of real time so
        // other threads can work, then moves the paused main looper 200 ms ahead and runs what is
        // due.
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping until the time is up.
                Thread.currentThread().interrupt();
            }
            // Looper time runs about ten times faster than real time here, so delayed posts fire
            // quickly. For example, settle(100) makes about five rounds, roughly 1 s of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            animate();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Moves on the scrolls that views animate while they are drawn (a pager turning to a tapped tab), as no frame
     * is drawn here.
     */
    private static void animate() {
        // Walks every window root, not just one activity's, so dialogs and other activities scroll
        // as well.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            computeScroll(root);
        }
    }

    private static void computeScroll(View v) {
        // Parents are stepped before their children, one step per call.
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                computeScroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Lets the main looper run a frame, so that a changed screen is laid out. */
    private static void layout() {
        // Every search calls this first, because shown() rejects a view whose width or height is
        // still 0 before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        animate();
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; a class that is not an Activity fails
        // asSubclass with a ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, so it has
        // a window to search.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the launcher activity, then each activity it starts, until one of type target shows (or none follows). */
    public static Activity launchUntil(Class<? extends Activity> target) throws Exception {
        BackendStandIn.start();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return follow(start(launch), target);
    }

    public static Activity follow(Activity current, Class<? extends Activity> target) throws Exception {
        // At most 10 hops, so that activities which keep starting one another cannot loop forever.
        for (int step = 0; step < 10 && !target.isInstance(current); step++) {
            Intent next = null;
            // Waits up to 40 rounds of settle(100), about 4 s of real time, for the current
            // activity to start another.
            for (int i = 0; i < 40 && next == null; i++) {
                settle(100);
                next = shadowOf(app()).getNextStartedActivity();
            }
            // When nothing new starts, the current activity is returned even if it is not of type
            // target, so callers must check.
            if (next == null) {
                break;
            }
            // The previous activity is left as it is; nothing here finishes or pauses it.
            current = start(next);
        }
        // A final settle lets the last screen finish its requests and queued work.
        settle(300);
        return current;
    }

    /** The texts that the activity's windows (its own, then its dialogs and pop-ups) show on screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View root : windows(activity)) {
            collect(root, out);
        }
        return out;
    }

    /** The texts that a view shows on screen, in view order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Whether a view is shown to a user: visible, of non-zero size and, after its parents' clipping, on screen. */
    public static boolean shown(View v) {
        // getGlobalVisibleRect returns false when clipping by the parents leaves nothing, as for a
        // list row scrolled out of view.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and unlike in shows(TextView, String), a hint is never
        // collected here.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && shown(v)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The activity's window and the dialog and pop-up windows over it, the topmost last. */
    static List<View> windows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> out = new ArrayList<>();
        out.add(decor);
        // A dialog or pop-up counts when its token is the activity window's token or the decor's
        // window token. Windows with any other token are left out.
        Object appToken = activity.getWindow().getAttributes().token;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Windows come in the order of WindowManagerGlobal's list, where later windows come
            // last and the searches treat them as topmost.
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams && root.isShown()) {
                Object token = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
                if (token != null && (token == appToken || token == decor.getWindowToken())) {
                    out.add(root);
                }
            }
        }
        return out;
    }

    /** The text views that show the text on the activity's windows, in view order. */
    public static List<TextView> views(Activity activity, String text) {
        List<TextView> out = new ArrayList<>();
        for (View root : windows(activity)) {
            views(root, text, out);
        }
        return out;
    }

    private static void views(View v, String text, List<TextView> out) {
        // Unlike collect, a hidden parent does not stop the descent here, but shown() still
        // rejects any text view inside it.
        if (v instanceof TextView && shows((TextView) v, text) && shown(v)) {
            out.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** Whether the text shows on the activity's windows, scrolling down (or back up) to it as a user would. */
    public static boolean shows(Activity activity, String text) {
        return findScrolling(activity, text) != null;
    }

    /** The view that shows the text (or the label of an image), scrolling to it as a user would; null if none shows. */
    public static View shownView(Activity activity, String text) {
        return findScrolling(activity, text);
    }

    /** Types the text into the empty field that shows this hint, as a user would. */
    public static void type(Activity activity, String hint, String text) {
        // A hint matches only while the field is empty, so a field that already holds text is not
        // found by its hint.
        View field = findScrolling(activity, hint);
        // Anything but an EditText fails, including a plain TextView with the same words, and the
        // message lists the screen's texts.
        if (!(field instanceof android.widget.EditText)) {
            throw new AssertionError("No field shows \"" + hint + "\": " + texts(activity));
        }
        ((android.widget.EditText) field).setText(text);
    }

    /** Makes the stand-in answer the URL path with this JSON until the returned handle is closed. */
    public static AutoCloseable serve(String path, String json) {
        // Closing the returned handle calls BackendStandIn.clearAnswers, so try-with-resources
        // limits the answer to one block.
        BackendStandIn.answer(path, json);
        return BackendStandIn::clearAnswers;
    }

    /**
     * Taps the text (an empty field's hint, or the label of an image) as a user would, on the topmost window that shows it, scrolling
     * down (or back up) to it if it is off the screen: its nearest clickable ancestor, or its row in a list.
     */
    public static void clickText(Activity activity, String text) {
        View v = findScrolling(activity, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text + " in " + texts(activity));
        }
        click(v, text);
    }

    /** Taps the n-th of the places that show the text (counted from the end when n is negative), where several show it: tabs that share a title. */
    public static void clickText(Activity activity, String text, int n) {
        // Nothing is scrolled here; only places already on screen are counted.
        layout();
        List<View> found = new ArrayList<>();
        for (View root : windows(activity)) {
            findAll(root, text, found);
        }
        // For example, n = -1 taps the last match, which is the last in view order on the topmost
        // window. An n out of range throws IndexOutOfBoundsException.
        click(found.get(n < 0 ? found.size() + n : n), text);
    }

    private static void findAll(View v, String text, List<View> out) {
        if (v instanceof TextView && shows((TextView) v, text) && shown(v)) {
            out.add(v);
        }
        // Children of a hidden group are skipped; a hidden text view on its own is rejected by
        // shown().
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findAll(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    private static void click(View v, String text) {
        // Climbs from the matched view toward the root and stops at the view whose parent is not a
        // View, the window's root.
        for (; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            // The first enabled ancestor with a click listener, or a clickable CompoundButton,
            // gets performClick, which runs its listener without any touch events. A disabled one
            // is passed over for its parents.
            if ((v.hasOnClickListeners() || v instanceof CompoundButton && v.isClickable()) && v.isEnabled()) {
                v.performClick();
                return;
            }
            // A list row without its own listener is tapped through its AdapterView, so the
            // OnItemClickListener receives the row's position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Reached when the climb ends at the root without finding anything clickable.
        throw new AssertionError("nothing clickable holds: " + text);
    }

    private static View findScrolling(Activity activity, String text) {
        layout();
        List<View> roots = windows(activity);
        // Searches from the last window, the topmost, so a dialog's text is found before the same
        // text behind it.
        for (int w = roots.size() - 1; w >= 0; w--) {
            View found = find(roots.get(w), text);
            if (found != null) {
                return found;
            }
        }
        // Runs only when no window shows the text. Each scrollable is scrolled down and then back
        // up, topmost window first.
        for (int w = roots.size() - 1; w >= 0; w--) {
            List<View> scrollables = new ArrayList<>();
            scrollables(roots.get(w), scrollables);
            for (View s : scrollables) {
                for (int direction : new int[] {1, -1}) {
                    // Up to 60 steps in each direction, stopping once the view can move no further
                    // or is no longer shown.
                    for (int step = 0; step < 60 && shown(s) && s.canScrollVertically(direction); step++) {
                        // Each step moves half the view's height, so no row is skipped. Math.max
                        // keeps a 1 px step for views 0 or 1 px high.
                        int by = direction * Math.max(1, s.getHeight() / 2);
                        // Lists move their rows with scrollListBy; other views shift their scroll
                        // offset.
                        if (s instanceof AbsListView) {
                            ((AbsListView) s).scrollListBy(by);
                        } else {
                            s.scrollBy(0, by);
                        }
                        // Lays out after each step so that newly shown rows have sizes before the
                        // search.
                        layout();
                        View found = find(roots.get(w), text);
                        if (found != null) {
                            return found;
                        }
                    }
                }
            }
        }
        // Views scrolled during the search are left wherever it ended.
        return null;
    }

    /** A text view shows its text, or, while it is empty, its hint (a comment bar's prompt); spaces around it don't show. */
    private static boolean shows(TextView v, String text) {
        // The hint is used only while the text is empty. Both sides are trimmed, so a hint "
        // Search " matches "Search".
        CharSequence shown = v.getText().length() > 0 ? v.getText() : v.getHint();
        // Case and inner spaces must still match exactly.
        return shown != null && text.trim().equals(shown.toString().trim());
    }

    private static void scrollables(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any view that can move either way is collected, outer views before the views inside
        // them.
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollables(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The first match in view order is returned.
        if (v instanceof TextView && shows((TextView) v, text) && shown(v)) {
            return v;
        }
        // A view that is not a TextView, such as an image, matches by its exact content
        // description, without trimming.
        if (!(v instanceof TextView) && v.getContentDescription() != null && text.equals(v.getContentDescription().toString()) && shown(v)) {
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

    /** Taps the top right corner of the screen, where a title bar shows its icon (an image with no label). */
    public static void tapTopRight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // A point 10 px in from the content's right edge and top, in window coordinates, which the
        // root view's dispatch uses.
        float x = at[0] + content.getWidth() - 10;
        float y = at[1] + 10;
        long down = SystemClock.uptimeMillis();
        // Both events share one down time, so they form a single gesture, and the lift comes 50 ms
        // later in event time.
        content.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        content.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /** Swipes a finger from right to left across the largest pager shown (to its next page), then lets it settle. */
    public static void swipeLeft(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Starts as the whole window, which is used when no pager is shown.
        Rect pages = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        largestPager(decor, pages, new Rect());
        float y = pages.exactCenterY();
        long down = SystemClock.uptimeMillis();
        // Starts at 90% of the width, makes ten moves of 8% each down to 10%, and lifts at 110 ms.
        // On a 1000 px pager that is 900, 820 and on down to 100.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pages.left + pages.width() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    pages.left + pages.width() * (0.9f - step * 0.08f), y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, pages.left + pages.width() * 0.1f, y, 0));
        // The 1 s settle lets the pager's scroller finish the page turn through animate().
        settle(1000);
    }

    /**
     * found keeps the largest area so far and largest gets the same rect. When no pager is shown,
     * largest keeps its starting value.
     */
    private static void largestPager(View v, Rect largest, Rect found) {
        Rect shown = new Rect();
        if (v instanceof ViewPager && shown(v) && v.getGlobalVisibleRect(shown)
                && shown.width() * shown.height() > found.width() * found.height()) {
            found.set(shown);
            largest.set(shown);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                largestPager(((ViewGroup) v).getChildAt(i), largest, found);
            }
        }
    }

    /**
     * Prints the activity's class and the texts it shows, for reading a test run's output.
     */
    public static void print(Activity activity) {
        System.out.println("Reached: " + activity.getClass().getName());
        System.out.println("Shows: " + texts(activity));
    }
}
