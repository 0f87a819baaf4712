/*
 * Converts emoji keys in text into pictures on screen. A static block reflects over the class's
 * own public String constants whose names start with "emoji" and maps each constant's text to its
 * name; getDrawableId then resolves that name to an R.drawable id, also by reflection. addSmiles
 * scans the text for bracketed runs, looks each one up, and lays an ImageSpan over the run while
 * leaving the characters in place, so the text still holds the keys. getSmiledText, transSmils and
 * transSmilsAndaite copy the text, call addSmiles and hand back or set the result.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji of comments and topics: each one is written in the text as a bracketed name ("[微笑]",
 * "[撇嘴]", ...), held in the public constant named after its picture (emoji001 ... emoji125), and
 * shown as that picture (R.drawable.emoji001 ...).
 */
public final class SmileUtils {

    /**
     * Each constant's name must match a drawable of the same name, and its text must fit
     * KEY_PATTERN, or the emoji is never drawn. A new constant with the emoji prefix is registered
     * by the static block without further changes. Being compile-time constants, the values are
     * inlined into the classes that use them, so a changed value only takes effect once those
     * classes are recompiled.
     */
    public static final String emoji001 = "[微笑]";
    public static final String emoji002 = "[撇嘴]";
    public static final String emoji003 = "[色]";
    public static final String emoji004 = "[发呆]";
    public static final String emoji005 = "[得意]";
    public static final String emoji006 = "[流泪]";
    public static final String emoji007 = "[害羞]";
    public static final String emoji008 = "[闭嘴]";
    public static final String emoji009 = "[睡]";
    public static final String emoji010 = "[大哭]";
    public static final String emoji011 = "[尴尬]";
    public static final String emoji012 = "[发怒]";
    public static final String emoji013 = "[调皮]";
    public static final String emoji014 = "[呲牙]";
    public static final String emoji015 = "[惊讶]";
    public static final String emoji016 = "[难过]";
    public static final String emoji017 = "[酷]";
    public static final String emoji018 = "[冷汗]";
    public static final String emoji019 = "[抓狂]";
    public static final String emoji020 = "[吐]";
    public static final String emoji021 = "[偷笑]";
    public static final String emoji022 = "[愉快]";
    public static final String emoji023 = "[白眼]";
    public static final String emoji024 = "[傲慢]";
    public static final String emoji025 = "[饥饿]";
    public static final String emoji026 = "[困]";
    public static final String emoji027 = "[惊恐]";
    public static final String emoji028 = "[流汗]";
    public static final String emoji029 = "[憨笑]";
    public static final String emoji030 = "[悠闲]";
    public static final String emoji031 = "[奋斗]";
    public static final String emoji032 = "[咒骂]";
    public static final String emoji033 = "[疑问]";
    public static final String emoji034 = "[嘘]";
    public static final String emoji035 = "[晕]";
    public static final String emoji036 = "[疯了]";
    public static final String emoji037 = "[衰]";
    public static final String emoji038 = "[骷髅]";
    public static final String emoji039 = "[敲打]";
    public static final String emoji040 = "[再见]";
    public static final String emoji041 = "[擦汗]";
    public static final String emoji042 = "[抠鼻]";
    public static final String emoji043 = "[鼓掌]";
    public static final String emoji044 = "[糗大了]";
    public static final String emoji045 = "[坏笑]";
    public static final String emoji046 = "[左哼哼]";
    public static final String emoji047 = "[右哼哼]";
    public static final String emoji048 = "[哈欠]";
    public static final String emoji049 = "[鄙视]";
    public static final String emoji050 = "[委屈]";
    public static final String emoji051 = "[快哭了]";
    public static final String emoji052 = "[阴险]";
    public static final String emoji053 = "[亲亲]";
    public static final String emoji054 = "[吓]";
    public static final String emoji055 = "[可怜]";
    public static final String emoji056 = "[菜刀]";
    public static final String emoji057 = "[西瓜]";
    public static final String emoji058 = "[啤酒]";
    public static final String emoji059 = "[篮球]";
    public static final String emoji060 = "[乒乓]";
    public static final String emoji061 = "[咖啡]";
    public static final String emoji062 = "[饭]";
    public static final String emoji063 = "[猪头]";
    public static final String emoji064 = "[玫瑰]";
    public static final String emoji065 = "[凋谢]";
    public static final String emoji066 = "[嘴唇]";
    public static final String emoji067 = "[爱心]";
    public static final String emoji068 = "[心碎]";
    public static final String emoji069 = "[蛋糕]";
    public static final String emoji070 = "[闪电]";
    public static final String emoji071 = "[炸弹]";
    public static final String emoji072 = "[刀]";
    public static final String emoji073 = "[足球]";
    public static final String emoji074 = "[瓢虫]";
    public static final String emoji075 = "[便便]";
    public static final String emoji076 = "[月亮]";
    public static final String emoji077 = "[太阳]";
    public static final String emoji078 = "[礼物]";
    public static final String emoji079 = "[拥抱]";
    public static final String emoji080 = "[强]";
    public static final String emoji081 = "[弱]";
    public static final String emoji082 = "[握手]";
    public static final String emoji083 = "[胜利]";
    public static final String emoji084 = "[抱拳]";
    public static final String emoji085 = "[勾引]";
    public static final String emoji086 = "[拳头]";
    public static final String emoji087 = "[差劲]";
    public static final String emoji088 = "[爱你]";
    public static final String emoji089 = "[NO]";
    public static final String emoji090 = "[OK]";
    public static final String emoji091 = "[双喜]";
    public static final String emoji092 = "[鞭炮]";
    public static final String emoji093 = "[灯笼]";
    public static final String emoji094 = "[发财]";
    public static final String emoji095 = "[K歌]";
    public static final String emoji096 = "[购物]";
    public static final String emoji097 = "[邮件]";
    public static final String emoji098 = "[帅]";
    public static final String emoji099 = "[喝彩]";
    public static final String emoji100 = "[祈祷]";
    public static final String emoji101 = "[爆筋]";
    public static final String emoji102 = "[棒棒糖]";
    public static final String emoji103 = "[喝奶]";
    public static final String emoji104 = "[下面]";
    public static final String emoji105 = "[香蕉]";
    public static final String emoji106 = "[飞机]";
    public static final String emoji107 = "[开车]";
    public static final String emoji108 = "[高铁左车头]";
    public static final String emoji109 = "[车厢]";
    public static final String emoji110 = "[高铁右车头]";
    public static final String emoji111 = "[多云]";
    public static final String emoji112 = "[下雨]";
    public static final String emoji113 = "[钞票]";
    public static final String emoji114 = "[熊猫]";
    public static final String emoji115 = "[灯泡]";
    public static final String emoji116 = "[风车]";
    public static final String emoji117 = "[闹钟]";
    public static final String emoji118 = "[打伞]";
    public static final String emoji119 = "[气球]";
    public static final String emoji120 = "[戒指]";
    public static final String emoji121 = "[沙发]";
    public static final String emoji122 = "[纸巾]";
    public static final String emoji123 = "[药]";
    public static final String emoji124 = "[手枪]";
    public static final String emoji125 = "[青蛙]";

    /**
     * A literal, not derived from the map, so it must be updated by hand whenever a constant is
     * added or removed.
     */
    private static final int EMOJI_COUNT = 125;

    /** key -> drawable name, in the order of the emoji panel. */
    private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

    /**
     * Matches a "[", then 1 to 8 characters that are not brackets, then a "]". For example, in
     * "a[[微笑]" the first "[" cannot start a match because the next character is a bracket, so the
     * match is "[微笑]" at 2..6. A key with more than 8 characters between its brackets could never
     * be found.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    static {
        // Runs once, on first use of the class. getFields returns only public fields, these
        // constants among them, and the type check keeps out any non-String field whose name
        // starts with "emoji". If two constants had the same text, the map would keep only one of
        // them.
        for (java.lang.reflect.Field field : SmileUtils.class.getFields()) {
            if (field.getName().startsWith("emoji") && field.getType() == String.class) {
                try {
                    emoticons.put((String) field.get(null), field.getName());
                } catch (IllegalAccessException e) {
                    // If this is thrown, static initialization fails: the first use of the class
                    // gets ExceptionInInitializerError and every later use gets
                    // NoClassDefFoundError.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Private, so this class of static members only is not instantiated from outside.
     */
    private SmileUtils() {
    }

    /** How many emoji the panel offers. */
    public static int getEmojiCount() {
        // Returns the fixed constant, not the size of the map.
        return EMOJI_COUNT;
    }

    /** Whether the text is one emoji key. */
    public static boolean containsKey(String key) {
        // Matches the whole string exactly: "[微笑]" is found, but "x[微笑]" and "微笑" are not.
        return emoticons.containsKey(key);
    }

    /** The drawable of an emoji key, or 0 for text that is not a key. */
    static int getDrawableId(String key) {
        // Resolves in two steps: the key maps to a constant name through the map, and then the
        // name maps to an R.drawable id through reflection.
        String name = emoticons.get(key);
        if (name == null) {
            return 0;
        }
        try {
            // Any failure, such as a constant with no drawable of the same name, returns 0 instead
            // of throwing, and addSmiles treats 0 as "skip this match".
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Replaces the emoji keys in the text by their pictures; keeps the other spans of the text. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text becomes an empty builder, so the result is never null.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /** Puts an image span on each emoji key of the text; returns whether any was found. */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // Matches against the spannable's current characters; image spans only cover the
        // characters and do not remove them, so a second pass finds the same keys again.
        Matcher matcher = KEY_PATTERN.matcher(spannable);
        while (matcher.find()) {
            int resId = getDrawableId(matcher.group());
            // A bracketed run that is not a key, such as "[abc]", gets no span and does not count
            // towards the result.
            if (resId == 0) {
                continue;
            }
            boolean set = true;
            // Old image spans lying wholly inside the match are removed so that a second pass does
            // not stack pictures; a span that reaches outside the match ends the loop, and then no
            // new span is set.
            for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                    spannable.removeSpan(span);
                } else {
                    set = false;
                    break;
                }
            }
            if (set) {
                hasChanges = true;
                // For example, in "ab[微笑]c" the match runs 2..6 and the emoji001 picture covers
                // those four characters. The exclusive bounds keep text typed just before or after
                // the key out of the span.
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // True only if at least one span was set, even when old spans were removed along the way.
        return hasChanges;
    }

    /** Shows the emoji of a text view's (or an edit text's) own text as pictures. */
    public static void transSmils(Context context, TextView textView) {
        // A null view or empty text leaves the view unchanged.
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (textView instanceof EditText) {
            // setText replaces the edit text's selection, so the cursor is saved first and
            // restored afterwards. getSelectionStart returns -1 when there is no cursor, and the
            // clamp turns that into 0; a saved 10 with a text length of 8 becomes 8.
            int selection = ((EditText) textView).getSelectionStart();
            textView.setText(getSmiledText(context, text));
            ((EditText) textView).setSelection(Math.max(0, Math.min(selection, textView.length())));
        } else {
            textView.setText(getSmiledText(context, text));
        }
    }

    /**
     * Shows the text view's text with its emoji as pictures, followed by the mentioned users
     * (" @name @name", as given) in the given colour.
     */
    public static void transSmilsAndaite(Context context, TextView textView, String atNames, int atColor) {
        if (textView == null) {
            return;
        }
        // Starts from the view's current text, so calling this twice on the same view appends
        // atNames twice; the base text must be set again before each call.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText() == null ? "" : textView.getText());
        if (!TextUtils.isEmpty(atNames)) {
            int start = builder.length();
            builder.append(atNames);
            // For example, a base text "hi[微笑]" has length 6; appending " @ab" makes the length
            // 10, and the colour covers 6..10. The names are appended exactly as given, with no
            // spacing or "@" added.
            builder.setSpan(new ForegroundColorSpan(atColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Runs after the append, so emoji keys inside atNames also become pictures, and the colour
        // span stays beneath them.
        addSmiles(context, builder);
        textView.setText(builder);
    }
}
