/*
 * Binds the current user's library items. Rows look like the general library list but show the
 * creation time and add an operation icon. The icon opens a two-entry bottom menu. The first entry
 * calls fetchLibraryItems or fetchLibraryTree depending on whether the item's state is 1, and the
 * second calls fetchLibraryRecords. Each request shows a progress dialog, toasts the result,
 * refreshes whichever host was given, and dismisses the dialog in onFinish. Tapping the row itself
 * opens DataInfoActivity with fromWhere 1.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseStatusHelper;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.SearchDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment.MyDataFragment;

import java.util.List;

/**
 * 我的资料列表适配器
 */
public final class MyLibraryAdapter extends BaseListAdapter<UserLibraryVo> {
    /**
     * Set only by the search constructor; it stays null when the fragment constructor is used.
     */
    SearchDataActivity searchActivity;
    /**
     * Set only by the fragment constructor; the callbacks check both hosts for null and refresh
     * the one present.
     */
    MyDataFragment refresher;

    public MyLibraryAdapter(final Context context, final List<UserLibraryVo> items, final SearchDataActivity activity) {
        super(context, items);
        this.searchActivity = activity;
    }

    public MyLibraryAdapter(final Context context, final List<UserLibraryVo> items, final MyDataFragment refresherFragment) {
        super(context, items);
        this.refresher = refresherFragment;
    }

    /**
     * Swaps the list reference only; redrawing is left to the caller.
     */
    @Override
    public final void setItems(final List<UserLibraryVo> items) {
        this.items = items;
    }


    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.lv_my_data_item, null);
        }

        final ImageView ivIconLeft = (ImageView) ViewHolderUtil.findViewCached(v, R.id.iv_icon_left);
        final TextView tvTitle = (TextView) ViewHolderUtil.findViewCached(v, R.id.item_title);
        final TextView tvTime = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_time);
        final TextView tvComments = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_comments);
        final TextView tvBrowse = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_browse);
        final TextView tvUp = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_up);
        final TextView tvAward = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_award);
        final ImageView tvOperation = (ImageView) ViewHolderUtil.findViewCached(v, R.id.iv_operation);

        // Overwritten on every bind; the listeners use their captured position rather than this
        // field.
        this.currentItem = this.items.get(position);

        ImageLoaderUtils.loadImage(ivIconLeft, this.currentItem.getSmallIcon());
        tvTitle.setText(this.currentItem.getTitle());
        // Uses the creation date, where the general library list shows the publish time.
        tvTime.setText(TimeUtils.formatTimeAgo(this.currentItem.getCreateDate()));
        CourseStatusHelper.bindStatus(context, tvComments, this.currentItem.getResTypeName());
        tvBrowse.setText(CommonUtil.formatCount(this.currentItem.getViewNum(), 1));
        tvUp.setText(CommonUtil.formatCount(this.currentItem.getAppraiseNum(), 1));
        tvAward.setText(CommonUtil.formatCount(this.currentItem.getCoinNum(), 1));

        // The operation icon gets its own listener, separate from the row's open-detail listener.
        tvOperation.setOnClickListener(new OperationClickListener(position));
        v.setOnClickListener(new MyLibraryClickListener(position));

        return v;
    }

    /**
     * Opens the operation menu for the item at the captured position.
     */
    private final class OperationClickListener implements View.OnClickListener {

        private int position;

        public OperationClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            String[] menuItems = new String[2];
            // The first entry's label is chosen by item state, matching the state check that later
            // picks the request.
            if (items.get(position).getState() == 1) {
                menuItems[0] = "";
            } else {
                menuItems[0] = "";
            }

            menuItems[1] = "";

            (new BottomMenuDialog(context, menuItems, new Integer[]{R.color.v4_text_111111, R.color.v4_sup_fb4e4e}, new BottomMenuDialog.BottomMenuListener() {
                @Override
                public void onSelect(int command) {
                    // The item is read again when an entry is chosen, so the item at this position
                    // in the list at that moment is the one acted on.
                    final UserLibraryVo myMaterialCommand = items.get(position);
                    // The progress dialog shown here is closed by the onFinish of whichever
                    // request starts below.
                    MessageUtil.showDialog(context, context.getString(R.string.data_operation_ongoing));
                    if (command == 0) {
                        // Items whose state is not 1 go to fetchLibraryItems with cancel-share
                        // messages; state 1 goes to fetchLibraryTree with share messages.
                        if (myMaterialCommand.getState() != 1) {
                            ApiRequests.fetchLibraryItems(myMaterialCommand.getLibraryId(), new ApiCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // The base callback runs first, before the host refresh and
                                    // the toast.
                                    super.onSuccess(response);
                                    // Only one of the two hosts is set, so exactly one reload path
                                    // runs after a success.
                                    if (refresher != null) refresher.reload();
                                    if (searchActivity != null) searchActivity.refresh();
                                    MessageUtil.showToast(context.getString(R.string.cancel_share_success));
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    super.onFailure(errorCode, errorMsg);
                                    MessageUtil.showToast(context.getString(R.string.cancel_share_failure));
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Closes the dialog opened before this request.
                                    MessageUtil.dismissDialog();
                                }
                            });
                        } else {
                            ApiRequests.fetchLibraryTree(myMaterialCommand.getLibraryId(), new ApiCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    // Same refresh as the other branch, followed by the
                                    // share-success toast.
                                    if (refresher != null) refresher.reload();
                                    if (searchActivity != null) searchActivity.refresh();
                                    MessageUtil.showToast(context.getString(R.string.share_success));
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    super.onFailure(errorCode, errorMsg);
                                    MessageUtil.showToast(context.getString(R.string.share_failure));
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Closes the dialog opened before this request.
                                    MessageUtil.dismissDialog();
                                }
                            });

                        }
                    } else if (command == 1) {
                        // The second entry sends the item's library id to fetchLibraryRecords and
                        // reports with the delete messages.
                        ApiRequests.fetchLibraryRecords(myMaterialCommand.getLibraryId(), new ApiCallback() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                if (refresher != null) refresher.reload();
                                if (searchActivity != null) searchActivity.refresh();
                                MessageUtil.showToast(context.getString(R.string.delete_success));
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                super.onFailure(errorCode, errorMsg);
                                MessageUtil.showToast(context.getString(R.string.delete_failure));
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closes the dialog opened before this request.
                                MessageUtil.dismissDialog();
                            }
                        });
                    }
                }
            })).show();
        }
    }

    /**
     * Opens the detail screen for the item at the captured position.
     */
    private final class MyLibraryClickListener implements View.OnClickListener {

        private int position;

        public MyLibraryClickListener(final int position) {
            this.position = position;
        }

        @Override
        public final void onClick(final View v) {
            final Intent intent = new Intent(context, DataInfoActivity.class);
            intent.putExtra("libraryId", "" + items.get(position).getLibraryId());
            // fromWhere 1 tells DataInfoActivity the item came from the user's own list;
            // LibraryListAdapter sends 0.
            intent.putExtra("fromWhere", 1);
            context.startActivity(intent);
        }
    }
}
