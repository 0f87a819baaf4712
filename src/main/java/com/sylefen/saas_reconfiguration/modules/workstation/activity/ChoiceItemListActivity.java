/*
 * Lets the user mark the choices of one form field and send the edited field back. initData copies
 * the field's FieldItemVo objects into items, which initListeners then hands to the adapter, so
 * initListeners relies on initData having run first. Every tap goes through toggle, which changes
 * the selected flags on those objects in place and refreshes the list; done puts the same items
 * list back into the field and returns it. Leaving by the back arrow finishes without setting a
 * result.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.FieldItemVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one choice field of a workstation app. A "RadioButton" field takes one choice, a
 * "CheckBox" field several (at most its limitNum when that is above 0). "Done" hands the field back
 * with the choices marked (selected 1) as the extra "RESULT", request code 1.
 */
public class ChoiceItemListActivity extends BaseActivity {

    /**
     * Used for startActivityForResult, so the caller's onActivityResult can match the answer.
     */
    public static final int REQUEST_CODE = 1;

    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mXListView)
    XListView listView;

    AppsFieldVo fieldVo;
    /**
     * Shared with the adapter; it holds the same FieldItemVo objects as the incoming field's list,
     * so the marks made here are the ones sent back.
     */
    final List<FieldItemVo> items = new ArrayList<>();
    ChoiceAdapter adapter;

    /** Opens the choices of fieldVo; the answer comes back to context's onActivityResult. */
    public static void start(Context context, AppsFieldVo fieldVo) {
        Intent intent = new Intent(context, ChoiceItemListActivity.class);
        intent.putExtra("fieldVo", fieldVo);
        // Only an Activity can get a result back; from any other context the screen opens in a new
        // task and its answer reaches no caller.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.workstation_choice_item_list_activity);
    }

    @Override
    public void initData() {
        super.initData();
        fieldVo = (AppsFieldVo) getIntent().getSerializableExtra("fieldVo");
        // A missing field or item list leaves items empty, and the screen shows no choices.
        if (fieldVo != null && fieldVo.getFieldItemList() != null) {
            items.addAll(fieldVo.getFieldItemList());
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // With no field the title is empty; the right text is the done button.
        header.setTitleAndRightText(fieldVo == null ? "" : fieldVo.getTitle(), "完成", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                done();
            }
        });
        adapter = new ChoiceAdapter(context, items);
        listView.setAdapter(adapter);
        // All choices are already local, so pull to refresh and load more are switched off.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through the parent so header rows are allowed for in the
                // position; the instanceof check skips taps on rows that are not choices.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof FieldItemVo) {
                    toggle((FieldItemVo) item);
                }
            }
        });
    }

    final boolean isSingle() {
        // Any other field type, and a missing field, counts as multiple choice.
        return fieldVo != null && "RadioButton".equals(fieldVo.getFieldType());
    }

    /** Marks or unmarks item; a single choice unmarks the others, a full multiple choice refuses more. */
    final void toggle(FieldItemVo item) {
        // A marked item is always unmarked, so even a single-choice field can be left with nothing
        // marked.
        if (item.getSelected() == 1) {
            item.setSelected(0);
        } else if (isSingle()) {
            for (FieldItemVo other : items) {
                other.setSelected(0);
            }
            item.setSelected(1);
        } else {
            // Counted before marking, e.g. limitNum 3 with 3 marked gives count 3, so a fourth tap
            // is refused with a toast; limitNum 0 or less means no limit.
            int count = 0;
            for (FieldItemVo other : items) {
                count += other.getSelected() == 1 ? 1 : 0;
            }
            if (fieldVo.getLimitNum() > 0 && count >= fieldVo.getLimitNum()) {
                MessageUtil.showToast("最多选择" + fieldVo.getLimitNum() + "项");
                return;
            }
            item.setSelected(1);
        }
        // Only reached when something changed; a refused tap returns above without redrawing.
        adapter.notifyDataSetChanged();
    }

    final void done() {
        if (fieldVo != null) {
            fieldVo.setFieldItemList(items);
        }
        Intent data = new Intent();
        // Null when the screen was opened without a field.
        data.putExtra("RESULT", fieldVo);
        setResult(RESULT_OK, data);
        finish();
    }

    static final class ChoiceAdapter extends ViewHolderAdapter<FieldItemVo> {

        ChoiceAdapter(Context context, List<FieldItemVo> items) {
            super(context, items, R.layout.workstation_choice_item);
        }

        @Override
        protected void convert(ViewHolder holder, FieldItemVo item, int position) {
            holder.setText2(R.id.mTvTitle, item.getItemTitle());
            ImageView check = holder.findView(R.id.mIvSelect);
            // Both the selected state and the image are set on every bind because rows are reused.
            check.setSelected(item.getSelected() == 1);
            check.setImageResource(item.getSelected() == 1 ? R.drawable.v4_pic_course_icon_selected
                    : R.drawable.v4_pic_course_icon_unselected);
        }
    }
}
