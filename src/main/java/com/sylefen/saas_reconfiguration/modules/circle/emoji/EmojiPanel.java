/*
 * Builds a paged emoji keyboard: initPanel splits the SmileUtils emoji set into pages of 20, and
 * createPage builds each page as a GridView with a delete cell at the end. initPanel then hands
 * all the pages to a ViewPager. Tapping a cell either inserts the emoji's rendered text at the
 * EditText cursor or deletes back from the cursor. A row of grey dots, one per page, sits under
 * the pager. EmojiPageListener slides a separate indicator view along the dots using pageStep, the
 * dot spacing measured after layout, and gives it the size of the last dot created.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class EmojiPanel {
    /**
     * Page views handed to the pager; kept between initPanel calls and cleared rather than
     * reallocated.
     */
    private List<View> pageViews = null;
    LinearLayout dotContainer;
    /**
     * Ends up holding the last dot created in initPanel; the indicator copies its measured size.
     */
    View dot;
    View indicator;
    /**
     * Pixel distance between the left edges of the first two dots, refreshed on every scroll
     * change of the dot container's view tree; it is 0 until then, so the indicator stays at the
     * left edge.
     */
    int pageStep;

    /**
     * Builds one grid page: page 1 shows emoji001 to emoji020 followed by the delete cell, so each
     * full page has 21 cells.
     */
    private View createPage(Context context, final EditText editText, int page) {
        View pageView = View.inflate(context, R.layout.expression_gridview, null);
        GridView gridView = (GridView) pageView.findViewById(R.id.gridview);
        List emojiNames = new ArrayList();
        for (int emojiNo = 1; emojiNo <= SmileUtils.getEmojiCount(); emojiNo++) {
            // Zero-pads the running number to three digits: 7 gives emoji007, 42 gives emoji042,
            // 100 gives emoji100.
            emojiNames.add(emojiNo >= 100 ? "emoji" + emojiNo : emojiNo >= 10 ? "emoji0" + emojiNo : "emoji00" + emojiNo);
        }
        List cellNames = new ArrayList();
        // Page number page (starting at 1) takes items (page-1)*20 up to page*20, capped at the emoji count; with
        // 45 emoji, page 3 holds items 40 to 44.
        cellNames.addAll(emojiNames.subList((page - 1) * 20, Math.min(page * 20, SmileUtils.getEmojiCount())));
        // The delete cell is appended after the slice, so a partly filled final page also ends
        // with it.
        cellNames.add("v4_pic_circle_icon_face_delete");
        final EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(context, cellNames);
        gridView.setAdapter(emojiGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = emojiGridAdapter.getItem(position);
                try {
                    // Taps are ignored unless the EditText has focus.
                    if (!editText.isFocused()) {
                        return;
                    }
                    // Delete works on the text before the cursor. If that text contains a '[' and
                    // the span from the last one to the cursor is a SmileUtils key, the whole span
                    // goes; otherwise only one character goes. For "ab[x]" with the cursor at 5
                    // the span is "[x]": if it is a key, characters 2 to 5 are removed, else only
                    // character 4. An empty field or a cursor at 0 changes nothing.
                    if ("v4_pic_circle_icon_face_delete".equals(name)) {
                        if (!TextUtils.isEmpty(editText.getText())) {
                            int selectionStart = editText.getSelectionStart();
                            if (selectionStart > 0) {
                                String substring = editText.getText().toString().substring(0, selectionStart);
                                int lastIndexOf = substring.lastIndexOf("[");
                                if (lastIndexOf != -1) {
                                    String key = substring.substring(lastIndexOf, selectionStart).toString();
                                    if (SmileUtils.containsKey(key)) {
                                        editText.getEditableText().delete(lastIndexOf, selectionStart);
                                        return;
                                    } else {
                                        editText.getEditableText().delete(selectionStart - 1, selectionStart);
                                        return;
                                    }
                                }
                                editText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    } else {
                        // The emoji code is read from the SmileUtils constant named after the item
                        Field field = Class.forName("com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils").getField(name);
                        // getField finds only public fields, and get(null) needs the field to be
                        // static. Any reflection failure lands in the catch, where the tap only
                        // prints a stack trace.
                        editText.getText().insert(editText.getSelectionStart(), SmileUtils.getSmiledText(context, (String) field.get(null)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return pageView;
    }

    public final void initPanel(Activity activity, View view, EditText editText) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.new_vp_contains);
        if (pageViews == null) {
            pageViews = new ArrayList();
        } else {
            pageViews.clear();
        }
        // Ceiling division: 45 emoji give 45/20 = 2 with remainder 5, so 3 pages.
        int pageCount = SmileUtils.getEmojiCount() / 20;
        if (SmileUtils.getEmojiCount() % 20 != 0) {
            pageCount++;
        }
        for (int i = 1; i <= pageCount; i++) {
            pageViews.add(createPage(activity, editText, i));
        }
        viewPager.setAdapter(new EmojiPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(new EmojiPageListener());
        this.dotContainer = (LinearLayout) view.findViewById(R.id.llshapegray);
        this.indicator = view.findViewById(R.id.viewpointred);
        int dotSize = DensityUtils.dipToPx(activity, 5.0f);
        // One dot per page, 5dp square; each dot after the first gets a 30-pixel left margin.
        for (int i = 0; i < pageCount; i++) {
            this.dot = new View(activity);
            this.dot.setBackgroundResource(R.drawable.shape_guide_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            if (i > 0) {
                layoutParams.leftMargin = 30;
            }
            this.dot.setLayoutParams(layoutParams);
            this.dotContainer.addView(this.dot);
        }
        // Dot positions are only known after layout, so pageStep is read from the first two dots
        // whenever the view tree reports a scroll change.
        this.dotContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged() {
                pageStep = dotContainer.getChildAt(1).getLeft() - dotContainer.getChildAt(0).getLeft();
            }
        });
    }

    private final class EmojiPageListener implements ViewPager.OnPageChangeListener {
        private EmojiPageListener() {
        }

        @Override
        public final void onPageSelected(int position) {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The offset is the whole pages passed plus the fraction of the current swipe: with
            // pageStep 45, position 1 and offset 0.5, leftMargin is 45 + 22 = 67.
            int leftMargin = pageStep * position + ((int) (((float) pageStep) * positionOffset));
            // The cast requires the indicator to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) EmojiPanel.this.indicator.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.width = EmojiPanel.this.dot.getMeasuredWidth();
            layoutParams.height = EmojiPanel.this.dot.getMeasuredHeight();
            EmojiPanel.this.indicator.setLayoutParams(layoutParams);
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
        }
    }
}
