/*
 * Inflates an attachment row, copies the bean's selectedItems into the local files list and draws
 * each entry as an image or as a file-name label. The files list is the only state: showFiles
 * redraws from it, validate checks it, and upload writes a copy of it back into the bean and
 * reports success at once. The upload control in the layout is hidden at construction, and nothing
 * shown here makes it visible again.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Field type "13": the attachments (file urls in the bean's selectedItems) of the form, one row
 * each with its file name; pictures show as pictures. The list is given by the server.
 */
public class AttachmentFormElementView extends FormFieldView {

    protected final LinearLayout filesLayout;
    protected final TextView addView;
    /**
     * Working copy of the urls. It is filled from the bean once, in the constructor, and written
     * back to the bean in upload.
     */
    protected final List<String> files = new ArrayList<>();

    /**
     * Public entry point with the container before the id. The package-private constructor swaps
     * those two parameters, which keeps the two signatures distinct.
     */
    public AttachmentFormElementView(Context context, ViewGroup container, String id, FormElementsBean element) {
        this(context, id, container, element);
    }

    AttachmentFormElementView(Context context, String id, ViewGroup container, FormElementsBean element) {
        super(context, id, element);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_attachment_viewholder, container, false);
        labelView = (TextView) rootView.findViewById(R.id.label);
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        filesLayout = (LinearLayout) rootView.findViewById(R.id.mLayoutContent);
        addView = (TextView) rootView.findViewById(R.id.mTvUpload);
        addView.setVisibility(View.GONE);
        bindLabel();
        // A null list leaves files empty. A required field then fails validate, and upload writes
        // an empty list.
        if (element.getSelectedItems() != null) {
            files.addAll(element.getSelectedItems());
        }
        showFiles();
    }

    /**
     * Decides by extension without regard to case: "photo.JPG" gives true, while "report.pdf" or a
     * name with no dot gives false.
     */
    static boolean isPicture(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif");
    }

    protected final void showFiles() {
        // Removes the old rows first, so calling this again redraws the list instead of appending
        // duplicates.
        filesLayout.removeAllViews();
        for (String file : files) {
            if (isPicture(file)) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                // Caps the height at half the screen width, and adjustViewBounds scales the width
                // to keep the aspect ratio. On a screen 1080 px wide the cap is 540 px.
                image.setMaxHeight(context.getResources().getDisplayMetrics().widthPixels / 2);
                ImageLoader.display(image, file);
                filesLayout.addView(image);
            } else {
                TextView name = new TextView(context);
                int slash = file.lastIndexOf('/');
                // Shows only the text after the last slash, so "a/b/report.pdf" shows
                // "report.pdf". A path with no slash is shown whole.
                name.setText(slash >= 0 ? file.substring(slash + 1) : file);
                filesLayout.addView(name);
            }
        }
    }

    @Override
    public boolean validate(boolean required) {
        return !required || !files.isEmpty();
    }

    @Override
    public void upload(FieldCallback callback) {
        // Hands the bean a new list, so later changes to files do not reach it. Nothing is sent
        // from here: the callback fires synchronously.
        element.setSelectedItems(new ArrayList<>(files));
        callback.onAllUploaded();
    }
}
