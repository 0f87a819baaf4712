/*
 * Justified TextView that replaces the normal text drawing with its own per-line painting. It
 * takes the line breaks from TextView's Layout. Every line except the last, and except lines
 * ending in a newline, is drawn one character at a time with equal extra space between characters
 * so it fills the view width. A leading pair of ASCII spaces or of full-width spaces is drawn
 * first as an indent and is not spread. baselineY and viewWidth are recomputed on every draw.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐textView
 */
public class JustifyTextView extends TextView {

    /** 当前行基线Y坐标 */
    private float baselineY;
    /** 控件宽度 */
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only delegates to TextView; it adds no layout behaviour.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is never called, so the text is painted only here, with the current colour
        // and drawable state set on the paint.
        TextPaint tp = getPaint();
        tp.setColor(getCurrentTextColor());
        tp.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        // 初始化值
        baselineY = 0;
        // The first baseline sits one text size down from the top of the view.
        baselineY += getTextSize();

        Layout layout = getLayout();
        if (null != layout) {
            // 行间距
            Paint.FontMetrics fm = tp.getFontMetrics();
            // Line step is floor(multiplier * (descent - ascent) + extra). For example, ascent
            // -28, descent 7, multiplier 1 and extra 0 give 35 pixels.
            float lineDis = (float) Math.floor(layout.getSpacingMultiplier() * (fm.descent - fm.ascent) + layout.getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                // Natural width of the whole line, including any indent characters, measured with
                // the view's paint.
                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // 普通文字
                if (i < layout.getLineCount() - 1) {
                    // 两端对齐
                    if (line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n') {
                        // 初始值
                        int start = 0;
                        float xx = 0;
                        // 以两个空格开头则画出缩进
                        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
                            // Applies only to lines longer than 3 characters; the two spaces are
                            // drawn at x 0 and then cut from the line so they are not spread.
                            String temp = "  ";
                            // 画出缩进
                            canvas.drawText(temp, 0, baselineY, getPaint());
                            // 重新设值
                            xx = StaticLayout.getDesiredWidth(temp, getPaint());
                            line = line.substring(2);
                        }

                        // Number of gaps between the characters that remain after the ASCII indent
                        // is removed.
                        int tempStart = line.length() - 1;

                        // 以两个全角空格开头则整体先画出
                        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
                            // 先画
                            String tempText = line.substring(0, 2);
                            // 12288 is the ideographic (full-width) space; the pair is drawn as a
                            // block after any ASCII indent.
                            float tempWidth = StaticLayout.getDesiredWidth(tempText, getPaint());
                            // 画出
                            canvas.drawText(tempText, xx, baselineY, getPaint());
                            // 重新设置
                            xx += tempWidth;
                            // The loop then starts after the full-width pair, so those two
                            // characters get no extra spacing.
                            start = 2;
                        }
                        // 计算平均值
                        float d = (viewWidth - width) / tempStart;
                        // 依次画
                        for (int i1 = start; i1 < line.length(); i1++) {
                            // Each character advances x by its own width plus the gap d. For
                            // example, view width 300, line width 280 and 11 characters give d =
                            // 20/10 = 2 pixels.
                            String c = String.valueOf(line.charAt(i1));
                            float cw = StaticLayout.getDesiredWidth(c, getPaint());
                            // 画出字符
                            canvas.drawText(c, xx, baselineY, getPaint());
                            // 重新设置x坐标
                            xx += cw + d;
                        }
                    } else {
                        // 换行，则不缩进，直接绘制
                        canvas.drawText(line, 0, baselineY, tp);
                    }
                    // 亦或者最后一行
                } else {
                    // 最后一行顶格
                    canvas.drawText(line, 0, baselineY, tp);
                }
                // Every line, whether justified or not, advances the baseline by the same step.
                baselineY += lineDis;
            }
        }
    }
}
