/*
 * Lets the user submit WiFi check-ins for items whose configured MAC addresses match the connected
 * access point's BSSID. onCreate reads the BSSID, preselects every matching item and binds all
 * items to a list. A HomeRefreshEvent rereads the BSSID and rebuilds the selection. Confirming
 * copies the selection into a queue. signNext then sends one request at a time, each callback
 * starting the next. When the queue empties, a success dialog appears for the last item only if
 * its request succeeded.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.home.placeholder.HomeRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignMacVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignWifiVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class WifiCheckInDialog extends BaseDialog<WifiCheckInDialog> {
    private WifiCheckInAdapter adapter;
    private TextView sureView;
    /**
     * The same list backs the adapter and the matching scan, so rows and selection always refer to
     * the same objects.
     */
    private List<ClassSignWifiVo> wifiList;
    /**
     * Compared against every item's MAC addresses; reread on creation and on each refresh event.
     */
    private String currentMac;
    /**
     * Holds items ticked for submission. Taps can add only matching items, and refreshSelectedList
     * resets it to exactly the current matches.
     */
    List<ClassSignWifiVo> selectedList;
    /**
     * Consumed from the front by signNext; created once and cleared on later confirmations.
     */
    private List<ClassSignWifiVo> pendingList;
    /**
     * Id of the item most recently submitted, reset to 0 when its request fails so the success
     * dialog is skipped.
     */
    private long lastClassId;
    private String lastClassName;
    /**
     * Copy of currentMac taken at confirm time, so a refresh event mid-queue cannot change the MAC
     * sent for the remaining items.
     */
    private String submitMac;

    public WifiCheckInDialog(Context _context, List<ClassSignWifiVo> wifiList) {
        super(_context);
        this.wifiList = wifiList;
        canceledOnTouchOutside = false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_check_in_dialog);

        // Paired with the unregister in onStop; events arrive through onEventMainThread.
        EventBus.getDefault().register(this);

        sureView = (TextView) findView(R.id.mTvSureSmall);
        // Must be read before refreshSelectedList, which compares against it.
        currentMac = CommonUtil.getWifiBssid();
        // Created before the adapter because convert reads it for every row.
        selectedList = new ArrayList<>();
        refreshSelectedList();
        adapter = new WifiCheckInAdapter(context, wifiList);
        ((ListView) findView(R.id.mListView)).setAdapter(adapter);
        // With no matching item, the selection is empty and the confirm button starts disabled.
        refresh();

        findViewById(R.id.mTvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                cancel();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // This progress dialog stays up until signNext finds the queue empty.
                MessageUtil.showDialog(context, "正在加载中...");
                if (pendingList == null)
                    pendingList = new ArrayList<>();
                else
                    pendingList.clear();

                submitMac = currentMac;
                pendingList.addAll(selectedList);
                signNext();
            }
        });
    }

    @Override
    protected final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the UI thread. Rebuilding the selection
     * discards any manual deselection the user made.
     */
    public final void onEventMainThread(HomeRefreshEvent event) {
        currentMac = CommonUtil.getWifiBssid();
        refreshSelectedList();
        refresh();
    }

    private void refreshSelectedList() {
        selectedList.clear();
        for (ClassSignWifiVo vo : wifiList) {
            if (matchesCurrentMac(vo.getMacList()))
                selectedList.add(vo);
        }
    }

    /**
     * A null or empty list never matches; otherwise the first address equal to currentMac returns
     * true.
     */
    private boolean matchesCurrentMac(List<ClassSignMacVo> macList) {
        if (macList == null || macList.isEmpty())
            return false;

        for (ClassSignMacVo mac : macList) {
            if (CommonUtil.isEqual((Object) mac.getMacAddress(), (Object) currentMac))
                return true;
        }
        return false;
    }

    final void refresh() {
        adapter.notifyDataSetChanged();
        // For example, two matching items gives a size of 2 and an enabled button; deselecting
        // both disables it.
        sureView.setEnabled(!selectedList.isEmpty());
    }

    // 依次提交待签到的项目，全部完成后关闭弹窗
    private void signNext() {
        // This is the termination case: it closes the progress and the dialog, then reports only
        // the final item's outcome.
        if (pendingList.isEmpty()) {
            MessageUtil.dismissDialog();
            cancel();
            if (lastClassId != 0)
                new SignSuccessDialog(context, lastClassId, lastClassName).show();
            return;
        }
        // Removing index 0 submits items in selection order.
        ClassSignWifiVo vo = pendingList.remove(0);
        lastClassName = vo.getClassName();
        lastClassId = vo.getClassId();
        // The request is asynchronous. The next item is sent only from its callback, so at most
        // one request is in flight.
        ApiRequests.signInByMac(vo.getClassId(), vo.getSignId(), submitMac, new ApiCallback2() {
            @Override
            public void onSuccess(String msg, int errCode, String errMsg) {
                MessageUtil.showToast("签到成功");
                signNext();
            }

            @Override
            public void onFailure(int errCode, String message) {
                // A later success sets lastClassId again at the next removal. For example, A fails
                // and B succeeds, so a dialog appears for B. A succeeds and B fails, so no dialog
                // appears.
                lastClassId = 0;
                MessageUtil.showToast(message);
                signNext();
            }
        });
    }

    /**
     * Declared as an inner class so rows can read the dialog's selectedList and matchesCurrentMac.
     */
    final class WifiCheckInAdapter extends ViewHolderAdapter {
        public WifiCheckInAdapter(Context context, List<ClassSignWifiVo> datas) {
            super(context, datas, R.layout.wifi_check_in_dialog_item);
        }

        @Override
        protected final void convert(ViewHolder vh, Object object, int position) {
            final ClassSignWifiVo vo = (ClassSignWifiVo) object;

            ImageView mIvWifi = (ImageView) vh.findView(R.id.mIvWifi);
            TextView mTvCheckEventName = (TextView) vh.findView(R.id.mTvCheckEventName);
            TextView mTvDesc = (TextView) vh.findView(R.id.mTvDesc);
            ImageView mIvChecked = (ImageView) vh.findView(R.id.mIvChecked);

            mTvCheckEventName.setText(vo.getSignName());

            // Rows that match are shown enabled; others are greyed out with a hint.
            if (matchesCurrentMac(vo.getMacList())) {
                mIvWifi.setEnabled(true);
                mTvCheckEventName.setEnabled(true);
                mTvDesc.setVisibility(View.GONE);
            } else {
                mIvWifi.setEnabled(false);
                mTvCheckEventName.setEnabled(false);
                mTvDesc.setVisibility(View.VISIBLE);

                StringBuilder stringBuilder = new StringBuilder();
                List<ClassSignMacVo> macList = vo.getMacList();

                if (macList == null || macList.isEmpty())
                    mTvDesc.setText("未配置 WiFi 签到信息");
                else {
                    for (ClassSignMacVo mac : macList)
                        stringBuilder.append(mac.getMacName()).append("，");

                    // The loop leaves a trailing full-width comma, which deleteCharAt removes. For
                    // example, "Lab" and "Office" become "Lab，Office". The list is non-empty here,
                    // so at least one comma exists to remove.
                    mTvDesc.setText("请连接WiFi： " + stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString());
                }
            }

            // indexOf relies on ClassSignWifiVo.equals to find the row's item in the selection.
            if (selectedList.indexOf(vo) == -1)
                mIvChecked.setVisibility(View.GONE);
            else
                mIvChecked.setVisibility(View.VISIBLE);

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Tapping toggles the row. A selected item can always be removed, but an
                    // unselected one is added only if it matches currentMac.
                    if (selectedList.indexOf(vo) == -1) {
                        if (matchesCurrentMac(vo.getMacList())) {
                            selectedList.add(vo);
                            refresh();
                        }
                    } else {
                        selectedList.remove(vo);
                        refresh();
                    }
                }
            });

        }
    }
}
