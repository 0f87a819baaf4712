/*
 * Lists one class's events, one kind at a time. onCreate wires up the list and the picker, then
 * loadEventDefines fetches the kinds. DefineCallback fills the picker and selects the first kind;
 * its listener sets eventDefineId and page 1 and calls loadEvents, and EventCallback then replaces
 * or appends rows. Refresh and load-more share the page counter with the callbacks. A sign-in
 * row's button goes through onSignClick to signEvent, which finds the row by event id, and
 * EventAdapter.sign posts the sign-in; its callback then marks that row finished.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventDefineVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventRefVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignTipDialog;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.ScanQRCodeActivity;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignFailDialog;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignSuccessDialog;

/**
 * 事项: the events of a class, one kind at a time (the picker holds the kinds). A sign-in event
 * is signed from its row; any other event opens its tasks.
 *
 * Its listeners are the nested classes TitleBackCallback (title bar), ListRefreshListener (refresh
 * and load-more), EventKindSelectListener (kind picker), EventAdapter.WifiSignTipListener (sign-in
 * tip) and EventAdapter.SignResultCallback (sign result).
 */
public class ClassMatterActivity extends BaseActivity {
    /** eventType of a sign-in event */
    static final int EVENT_TYPE_SIGN = 2;
    /** signType of a sign-in that needs the class Wi-Fi */
    static final int SIGN_TYPE_WIFI = 2;
    /** finishFlag of a finished (signed) event */
    static final int FINISHED = 2;

    /**
     * Bound by the BindView annotation to the views with these ids; onCreate only touches them
     * after super.onCreate has run.
     */
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mHorizontalPickerView)
    private V4_HorizontalPickerView_Second pickerView;
    @BindView(id = R.id.mListView)
    private XListView listView;

    /**
     * Class whose events are listed; it is sent with every request and passed on to the task list.
     */
    long classId;
    String className;

    /**
     * 1-based page of events: reset to 1 on refresh or a change of kind, raised by load-more, and
     * lowered again when a load-more fails.
     */
    int page = 1;
    private int pageSize = 10;
    /**
     * Kind passed to getClassEvents. It stays 0 when the class has no kinds, and DefineCallback
     * sets it to -1 just before selecting the first kind.
     */
    long eventDefineId;
    /** Set to force one fetch when the kind that is already selected is picked again. */
    boolean reload = false;
    /**
     * Kinds in picker order, so picker index i maps to eventDefines.get(i), which
     * EventKindSelectListener relies on.
     */
    List<ClassEventDefineVo> eventDefines = new ArrayList<>();
    /**
     * Passed to the adapter when it is created; the callbacks clear and append to this list in
     * place, then notify the adapter.
     */
    private List<ClassEventRefVo> events = new ArrayList<>();
    private EventAdapter adapter;

    public static void start(Context context, long classId, String className) {
        Intent intent = new Intent(context, ClassMatterActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    /**
     * Static helper that lets the nested listeners restart paging at the first page.
     */
    static void resetPage(ClassMatterActivity activity) {
        activity.page = 1;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_matter_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give class id 0 and a null name.
        classId = getIntent().getLongExtra("classId", 0L);
        className = getIntent().getStringExtra("className");

        header.setTitleAndCallback("事项", new TitleBackCallback(this));

        adapter = new EventAdapter(this, events);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page arrives; EventCallback switches it on or off after
        // every page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new ListRefreshListener(this));
        pickerView.setOnItemClickListener(new EventKindSelectListener(this));

        loadEventDefines();
    }

    /** Loads the kinds of events; the first kind is then selected, which loads its events. */
    final void loadEventDefines() {
        showLoading();
        ApiRequests.loadClassTimePage(classId, "", "", new DefineCallback());
    }

    /** Loads the current page of events of the selected kind (all kinds when none is selected). */
    final void loadEvents() {
        showLoading();
        // Each call fetches one page of pageSize rows; EventCallback replaces the rows for page 1
        // and appends them otherwise.
        ApiRequests.getClassEvents(classId, "", "", 0L, eventDefineId, 0, page, pageSize, new EventCallback());
    }

    /** Signs the current user in to the sign-in event with this id, and marks its row when done. */
    final void signEvent(long eventId) {
        // Searches by id, so the row is found even if its position has changed since the tap; an
        // id that is not in the list sends nothing.
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).getEventId() == eventId) {
                adapter.sign(i, eventId);
                return;
            }
        }
    }

    final void showEmpty() {
        // Runs after every load, whether it succeeded or failed, so the empty-data picture shows
        // exactly when no rows remain.
        if (CommonUtil.isCollectionEmpty(events)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    final class DefineCallback extends ApiCallback2 {
        @Override
        public void onSuccess(String result, int size, String msg) {
            // A null parse result is treated the same as no kinds.
            List<ClassEventDefineVo> list = JsonUtils.fromJsonArray(result, ClassEventDefineVo[].class);
            eventDefines.clear();
            if (list != null) {
                eventDefines.addAll(list);
            }
            if (eventDefines.isEmpty()) {
                // Without kinds the picker stays empty and every event of the class is listed.
                pickerView.setVisibility(View.GONE);
                loadEvents();
                return;
            }
            String[] names = new String[eventDefines.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = eventDefines.get(i).getEventDefineName();
            }
            pickerView.setVisibility(View.VISIBLE);
            // Clearing first keeps a second load of kinds from doubling the picker items.
            pickerView.removeAllItems();
            pickerView.addItems(names);
            // Selecting the first kind notifies EventKindSelectListener, which loads its events.
            reload = true;
            // Together with reload, the -1 makes EventKindSelectListener fetch even when index 0
            // is the kind that was selected before, for example when the kinds are loaded a second
            // time.
            eventDefineId = -1;
            pickerView.setCheckedIndex(0, true);
        }

        @Override
        public void onFailure(int code, String msg) {
            // When the kinds fail to load, no events are requested and the list keeps its current
            // rows.
            dismissLoading();
            MessageUtil.showToast(msg);
            showEmpty();
        }
    }

    final class EventCallback extends ApiCallback2 {
        @Override
        public void onSuccess(String result, int size, String msg) {
            // Page 1 means a refresh or a new kind, so the old rows are dropped; later pages
            // append.
            if (page == 1) {
                events.clear();
            }
            List<ClassEventRefVo> list = JsonUtils.fromJsonArray(result, ClassEventRefVo[].class);
            // A short page is the last one.
            listView.setPullLoadEnable(list != null && list.size() >= pageSize);
            if (list != null) {
                events.addAll(list);
            }
            adapter.notifyDataSetChanged();
            dismissLoading();
            // Both spinners are stopped whichever gesture started the load, so neither is left
            // running.
            listView.stopRefresh();
            listView.stopLoadMore();
            showEmpty();
        }

        @Override
        public void onFailure(int code, String msg) {
            // Steps back from a failed load-more so that it can be retried.
            if (page > 1) {
                // For example, load-more raised page from 2 to 3 and failed: page goes back to 2,
                // so the next load-more asks for 3 again. A failed page 1 stays 1.
                page--;
            }
            dismissLoading();
            listView.stopRefresh();
            listView.stopLoadMore();
            showEmpty();
            MessageUtil.showToast(msg);
        }
    }

    /**
     * The rows of events: a sign-in shows its sign button, any other event opens its task list.
     */
    final class EventAdapter extends ViewHolderAdapter<ClassEventRefVo> {
        /**
         * The screen whose fields, click listeners and requests the rows use.
         */
        final ClassMatterActivity activity;

        EventAdapter(ClassMatterActivity activity, List<ClassEventRefVo> items) {
            super(activity, items, R.layout.lv_class_matter_item);
            this.activity = activity;
        }

        /** Sends the sign-in of the row at position; SignResultCallback shows the result. */
        final void sign(int position, long eventId) {
            activity.showLoading();
            // The showLoading above is matched by dismissLoading in both outcomes of
            // SignResultCallback.
            ApiRequests.loadSignPage(activity.classId, eventId, new SignResultCallback(this, position, eventId));
        }

        @Override
        protected void convert(ViewHolder holder, ClassEventRefVo vo, int position) {
            TextView titleView = holder.findView(R.id.mTvTitle);
            TextView timeView = holder.findView(R.id.mTvTime);
            ColorTextView signView = holder.findView(R.id.mTvSign);
            // The event object's name is used when present, otherwise the event's own name;
            // RowClick uses the same rule for the task list title.
            String name = vo.getEventObjName() != null ? vo.getEventObjName() : vo.getEventName();
            titleView.setText(name);
            timeView.setText(TimeUtils.formatDate(vo.getBeginTime()) + "-" + TimeUtils.formatDate(vo.getEndTime()));
            // Stores the row's item under the mTvTitle id key so that RowClick can read it back;
            // the sign button uses the plain tag instead.
            holder.itemView.setTag(R.id.mTvTitle, vo);
            // One shared listener serves every row. It is set again on each bind, because views
            // are reused.
            holder.itemView.setOnClickListener(activity.rowClick);
            if (vo.getEventType() == EVENT_TYPE_SIGN) {
                signView.setVisibility(View.VISIBLE);
                signView.setTag(vo);
                // Both branches set text, enabled state and listener, because a reused view may
                // still carry the other state.
                if (vo.getFinishFlag() == FINISHED) {
                    signView.setText("已签到");
                    signView.setEnabled(false);
                    signView.setOnClickListener(null);
                } else {
                    signView.setText("签到");
                    signView.setEnabled(true);
                    signView.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
                    signView.setOnClickListener(activity.signClick);
                }
            } else {
                signView.setVisibility(View.GONE);
            }
        }

        /** A Wi-Fi sign-in first tells the user to join the class Wi-Fi (or to scan); others sign at once. */
        final void onSignClick(ClassEventRefVo vo) {
            if (vo.getSignType() == SIGN_TYPE_WIFI) {
                new SignTipDialog(context, new WifiSignTipListener(this)).show();
            } else {
                activity.signEvent(vo.getEventId());
            }
        }

        private static final class WifiSignTipListener implements SignTipDialog.SignTipListener {
            final com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter adapter;

            WifiSignTipListener(com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter eventAdapter) {
                adapter = eventAdapter;
            }

            /**
             * These are the sign-in tip choices. Confirming opens the system Wi-Fi settings. Scanning
             * opens the QR scanner and passes fromType 3.
             */
            @Override
            public final void onSure() {
                adapter.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }

            @Override
            public final void onScanSign() {
                adapter.activity.startActivity(new Intent(adapter.context, ScanQRCodeActivity.class).putExtra("fromType", 3));
            }
        }

        /**
         * Result handler for signing one event. It keeps the row position and event id so a result can
         * update that row or retry the same event.
         */
        private static final class SignResultCallback extends ApiCallback2 {
            final com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter adapter;
            final int position;
            final long eventId;

            SignResultCallback(com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity.EventAdapter eventAdapter, int rowPosition, long signedEventId) {
                super();
                adapter = eventAdapter;
                position = rowPosition;
                eventId = signedEventId;
            }

            @Override
            public final void onSuccess(String result, int code, String message) {
                ClassMatterActivity.dismissLoading();
                (new SignSuccessDialog(adapter.context)).show();
                // Marks the row in place instead of reloading, so the next bind shows it as signed
                // with its button disabled.
                adapter.items.get(position).setFinishFlag(FINISHED);
                adapter.notifyDataSetChanged();
            }

            @Override
            public final void onFailure(int code, String message) {
                ClassMatterActivity.dismissLoading();
                // The failure dialog shows the server's message. Retry calls signEvent again with the same
                // event id.
                final SignFailDialog retryDialog = new SignFailDialog(adapter.activity.context, message, new SignFailDialog.SignFailListener() {
                    @Override
                    public final void onRetry() {
                        // Goes through signEvent rather than sign, so the row is looked up by
                        // event id again.
                        adapter.activity.signEvent(eventId);
                    }

                    @Override
                    public final void onScanSign() {
                        adapter.activity.startActivity(new Intent(adapter.context, ScanQRCodeActivity.class).putExtra("fromType", 3));
                    }
                });
                retryDialog.show();
            }
        }
    }

    /**
     * Created once and shared by every row the adapter binds.
     */
    final RowClick rowClick = new RowClick();
    final SignClick signClick = new SignClick();

    /** Opens the tasks of a row's event; a sign-in row has no tasks. */
    final class RowClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the item that convert stored on the row.
            ClassEventRefVo vo = (ClassEventRefVo) v.getTag(R.id.mTvTitle);
            // A tap is ignored when the tag is null or the row is a sign-in; sign-ins are handled
            // by the sign button.
            if (vo == null || vo.getEventType() == EVENT_TYPE_SIGN) {
                return;
            }
            String title = vo.getEventObjName() != null ? vo.getEventObjName() : vo.getEventName();
            // Passes the event object's id and the event type on to the task list.
            ClassTaskListActivity.start(context, classId, title, vo.getEventObjId(), vo.getEventType());
        }
    }

    final class SignClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The button's plain tag holds the row's item; convert sets it only on sign-in rows.
            ClassEventRefVo vo = (ClassEventRefVo) v.getTag();
            if (vo != null) {
                adapter.onSignClick(vo);
            }
        }
    }

    /**
     * 事项
     */
    private static final class TitleBackCallback extends TitleBar.TitleBarCallback {
        /**
         * Holds the screen so that the title bar's back action can close it.
         */
        final ClassMatterActivity activity;

        TitleBackCallback(ClassMatterActivity classMatterActivity) {
            super();
            activity = classMatterActivity;
        }

        @Override
        public final void onLeftClick() {
            activity.finish();
        }
    }

    private static final class ListRefreshListener implements XListView.XListViewListener {
        final ClassMatterActivity activity;

        ListRefreshListener(ClassMatterActivity classMatterActivity) {
            activity = classMatterActivity;
        }

        /**
         * Refresh starts over from the first page. Load-more first advances the activity's page
         * counter and then fetches.
         */
        @Override
        public final void onRefresh() {
            ClassMatterActivity.resetPage(activity);
            activity.loadEvents();
        }

        @Override
        public final void onLoadMore() {
            // The page is raised before the request; EventCallback's failure branch lowers it
            // again.
            activity.page++;
            activity.loadEvents();
        }
    }

    private static final class EventKindSelectListener implements PickerEvents.OnItemClickListener {
        final ClassMatterActivity activity;

        EventKindSelectListener(ClassMatterActivity classMatterActivity) {
            activity = classMatterActivity;
        }

        @Override
        public final void onSelect(int index) {
            // Picking the event type that is already selected does nothing, unless reload is set. That
            // flag forces exactly one fetch and is cleared right after.
            if (activity.eventDefineId == activity.eventDefines.get(index).getEventDefineId() && !activity.reload) {
                return;
            }
            activity.reload = false;
            activity.eventDefineId = activity.eventDefines.get(index).getEventDefineId();
            // A new kind always starts from its first page, so EventCallback replaces the rows.
            ClassMatterActivity.resetPage(activity);
            activity.loadEvents();
        }
    }
}
