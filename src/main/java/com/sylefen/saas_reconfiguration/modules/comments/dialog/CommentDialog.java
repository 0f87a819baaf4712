/*
 * A bottom-sheet comment composer. It collects text with inline emoji images, up to nine pictures,
 * up to three courses, an anonymous flag and a list of invited group members, and passes them all
 * to a CommentSubmitListener when send is tapped. Pictures, courses and invitees are chosen in
 * other activities started for result on the host activity, so the host must forward its results
 * to handleActivityResult; the gallery picker's answer comes back instead as a
 * PictureSelectedEvent over EventBus. Each of the pictures, selectedCourses and invitees lists
 * holds the state, and refreshPictures, refreshCourses and refreshInvitees rebuild the matching
 * views from it. The menu flags are read once in onCreate, and at most one of the emoji, picture
 * and course panels is open at a time.
 */
package com.sylefen.saas_reconfiguration.modules.comments.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.pager.PageStateListener;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.activity.MyFriendActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.StudyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.FriendListBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.view.V4_FixedHeightLinearLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles all of its own clicks in one onClick, which dispatches by comparing the clicked view
 * with the stored view fields.
 */
public final class CommentDialog
        extends BaseDialog<CommentDialog>
        implements View.OnClickListener {
    /**
     * The host activity is kept apart from the dialog's context because every picker is started
     * with startActivityForResult on it, so results land in that activity. A null submitListener
     * is allowed; the send button then does nothing.
     */
    public CommentDialog(final Activity activity, final CommentSubmitListener submitListener) {
        super(activity, R.style.Scho_Dialog_Bottom);
        this.activity = activity;
        this.submitListener = submitListener;
    }

    /**
     * Host activity that starts every picker; its onActivityResult has to call
     * handleActivityResult, or camera, course and invitee results are never applied.
     */
    Activity activity;
    private CommentSubmitListener submitListener;
    private V4_FixedHeightLinearLayout rootLayout;
    private View cancelView;
    /**
     * Emoji are stored in this field as bracketed tag text with an ImageSpan over each tag, so the
     * plain text read by getContent holds the tags and not images.
     */
    EditText contentEdit;
    private TextView sendButton;
    private View emojiMenu, pictureMenu, courseMenu;
    private ImageView emojiMenuIcon, pictureMenuIcon, courseMenuIcon;
    private TextView pictureMenuCount, courseMenuCount;
    /**
     * Its selected state is the anonymous flag passed to onSubmit; clicks toggle it.
     */
    public ColorTextView anonymousMenuView;
    private View spaceView, emojiPanel, picturePanel, coursePanel;
    private ViewPager emojiPager;
    /**
     * Page indicator dots, one per emoji page; the pager's page listener selects the dot whose
     * index equals the current page.
     */
    List<View> emojiPoints;
    private LinearLayout pictureContainer, courseContainer;
    private View addPictureButton, addCourseButton;

    /**
     * Delete buttons kept in the same order as pictures and rebuilt on every refresh, so a clicked
     * button's index in this list is the index of the picture to remove.
     */
    private List<View> pictureDeleteViews;
    /**
     * One listener shared by all picture delete buttons, created on the first refresh.
     */
    private View.OnClickListener pictureDeleteListener;
    /**
     * Same role as pictureDeleteViews, for the course row and selectedCourses.
     */
    private List<View> courseDeleteViews;
    private View.OnClickListener courseDeleteListener;

    /**
     * These must be set before the dialog is first shown: onCreate reads them once to decide which
     * menus are visible, and later changes do not touch the views.
     */
    public boolean showPictureMenu, showCourseMenu, showAnonymousMenu;

    /**
     * Paths of the attached pictures. It is created in onCreate, so it is null until the dialog
     * has been created; the camera adds one path per result, and the gallery picker replaces the
     * whole list.
     */
    List<String> pictures;
    /**
     * Courses chosen in the course pickers; replaced as a whole by each 10003 result and shrunk
     * one at a time by the delete buttons.
     */
    public List<CourseItemBean> selectedCourses;

    /** @-group: the circle whose members can be invited (setGroupId), its menu shown by showGroupView. */
    private String groupId;
    /**
     * Remembers a showGroupView call made before onCreate, so onCreate can apply it once the view
     * exists.
     */
    private boolean showGroupMenu;
    private TextView groupMenuView;
    /**
     * Parallel lists replaced together from the friend picker's result: the nicknames in invitees
     * make up the @ menu text, and the ids go to onSubmit.
     */
    private final List<UserInfo3rdVo> invitees = new ArrayList<UserInfo3rdVo>();
    private final List<Long> inviteeIds = new ArrayList<Long>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Everything below needs the base dialog set up first; the window and views are only ready
        // after this call.
        super.onCreate(savedInstanceState);

        // Paired with the unregister in cancel, so PictureSelectedEvent is delivered to
        // onEventMainThread while the dialog is open.
        EventBus.getDefault().register(this);

        final Window win = getWindow();
        if (win != null) {
            final View decor = win.getDecorView();
            if (decor != null) {
                // With the decor padding removed and width and height set to -1 (MATCH_PARENT),
                // the layout covers the whole window, so the empty area above the input,
                // cancelView, can take taps. dimAmount 0.2 dims the screen behind only lightly.
                decor.setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams lp = win.getAttributes();
                lp.dimAmount = 0.2f;
                lp.width = -1;
                lp.height = -1;
                win.setAttributes(lp);
            }
        }

        // The lists are created before any refresh can run; handleActivityResult, the event
        // handler and the refresh methods all assume onCreate has already run.
        pictures = new ArrayList<String>();
        pictureDeleteViews = new ArrayList<View>();
        selectedCourses = new ArrayList<CourseItemBean>();
        courseDeleteViews = new ArrayList<View>();

        // The layout has to be inflated before any findViewById below, or every lookup returns
        // null.
        setContentView(R.layout.comment_dialog);

        rootLayout = (V4_FixedHeightLinearLayout) findViewById(R.id.mLayoutRoot);
        cancelView = findViewById(R.id.mViewClickToCancel);
        contentEdit = (EditText) findViewById(R.id.mEdtContent);
        sendButton = (TextView) findViewById(R.id.mTvSend);
        emojiMenu = findViewById(R.id.mLayoutEmojiMenu);
        emojiMenuIcon = (ImageView) findViewById(R.id.mIvEmojiMenu);
        pictureMenu = findViewById(R.id.mLayoutPictureMenu);
        pictureMenuIcon = (ImageView) findViewById(R.id.mIvPictureMenu);
        pictureMenuCount = (TextView) findViewById(R.id.mTvPictureMenuNum);
        courseMenu = findViewById(R.id.mLayoutCourseMenu);
        courseMenuIcon = (ImageView) findViewById(R.id.mIvCourseMenu);
        courseMenuCount = (TextView) findViewById(R.id.mTvCourseMenuNum);
        anonymousMenuView = (ColorTextView) findViewById(R.id.mTvAnonymousMenu);
        spaceView = findViewById(R.id.mViewSpace);
        emojiPanel = findViewById(R.id.mLayoutEmojiPanel);
        emojiPager = (ViewPager) findViewById(R.id.mVpEmoji);
        picturePanel = findViewById(R.id.mHsvPicturePanel);
        pictureContainer = (LinearLayout) findViewById(R.id.mLayoutPictureContainer);
        addPictureButton = findViewById(R.id.mIvAddPicture);
        coursePanel = findViewById(R.id.mHsvCoursePanel);
        courseContainer = (LinearLayout) findViewById(R.id.mLayoutCourseContainer);
        addCourseButton = findViewById(R.id.mIvAddCourse);

        // Seven dots to match the seven pages built on the first emoji tap; the page listener
        // indexes this list by page number, so the two counts must stay equal.
        emojiPoints = new ArrayList<View>();
        emojiPoints.add(findViewById(R.id.mViewEmojiPoint_01));
        emojiPoints.add(findViewById(R.id.mViewEmojiPoint_02));
        emojiPoints.add(findViewById(R.id.mViewEmojiPoint_03));
        emojiPoints.add(findViewById(R.id.mViewEmojiPoint_04));
        emojiPoints.add(findViewById(R.id.mViewEmojiPoint_05));
        emojiPoints.add(findViewById(R.id.mViewEmojiPoint_06));
        emojiPoints.add(findViewById(R.id.mViewEmojiPoint_07));

        // The visibility of the optional menus is fixed here from the public flags.
        pictureMenu.setVisibility(showPictureMenu ? View.VISIBLE : View.GONE);
        courseMenu.setVisibility(showCourseMenu ? View.VISIBLE : View.GONE);
        anonymousMenuView.setVisibility(showAnonymousMenu ? View.VISIBLE : View.GONE);
        // The @ menu follows showGroupMenu, which may already be true if showGroupView ran before
        // onCreate.
        groupMenuView = (TextView) findViewById(R.id.mTvGroupMenu);
        groupMenuView.setVisibility(showGroupMenu ? View.VISIBLE : View.GONE);
        groupMenuView.setOnClickListener(this);
        // Now that the view exists, it gets its text: "@" when no one is invited yet.
        refreshInvitees();
        cancelView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emojiMenu.setOnClickListener(this);
        pictureMenu.setOnClickListener(this);
        courseMenu.setOnClickListener(this);
        anonymousMenuView.setOnClickListener(this);
        addPictureButton.setOnClickListener(this);
        addCourseButton.setOnClickListener(this);
        // Send text and the anonymous toggle's selected text and border follow the theme's primary
        // color.
        sendButton.setTextColor(ThemeUtils.getPrimaryColorChecked());
        anonymousMenuView.getColorTextViewHelper().setTextColorSelected(ThemeUtils.getPrimaryColorChecked());
        anonymousMenuView.getColorTextViewHelper().setBorderColorSelected(ThemeUtils.getPrimaryColorChecked());

        // The space view takes over the keyboard height so the panels line up with it
        rootLayout.setOnHeightChangeListener(
                new V4_FixedHeightLinearLayout.HeightChangeListener() {
                    @Override
                    public void onHeightChanged(final int height) {
                        // A height of 0 hides the spacer. The change is posted, so it runs after
                        // this callback returns and not during it.
                        if (height == 0) {
                            rootLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    spaceView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // For a nonzero height the spacer is resized to that height, e.g. a
                            // report of 800 px gives an 800 px spacer, and all panels are closed
                            // so a panel and the space held for the keyboard never show together.
                            spaceView.setVisibility(View.VISIBLE);
                            final ViewGroup.LayoutParams lp = spaceView.getLayoutParams();
                            lp.height = height;
                            spaceView.setLayoutParams(lp);
                            setPanelVisibility(false, false, false);
                        }
                    }
                });

        // The field takes focus and the keyboard opens as soon as the dialog is created.
        contentEdit.requestFocus();
        CommonUtil.showKeyboard(contentEdit);
    }

    @Override
    public void cancel() {
        // Cancel also unregisters from EventBus after the base cancel runs; the cancel tap and the
        // system cancel both go through here.
        super.cancel();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events whose tag equals this class name are taken, the same tag
     * PictureSelectActivity.start gets in onClick, so picture choices meant for other screens are
     * ignored. The list is replaced rather than appended to, because the picker was given the
     * current pictures and returns the whole choice.
     */
    public void onEventMainThread(final PictureSelectedEvent event) {
        if (CommonUtil.isEqual(event.tag, getClass().getName())) {
            pictures.clear();
            pictures.addAll(event.pictures);
            refreshPictures();
        }
    }

    /**
     * Set just before the camera is launched and read when its 10002 result arrives: the current
     * time in milliseconds followed by ".jpg", a file in StorageUtils2's temp dir.
     */
    String capturedImageName;

    @Override
    public void onClick(final View v) {
        // The cancel area hides the keyboard before cancelling, so it does not stay open after the
        // dialog goes away.
        if (v == cancelView) {
            CommonUtil.hideKeyboard(contentEdit);
            cancel();
        } else if (v == sendButton) {
            // Send neither closes the dialog nor clears it. pictures and selectedCourses are
            // passed as the dialog's own lists, so a listener that keeps them sees later edits,
            // while the invitee ids come as a copy from getInviteeIds.
            if (submitListener != null) {
                String content = contentEdit.getText().toString().trim();
                submitListener.onSubmit(content, pictures, selectedCourses, getInviteeIds(), anonymousMenuView.isSelected());
            }
        } else if (v == emojiMenu) {
            // The keyboard is hidden first so the emoji panel does not share the screen with it.
            CommonUtil.hideKeyboard(contentEdit);

            // The pager is built on the first emoji tap only; later taps just open the panel
            // again.
            if (emojiPager.getAdapter() != null) {
                setPanelVisibility(true, false, false);
            } else {
                // Seven pages of 21 cells each: 20 emoji followed by the delete key, which the
                // grid adapter recognises by its position as the last cell.
                final List<View> pages = new ArrayList<>();
                List<Integer> pages_emoji = new ArrayList<>();
                pages_emoji.add(R.drawable.emoji001);
                pages_emoji.add(R.drawable.emoji002);
                pages_emoji.add(R.drawable.emoji003);
                pages_emoji.add(R.drawable.emoji004);
                pages_emoji.add(R.drawable.emoji005);
                pages_emoji.add(R.drawable.emoji006);
                pages_emoji.add(R.drawable.emoji007);
                pages_emoji.add(R.drawable.emoji008);
                pages_emoji.add(R.drawable.emoji009);
                pages_emoji.add(R.drawable.emoji010);
                pages_emoji.add(R.drawable.emoji011);
                pages_emoji.add(R.drawable.emoji012);
                pages_emoji.add(R.drawable.emoji013);
                pages_emoji.add(R.drawable.emoji014);
                pages_emoji.add(R.drawable.emoji015);
                pages_emoji.add(R.drawable.emoji016);
                pages_emoji.add(R.drawable.emoji017);
                pages_emoji.add(R.drawable.emoji018);
                pages_emoji.add(R.drawable.emoji019);
                pages_emoji.add(R.drawable.emoji020);
                pages_emoji.add(R.drawable.v4_pic_circle_icon_face_delete);
                pages.add(createEmojiPage(pages_emoji));
                pages_emoji = new ArrayList<>();
                pages_emoji.add(R.drawable.emoji021);
                pages_emoji.add(R.drawable.emoji022);
                pages_emoji.add(R.drawable.emoji023);
                pages_emoji.add(R.drawable.emoji024);
                pages_emoji.add(R.drawable.emoji025);
                pages_emoji.add(R.drawable.emoji026);
                pages_emoji.add(R.drawable.emoji027);
                pages_emoji.add(R.drawable.emoji028);
                pages_emoji.add(R.drawable.emoji029);
                pages_emoji.add(R.drawable.emoji030);
                pages_emoji.add(R.drawable.emoji031);
                pages_emoji.add(R.drawable.emoji032);
                pages_emoji.add(R.drawable.emoji033);
                pages_emoji.add(R.drawable.emoji034);
                pages_emoji.add(R.drawable.emoji035);
                pages_emoji.add(R.drawable.emoji036);
                pages_emoji.add(R.drawable.emoji037);
                pages_emoji.add(R.drawable.emoji038);
                pages_emoji.add(R.drawable.emoji039);
                pages_emoji.add(R.drawable.emoji040);
                pages_emoji.add(R.drawable.v4_pic_circle_icon_face_delete);
                pages.add(createEmojiPage(pages_emoji));
                pages_emoji = new ArrayList<>();
                pages_emoji.add(R.drawable.emoji041);
                pages_emoji.add(R.drawable.emoji042);
                pages_emoji.add(R.drawable.emoji043);
                pages_emoji.add(R.drawable.emoji044);
                pages_emoji.add(R.drawable.emoji045);
                pages_emoji.add(R.drawable.emoji046);
                pages_emoji.add(R.drawable.emoji047);
                pages_emoji.add(R.drawable.emoji048);
                pages_emoji.add(R.drawable.emoji049);
                pages_emoji.add(R.drawable.emoji050);
                pages_emoji.add(R.drawable.emoji051);
                pages_emoji.add(R.drawable.emoji052);
                pages_emoji.add(R.drawable.emoji053);
                pages_emoji.add(R.drawable.emoji054);
                pages_emoji.add(R.drawable.emoji055);
                pages_emoji.add(R.drawable.emoji056);
                pages_emoji.add(R.drawable.emoji057);
                pages_emoji.add(R.drawable.emoji058);
                pages_emoji.add(R.drawable.emoji059);
                pages_emoji.add(R.drawable.emoji060);
                pages_emoji.add(R.drawable.v4_pic_circle_icon_face_delete);
                pages.add(createEmojiPage(pages_emoji));
                pages_emoji = new ArrayList<>();
                pages_emoji.add(R.drawable.emoji061);
                pages_emoji.add(R.drawable.emoji062);
                pages_emoji.add(R.drawable.emoji063);
                pages_emoji.add(R.drawable.emoji064);
                pages_emoji.add(R.drawable.emoji065);
                pages_emoji.add(R.drawable.emoji066);
                pages_emoji.add(R.drawable.emoji067);
                pages_emoji.add(R.drawable.emoji068);
                pages_emoji.add(R.drawable.emoji069);
                pages_emoji.add(R.drawable.emoji070);
                pages_emoji.add(R.drawable.emoji071);
                pages_emoji.add(R.drawable.emoji072);
                pages_emoji.add(R.drawable.emoji073);
                pages_emoji.add(R.drawable.emoji074);
                pages_emoji.add(R.drawable.emoji075);
                pages_emoji.add(R.drawable.emoji076);
                pages_emoji.add(R.drawable.emoji077);
                pages_emoji.add(R.drawable.emoji078);
                pages_emoji.add(R.drawable.emoji079);
                pages_emoji.add(R.drawable.emoji080);
                pages_emoji.add(R.drawable.v4_pic_circle_icon_face_delete);
                pages.add(createEmojiPage(pages_emoji));
                pages_emoji = new ArrayList<>();
                pages_emoji.add(R.drawable.emoji081);
                pages_emoji.add(R.drawable.emoji082);
                pages_emoji.add(R.drawable.emoji083);
                pages_emoji.add(R.drawable.emoji084);
                pages_emoji.add(R.drawable.emoji085);
                pages_emoji.add(R.drawable.emoji086);
                pages_emoji.add(R.drawable.emoji087);
                pages_emoji.add(R.drawable.emoji088);
                pages_emoji.add(R.drawable.emoji089);
                pages_emoji.add(R.drawable.emoji090);
                pages_emoji.add(R.drawable.emoji091);
                pages_emoji.add(R.drawable.emoji092);
                pages_emoji.add(R.drawable.emoji093);
                pages_emoji.add(R.drawable.emoji094);
                pages_emoji.add(R.drawable.emoji095);
                pages_emoji.add(R.drawable.emoji096);
                pages_emoji.add(R.drawable.emoji097);
                pages_emoji.add(R.drawable.emoji098);
                pages_emoji.add(R.drawable.emoji099);
                pages_emoji.add(R.drawable.emoji100);
                pages_emoji.add(R.drawable.v4_pic_circle_icon_face_delete);
                pages.add(createEmojiPage(pages_emoji));
                pages_emoji = new ArrayList<>();
                pages_emoji.add(R.drawable.emoji101);
                pages_emoji.add(R.drawable.emoji102);
                pages_emoji.add(R.drawable.emoji103);
                pages_emoji.add(R.drawable.emoji104);
                pages_emoji.add(R.drawable.emoji105);
                pages_emoji.add(R.drawable.emoji106);
                pages_emoji.add(R.drawable.emoji107);
                pages_emoji.add(R.drawable.emoji108);
                pages_emoji.add(R.drawable.emoji109);
                pages_emoji.add(R.drawable.emoji110);
                pages_emoji.add(R.drawable.emoji111);
                pages_emoji.add(R.drawable.emoji112);
                pages_emoji.add(R.drawable.emoji113);
                pages_emoji.add(R.drawable.emoji114);
                pages_emoji.add(R.drawable.emoji115);
                pages_emoji.add(R.drawable.emoji116);
                pages_emoji.add(R.drawable.emoji117);
                pages_emoji.add(R.drawable.emoji118);
                pages_emoji.add(R.drawable.emoji119);
                pages_emoji.add(R.drawable.emoji120);
                pages_emoji.add(R.drawable.v4_pic_circle_icon_face_delete);
                pages.add(createEmojiPage(pages_emoji));
                pages_emoji = new ArrayList<>();
                pages_emoji.add(R.drawable.emoji121);
                pages_emoji.add(R.drawable.emoji122);
                pages_emoji.add(R.drawable.emoji123);
                pages_emoji.add(R.drawable.emoji124);
                pages_emoji.add(R.drawable.emoji125);
                // The last page has only five emoji, so 15 zeros pad it to 20 before the delete
                // key, keeping delete at the same last position; zero cells show R.drawable.none
                // and insert nothing.
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(0);
                pages_emoji.add(R.drawable.v4_pic_circle_icon_face_delete);
                pages.add(createEmojiPage(pages_emoji));
                // The pages were all inflated ahead of time; the adapter only adds them to the
                // pager and removes them again.
                emojiPager.setAdapter(new EmojiPagerAdapter(pages));
                emojiPager.addOnPageChangeListener(new PageStateListener() {
                    @Override
                    public void onPageChanged(final int index, final boolean isLast) {
                        // Exactly one dot is selected: the one whose index equals the new page.
                        for (int i = 0; i < emojiPoints.size(); ++i) {
                            emojiPoints.get(i).setSelected(index == i);
                        }
                    }
                });
                // The listener only fires on a page change, so the first page's dot is selected by
                // hand.
                emojiPoints.get(0).setSelected(true);

                setPanelVisibility(true, false, false);
            }
        } else if (v == pictureMenu) {
            // Keyboard hidden, then only the picture panel is opened.
            CommonUtil.hideKeyboard(contentEdit);
            setPanelVisibility(false, true, false);
        } else if (v == courseMenu) {
            // Keyboard hidden, then only the course panel is opened.
            CommonUtil.hideKeyboard(contentEdit);
            setPanelVisibility(false, false, true);
        } else if (v == groupMenuView) {
            // The group's member list picks at most 3 invitees; the result comes back as 10004.
            final Intent i = new Intent(activity, MyFriendActivity.class);
            final FriendListBean chosen = new FriendListBean();
            // The current invitees go in as copies under "choosed", so the picker starts with them
            // selected; handleActivityResult reads the answer under the different key "choose".
            chosen.setChosenList(new ArrayList<UserInfo3rdVo>(invitees));
            chosen.setChosenUserIdList(new ArrayList<Long>(inviteeIds));
            // The picker is told which group's members to list; it may be null if setGroupId was
            // never called.
            i.putExtra("groupId", groupId);
            i.putExtra("choosed", chosen);
            i.putExtra("limited", 3);
            // Request code 10004 is matched in handleActivityResult.
            activity.startActivityForResult(i, 10004);
        } else if (v == anonymousMenuView) {
            // A plain toggle; the state is read only when send is tapped.
            anonymousMenuView.setSelected(!anonymousMenuView.isSelected());
        } else if (v == addPictureButton) {
            new BottomMenuDialog(context,
                    new String[]{"拍照上传", "从图库选择"},
                    new BottomMenuDialog.BottomMenuListener() {
                        @Override
                        public void onSelect(final int position) {
                            // Entry 0 opens the camera, entry 1 opens the gallery picker.
                            if (position == 0) {
                                capturedImageName = System.currentTimeMillis() + ".jpg";
                                final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes straight into the temp dir file. From Lollipop
                                // on, the URI comes from a FileProvider whose authority is the
                                // package name plus ".fileprovider", which must match a provider
                                // the app declares; older versions get a plain file URI.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(StorageUtils2.getTempDir(), capturedImageName)) : Uri.fromFile(new File(StorageUtils2.getTempDir(), capturedImageName)));
                                // Request code 10002 is matched in handleActivityResult, which
                                // adds the file path named by capturedImageName.
                                activity.startActivityForResult(cameraIntent, 10002);
                            } else if (position == 1) {
                                // The picker gets a limit of 9, the current pictures as the
                                // starting choice, and this class name as the tag its
                                // PictureSelectedEvent must carry to be taken.
                                PictureSelectActivity.start(
                                        activity,
                                        9,
                                        pictures,
                                        CommentDialog.this.getClass().getName());
                            }
                        }
                    }).show();
        } else if (v == addCourseButton) {
            // Entry 0 picks from the whole course list, entry 1 from the user's collection.
            new BottomMenuDialog(context,
                    new String[]{"从课程库选择", "从我的收藏选择"},
                    new BottomMenuDialog.BottomMenuListener() {
                        @Override
                        public void onSelect(final int position) {
                            if (position == 0) {
                                Intent i = new Intent(activity, AllCourseActivity.class);
                                i.putExtra("pick_mode", true);
                                // Both pickers get the current selection wrapped in
                                // CoursePickUtilsVo under "pick_course_vo", the same key
                                // handleActivityResult reads back, and share request code 10003.
                                i.putExtra("pick_course_vo", new CoursePickUtilsVo(selectedCourses));
                                activity.startActivityForResult(i, 10003);
                            } else if (position == 1) {
                                Intent i = new Intent(activity, StudyCollectionActivity.class);
                                i.putExtra("pick_mode", true);
                                i.putExtra("pick_course_vo", new CoursePickUtilsVo(selectedCourses));
                                activity.startActivityForResult(i, 10003);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Only stores the id; loadGroupData or showGroupView must still be called to show the @ menu.
     */
    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    /** Makes the group given by setGroupId available: its members can then be picked from the @ menu. */
    public void loadGroupData() {
        // A null or empty group id leaves the @ menu hidden.
        if (!TextUtils.isEmpty(groupId)) {
            showGroupView();
        }
    }

    /** Shows the @ menu that invites members of the group given by setGroupId. */
    public void showGroupView() {
        // The flag is set even when the view is not inflated yet; onCreate then applies it.
        showGroupMenu = true;
        if (groupMenuView != null) {
            groupMenuView.setVisibility(View.VISIBLE);
        }
    }

    /** The user ids of the invited members. */
    public List<Long> getInviteeIds() {
        // A copy, so callers cannot change the invitee state.
        return new ArrayList<Long>(inviteeIds);
    }

    /**
     * Empties both parallel lists together and puts the menu text back to "@".
     */
    public void clearInvitees() {
        invitees.clear();
        inviteeIds.clear();
        refreshInvitees();
    }

    /** Drops the picked pictures and courses. */
    public void clearAttachments() {
        // The null checks allow a call before onCreate, when the lists do not exist yet.
        if (pictures != null) {
            pictures.clear();
            refreshPictures();
        }
        if (selectedCourses != null) {
            selectedCourses.clear();
            refreshCourses();
        }
    }

    /** The @ menu shows the invitees' names ("@" alone when there are none). */
    private void refreshInvitees() {
        // Before onCreate there is no view to update; onCreate calls this again once the view
        // exists.
        if (groupMenuView == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        for (final UserInfo3rdVo user : invitees) {
            // Nicknames are joined with single spaces, each after an "@": invitees named A and B
            // give "@A @B".
            sb.append(sb.length() == 0 ? "" : " ").append("@").append(user.getNickName());
        }
        groupMenuView.setText(sb.length() == 0 ? "@" : sb.toString());
    }

    /**
     * Screens implement one of the two forms: the short one, or the full one that also gets the
     * attached courses and the invited members' user ids.
     */
    public interface CommentSubmitListener {
        /**
         * Both forms have empty defaults, so a listener that overrides neither does nothing when
         * send is tapped.
         */
        default void onSubmit(final String content, final List<String> pictures, final boolean anonymous) {
        }

        /**
         * The dialog always calls this form; unless a listener overrides it, the default passes on
         * to the short form and drops the courses and invitee ids.
         */
        default void onSubmit(final String content, final List<String> pictures, final List<CourseItemBean> courses,
                              final List<Long> inviteeIds, final boolean anonymous) {
            onSubmit(content, pictures, anonymous);
        }
    }

    /**
     * The host activity must call this from its onActivityResult. Any result other than RESULT_OK
     * is ignored, so a cancelled camera or picker leaves the current state as it was.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 10004 && resultCode == Activity.RESULT_OK && data != null) {
            // The picker's answer replaces both invitee lists as a whole, so a member deselected
            // there is also dropped here; a missing extra leaves them unchanged.
            final FriendListBean chosen = (FriendListBean) data.getSerializableExtra("choose");
            if (chosen != null) {
                invitees.clear();
                inviteeIds.clear();
                invitees.addAll(chosen.getChosenList());
                inviteeIds.addAll(chosen.getChosenUserIdList());
                refreshInvitees();
            }
            // An invitee request code returns here whatever the result, so it never reaches the
            // checks below.
            return;
        }
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            // The path is built the same way as the camera's output file, from the temp dir and
            // capturedImageName.
            pictures.add(StorageUtils2.getTempDir() + "/" + capturedImageName);
            refreshPictures();
        } else if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            // A non-null course list replaces the whole selection; a missing VO or list keeps the
            // old one.
            final CoursePickUtilsVo vo = (CoursePickUtilsVo) data.
                    getSerializableExtra("pick_course_vo");
            if (vo != null) {
                final List<CourseItemBean> courses = vo.getCheckedCourseList();
                if (courses != null) {
                    selectedCourses.clear();
                    selectedCourses.addAll(courses);
                    refreshCourses();
                }
            }
        }
    }

    /**
     * Opens at most the panel whose flag is true; all false closes every panel. Each menu icon's
     * selected state follows its panel.
     */
    private void setPanelVisibility(
            final boolean emoji,
            final boolean picture,
            final boolean course) {
        emojiPanel.setVisibility(emoji ? View.VISIBLE : View.GONE);
        emojiMenuIcon.setSelected(emoji);
        picturePanel.setVisibility(picture ? View.VISIBLE : View.GONE);
        pictureMenuIcon.setSelected(picture);
        coursePanel.setVisibility(course ? View.VISIBLE : View.GONE);
        courseMenuIcon.setSelected(course);
    }

    /**
     * Each page is a GridView whose adapter gets the page's 21 drawable ids, including the zero
     * fillers and the delete key.
     */
    private View createEmojiPage(final List<Integer> emojis) {
        final View v = getLayoutInflater().inflate(R.layout.comment_dialog_emoji_page, null);
        final GridView gridView = (GridView) v.findViewById(R.id.mGvEmoji);
        gridView.setAdapter(new EmojiGridAdapter(context, emojis));
        return v;
    }

    /**
     * Holds the pages built beforehand: instantiateItem adds the same view instance each time and
     * destroyItem removes it, so pages are reused and never re-inflated.
     */
    private final class EmojiPagerAdapter extends PagerAdapter {
        private List<View> views;

        public EmojiPagerAdapter(final List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
            // Identity works here because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }

    /**
     * Binds one emoji cell; the click either inserts the cell's tag at the cursor or, for the last
     * cell, deletes back from the cursor.
     */
    final class EmojiGridAdapter extends ViewHolderAdapter {
        public EmojiGridAdapter(final Context context, final List<Integer> items) {
            super(context, items, R.layout.comment_dialog_emoji_page_item);
        }

        @Override
        protected void convert(final ViewHolderAdapter.ViewHolder h, final Object i, final int position) {
            // Items are the drawable ids placed in the page list, with 0 for blank filler cells.
            final Integer e = (Integer) i;
            final ImageView iconView = (ImageView) h.findView(R.id.mIvEmoji);
            // Blank cells show R.drawable.none instead of an emoji.
            iconView.setImageResource(e != 0 ? e : R.drawable.none);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The last cell of each page is the delete key
                    if (position >= getCount() - 1) {
                        // Nothing happens on an empty field.
                        if (!TextUtils.isEmpty(contentEdit.getText())) {
                            final String content = contentEdit.getText().toString();
                            // Deletion works back from the selection start; with the cursor at 0
                            // there is nothing before it and nothing is removed.
                            final int endIndex = contentEdit.getSelectionStart();
                            if (endIndex > 0) {
                                // Removes a whole emoji tag before the cursor, otherwise a single character
                                if (content.charAt(endIndex - 1) == ']') {
                                    // The tag runs from the last "[" before the cursor up to the
                                    // cursor. For "hi[微笑]" with the cursor at 6, the char at 5 is
                                    // "]", the "[" is at 2, the text "[微笑]" is in the list, and 2
                                    // to 6 is deleted, leaving "hi".
                                    final int startIndex = content.substring(0, endIndex).lastIndexOf("[");
                                    if (startIndex >= 0) {
                                        final String text = content.substring(startIndex, endIndex);
                                        // The same tags the insert branch writes; a bracketed text
                                        // not in this list, such as a typed "[abc]", falls through
                                        // and loses only its "]".
                                        if ("[微笑]".equals(text)
                                                || "[撇嘴]".equals(text)
                                                || "[色]".equals(text)
                                                || "[发呆]".equals(text)
                                                || "[得意]".equals(text)
                                                || "[流泪]".equals(text)
                                                || "[害羞]".equals(text)
                                                || "[闭嘴]".equals(text)
                                                || "[睡]".equals(text)
                                                || "[大哭]".equals(text)
                                                || "[尴尬]".equals(text)
                                                || "[发怒]".equals(text)
                                                || "[调皮]".equals(text)
                                                || "[呲牙]".equals(text)
                                                || "[惊讶]".equals(text)
                                                || "[难过]".equals(text)
                                                || "[酷]".equals(text)
                                                || "[冷汗]".equals(text)
                                                || "[抓狂]".equals(text)
                                                || "[吐]".equals(text)
                                                || "[偷笑]".equals(text)
                                                || "[愉快]".equals(text)
                                                || "[白眼]".equals(text)
                                                || "[傲慢]".equals(text)
                                                || "[饥饿]".equals(text)
                                                || "[困]".equals(text)
                                                || "[惊恐]".equals(text)
                                                || "[流汗]".equals(text)
                                                || "[憨笑]".equals(text)
                                                || "[悠闲]".equals(text)
                                                || "[奋斗]".equals(text)
                                                || "[咒骂]".equals(text)
                                                || "[疑问]".equals(text)
                                                || "[嘘]".equals(text)
                                                || "[晕]".equals(text)
                                                || "[疯了]".equals(text)
                                                || "[衰]".equals(text)
                                                || "[骷髅]".equals(text)
                                                || "[敲打]".equals(text)
                                                || "[再见]".equals(text)
                                                || "[擦汗]".equals(text)
                                                || "[抠鼻]".equals(text)
                                                || "[鼓掌]".equals(text)
                                                || "[糗大了]".equals(text)
                                                || "[坏笑]".equals(text)
                                                || "[左哼哼]".equals(text)
                                                || "[右哼哼]".equals(text)
                                                || "[哈欠]".equals(text)
                                                || "[鄙视]".equals(text)
                                                || "[委屈]".equals(text)
                                                || "[快哭了]".equals(text)
                                                || "[阴险]".equals(text)
                                                || "[亲亲]".equals(text)
                                                || "[吓]".equals(text)
                                                || "[可怜]".equals(text)
                                                || "[菜刀]".equals(text)
                                                || "[西瓜]".equals(text)
                                                || "[啤酒]".equals(text)
                                                || "[篮球]".equals(text)
                                                || "[乒乓]".equals(text)
                                                || "[咖啡]".equals(text)
                                                || "[饭]".equals(text)
                                                || "[猪头]".equals(text)
                                                || "[玫瑰]".equals(text)
                                                || "[凋谢]".equals(text)
                                                || "[嘴唇]".equals(text)
                                                || "[爱心]".equals(text)
                                                || "[心碎]".equals(text)
                                                || "[蛋糕]".equals(text)
                                                || "[闪电]".equals(text)
                                                || "[炸弹]".equals(text)
                                                || "[刀]".equals(text)
                                                || "[足球]".equals(text)
                                                || "[瓢虫]".equals(text)
                                                || "[便便]".equals(text)
                                                || "[月亮]".equals(text)
                                                || "[太阳]".equals(text)
                                                || "[礼物]".equals(text)
                                                || "[拥抱]".equals(text)
                                                || "[强]".equals(text)
                                                || "[弱]".equals(text)
                                                || "[握手]".equals(text)
                                                || "[胜利]".equals(text)
                                                || "[抱拳]".equals(text)
                                                || "[勾引]".equals(text)
                                                || "[拳头]".equals(text)
                                                || "[差劲]".equals(text)
                                                || "[爱你]".equals(text)
                                                || "[NO]".equals(text)
                                                || "[OK]".equals(text)
                                                || "[双喜]".equals(text)
                                                || "[鞭炮]".equals(text)
                                                || "[灯笼]".equals(text)
                                                || "[发财]".equals(text)
                                                || "[K歌]".equals(text)
                                                || "[购物]".equals(text)
                                                || "[邮件]".equals(text)
                                                || "[帅]".equals(text)
                                                || "[喝彩]".equals(text)
                                                || "[祈祷]".equals(text)
                                                || "[爆筋]".equals(text)
                                                || "[棒棒糖]".equals(text)
                                                || "[喝奶]".equals(text)
                                                || "[下面]".equals(text)
                                                || "[香蕉]".equals(text)
                                                || "[飞机]".equals(text)
                                                || "[开车]".equals(text)
                                                || "[高铁左车头]".equals(text)
                                                || "[车厢]".equals(text)
                                                || "[高铁右车头]".equals(text)
                                                || "[多云]".equals(text)
                                                || "[下雨]".equals(text)
                                                || "[钞票]".equals(text)
                                                || "[熊猫]".equals(text)
                                                || "[灯泡]".equals(text)
                                                || "[风车]".equals(text)
                                                || "[闹钟]".equals(text)
                                                || "[打伞]".equals(text)
                                                || "[气球]".equals(text)
                                                || "[戒指]".equals(text)
                                                || "[沙发]".equals(text)
                                                || "[纸巾]".equals(text)
                                                || "[药]".equals(text)
                                                || "[手枪]".equals(text)
                                                || "[青蛙]".equals(text)) {
                                            // The whole tag and its ImageSpan go in one edit, and
                                            // the method stops so no second character is removed.
                                            contentEdit.getEditableText().delete(startIndex, endIndex);
                                            return;
                                        }
                                    }
                                }
                                // Any other case removes just the one character before the cursor.
                                contentEdit.getEditableText().delete(endIndex - 1, endIndex);
                            }
                        }
                    } else {
                        // Each emoji drawable id maps to one tag; a zero filler matches none, so
                        // text stays empty and nothing is inserted.
                        String text = "";
                        if (e == R.drawable.emoji001) {
                            text = "[微笑]";
                        } else if (e == R.drawable.emoji002) {
                            text = "[撇嘴]";
                        } else if (e == R.drawable.emoji003) {
                            text = "[色]";
                        } else if (e == R.drawable.emoji004) {
                            text = "[发呆]";
                        } else if (e == R.drawable.emoji005) {
                            text = "[得意]";
                        } else if (e == R.drawable.emoji006) {
                            text = "[流泪]";
                        } else if (e == R.drawable.emoji007) {
                            text = "[害羞]";
                        } else if (e == R.drawable.emoji008) {
                            text = "[闭嘴]";
                        } else if (e == R.drawable.emoji009) {
                            text = "[睡]";
                        } else if (e == R.drawable.emoji010) {
                            text = "[大哭]";
                        } else if (e == R.drawable.emoji011) {
                            text = "[尴尬]";
                        } else if (e == R.drawable.emoji012) {
                            text = "[发怒]";
                        } else if (e == R.drawable.emoji013) {
                            text = "[调皮]";
                        } else if (e == R.drawable.emoji014) {
                            text = "[呲牙]";
                        } else if (e == R.drawable.emoji015) {
                            text = "[惊讶]";
                        } else if (e == R.drawable.emoji016) {
                            text = "[难过]";
                        } else if (e == R.drawable.emoji017) {
                            text = "[酷]";
                        } else if (e == R.drawable.emoji018) {
                            text = "[冷汗]";
                        } else if (e == R.drawable.emoji019) {
                            text = "[抓狂]";
                        } else if (e == R.drawable.emoji020) {
                            text = "[吐]";
                        } else if (e == R.drawable.emoji021) {
                            text = "[偷笑]";
                        } else if (e == R.drawable.emoji022) {
                            text = "[愉快]";
                        } else if (e == R.drawable.emoji023) {
                            text = "[白眼]";
                        } else if (e == R.drawable.emoji024) {
                            text = "[傲慢]";
                        } else if (e == R.drawable.emoji025) {
                            text = "[饥饿]";
                        } else if (e == R.drawable.emoji026) {
                            text = "[困]";
                        } else if (e == R.drawable.emoji027) {
                            text = "[惊恐]";
                        } else if (e == R.drawable.emoji028) {
                            text = "[流汗]";
                        } else if (e == R.drawable.emoji029) {
                            text = "[憨笑]";
                        } else if (e == R.drawable.emoji030) {
                            text = "[悠闲]";
                        } else if (e == R.drawable.emoji031) {
                            text = "[奋斗]";
                        } else if (e == R.drawable.emoji032) {
                            text = "[咒骂]";
                        } else if (e == R.drawable.emoji033) {
                            text = "[疑问]";
                        } else if (e == R.drawable.emoji034) {
                            text = "[嘘]";
                        } else if (e == R.drawable.emoji035) {
                            text = "[晕]";
                        } else if (e == R.drawable.emoji036) {
                            text = "[疯了]";
                        } else if (e == R.drawable.emoji037) {
                            text = "[衰]";
                        } else if (e == R.drawable.emoji038) {
                            text = "[骷髅]";
                        } else if (e == R.drawable.emoji039) {
                            text = "[敲打]";
                        } else if (e == R.drawable.emoji040) {
                            text = "[再见]";
                        } else if (e == R.drawable.emoji041) {
                            text = "[擦汗]";
                        } else if (e == R.drawable.emoji042) {
                            text = "[抠鼻]";
                        } else if (e == R.drawable.emoji043) {
                            text = "[鼓掌]";
                        } else if (e == R.drawable.emoji044) {
                            text = "[糗大了]";
                        } else if (e == R.drawable.emoji045) {
                            text = "[坏笑]";
                        } else if (e == R.drawable.emoji046) {
                            text = "[左哼哼]";
                        } else if (e == R.drawable.emoji047) {
                            text = "[右哼哼]";
                        } else if (e == R.drawable.emoji048) {
                            text = "[哈欠]";
                        } else if (e == R.drawable.emoji049) {
                            text = "[鄙视]";
                        } else if (e == R.drawable.emoji050) {
                            text = "[委屈]";
                        } else if (e == R.drawable.emoji051) {
                            text = "[快哭了]";
                        } else if (e == R.drawable.emoji052) {
                            text = "[阴险]";
                        } else if (e == R.drawable.emoji053) {
                            text = "[亲亲]";
                        } else if (e == R.drawable.emoji054) {
                            text = "[吓]";
                        } else if (e == R.drawable.emoji055) {
                            text = "[可怜]";
                        } else if (e == R.drawable.emoji056) {
                            text = "[菜刀]";
                        } else if (e == R.drawable.emoji057) {
                            text = "[西瓜]";
                        } else if (e == R.drawable.emoji058) {
                            text = "[啤酒]";
                        } else if (e == R.drawable.emoji059) {
                            text = "[篮球]";
                        } else if (e == R.drawable.emoji060) {
                            text = "[乒乓]";
                        } else if (e == R.drawable.emoji061) {
                            text = "[咖啡]";
                        } else if (e == R.drawable.emoji062) {
                            text = "[饭]";
                        } else if (e == R.drawable.emoji063) {
                            text = "[猪头]";
                        } else if (e == R.drawable.emoji064) {
                            text = "[玫瑰]";
                        } else if (e == R.drawable.emoji065) {
                            text = "[凋谢]";
                        } else if (e == R.drawable.emoji066) {
                            text = "[嘴唇]";
                        } else if (e == R.drawable.emoji067) {
                            text = "[爱心]";
                        } else if (e == R.drawable.emoji068) {
                            text = "[心碎]";
                        } else if (e == R.drawable.emoji069) {
                            text = "[蛋糕]";
                        } else if (e == R.drawable.emoji070) {
                            text = "[闪电]";
                        } else if (e == R.drawable.emoji071) {
                            text = "[炸弹]";
                        } else if (e == R.drawable.emoji072) {
                            text = "[刀]";
                        } else if (e == R.drawable.emoji073) {
                            text = "[足球]";
                        } else if (e == R.drawable.emoji074) {
                            text = "[瓢虫]";
                        } else if (e == R.drawable.emoji075) {
                            text = "[便便]";
                        } else if (e == R.drawable.emoji076) {
                            text = "[月亮]";
                        } else if (e == R.drawable.emoji077) {
                            text = "[太阳]";
                        } else if (e == R.drawable.emoji078) {
                            text = "[礼物]";
                        } else if (e == R.drawable.emoji079) {
                            text = "[拥抱]";
                        } else if (e == R.drawable.emoji080) {
                            text = "[强]";
                        } else if (e == R.drawable.emoji081) {
                            text = "[弱]";
                        } else if (e == R.drawable.emoji082) {
                            text = "[握手]";
                        } else if (e == R.drawable.emoji083) {
                            text = "[胜利]";
                        } else if (e == R.drawable.emoji084) {
                            text = "[抱拳]";
                        } else if (e == R.drawable.emoji085) {
                            text = "[勾引]";
                        } else if (e == R.drawable.emoji086) {
                            text = "[拳头]";
                        } else if (e == R.drawable.emoji087) {
                            text = "[差劲]";
                        } else if (e == R.drawable.emoji088) {
                            text = "[爱你]";
                        } else if (e == R.drawable.emoji089) {
                            text = "[NO]";
                        } else if (e == R.drawable.emoji090) {
                            text = "[OK]";
                        } else if (e == R.drawable.emoji091) {
                            text = "[双喜]";
                        } else if (e == R.drawable.emoji092) {
                            text = "[鞭炮]";
                        } else if (e == R.drawable.emoji093) {
                            text = "[灯笼]";
                        } else if (e == R.drawable.emoji094) {
                            text = "[发财]";
                        } else if (e == R.drawable.emoji095) {
                            text = "[K歌]";
                        } else if (e == R.drawable.emoji096) {
                            text = "[购物]";
                        } else if (e == R.drawable.emoji097) {
                            text = "[邮件]";
                        } else if (e == R.drawable.emoji098) {
                            text = "[帅]";
                        } else if (e == R.drawable.emoji099) {
                            text = "[喝彩]";
                        } else if (e == R.drawable.emoji100) {
                            text = "[祈祷]";
                        } else if (e == R.drawable.emoji101) {
                            text = "[爆筋]";
                        } else if (e == R.drawable.emoji102) {
                            text = "[棒棒糖]";
                        } else if (e == R.drawable.emoji103) {
                            text = "[喝奶]";
                        } else if (e == R.drawable.emoji104) {
                            text = "[下面]";
                        } else if (e == R.drawable.emoji105) {
                            text = "[香蕉]";
                        } else if (e == R.drawable.emoji106) {
                            text = "[飞机]";
                        } else if (e == R.drawable.emoji107) {
                            text = "[开车]";
                        } else if (e == R.drawable.emoji108) {
                            text = "[高铁左车头]";
                        } else if (e == R.drawable.emoji109) {
                            text = "[车厢]";
                        } else if (e == R.drawable.emoji110) {
                            text = "[高铁右车头]";
                        } else if (e == R.drawable.emoji111) {
                            text = "[多云]";
                        } else if (e == R.drawable.emoji112) {
                            text = "[下雨]";
                        } else if (e == R.drawable.emoji113) {
                            text = "[钞票]";
                        } else if (e == R.drawable.emoji114) {
                            text = "[熊猫]";
                        } else if (e == R.drawable.emoji115) {
                            text = "[灯泡]";
                        } else if (e == R.drawable.emoji116) {
                            text = "[风车]";
                        } else if (e == R.drawable.emoji117) {
                            text = "[闹钟]";
                        } else if (e == R.drawable.emoji118) {
                            text = "[打伞]";
                        } else if (e == R.drawable.emoji119) {
                            text = "[气球]";
                        } else if (e == R.drawable.emoji120) {
                            text = "[戒指]";
                        } else if (e == R.drawable.emoji121) {
                            text = "[沙发]";
                        } else if (e == R.drawable.emoji122) {
                            text = "[纸巾]";
                        } else if (e == R.drawable.emoji123) {
                            text = "[药]";
                        } else if (e == R.drawable.emoji124) {
                            text = "[手枪]";
                        } else if (e == R.drawable.emoji125) {
                            text = "[青蛙]";
                        }

                        if (!TextUtils.isEmpty(text)) {
                            final SpannableString ss = new SpannableString(text);
                            // The same drawable as the tapped cell draws the inline image.
                            final Drawable d = CommentDialog.this.context.getResources().getDrawable(e);
                            if (d != null) {
                                // The image is drawn at 17 dp square, whatever the drawable's own
                                // size.
                                final int size = CommonUtil.dipToPx(CommentDialog.this.context, 17);
                                d.setBounds(0, 0, size, size);
                                final ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                                // The span covers exactly the tag text, and EXCLUSIVE_EXCLUSIVE
                                // keeps text typed next to it from joining the span.
                                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            final Editable editable = contentEdit.getText();
                            // The tag is inserted at the selection start; a selected range is not
                            // replaced.
                            final int start = contentEdit.getSelectionStart();
                            editable.insert(start, ss);
                        }
                    }
                }
            });
        }
    }

    /**
     * Brings the row of picture views in line with pictures: it removes children from the end or
     * inflates new ones until the counts match, then rebinds every child. For example, with 3
     * children and 1 picture, children 2 and 1 are removed and child 0 is rebound to picture 0.
     */
    private void refreshPictures() {
        if (pictureDeleteListener == null) {
            pictureDeleteListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The delete view's index equals the picture's index because both follow child
                    // order; after the removal the row is rebuilt, so the indices stay in step.
                    final int index = pictureDeleteViews.indexOf(v);
                    if (index != -1) {
                        pictures.remove(index);
                        refreshPictures();
                    }
                }
            };
        }

        // Cleared and refilled below in child order, so it never holds buttons from views already
        // removed.
        pictureDeleteViews.clear();

        int index;

        final int prevChildCount = pictureContainer.getChildCount();
        final int currChildCount = pictures.size();

        // The add button goes away at nine pictures, the same limit handed to the gallery picker.
        addPictureButton.setVisibility(currChildCount >= 9 ? View.GONE : View.VISIBLE);

        if (currChildCount > 0) {
            // The count badge on the picture menu shows only when there is at least one picture.
            pictureMenuCount.setText(String.valueOf(currChildCount));
            pictureMenuCount.setVisibility(View.VISIBLE);
        } else {
            pictureMenuCount.setVisibility(View.GONE);
        }

        if (prevChildCount > currChildCount) {
            for (index = prevChildCount; index > currChildCount; --index) {
                pictureContainer.removeViewAt(index - 1);
            }
        } else if (prevChildCount < currChildCount) {
            for (index = prevChildCount; index < currChildCount; ++index) {
                pictureContainer.addView(getLayoutInflater().inflate(R.layout.comment_dialog_picture_item, null));
            }
        }

        for (index = 0; index < pictureContainer.getChildCount(); ++index) {
            final View v = pictureContainer.getChildAt(index);
            final ImageView iv = (ImageView) v.findViewById(R.id.mIvItem);
            final View delete = v.findViewById(R.id.mIvDelete);
            pictureDeleteViews.add(delete);

            // Each child is bound by index, which holds because the child count was just made
            // equal to pictures.size().
            ImageLoaderUtils.loadImage(iv, pictures.get(index));

            delete.setOnClickListener(pictureDeleteListener);
        }
    }

    /**
     * The same reconcile-and-rebind pass as refreshPictures, for selectedCourses and the course
     * row, with a limit of three and each course's small icon as the image.
     */
    private void refreshCourses() {
        if (courseDeleteListener == null) {
            courseDeleteListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The index in courseDeleteViews is the course's index, since both follow
                    // child order.
                    final int index = courseDeleteViews.indexOf(v);
                    if (index != -1) {
                        selectedCourses.remove(index);
                        refreshCourses();
                    }
                }
            };
        }

        courseDeleteViews.clear();

        int index;

        final int prevChildCount = courseContainer.getChildCount();
        final int currChildCount = selectedCourses.size();

        // The add button goes away at three courses.
        addCourseButton.setVisibility(currChildCount >= 3 ? View.GONE : View.VISIBLE);

        if (currChildCount > 0) {
            courseMenuCount.setText(String.valueOf(currChildCount));
            courseMenuCount.setVisibility(View.VISIBLE);
        } else {
            courseMenuCount.setVisibility(View.GONE);
        }

        if (prevChildCount > currChildCount) {
            for (index = prevChildCount; index > currChildCount; --index) {
                courseContainer.removeViewAt(index - 1);
            }
        } else if (prevChildCount < currChildCount) {
            for (index = prevChildCount; index < currChildCount; ++index) {
                courseContainer.addView(getLayoutInflater().inflate(R.layout.comment_dialog_course_item, null));
            }
        }

        for (index = 0; index < courseContainer.getChildCount(); ++index) {
            final View v = courseContainer.getChildAt(index);
            final ImageView iv = (ImageView) v.findViewById(R.id.mIvItem);
            final View delete = v.findViewById(R.id.mIvDelete);
            courseDeleteViews.add(delete);

            // The row shows each course's small icon.
            ImageLoaderUtils.loadImage(iv, selectedCourses.get(index).getSmallIcon());

            delete.setOnClickListener(courseDeleteListener);
        }
    }

    /**
     * Trimmed text with any emoji as their bracketed tags, the same form sent by onSubmit.
     */
    public String getContent() {
        return contentEdit.getText().toString().trim();
    }

    public void setContent(String content) {
        // content must not be null, because its length sets the cursor below; it also needs
        // onCreate to have run so the field exists.
        contentEdit.setText(content);
        // After setText, SmileUtils.transSmils is run over the field with the host activity.
        SmileUtils.transSmils(activity, contentEdit);
        // The cursor goes to the end of the given text.
        contentEdit.setSelection(content.length());
    }

    public void setHint(String hint) {
        contentEdit.setHint(hint);
    }

    /** Takes away a reply's hint ("Reply X"); the input has no hint of its own. */
    public void resetReplyHint() {
        if (contentEdit != null) {
            // The null check allows a call before onCreate, when the field does not exist yet.
            contentEdit.setHint(null);
        }
    }

    /** The comment is aimed at no one: the users picked with @ are dropped. */
    public void resetReplyTarget() {
        // Only the invitees are cleared; the text, hint and attachments stay.
        clearInvitees();
    }

    public void clearContent() {
        // Only the text is cleared; pictures, courses, invitees and the anonymous state are kept.
        contentEdit.setText("");
    }

    public List<String> getImageUrls() {
        // Returns the dialog's own list, not a copy, and null before onCreate.
        return pictures;
    }
}
