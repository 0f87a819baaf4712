/*
 * Subclasses supply the form type, list side and detail screen, and optionally a filter screen.
 * This base class runs the paged list that uses them. initView registers with EventBus, sets up
 * the pull list, the row taps and the filter text. loadData, pull-to-refresh, a filter result and
 * a TabSwitchEvent all call refresh, which restarts at page 1. Each load sends formType,
 * screenType, listType, pageIndex and pageSize, and showPage merges the reply into items.
 * onDestroy unregisters from EventBus, matching the register call in initView.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.bean.TaskItemExtVo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One tab of a stores-work list screen: the forms of one kind that the user received (listType 0)
 * or sent (listType 1), page by page. A tap opens the form's detail screen; a screen (filter)
 * activity, where the kind has one, narrows the list to one form type and hands it back as the
 * "screentype" extra with result code 10002.
 */
public abstract class FormListFragment extends BaseFragment {

    /** Result code of the screen activities. */
    public static final int RESULT_SCREEN = 10002;
    /**
     * Matched with RESULT_SCREEN in onActivityResult so only the filter screen's answer is acted
     * on.
     */
    static final int REQUEST_SCREEN = 1;

    @BindView(id = R.id.mXListView)
    XListView listView;
    @BindView(id = R.id.mTvNotData)
    TextView emptyText;
    @BindView(id = R.id.mTvSearch)
    TextView screenText;

    /**
     * One list instance is shared with the adapter. showPage changes it in place.
     */
    final List<TaskItemExtVo> items = new ArrayList<>();
    FormAdapter adapter;
    int pageIndex = 1;
    /**
     * A page with 10 or more rows switches load-more on. A shorter page switches it off.
     */
    final int pageSize = 10;
    /** The screen's choice: -1 for all, else the code that the screen activity hands back. */
    int screenType = -1;

    /** The form type (or -1 for the kinds with several types) that this list shows. */
    protected abstract int formType();

    /** 0 for the forms received, 1 for the forms sent by the user. */
    protected abstract int listType();

    /** The detail screen of one form of this kind. */
    protected abstract Class<? extends Activity> detailActivity();

    /** The screen (filter) activity of this kind, or null when the kind has none. */
    protected Class<? extends Activity> screenActivity() {
        // The default means no filter screen. Subclasses override this to offer one.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_form_list;
    }

    @Override
    protected void initView() {
        // Needed for onEventMainThread to receive TabSwitchEvent. onDestroy unregisters.
        EventBus.getDefault().register(this);
        adapter = new FormAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off. showPage switches it on after a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request. onFailure steps it back so the same page is asked
                // for again next time.
                pageIndex++;
                load();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row whose item is not a TaskItemExtVo, such as an extra row the list view
                // adds, is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof TaskItemExtVo) {
                    openDetail((TaskItemExtVo) item);
                }
            }
        });
        // Kinds whose screenActivity returns null get no filter text, and screenType then stays
        // -1.
        if (screenActivity() == null) {
            screenText.setVisibility(View.GONE);
        } else {
            screenText.setVisibility(View.VISIBLE);
            screenText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // screenActivity is read again at tap time, and the current choice is sent
                    // along.
                    Intent intent = new Intent(context, screenActivity());
                    intent.putExtra("screentype", screenType);
                    startActivityForResult(intent, REQUEST_SCREEN);
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // The first load goes through refresh so pageIndex is 1 and showPage replaces any old
        // rows.
        refresh();
    }

    /** Loads the first page again. */
    public final void refresh() {
        pageIndex = 1;
        load();
    }

    final void load() {
        // Every request carries the subclass's kind and side plus the current filter and page.
        ApiClient.getFormList(formType(), screenType, listType(), pageIndex, pageSize, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                showPage(items, JsonUtils.fromJsonArray(result, TaskItemExtVo[].class), pageIndex, pageSize, listView, adapter, emptyText);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Steps back only past page 1. For example, a failed page 3 leaves pageIndex at 2,
                // so the next load-more retries page 3. A failed page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // On failure the rows stay as they were, and the empty text follows whether any
                // rows remain.
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                if (getActivity() != null) {
                    android.widget.Toast.makeText(getActivity(), strMsg, android.widget.Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // Stops both indicators, since either gesture may have started this request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    /**
     * Shows a loaded page: the first page replaces the rows, more may follow only after a full
     * page, and the empty text shows while there is no row.
     */
    public static <T> void showPage(List<T> rows, List<T> page, int pageIndex, int pageSize, XListView listView,
                             BaseAdapter adapter, TextView emptyText) {
        // Page 1 clears the old rows first. Later pages append. Example with pageSize 10: page 1
        // brings 10 rows, giving 10 rows with load-more on. Page 2 brings 4 rows, giving 14 rows
        // with load-more off.
        if (pageIndex == 1) {
            rows.clear();
        }
        // A null page, from a failed or empty parse, adds nothing and turns load-more off.
        if (page != null) {
            rows.addAll(page);
        }
        listView.setPullLoadEnable(page != null && page.size() >= pageSize);
        // Called after the list changes so the adapter redraws from the updated rows.
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the detail screen of the form with the extras that the detail screens read. */
    final void openDetail(TaskItemExtVo item) {
        // The ids and the type are sent as strings built with String.valueOf, while sendUser,
        // title and sex go as the item returns them.
        Intent intent = new Intent(context, detailActivity());
        intent.putExtra("sendUser", item.getSendUser());
        intent.putExtra("taskitemid", String.valueOf(item.getTaskItemId()));
        intent.putExtra("taskItemUserId", String.valueOf(item.getTaskItemUserId()));
        intent.putExtra("objId", String.valueOf(item.getObjId()));
        intent.putExtra("type", String.valueOf(item.getType()));
        intent.putExtra("title", item.getTaskItemObjName());
        intent.putExtra("sex", item.getSex());
        // Only the sender may re-edit, recall or delete a form.
        intent.putExtra("menu", listType() == 1);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, other result codes and a missing intent. The new choice defaults
        // to -1 and reloads from page 1.
        if (requestCode == REQUEST_SCREEN && resultCode == RESULT_SCREEN && data != null) {
            screenType = data.getIntExtra("screentype", -1);
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus drops this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /** A form was sent or edited: reload. */
    public void onEventMainThread(com.sylefen.saas_reconfiguration.modules.enterprise.TabSwitchEvent event) {
        // EventBus calls this on the main thread for every TabSwitchEvent. It reloads page 1 and
        // keeps the current filter.
        refresh();
    }

    /**
     * Binds avatar, title, name and send time for one form row.
     */
    static final class FormAdapter extends ViewHolderAdapter<TaskItemExtVo> {

        FormAdapter(android.content.Context context, List<TaskItemExtVo> items) {
            super(context, items, R.layout.lv_form_list_item);
        }

        @Override
        protected void convert(ViewHolder holder, TaskItemExtVo item, int position) {
            ImageView head = holder.findView(R.id.mIvAvatar);
            ImageLoader.loadAvatar(head, item.getAvatarUrl(), item.getSex());
            holder.setText2(R.id.mTvTitle, item.getTaskItemObjName());
            holder.setText2(R.id.mTvName, item.getRealName());
            // A send time of 0 shows as blank instead of a formatted date.
            holder.setText2(R.id.mTvTime, item.getSendTime() == 0 ? "" : TimeUtils.formatDateTimeDash(item.getSendTime()));
        }
    }
}
