/*
 * Lets a user write a question for a class, with a title, a body, emoji and up to nine images, and
 * hands the finished post to a background service. A tap on the send button checks the input
 * lengths and RateLimiter, shows loading and, if images are chosen, compresses them with
 * PictureCompressor. startUploadService then packs the title, the content and the compressed paths
 * into an ImgUrlVo and starts ClassSendQuestionService with classId. Results come back over
 * EventBus: PictureSelectedEvent replaces the chosen images, and RefreshEvent reports the outcome
 * of the send. selectedImages is the shared state that refreshImageList redraws after each change,
 * and the EventBus registration made in initData is undone in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImageActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.service.ClassSendQuestionService;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_FixedHeightLinearLayout;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业班级--发表问答页面
 */
public class ClassPostActivity extends BaseActivity {

    /**
     * Request code for the camera intent; onActivityResult only handles a result that carries this
     * code.
     */
    public static int cameraRequestCode = 10002;
    /**
     * Holds only a file name (timestamp plus ".jpg"), not a path; both the camera launch and
     * onActivityResult resolve it against StorageUtils2.getTempDir().
     */
    String cameraImagePath;

    /**
     * Read from the "classId" intent extra in initData and passed on unchanged to the upload
     * service; it is null if the extra is absent.
     */
    private String classId;

    /**
     * Source image paths in the order the user added them; refreshImageList draws this list, and
     * the picker and the preview screen receive it too.
     */
    public List<String> selectedImages = new ArrayList<>();
    /**
     * Set again on every send: to the compressor output, or to an empty list when no images are
     * chosen. startUploadService reads it from this field.
     */
    public List<String> compressedImages = new ArrayList<>();//压缩之后的图片

    @BindView(id = R.id.mRootLayout)
    private V4_FixedHeightLinearLayout rootLayout;
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.title_comment)
    private EditText titleEdit;

    @BindView(id = R.id.edt_content)
    private EditText contentEdit;
    @BindView(id = R.id.my_iv_add)
    private ImageView addImageButton;
    /**
     * Spacer whose height follows the height reported by rootLayout's listener.
     */
    @BindView(id = R.id.mViewSpace)
    private View spaceView;

    @BindView(id = R.id.rl_image)
    private RelativeLayout imageLayout;
    @BindView(id = R.id.iv_image)
    private ImageView imageIcon;
    @BindView(id = R.id.tv_image_num)
    private TextView imageNumText;

    @BindView(id = R.id.mImageScrollView)
    private HorizontalScrollView imageScrollView;
    @BindView(id = R.id.mImageContent)
    private LinearLayout imageContainer;

    @BindView(id = R.id.layout_emoji)
    private RelativeLayout emojiLayout;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_postaskquestion);
    }

    @Override
    public final void initData() {
        super.initData();
        // Must come before any picker or send result can arrive, or the onEventMainThread handlers
        // never fire.
        EventBus.getDefault().register(this);

        //表情选择栏
        EmojiPanel questionEmojiPanel = new EmojiPanel();
        // The emoji panel is wired to contentEdit only, so emoji go into the body and never into
        // the title.
        questionEmojiPanel.initPanel(this, emojiLayout, contentEdit);

        classId = getIntent().getStringExtra("classId");
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        headerView.setTitleAndRightText("发布问答", "发送", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

                String title = titleEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();

                if (TextUtils.isEmpty(title)) {
                    MessageUtil.showToast(getString(R.string.classmanager_post_titleNotEmpty));
                    return;
                }

                // After trimming, the title needs at least 5 characters and the body at least 15:
                // a 2-character title like "Hi" stops here with a toast.
                if (title.length() > 0 && title.length() < 5) {
                    MessageUtil.showToast(getString(R.string.classmanager_post_title_min));
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    MessageUtil.showToast(getString(R.string.classmanager_post_contentNotEmpty));
                    return;
                }

                if (content.length() > 0 && content.length() < 15) {
                    MessageUtil.showToast(getString(R.string.classmanager_post_issueNotEmpty));
                    return;
                }

                //连续发送校验
                if (RateLimiter.isCoolingDown(title + content)) {
                    MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                    return;
                }

                // On this path only a compression failure dismisses the loading indicator; the
                // send result is handled in the RefreshEvent handler.
                showLoading();

                // Without images, compressedImages is reset to an empty list before sending, so
                // paths from an earlier compression run are not carried over.
                if (CommonUtil.isCollectionEmpty(selectedImages)) {
                    ClassPostActivity.this.compressedImages = new ArrayList<>();
                    startUploadService(title, content);
                    return;
                }

                // title and content are captured from this click. Any failed image, or a null or
                // empty result, aborts the whole post: with 3 images and 1 failure, nothing is
                // sent.
                PictureCompressor compressor = new PictureCompressor(ClassPostActivity.this, selectedImages, (compressedImages, failCount) -> {
                    if (failCount > 0 || compressedImages == null || compressedImages.isEmpty()) {
                        dismissLoading();
                        MessageUtil.showToast("部分图片压缩失败，请重试");
                        return;
                    }
                    // Stored on the field because startUploadService reads the paths from there,
                    // not from a parameter.
                    ClassPostActivity.this.compressedImages = compressedImages;
                    startUploadService(title, content);
                });
                compressor.compress();
            }
        });
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);

        // A reported height of 0 hides the spacer. Any other height sizes the spacer to that value
        // and closes the emoji panel and the image strip, clearing both toggle icons.
        rootLayout.setOnHeightChangeListener(new V4_FixedHeightLinearLayout.HeightChangeListener() {
            @Override
            public void onHeightChanged(final int height) {
                if (height == 0) {
                    // Posting defers the hide until the view's message queue runs it, instead of
                    // doing it inside this callback.
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            spaceView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
                    layoutParams.height = height;
                    spaceView.setLayoutParams(layoutParams);

                    // emoji 隐藏起来
                    emojiLayout.setVisibility(View.GONE);
                    imageScrollView.setVisibility(View.GONE);
                    addImageButton.setSelected(false);
                    imageIcon.setSelected(false);
                }
            }
        });

        // Both clicks go to this activity's onClick, which switches on the view id.
        addImageButton.setOnClickListener(this);
        imageLayout.setOnClickListener(this);

        // Draws the initial strip; with no images it holds only the add tile.
        refreshImageList();
    }

    /**
     * compressedImages must already be set; both callers in onRightClick set it first.
     */
    public final void startUploadService(String title, String content) {
        Intent intent = new Intent(this, ClassSendQuestionService.class);
        ImgUrlVo vo = new ImgUrlVo();
        vo.setTitle(title);
        vo.setContent(content);
        vo.setLocalUrls(compressedImages);
        intent.putExtra("ImgUrlBean", vo);
        intent.putExtra("classId", classId);
        startService(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // my_iv_add toggles the emoji panel and rl_image toggles the image strip. Each closes the
        // other first, so at most one of the two is open; any other id finishes the activity.
        switch (view.getId()) {
            case R.id.my_iv_add:
                // The keyboard is hidden first so that it and the panel do not compete for the
                // bottom of the screen.
                if (getInputMethodManager().isActive()) {
                    getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                imageScrollView.setVisibility(View.GONE);
                imageIcon.setSelected(false);

                if (emojiLayout.getVisibility() == View.GONE) {
                    emojiLayout.setVisibility(View.VISIBLE);
                    addImageButton.setSelected(true);
                } else if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                    addImageButton.setSelected(false);
                }
                break;
            case R.id.rl_image:
                if (getInputMethodManager().isActive()) {
                    getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                emojiLayout.setVisibility(View.GONE);
                addImageButton.setSelected(false);

                if (imageScrollView.getVisibility() == View.GONE) {
                    imageScrollView.setVisibility(View.VISIBLE);
                    imageIcon.setSelected(true);
                } else {
                    imageScrollView.setVisibility(View.GONE);
                    imageIcon.setSelected(false);
                }

                break;
            default:
                finish();
                break;
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 图片选择回调
     */
    public void onEventMainThread(PictureSelectedEvent event) {
        // The tag must match this class's name, which is the tag passed to PictureSelectActivity
        // and ShowImageActivity, so selections made for other screens are ignored; the list is
        // replaced as a whole.
        if (CommonUtil.isEqual(event.tag, getClass().getName())) {
            selectedImages.clear();
            selectedImages.addAll(event.pictures);
            refreshImageList();
        }
    }

    //返回提交返回
    public void onEventMainThread(RefreshEvent event) {
        // On failure the activity stays open with the inputs intact, so the user can send again.
        MessageUtil.dismissDialog();
        if (event.success) {
            MessageUtil.showToast(getString(R.string.classmanager_post_success));
            finish();
        } else {
            MessageUtil.showToast(getString(R.string.classmanager_post_submit_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The camera writes to the temp-dir file named in cameraImagePath, so the same directory
        // and name are rebuilt here. cameraImagePath is kept in the saved instance state.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // The camera option is only offered while fewer than nine images are chosen, so this
            // append keeps to that limit.
            selectedImages.add(StorageUtils2.getTempDir() + "/" + cameraImagePath);
            refreshImageList();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending file name if the activity is recreated while the camera is open, so
        // that onActivityResult can still find the photo.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the name saved in onSaveInstanceState before the camera result is delivered.
        cameraImagePath = savedInstanceState.getString("cameraImagePath");
    }

    /**
     * Rebuilds the whole strip each time: one item per image, then an add tile if there are fewer
     * than nine. Three images give 4 children and a count of "3"; nine give 9 children and no add
     * tile.
     */
    private void refreshImageList() {
        imageContainer.removeAllViews();

        for (int i = 0; i < selectedImages.size(); ++i) {
            String path = selectedImages.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.mIvItem);
            ImageView deleteView = (ImageView) itemView.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) itemView.findViewById(R.id.mAddLayout);

            addLayout.setVisibility(View.GONE);

            ImageLoaderUtils.loadImage(imageView, path);

            // Each item keeps its own index. A delete rebuilds the strip, so the remaining items
            // get new indices.
            int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.hideKeyboard(contentEdit);
                    // The preview gets the full list, the tapped index and this class's tag.
                    ShowImageActivity.start(activity, position, selectedImages, ClassPostActivity.this.getClass().getName());
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check skips a stale index instead of throwing.
                    if (position >= 0 && position < selectedImages.size()) {
                        selectedImages.remove(position);
                        refreshImageList();
                    }
                }
            });

            imageContainer.addView(itemView);
        }

        // The add tile is the same item layout with the image and delete views hidden and the add
        // view shown.
        if (selectedImages.size() < 9) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.mIvItem);
            ImageView deleteView = (ImageView) itemView.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) itemView.findViewById(R.id.mAddLayout);

            deleteView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);

            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is checked again at click time, in case the list changed after
                    // this tile was drawn.
                    if (selectedImages.size() >= 9) {
                        MessageUtil.showToast("最多只能添加9张图片");
                        return;
                    }

                    CommonUtil.hideKeyboard(contentEdit);

                    BottomMenuDialog dialog = new BottomMenuDialog(context, new String[]{"拍照上传", "从图库选择"}, new BottomMenuDialog.BottomMenuListener() {
                        @Override
                        public void onSelect(int which) {
                            // Index 0 is the first menu entry (camera) and 1 the second (gallery).
                            if (which == 0) {
                                // Each capture gets a new timestamp name and overwrites the field,
                                // so only the latest pending capture is tracked.
                                cameraImagePath = System.currentTimeMillis() + ".jpg";
                                Intent mImageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // From Lollipop on, a FileProvider content URI with the authority
                                // package name plus ".fileprovider" is used; older versions use a
                                // plain file URI. Both point to the same temp file.
                                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(StorageUtils2.getTempDir(), cameraImagePath)) : Uri.fromFile(new File(StorageUtils2.getTempDir(), cameraImagePath));
                                mImageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        photoUri);
                                startActivityForResult(mImageCaptureIntent, cameraRequestCode);
                            } else if (which == 1) {
                                // Opens the picker with a limit of 9 and the current selection;
                                // the result comes back as a PictureSelectedEvent.
                                PictureSelectActivity.start(activity, 9, selectedImages, ClassPostActivity.this.getClass().getName());
                            }
                        }
                    });
                    dialog.show();
                }
            });

            imageContainer.addView(itemView);
        }

        // The count label is hidden when the list is empty.
        if (selectedImages.size() <= 0) {
            imageNumText.setVisibility(View.GONE);
        } else {
            imageNumText.setText(String.valueOf(selectedImages.size()));
            imageNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection, hides the keyboard and unregisters, so no further events reach
        // this destroyed activity.
        selectedImages.clear();
        CommonUtil.hideKeyboard(titleEdit);
        EventBus.getDefault().unregister(this);
    }
}
