/*
 * Gathers static helpers that screens, forms and views call directly, with many alias methods that
 * forward to one implementation, such as dip2px, dp2px and dpToPx to dipToPx. Most helpers treat a
 * null argument as empty or as nothing to do instead of throwing. The only shared state is the
 * pair of click timestamps behind isFastClick and isWithinInterval, common to all callers. Helpers
 * without a context fall back to the application instance, and view binding walks the target's
 * class chain by reflection to fill BindView fields and optionally make the target the click
 * listener.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The app's general helpers: empty checks, comparing and parsing text, sizes in dp, showing and
 * hiding views, the keyboard, lists, network state, files and view binding.
 */
public final class CommonUtil {

    /**
     * Eleven digits beginning with 1 and nothing else: "12345678901" matches, a ten-digit number
     * or one with a leading + does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Optional minus, digits, optional fraction: "-3.5" matches, while "+3", "1." and "1e5" do
     * not.
     */
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_MS = 500L;
    /**
     * Shared by every caller of isFastClick, so a tap on one screen can make the next tap
     * elsewhere count as fast.
     */
    private static long lastClickTime;
    /**
     * Zero until isWithinInterval first accepts a call; only accepted calls move it.
     */
    private static long lastIntervalTime;

    private CommonUtil() {
    }

    /**
     * Fallback context for helpers given none or null; SaasApplication.instance must already hold
     * the application when these run, or the density and network lookups fail.
     */
    private static Context appContext() {
        return SaasApplication.instance;
    }

    // ---------------------------------------------------------------- empty checks

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * isEmptyList, isListEmpty and isEmpty(Collection) all forward to one check, so null and empty
     * always behave alike.
     */
    public static boolean isEmptyList(Collection<?> list) {
        return isCollectionEmpty(list);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isCollectionEmpty(list);
    }

    /**
     * Null counts as size 0, so callers can size a list without a null check.
     */
    public static int getListSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null, "" and the text "null" that the server sends for a missing value. */
    public static boolean isNullOrEmptyString(String text) {
        // Trimming applies only to the "null" test: " NULL " counts as empty but "   " does not;
        // isBlank covers whitespace.
        return text == null || text.length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    // ---------------------------------------------------------------- comparing and parsing

    /** Null equals only null; otherwise values are equal when they are equal or print the same. */
    public static boolean isEqual(Object a, Object b) {
        // The identity test also covers both arguments being null.
        if (a == b) return true;
        if (a == null || b == null) return false;
        // a.equals is tried first; the toString fallback then makes Integer 12 and "12" equal, as
        // well as any two objects whose text matches.
        return a.equals(b) || a.toString().equals(b.toString());
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean containsString(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static int parseInt(String text, int defValue) {
        if (text == null) return defValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // A decimal such as "12.7" fails Integer.parseInt and is read as a double, then
            // truncated toward zero to 12 ("-12.7" gives -12); a value beyond int range, such as
            // "3000000000", is clamped by the cast to Integer.MAX_VALUE, and any other text yields
            // defValue.
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static int parseIntOrDefault(String text, int defValue) {
        return parseInt(text, defValue);
    }

    public static long parseLong(String text, long defValue) {
        if (text == null) return defValue;
        try {
            // Unlike parseInt there is no decimal fallback, so "12.7" gives defValue here.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloat(String text, float defValue) {
        if (text == null) return defValue;
        try {
            // Float.parseFloat accepts forms that isNumeric rejects, such as "1e3" and "NaN".
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean isNumeric(String text) {
        // Trims before matching, so " 42 " counts as numeric.
        return text != null && NUMERIC.matcher(text.trim()).matches();
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return isValidEmail(email);
    }

    // ---------------------------------------------------------------- text

    public static String concatStrings(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                // Null parts are skipped instead of printed as "null" and no separator is added:
                // ("a", null, "b") gives "ab", and a null array gives "".
                if (part != null) sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The items joined with commas, as the server takes a list of picture URLs. */
    public static String joinToString(Collection<String> items) {
        if (items == null) return "";
        // ["a", "b"] gives "a,b"; items are written as they are, with nothing around or inside
        // them changed.
        return TextUtils.join(",", items);
    }

    public static String[] listToArray(Collection<String> items) {
        if (items == null) return new String[0];
        return items.toArray(new String[items.size()]);
    }

    public static String[] toStringArray(Collection<String> items) {
        return listToArray(items);
    }

    /** The colour as eight hex digits, alpha first. */
    public static String intToHex(int color) {
        String hex = Integer.toHexString(color).toUpperCase(Locale.US);
        while (hex.length() < 8) hex = "0" + hex;
        return hex;
    }

    /** Counts of ten thousand and more are shown in units of 万 with one decimal. */
    public static String formatCount(long count) {
        return formatCount(count, 1);
    }

    public static String formatCount(long count, int decimals) {
        // Below ten thousand the plain number is returned unchanged.
        if (count < 10000) return String.valueOf(count);
        // decimals sets the count of optional digits, 2 giving "0.##"; with one decimal 12345
        // becomes 1.2345 and prints "1.2w", while 10000 prints "1w" because # digits drop trailing
        // zeros.
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('#');
        }
        // DecimalFormat rounds half-even by default, so with decimals 0 a count of 25000 (2.5)
        // prints "2w".
        return new DecimalFormat(pattern.toString()).format(count / 10000.0) + "w";
    }

    /** part out of total in whole percent; 0 when total is 0. */
    public static int getPercent(double part, double total) {
        if (total <= 0) return 0;
        // 1 of 3 gives 33 and 2 of 3 gives 67; a part larger than total gives more than 100, and a
        // negative total also yields 0.
        return (int) Math.round(part * 100.0 / total);
    }

    public static String formatFileSize(long size) {
        // Zero and negative sizes print as "0B".
        if (size <= 0) return "0B";
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024) return size + "B";
        // Each unit is 1024 of the one below: 1536 gives "1.5KB" and 1048576 gives "1MB", since
        // "0.##" keeps at most two decimals and drops trailing zeros.
        if (size < 1024L * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** The extension of the path without the dot, in lower case; "" when it has none. */
    public static String getFileExtension(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, so "a.b/file" has no extension, and a
        // trailing dot also gives ""; "clip.MP4" gives "mp4".
        if (dot < 0 || dot < slash || dot == path.length() - 1) return "";
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String appendUrlParam(String url, String key, String value) {
        if (url == null) url = "";
        // Key and value are percent-encoded by Uri.encode; a null value becomes an empty one,
        // giving "k=".
        String pair = Uri.encode(key) + "=" + Uri.encode(value == null ? "" : value);
        if (url.contains("?")) {
            // An existing query gets "&" before the pair unless the url already ends with "?" or
            // "&": "a?x=1" gives "a?x=1&k=v", "a?" gives "a?k=v" and "a" gives "a?k=v".
            return url.endsWith("?") || url.endsWith("&") ? url + pair : url + "&" + pair;
        }
        return url + "?" + pair;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Colours every occurrence of keyword in the view's text with the theme colour. */
    public static void highlightText(TextView textView, String keyword) {
        if (textView == null) return;
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) return;
        String plain = text.toString();
        // Built from the original CharSequence so spans already on the text are kept.
        SpannableString span = new SpannableString(text);
        int color = ThemeUtils.getPrimaryColor();
        // The search is case sensitive and resumes after each match, so matches never overlap: in
        // "aaa" the keyword "aa" colours only the first two characters.
        int from = plain.indexOf(keyword);
        while (from >= 0) {
            // Each match gets its own span object, because setting one span object again would
            // only move it.
            span.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = plain.indexOf(keyword, from + keyword.length());
        }
        textView.setText(span);
    }

    // ---------------------------------------------------------------- sizes

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10.3dp at density 2 is
        // 20.6, giving 21px; negative values truncate toward zero instead.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // Same rounding the other way: 21px at density 2 is 10.5, giving 11dp.
        return (int) (px / density(context) + 0.5f);
    }

    private static float density(Context context) {
        Context c = context != null ? context : appContext();
        return c.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Gives the placeholder view the height of the status bar. */
    public static void fitStatusBarHeight(View view) {
        if (view == null) return;
        // Goes through setHeight, so a view without layout params gets MATCH_PARENT width.
        setHeight(view, getStatusBarHeight(view.getContext()));
    }

    // ---------------------------------------------------------------- views

    public static void setVisible(View view, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(View view) {
        // Only the view's own flag is read: INVISIBLE and GONE count as hidden, and a visible view
        // inside a hidden parent still counts as visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void showViews(View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) v.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) v.setVisibility(View.GONE);
        }
    }

    public static void setHeight(View view, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet added to a layout has no params, so plain params with MATCH_PARENT width
        // are made for it.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        // setLayoutParams is called in both cases so the new height triggers a fresh layout.
        view.setLayoutParams(lp);
    }

    public static void setViewHeight(View view, int height) {
        setHeight(view, height);
    }

    /** Sets the view's weight in its LinearLayout, as progress bars split by counts do. */
    public static void setLayoutWeight(View view, float weight) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Existing LinearLayout params are changed in place, keeping their margins and gravity.
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).weight = weight;
            view.setLayoutParams(lp);
        } else {
            // Other params are replaced keeping only width and height, so their margins are
            // dropped; with none, width 0 and MATCH_PARENT height let the weight alone decide the
            // width in a horizontal LinearLayout.
            LinearLayout.LayoutParams llp = lp == null
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight)
                    : new LinearLayout.LayoutParams(lp.width, lp.height, weight);
            view.setLayoutParams(llp);
        }
    }

    /** Rounds the view's background corners; radius in dp. */
    public static void setCornerRadius(View view, float radiusDp) {
        if (view == null) return;
        Drawable bg = view.getBackground();
        GradientDrawable shape;
        if (bg instanceof GradientDrawable) {
            // mutate() gives this view its own drawable state, so other views using the same
            // background resource keep their corners.
            shape = (GradientDrawable) bg.mutate();
        } else {
            // Any other background becomes a new shape; a ColorDrawable keeps its colour, while
            // other kinds such as images are not carried over.
            shape = new GradientDrawable();
            if (bg instanceof ColorDrawable) shape.setColor(((ColorDrawable) bg).getColor());
        }
        // The radius is converted from dp: 4dp at density 3 becomes 12px.
        shape.setCornerRadius(radiusDp * density(view.getContext()));
        view.setBackground(shape);
    }

    public static void scrollListToTop(AbsListView listView) {
        if (listView == null) return;
        // Selecting position 0 jumps straight to the first item without a smooth scroll.
        if (listView instanceof ListView) {
            ((ListView) listView).setSelection(0);
        } else {
            listView.setSelection(0);
        }
    }

    public static void scrollToTop(AbsListView listView) {
        scrollListToTop(listView);
    }

    public static void scrollViewToTop(View view) {
        if (view == null) return;
        // A ScrollView first jumps to its top and moves focus up; scrollTo(0, 0) then resets the
        // scroll offset of any view.
        if (view instanceof ScrollView) {
            ((ScrollView) view).fullScroll(View.FOCUS_UP);
        }
        view.scrollTo(0, 0);
    }

    public static void setFullScreen(Window window, boolean fullScreen) {
        if (window == null) return;
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Draws the view and saves the part inside rect (left, top, right, bottom) as a PNG in the
     * cache folder; null when it can't be drawn.
     */
    public static File captureView(View view, int[] rect) {
        // Before layout the width or height is still 0, so null is returned.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        // The whole view is drawn first; ARGB_8888 keeps transparent areas.
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Bitmap part = full;
        // The rect is clamped to the bitmap: {-10, 0, 5000, 300} on a 1080x1920 view becomes 0, 0,
        // 1080, 300; a rect that is empty after clamping or not of length 4 saves the whole view.
        if (rect != null && rect.length == 4) {
            int left = Math.max(0, rect[0]);
            int top = Math.max(0, rect[1]);
            int right = Math.min(full.getWidth(), rect[2]);
            int bottom = Math.min(full.getHeight(), rect[3]);
            if (right > left && bottom > top) {
                part = Bitmap.createBitmap(full, left, top, right - left, bottom - top);
            }
        }
        // Named by the current time in milliseconds inside the app cache folder.
        File file = new File(view.getContext().getCacheDir(), "capture_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the platform ignores the quality value of 100.
            part.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (Exception e) {
            // Any write failure returns null; the finally block still closes the stream.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ---------------------------------------------------------------- clicks

    /** True when the last tap was less than half a second ago; every call counts as a tap. */
    public static boolean isFastClick() {
        // elapsedRealtime counts from boot and does not jump when the user changes the clock.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        // Updated even when the tap is fast, so taps every 400 ms keep returning true until a gap
        // of 500 ms or more.
        lastClickTime = now;
        return fast;
    }

    /** True when the last accepted call was less than the given seconds ago. */
    public static boolean isWithinInterval(int seconds) {
        long now = SystemClock.elapsedRealtime();
        // The first call is always accepted because the stamp starts at 0. With 60 seconds:
        // accepted at t, true for every call before t+60s, accepted again from t+60s, which
        // restarts the window. The stamp is shared, so calls with different seconds values all
        // measure from the same time.
        if (lastIntervalTime != 0 && now - lastIntervalTime < seconds * 1000L) {
            return true;
        }
        lastIntervalTime = now;
        return false;
    }

    // ---------------------------------------------------------------- keyboard and input

    public static void hideKeyboard(View view) {
        if (view == null) return;
        // Hiding goes by the view's window token, so any view of the same window can be passed.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void showKeyboard(View view) {
        if (view == null) return;
        // Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT
        // is a request the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void moveCursorToEnd(EditText editText) {
        if (editText == null || editText.getText() == null) return;
        // Puts the cursor after the last character, as wanted after text is filled in by code.
        editText.setSelection(editText.getText().length());
    }

    /** The clear icon shows while the field has text; tapping it empties the field. */
    public static void bindClearButton(final EditText editText, final View clearView) {
        if (editText == null || clearView == null) return;
        // Set once for the current text, because the watcher fires only on later changes.
        clearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged, which then hides the icon.
                editText.setText("");
            }
        });
    }

    public static void bindClearIcon(EditText editText, View clearView) {
        bindClearButton(editText, clearView);
    }

    /** The button is enabled only while every field has text. */
    public static void bindSubmitState(final View button, final EditText[] fields) {
        if (button == null || fields == null) return;
        // One shared check runs after a change in any field; a null entry in fields keeps the
        // button disabled for good.
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                boolean ready = true;
                for (EditText field : fields) {
                    if (field == null || field.length() == 0) {
                        ready = false;
                        break;
                    }
                }
                button.setEnabled(ready);
            }
        };
        // Watchers are only added, never removed, so calling again for the same fields attaches a
        // second set.
        for (EditText field : fields) {
            if (field == null) continue;
            field.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    update.run();
                }
            });
        }
        // Runs once now so the button already matches text present in the fields.
        update.run();
    }

    /**
     * Watchers that enable the get-code button while the field has text. The first one is
     * attached to the field and returned first, so the caller can remove it during a countdown.
     */
    public static List<TextWatcher> createVerifyWatchers(final TextView button, EditText field) {
        List<TextWatcher> watchers = new ArrayList<TextWatcher>();
        TextWatcher watcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the presence of text is checked, not the phone format.
                if (button != null) button.setEnabled(s != null && s.length() > 0);
            }
        };
        // The list holds just this one watcher; with a null field it is returned without being
        // attached.
        watchers.add(watcher);
        if (field != null) {
            field.addTextChangedListener(watcher);
            // Set at once so text already in the field enables the button without waiting for a
            // change.
            if (button != null) button.setEnabled(field.length() > 0);
        }
        return watchers;
    }

    /**
     * Empty before and during callbacks so the watchers above only need to override
     * afterTextChanged.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isWifiNetwork() {
        return NetworkUtils.isWifiConnected();
    }

    /** ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ... of the active network; -2 with none. */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network not yet connected all give -2;
        // otherwise the platform type constant is returned.
        if (info == null || !info.isConnected()) return -2;
        return info.getType();
    }

    /** The BSSID of the wifi the device is on, or "" when there is none. */
    public static String getWifiBssid() {
        // WIFI_SERVICE is taken from the application context; a missing manager, connection info
        // or BSSID all give "".
        WifiManager wm = (WifiManager) appContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return "";
        WifiInfo info = wm.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    // ---------------------------------------------------------------- app and files

    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required for ai.metaData to be filled in.
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = ai.metaData;
            if (data == null || !data.containsKey(key)) return "";
            Object value = data.get(key);
            // Numbers and booleans from the manifest come back as text through String.valueOf, so
            // an integer 10 gives "10".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            // Any lookup failure yields "", the same as a missing key.
            return "";
        }
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When the package manager has no launch intent, a MAIN/LAUNCHER intent limited to this
        // package is built instead.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(context.getPackageName());
        }
        // NEW_TASK allows starting from a non-activity context, and RESET_TASK_IF_NEEDED makes it
        // resume an existing task the way the launcher does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Opens the file with an app that shows its type. */
    public static void openFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) return;
        File file = new File(path);
        // A missing file shows a short toast and starts nothing.
        if (!file.exists()) {
            MessageToast.show(context, "File not found");
            return;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        // Lets the receiving app read the URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no matching app a toast is shown instead of the exception escaping.
            MessageToast.show(context, "No app can open this file");
        }
    }

    private static final class MessageToast {
        static void show(Context context, String text) {
            android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- view binding

    /** Fills the target's BindView fields from the views under root. */
    public static void injectViews(Object target, View root) {
        if (target == null || root == null) return;
        // Views are looked up under root; the window argument stays null.
        inject(target, root, null);
    }

    /** Fills the target's BindView fields from the views of the window. */
    public static void injectViewsFromWindow(Object target, Window window) {
        if (target == null || window == null) return;
        // A null root makes inject look views up in the window.
        inject(target, null, window);
    }

    private static void inject(Object target, View root, Window window) {
        Class<?> cls = target.getClass();
        // Walks from the target's own class up through its superclasses, stopping at Object or any
        // android.* class, so fields declared in app base classes are bound while framework
        // classes are not scanned.
        while (cls != null && cls != Object.class && !cls.getName().startsWith("android.")) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) continue;
                // root wins when given; the two public entry points always pass exactly one of
                // root and window.
                View view = root != null ? root.findViewById(bind.id()) : window.findViewById(bind.id());
                // A view that is not found leaves the field as it was, without error.
                if (view == null) continue;
                try {
                    // setAccessible lets private fields be set as well.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    // A failed set, such as a field whose type the found view can't be assigned
                    // to, stops binding with a RuntimeException naming the field.
                    throw new RuntimeException("can't bind " + field.getName(), e);
                }
                // With click() set, the target becomes the view's click listener only if it
                // implements View.OnClickListener; otherwise the flag has no effect.
                if (bind.click() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
