/*
 * Holds the compose UI's views and the lists behind them. The adapters share those lists:
 * photoPaths is the grid's own data and always ends with the "add" cell, and pickedCourses keeps a
 * null entry as its add row. Typing saves each change through saveDraft. takePhoto and pickCourses
 * only launch activities; their results reach the hosting Activity, which must pass them back.
 * SelectionEvent replaces the photos, and refreshPhotos re-adds the add cell and sets the grid's
 * visibility.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.SelectionEvent;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.modules.circle.activity.StudyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The views and state of a CommentWidget (layout normal_comment_widget): a one-line draft bar that
 * shows the hint or the draft, and the compose area with the input, attached photos and courses,
 * the agreement check box and the send / cancel buttons. Typed text is kept as a draft under
 * draftId. Photos come from the camera (REQUEST_TAKE_PHOTO) or from the picker's SelectionEvent;
 * courses from the course pickers (REQUEST_PICK_COURSE, REQUEST_PICK_MORE_COURSE), whose results
 * the widget's handleActivityResult passes back here.
 */
public class CommentPanel {

    /**
     * These codes must differ from any other request code the hosting activity handles, such as
     * ImagePicker's 8001–8003, or a result would reach the wrong handler.
     */
    public static final int REQUEST_TAKE_PHOTO = 7101;
    public static final int REQUEST_PICK_COURSE = 7102;
    public static final int REQUEST_PICK_MORE_COURSE = 7103;

    private final Context context;

    public boolean modeChanged = false;
    public boolean topVisible = false;
    public boolean bottomVisible = false;
    public boolean extraVisible = false;

    /**
     * Key of the stored draft and the id a SelectionEvent's targetId must equal; when it is empty,
     * typing is kept only in draftContent.
     */
    public String draftId;
    /**
     * Updated on every text change even when draftId is empty or the database write fails.
     */
    public String draftContent;
    /**
     * Timestamp file name of the last camera launch; the file itself lives in
     * StorageUtils.getPhotoDir().
     */
    public String photoFileName;

    /**
     * Cleared whenever the photo list changes, both on a SelectionEvent and on a long-click
     * removal.
     */
    public final List<String> picUrls = new ArrayList<String>();
    /**
     * The same list object the PhotoAdapter shows, since setData stores the reference; its last
     * entry is the "add" sentinel.
     */
    public final List<String> photoPaths = new ArrayList<String>();
    public final List<CourseItemBean> pickedCourses = new ArrayList<CourseItemBean>();

    public final View draftView;
    public final View inputView;
    public final TextView previewHint;
    public final EditText inputEdit;
    public final CheckBox agreeCheck;
    public final View sendButton;
    public final View cancelButton;
    public final GridView photoGridView;
    public final ListView courseListView;
    private final View toolsLayout;
    private final View addButton;
    private final View courseButton;
    private final View footerLayout;

    public final PhotoAdapter photoAdapter;
    public final AddableListAdapter courseAdapter;

    public CommentPanel(Context context, LinearLayout root) {
        this.context = context;
        draftView = root.findViewById(R.id.mLayoutCommentDraft);
        inputView = root.findViewById(R.id.mLayoutCommentInput);
        previewHint = (TextView) root.findViewById(R.id.mTvCommentPreview);
        inputEdit = (EditText) root.findViewById(R.id.mEtCommentInput);
        agreeCheck = (CheckBox) root.findViewById(R.id.mCbCommentAgree);
        sendButton = root.findViewById(R.id.mTvCommentSend);
        cancelButton = root.findViewById(R.id.mTvCommentCancel);
        photoGridView = (GridView) root.findViewById(R.id.mGvCommentPhotos);
        courseListView = (ListView) root.findViewById(R.id.mLvCommentCourses);
        toolsLayout = root.findViewById(R.id.mLayoutCommentTools);
        addButton = root.findViewById(R.id.mIvCommentAddPhoto);
        courseButton = root.findViewById(R.id.mIvCommentAddCourse);
        footerLayout = root.findViewById(R.id.mLayoutCommentFooter);

        // Seeds the sentinel so the grid has an add cell before any photo exists.
        photoPaths.add("add");
        photoAdapter = new PhotoAdapter();
        photoAdapter.setData(photoPaths);
        photoGridView.setAdapter(photoAdapter);

        // null stands for the add row; onRemoveClick restores it whenever a removal leaves none.
        pickedCourses.add(null);
        courseAdapter = new AddableListAdapter(context, pickedCourses) {
            @Override
            public void onAddClick() {
                pickCourses();
            }

            @Override
            public void onRemoveClick(int position) {
                // Ignores positions beyond the list, e.g. a click arriving after the list shrank.
                if (position < pickedCourses.size()) {
                    pickedCourses.remove(position);
                    // Example: [c1, null] with the null row removed gives [c1], so null is
                    // appended to give [c1, null] again; removing c1 leaves [null] unchanged.
                    if (!pickedCourses.contains(null)) {
                        pickedCourses.add(null);
                    }
                    notifyDataSetChanged();
                    onCoursesChanged();
                }
            }
        };
        courseListView.setAdapter(courseAdapter);

        draftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComposeView();
            }
        });
        // The grid is made visible before the camera opens; a later refreshPhotos hides it again
        // if no photo results.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoGridView.setVisibility(View.VISIBLE);
                takePhoto();
            }
        });
        courseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseListView.setVisibility(View.VISIBLE);
                pickCourses();
            }
        });
        // Every keystroke reaches saveDraft, so each edit is a database write when draftId is set.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveDraft(s.toString());
            }
        });
        // The panel starts collapsed to the one-line draft bar.
        showDraftView();
    }

    /** Keeps the typed text as the draft of draftId (an empty text removes the draft). */
    private void saveDraft(String content) {
        draftContent = content;
        if (TextUtils.isEmpty(draftId)) {
            return;
        }
        try {
            // An empty text deletes the stored row instead of saving an empty draft.
            if (TextUtils.isEmpty(content)) {
                BadgeUtils.getDbUtils().deleteById(DraftDBVo.class, draftId);
            } else {
                BadgeUtils.getDbUtils().saveOrUpdate(new DraftDBVo(draftId, content));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        // startActivityForResult needs an Activity; with another Context nothing happens and
        // photoFileName keeps its old value.
        if (!(context instanceof Activity)) {
            return;
        }
        photoFileName = System.currentTimeMillis() + ".jpg";
        File dir = new File(StorageUtils.getPhotoDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 21 on, the camera gets a FileProvider content uri under the package name plus
        // ".fileprovider", which must match the declared provider authority; older versions get a
        // plain file uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(dir, photoFileName)) : Uri.fromFile(new File(dir, photoFileName)));
        ((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickCourses() {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // Hides the keyboard so the bottom menu is not covered.
        CommonUtil.hideKeyboard(inputEdit);
        new BottomMenuDialog(context, new String[] { "从课程库选择", "从我的收藏选择" },
                new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int position) {
                        // Position 0 opens AllCourseActivity with REQUEST_PICK_COURSE; any other
                        // position opens StudyCollectionActivity with REQUEST_PICK_MORE_COURSE.
                        Intent intent = new Intent(activity,
                                position == 0 ? AllCourseActivity.class : StudyCollectionActivity.class);
                        intent.putExtra("pick_mode", true);
                        // The picker receives the courses already attached, without the add row.
                        intent.putExtra("pick_course_vo", new CoursePickUtilsVo(getCourseItems()));
                        activity.startActivityForResult(intent,
                                position == 0 ? REQUEST_PICK_COURSE : REQUEST_PICK_MORE_COURSE);
                    }
                }).show();
    }

    /** Photos chosen in the picker that this panel opened (its target id is the draft id). */
    public void onEventMainThread(SelectionEvent event) {
        // TextUtils.equals treats two nulls as equal, so with no draftId an event without targetId
        // is accepted too.
        if (event == null || event.selectedPaths == null || !TextUtils.equals(event.targetId, draftId)) {
            return;
        }
        // The list is replaced rather than merged; "add" entries from the event are dropped and
        // refreshPhotos appends a single one.
        photoPaths.clear();
        for (String path : event.selectedPaths) {
            if (!"add".equals(path)) {
                photoPaths.add(path);
            }
        }
        picUrls.clear();
        refreshPhotos();
    }

    /** Shows the photos, with the add cell last; the grid is hidden when there is no photo. */
    public void refreshPhotos() {
        // remove drops only the first "add", so with one sentinel present the list ends with
        // exactly one; e.g. [a, add] becomes [a], hasPhotos is true, then [a, add].
        photoPaths.remove("add");
        boolean hasPhotos = !photoPaths.isEmpty();
        photoPaths.add("add");
        // setData calls notifyDataSetChanged, so the grid redraws from the updated list.
        photoAdapter.setData(photoPaths);
        photoGridView.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
    }

    /** Shows the course list when a course is attached. */
    public void onCoursesChanged() {
        // Counts only real courses, so a list holding just the add row stays hidden.
        courseListView.setVisibility(getCourseItems().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The attached courses (without the add row). */
    public List<CourseItemBean> getCourseItems() {
        return courseAdapter.getCheckedCourses();
    }

    public void showComposeView() {
        draftView.setVisibility(View.GONE);
        inputView.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        CommonUtil.showKeyboard(inputEdit);
    }

    public void showDraftView() {
        inputView.setVisibility(View.GONE);
        draftView.setVisibility(View.VISIBLE);
    }

    /** Closes the compose area (the draft bar shows the text typed so far). */
    public void resetPanel() {
        CommonUtil.hideKeyboard(inputEdit);
        // Re-applying the current text refreshes the draft bar; setText is skipped because the
        // text is unchanged, so the watcher does not fire again.
        setInputText(inputEdit.getText().toString());
        showDraftView();
    }

    /** Puts text into the input; the draft bar shows it, or the hint when it is empty. */
    public void setInputText(String text) {
        // null is compared as "", so passing null to an already empty input does not call setText.
        if (!TextUtils.equals(inputEdit.getText().toString(), text == null ? "" : text)) {
            inputEdit.setText(text);
            if (text != null) {
                // Places the cursor after the last character.
                inputEdit.setSelection(text.length());
            }
        }
        // Empty or null text shows the input's hint in the draft bar instead.
        if (TextUtils.isEmpty(text)) {
            previewHint.setText(inputEdit.getHint());
        } else {
            previewHint.setText(text);
        }
    }

    public void setInputEnabled(boolean enabled) {
        inputEdit.setEnabled(enabled);
    }

    /** Whether the attachment tools (photo and course) are shown. */
    public void setEditable(boolean editable) {
        toolsLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /** Whether the agreement / anonymous check box is shown. */
    public void setAnonymous(boolean anonymous) {
        agreeCheck.setVisibility(anonymous ? View.VISIBLE : View.GONE);
    }

    /** Whether the footer row (check box) is shown. */
    public void setSubmittable(boolean submittable) {
        // setFooterVisibility sets the same footerLayout, so whichever of the two is called last
        // wins.
        footerLayout.setVisibility(submittable ? View.VISIBLE : View.GONE);
    }

    public void setCourseVisibility(int visibility) {
        courseButton.setVisibility(visibility);
    }

    public void setAddVisibility(int visibility) {
        addButton.setVisibility(visibility);
    }

    public void setFooterVisibility(int visibility) {
        footerLayout.setVisibility(visibility);
    }

    /** The photo cells: a picture per path, and the "add" entry that opens the camera. */
    public final class PhotoAdapter extends BaseAdapter {
        /**
         * Empty until setData; afterwards it is the caller's list, not a copy.
         */
        private List<String> data = new ArrayList<String>();

        public void setData(List<String> paths) {
            data = paths == null ? new ArrayList<String>() : paths;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call builds a new cell; the size is 64 dp, e.g. 128
            // px at density 2.0.
            ImageView cell = new ImageView(context);
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new GridView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String path = data.get(position);
            // The sentinel cell shows the add icon and opens the camera instead of loading an
            // image.
            if ("add".equals(path)) {
                cell.setImageResource(android.R.drawable.ic_input_add);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
            } else {
                ImageLoaderUtils.loadImage(cell, path);
                cell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // remove(Object) drops only the first equal path, so with duplicate paths
                        // one copy stays.
                        photoPaths.remove(path);
                        picUrls.clear();
                        refreshPhotos();
                        return true;
                    }
                });
            }
            return cell;
        }
    }
}
