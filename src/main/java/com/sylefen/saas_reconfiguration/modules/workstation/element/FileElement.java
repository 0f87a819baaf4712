/*
 * Shows a form field's attached files as a list. It adds one file per picker result and removes
 * entries by position, and the list becomes the field's submitted value. The files list is the
 * shared state that adapter rows, onActivityResult, updateViews and getSubmitField all read or
 * change. Each change is followed, in order, by an adapter refresh, notifyValueChanged and
 * updateViews, so the rows, the counter and the add button stay in step. setEditable decides
 * whether deleting, adding, the hint and the required marker are offered.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ComplexFieldVo;

import java.io.File;
import java.util.List;

public final class FileElement extends FieldElement {
    /**
     * The adapter rows index into this same list by position, and getSubmitField hands it over as
     * the value list.
     */
    List<ComplexFieldVo> files;
    private View view;
    private TextView titleView;
    private TextView hintView;
    private ImageView requiredView;

    private LinearLayout addLayout;
    private TextView countView;
    private TextView emptyView;
    private FileAdapter adapter;

    protected FileElement() {
        super(null, 0L, null);
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (editable) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            if (fieldVo.getIsRequired() == 1) requiredView.setVisibility(View.VISIBLE);
            else requiredView.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
            requiredView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }
        // convert reads this flag when it binds a row, so notifyDataSetChanged has to follow to
        // rebind every row with or without its delete button.
        adapter.deletable = this.editable;
        adapter.notifyDataSetChanged();
        updateViews();
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Limits read by onActivityResult for size in whole megabytes and by updateViews for the
     * counter and the add button.
     */
    private static long maxFileSizeMb = 20;
    private static int maxCount = 6;

    @Override
    public boolean isValid() {
        // Only a field with isRequired equal to 1 needs at least one file; any other isRequired
        // value always passes.
        return fieldVo.getIsRequired() != 1 || !CommonUtil.isCollectionEmpty(files);
    }

    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo field = new AppsSubmitFieldVo();
        field.setId(fieldVo.getId());
        field.setValueList(files);
        return field;
    }

    final class FileAdapter extends ViewHolderAdapter {
        boolean deletable;

        /**
         * Binds one file row. The icon comes from an exact, case-sensitive match on the extension
         * string, so "PDF" falls through to the generic icon. The row then shows the name and the
         * formatted size, and the delete button appears only when deletable is set.
         */
        @Override protected void convert(ViewHolder holder, Object item, final int position) {
            ComplexFieldVo info = (ComplexFieldVo) item;
            ImageView icon = (ImageView) holder.findView(R.id.mIvFileIcon);
            TextView name = (TextView) holder.findView(R.id.mTvFileName);
            TextView size = (TextView) holder.findView(R.id.mTvFileSize);
            ImageView delete = (ImageView) holder.findView(R.id.mIvDelete);

            switch (info.getFileType()) {
                case "doc":
                case "docx":
                    icon.setImageResource(R.drawable.v4_pic_details_iocn_word);
                    break;
                case "ppt":
                case "pptx":
                    icon.setImageResource(R.drawable.live_file_icon_ppt);
                    break;
                case "pdf":
                    icon.setImageResource(R.drawable.v4_pic_details_iocn_pdf);
                    break;
                case "zip":
                case "rar":
                    icon.setImageResource(R.drawable.v4_pic_details_iocn_zip);
                    break;
                default:
                    icon.setImageResource(R.drawable.v4_pic_details_iocn_file);
                    break;
            }
            name.setText(info.getName());
            size.setText(CommonUtil.formatFileSize(info.getLength()));

            if (deletable) {
                // The listener removes by the position captured at bind time; the
                // notifyDataSetChanged that follows rebinds all rows, so the rows that remain get
                // their new positions.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        files.remove(position);
                        notifyDataSetChanged();
                        FileElement.this.notifyValueChanged();
                        updateViews();
                    }
                });
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        }

        protected FileAdapter() {
            super(null, null, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1010 with RESULT_OK is handled; cancelled picks and other codes fall
        // through with no change.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            // 选择文件返回
            Uri uri = data.getData();
            String path = StorageUtils2.getPathFromUri(context, uri);
            File file = new File(path);
            if (file.exists()) {
                // 大小不能超过限制
                if (file.length() / 1024 / 1024 > maxFileSizeMb) {
                    MessageUtil.showToast("所选文件大小不能超过 " + maxFileSizeMb + " M");
                    return;
                }
                ComplexFieldVo info = new ComplexFieldVo();
                info.setFileType(CommonUtil.getFileExtension(path));
                info.setUrl(path);
                info.setName(file.getName());
                info.setLength(file.length());
                // The new entry goes at the end of the list; the three calls after it keep the
                // rows, the counter and listeners in step in the same order as the delete path.
                files.add(info);
                adapter.notifyDataSetChanged();
                notifyValueChanged();
                updateViews();
            } else MessageUtil.showToast("读取失败：该文件不存在");
        }
    }

    /**
     * In edit mode it shows a counter such as "3/6" and hides the add layout once 6 files are
     * present. In read-only mode the counter and add layout are hidden, and the empty text shows
     * only when there are no files.
     */
    final void updateViews() {
        if (editable) {
            emptyView.setVisibility(View.GONE);
            countView.setText(files.size() + "/" + maxCount);
            countView.setVisibility(View.VISIBLE);
            addLayout.setVisibility(files.size() >= maxCount ? View.GONE : View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            if (CommonUtil.isCollectionEmpty(files)) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.GONE);
        }
    }
}
