/*
 * Activity that turns a zip of skin images into a game-map skin config. The user picks a zip, and
 * a matching FileSelectEvent unzips it into a "GameSkin" folder under AppConfig.getRootDir().
 * parseExtractedSkin then checks the file names and counts and fills the three path lists. The
 * user tunes the label styles through four text fields. buildIslandPreview lays the line, big-node
 * and small-node views out on a map the user can drag, using handleNodeDrag. generateSkinConfig
 * reads back each view's margins and size to write gameSkinConfig.json into the same folder.
 * Because generateSkinConfig reads nodeViews and lineViews, it depends on buildIslandPreview
 * having run first.
 */
package com.sylefen.saas_reconfiguration.extra.game.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.file.activity.FileSelectActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.NodeBackground;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.NodeBig;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.NodeSmall;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.NodeXyPath;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.SkinBody;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.extra.game.event.FileSelectEvent;
import com.sylefen.saas_reconfiguration.commonUtils.PermissionHelper;
import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闯关皮肤素材压缩包处理
 */
public class GameSkinHelper extends BaseActivity {
    @BindView(id = R.id.mHeader)
    public TitleBar header;
    @BindView(id = R.id.mTvSelectZip)
    public TextView selectZipText;
    @BindView(id = R.id.mIvBigPic)
    public ImageView bigPicView;
    @BindView(id = R.id.mTvBigName)
    public TextView bigNameView;
    @BindView(id = R.id.mEdtBigNodeMarginTop)
    public EditText bigMarginTopEdit;
    @BindView(id = R.id.mEdtBigNodeTextColor)
    public EditText bigTextColorEdit;
    @BindView(id = R.id.mIvSmallPic)
    public ImageView smallPicView;
    @BindView(id = R.id.mTvSmallName)
    public ColorTextView smallNameView;
    @BindView(id = R.id.mEdtSmallNodeTextColor)
    public EditText smallTextColorEdit;
    @BindView(id = R.id.mEdtSmallNodeTextBackgroundColor)
    public EditText smallTextBackgroundColorEdit;
    @BindView(id = R.id.mTvGoGoGo)
    public View goButton;
    @BindView(id = R.id.mLayoutMap)
    public View mapLayout;
    @BindView(id = R.id.mLayoutParent)
    public ViewGroup parentLayout;
    @BindView(id = R.id.mLayoutContainerTop)
    public ViewGroup containerTop;
    @BindView(id = R.id.mLayoutContainer)
    public ViewGroup container;
    @BindView(id = R.id.mLayoutContainerBottom)
    public ViewGroup containerBottom;
    @BindView(id = R.id.mTvDone)
    public View doneButton;

    /**
     * Working folder for the unzipped skin and the generated JSON; the event handler empties it
     * before each unzip.
     */
    public File skinDir;
    public PermissionHelper permissionHelper;
    /**
     * Tag of the latest file-pick request; a FileSelectEvent is handled only when its tag equals
     * this value.
     */
    public String pendingRequestTag;
    /**
     * Null until a zip parses without errors; buildIslandPreview refuses to run while it is null.
     */
    public String bgImagePath;
    /**
     * Absolute paths of line_01.png, line_02.png and so on, in index order; parseExtractedSkin
     * fills it and stops at the first missing number.
     */
    public final List<String> lineFiles = new ArrayList<>();
    public final List<String> bigNodeFiles = new ArrayList<>();
    public final List<String> smallNodeFiles = new ArrayList<>();
    /** 大节点文字上边距 */
    public int bigMarginTop;
    /**
     * Colour fields hold "#"-prefixed hex strings; a setter changes them only after
     * Color.parseColor accepts the value.
     */
    public String bigTextColor;
    public String smallTextColor;
    public String smallTextBackgroundColor;
    /**
     * Filled by buildIslandPreview with the two big nodes first, then the small nodes, so its size
     * equals lineFiles.size(); generateSkinConfig pairs entry i with lineViews entry i.
     */
    public List<View> nodeViews;// 大小节点List
    public List<View> lineViews;// 线条List
    public View.OnTouchListener touchListener;
    /**
     * Screen coordinates of the finger at ACTION_DOWN; the deltas of later moves are measured from
     * here.
     */
    public float downRawX, downRawY;// 相对于屏幕的坐标
    /**
     * Margins of the dragged view at ACTION_DOWN, to which the finger delta is added.
     */
    public int downLeftMargin, downTopMargin;
    /**
     * bottomLineView and topSmallView are faded copies in the bottom and top layers; dragging
     * lineView or smallView (views inside container) moves these copies along.
     */
    public View bottomLineView, topSmallView, lineView, smallView;


    @Override
    public void initLayout() {
        setContentView(R.layout.game_skin_helper);
    }

    @Override
    public void initData() {
        // The EventBus registration has to happen before a file is picked, or the FileSelectEvent
        // that starts the unzip would never reach onEventMainThread.
        super.initData();
        registerEventBus();
        skinDir=new File(AppConfig.getRootDir(),"GameSkin");

        header.setTitleAndCallback("闯关皮肤小助手", new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        permissionHelper = new PermissionHelper(this);
        selectZipText.setOnClickListener(this);
        goButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Each of the four watchers sends the finished text to its setter on every edit, so the
        // sample views and stored fields follow the input live.
        bigMarginTopEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBigMarginTop(s.toString());
            }
        });
        bigTextColorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBigTextColor(s.toString());
            }
        });
        smallTextColorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSmallTextColor(s.toString());
            }
        });
        smallTextBackgroundColorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSmallBackgroundColor(s.toString());
            }
        });

        // The touched view is cast to ViewGroup, so every view given this listener must be a
        // ViewGroup, or a ClassCastException is thrown.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleNodeDrag((ViewGroup) v, event);
            }
        };

        // Defaults go through the same setters as user input, so fields and sample views start in
        // agreement; colours are passed without "#" because the setters add it.
        setBigMarginTop("50");
        setBigTextColor("333333");
        setSmallTextColor("FFFFFF");
        setSmallBackgroundColor("635931");

        // 写权限（外部存储）
        permissionHelper.requestPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionHelper.PermissionCallback () {
                    @Override
                    public void onDenied() {
                        showToast("No permission");
                    }

                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onNeverAskAgain() {
                    }
                });
    }

    /**
     * 开始帮忙生成配置文件
     */
    public final void generateSkinConfig() {
        // 背景图节点
        NodeBackground nodeBackground = new NodeBackground();
        // The background entry always declares 1080x1920, whatever the size of background.png.
        nodeBackground.setHeight(1920);
        nodeBackground.setWidth(1080);
        nodeBackground.setName("background");

        // 大节点
        List<NodeBig> nodeBigList = new ArrayList<>();
        // Exactly two big-node entries are written, named big_node_01 and big_node_02 to match the
        // files parseExtractedSkin requires; the first is typed LEFT and the second RIGHT.
        for (int i = 0; i < 2; i++) {
            NodeBig nodeBig = new NodeBig();
            nodeBig.setHeight(140);
            nodeBig.setWidth(140);
            nodeBig.setTextColor(bigTextColor);
            nodeBig.setTextMarginTop(bigMarginTop);
            nodeBig.setType(i == 0 ? "LEFT" : "RIGHT");
            DecimalFormat df = new DecimalFormat("00");
            nodeBig.setName("big_node_" + df.format(i + 1));
            nodeBigList.add(nodeBig);
        }

        // 小节点
        List<NodeSmall> nodeSmallList = new ArrayList<>();
        // One entry per small-node image found, named the same way, so small_node_03 is listed
        // only if that file existed.
        for (int i = 0; i < smallNodeFiles.size(); i++) {
            NodeSmall nodeSmall = new NodeSmall();
            nodeSmall.setHeight(140);
            nodeSmall.setWidth(140);
            nodeSmall.setInfoMarginTop(74);
            nodeSmall.setTextBackgroundColor(smallTextBackgroundColor);
            nodeSmall.setTextColor(smallTextColor);
            DecimalFormat df = new DecimalFormat("00");
            nodeSmall.setName("small_node_" + df.format(i + 1));
            nodeSmallList.add(nodeSmall);
        }

        // 路径
        List<NodeXyPath> nodePathList = new ArrayList<>();
        // Centres are computed in pixels as margin plus half size, then converted to dp for
        // output. For example, leftMargin 300px and width 140px give centerX 370px; in a 1080px
        // container the half width is 540, so the node is typed LEFT.
        for (int i = 0; i < nodeViews.size(); i++) {
            NodeXyPath nodePath = new NodeXyPath();
            int centerX = ((RelativeLayout.LayoutParams) nodeViews.get(i).getLayoutParams()).leftMargin + nodeViews.get(i).getWidth() / 2;
            int centerY = ((RelativeLayout.LayoutParams) nodeViews.get(i).getLayoutParams()).topMargin + nodeViews.get(i).getHeight() / 2;
            nodePath.setBigNodeType(centerX > container.getWidth() / 2 ? "RIGHT" : "LEFT");
            // The line's size and centre come from lineViews at the same index, so each path entry
            // pairs node i with line i.
            nodePath.setLineHeight(CommonUtil.pxToDp(context, lineViews.get(i).getHeight()));
            nodePath.setLineWidth(CommonUtil.pxToDp(context, lineViews.get(i).getWidth()));
            int lineCenterX = ((RelativeLayout.LayoutParams) lineViews.get(i).getLayoutParams()).leftMargin + lineViews.get(i).getWidth() / 2;
            nodePath.setLineX(CommonUtil.pxToDp(context, lineCenterX));
            int lineCenterY = ((RelativeLayout.LayoutParams) lineViews.get(i).getLayoutParams()).topMargin + lineViews.get(i).getHeight() / 2;
            nodePath.setLineY(CommonUtil.pxToDp(context, lineCenterY));
            nodePath.setNodeX(CommonUtil.pxToDp(context, centerX));
            nodePath.setNodeY(CommonUtil.pxToDp(context, centerY));
            DecimalFormat df = new DecimalFormat("00");
            nodePath.setName("line_" + df.format(i + 1));
            nodePathList.add(nodePath);
        }

        // 皮肤配置实体
        SkinBody skinBody = new SkinBody();
        skinBody.setBackground(nodeBackground);
        skinBody.setBigNodeList(nodeBigList);
        skinBody.setSmallNodeList(nodeSmallList);
        skinBody.setNodesXyPathList(nodePathList);

        // The JSON overwrites any earlier gameSkinConfig.json in skinDir; if writing fails a toast
        // appears, and the dialog below is shown in either case.
        try {
            // 生成配置文件
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(skinDir, "gameSkinConfig.json")));
            writer.write(JsonUtils.toJson(skinBody));
            writer.close();
        } catch (IOException e) {
            showToast("配置生成失败");
        }

        // The dialog shows skinDir's path so the user can find and compress the folder's contents;
        // only a confirm button is offered.
        new ConfirmDialog(context, "完成", "请打开文件管理，全选压缩以下文件夹中的内容，上传到后台即可。\n\n" + skinDir.getPath(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(boolean checked) {
            }

            @Override
            public void onConfirm(boolean checked) {
            }
        }).hideCancel().show();
    }

    /**
     * 获取序列的两位字符串表示
     */
    public final String formatNodeIndex(int index) {
        // The "00" pattern pads to at least two digits: 1 becomes "01", 12 stays "12", 100 becomes
        // "100".
        DecimalFormat df = new DecimalFormat("00");
        return df.format(index);
    }

    /**
     * 构建预览岛屿
     */
    public final void buildIslandPreview() {
        // Hides the keyboard left open by the style fields so the preview is not covered.
        CommonUtil.hideKeyboard(getWindow().getCurrentFocus());
        if (bgImagePath == null) {
            showToast("请先选择素材压缩包");
            return;
        }
        // All three layers are cleared so a repeated preview does not stack new views on old ones.
        container.removeAllViews();
        containerTop.removeAllViews();
        containerBottom.removeAllViews();

        // The background loads asynchronously and is scaled to the parent width. For example, a
        // 540px-wide image in a 1080px parent gets scale 2.0, and tiling it in Y fills a map
        // taller than the image.
        ImageLoader.loadBitmap(this, bgImagePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                float scale = (float) parentLayout.getWidth() * 1.0f / resource.getWidth();
                int bmpWidth = resource.getWidth();
                int bmpHeight = resource.getHeight();
                Matrix matrix = new Matrix();
                matrix.preScale(scale, scale);
                Bitmap changedBmp = Bitmap.createBitmap(resource, 0, 0, bmpWidth, bmpHeight, matrix, false);
                BitmapDrawable d = new BitmapDrawable(getResources(), changedBmp);
                d.setTileModeY(Shader.TileMode.REPEAT);
                d.setDither(true);
                parentLayout.setBackground(d);
            }
        });

        mapLayout.setVisibility(View.VISIBLE);

        // 线条
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Fresh lists are made here, so views from an earlier preview drop out of the config.
        nodeViews = new ArrayList<>();
        lineViews = new ArrayList<>();
        for (int i = 0; i < lineFiles.size(); i += 1) {
            int lineMarginLeft = CommonUtil.dpToPx(this, ((i + 1) % 2 == 0 ? 190 : 30));
            int lineMarginTop = CommonUtil.dpToPx(this, (lineFiles.size() - i - 1) * 120 + 20);
            RelativeLayout.LayoutParams lineLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineLayoutParams1.setMargins(lineMarginLeft, lineMarginTop, 0, 0);
            View lineView1 = layoutInflater.inflate(R.layout.game_skin_helper_island_line, null);
            ImageLoader.loadImageOriginal((ImageView) lineView1.findViewById(R.id.mIvLine),
                    lineFiles.get(i));
            TextView lineIndexText = (TextView) lineView1.findViewById(R.id.mTvLineIndex);
            lineIndexText.setText((i + 1) + "");
            lineView1.setOnTouchListener(touchListener);
            container.addView(lineView1, lineLayoutParams1);
            lineViews.add(lineView1);

            // The last line is also drawn faded in the bottom layer at the same spot. lineView
            // keeps the container copy so that handleNodeDrag can move the faded copy with it.
            if (i == lineFiles.size() - 1) {
                // 将最后的线加在投影上面
                View lineView2 = layoutInflater.inflate(R.layout.game_skin_helper_island_line, null);
                ImageLoader.loadImageOriginal((ImageView) lineView2.findViewById(R.id.mIvLine),
                        lineFiles.get(i));
                RelativeLayout.LayoutParams lineLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lineLayoutParams2.setMargins(lineMarginLeft, lineMarginTop, 0, 0);
                containerBottom.addView(lineView2, lineLayoutParams2);
                bottomLineView = lineView2;
                lineView = lineView1;
                lineView2.setAlpha(0.3f);
            }
        }

        // 2个大节点
        for (int i = 0; i < 2; i += 1) {
            int bigMarginLeft = CommonUtil.dpToPx(this, (i == 0 ? 30 : 190));
            int bigNodeMarginTop = CommonUtil.dpToPx(this, (lineFiles.size() - i - 1) * 120 + 20);
            RelativeLayout.LayoutParams bigLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bigLayoutParams.setMargins(bigMarginLeft, bigNodeMarginTop, 0, 0);
            View bigView = layoutInflater.inflate(R.layout.game_skin_helper_island_big, null);
            ImageLoader.loadImage((ImageView) bigView.findViewById(R.id.mIvBigPic), bigNodeFiles.get(i));
            final TextView bigNameText = (TextView) bigView.findViewById(R.id.mTvBigName);
            bigNameText.setText("大节点 - " + (i == 0 ? "LEFT" : "RIGHT"));
            // The margin is applied in a posted task because the label's RelativeLayout params
            // exist only once the inflated view is laid out in its parent.
            bigNameText.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) bigNameText.getLayoutParams();
                    relativeLayoutParams.topMargin = CommonUtil.dpToPx(context, bigMarginTop);
                    bigNameText.setLayoutParams(relativeLayoutParams);
                }
            });
            bigNameText.setTextColor(Color.parseColor(bigTextColor));
            bigView.setOnTouchListener(touchListener);
            container.addView(bigView, bigLayoutParams);
            nodeViews.add(bigView);
        }

        // 若干个小节点
        for (int i = 2; i < lineFiles.size(); i += 1) {
            String smallNodeFile;
            if (i - 2 >= smallNodeFiles.size()) {
                smallNodeFile = smallNodeFiles.get(0);
            } else {
                smallNodeFile = smallNodeFiles.get(i - 2);
            }
            // Uses the same left-margin alternation and top formula as the line with the same
            // index.
            int smallMarginLeft = CommonUtil.dpToPx(this, (i + 1) % 2 == 0 ? 190 : 30);
            int smallMarginTop = CommonUtil.dpToPx(this, (lineFiles.size() - i - 1) * 120 + 20);
            RelativeLayout.LayoutParams smallLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            smallLayoutParams.setMargins(smallMarginLeft, smallMarginTop, 0, 0);
            View smallView = layoutInflater.inflate(R.layout.game_skin_helper_island_small, null);
            ImageLoader.loadImage((ImageView) smallView.findViewById(R.id.mIvSmallPic), smallNodeFile);
            ColorTextView nameText = (ColorTextView) smallView.findViewById(R.id.mTvSmallName);
            nameText.setText("第 " + (i + 1) + " 个岛屿");
            ViewColorHelper.setTextColor(nameText, Color.parseColor(smallTextColor), true);
            ViewColorHelper.setBackgroundColor(nameText, Color.parseColor(smallTextBackgroundColor), true);
            smallView.setOnTouchListener(touchListener);
            container.addView(smallView, smallLayoutParams);
            nodeViews.add(smallView);
            // i + 2 == n picks the second-to-last slot; since the loop starts at 2, it runs only
            // when n is at least 4, which parsing enforces.
            if (i + 2 == lineFiles.size()) {
                // 在顶部投影层加一个小节点
                View smallView2 = layoutInflater.inflate(R.layout.game_skin_helper_island_small, null);
                ImageLoader.loadImage((ImageView) smallView2.findViewById(R.id.mIvSmallPic), smallNodeFile);
                ColorTextView nameText2 = (ColorTextView) smallView2.findViewById(R.id.mTvSmallName);
                nameText2.setText("岛屿名称");
                ViewColorHelper.setTextColor(nameText2, Color.parseColor(smallTextColor), true);
                ViewColorHelper.setBackgroundColor(nameText2, Color.parseColor(smallTextBackgroundColor), true);
                RelativeLayout.LayoutParams smallLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                smallLayoutParams2.setMargins(CommonUtil.dpToPx(this, 30), 0, 0, 0);
                containerTop.addView(smallView2, smallLayoutParams2);
                topSmallView = smallView2;
                // smallView is set to nodeViews entry 0, the LEFT big node, so dragging that node
                // moves topSmallView horizontally.
                this.smallView = nodeViews.get(0);
                smallView2.setAlpha(0.3f);
            }
        }
    }

    /**
     * 处理节点拖动
     */
    public final boolean handleNodeDrag(final ViewGroup v, MotionEvent event) {
        // Stores the touch origin and the starting margins, and stops ancestors from intercepting,
        // so later MOVE events still reach this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            downLeftMargin = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin;
            downTopMargin = ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;
            v.requestDisallowInterceptTouchEvent(true);
        }
        // The new margin is the start margin plus the finger's travel. For example, leftMargin 100
        // at down, rawX 500 at down and 560 now give left 160. Left is clamped to the range 0 to
        // containerWidth minus viewWidth; top is clamped only at 0.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int left = (int) (downLeftMargin + event.getRawX() - downRawX);
            int top = (int) (downTopMargin + event.getRawY() - downRawY);
            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }
            if (left > container.getWidth() - v.getWidth()) {
                left = container.getWidth() - v.getWidth();
            }
            final int finalLeft = left;
            final int finalTop = top;
            // The new margins are set in a posted task on the view, so the layout change runs on
            // the view's message queue instead of inside the touch dispatch.
            v.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    layoutParams1.topMargin = finalTop;
                    layoutParams1.leftMargin = finalLeft;
                    v.setLayoutParams(layoutParams1);
                }
            });
            // The faded bottom copy follows the last line on both axes.
            if (v == lineView) {
                bottomLineView.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
                        layoutParams2.topMargin = finalTop;
                        layoutParams2.leftMargin = finalLeft;
                        bottomLineView.setLayoutParams(layoutParams2);
                    }
                });
            }
            // The faded top copy follows only horizontally; its top margin stays 0.
            if (v == smallView) {
                topSmallView.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topSmallView.getLayoutParams();
                        layoutParams2.leftMargin = finalLeft;
                        topSmallView.setLayoutParams(layoutParams2);
                    }
                });
            }
        }
        // Every event is consumed, which keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * 解析解压后的文件
     */
    public final void parseExtractedSkin() {
        // Clears the previous skin first so that stale paths never mix with the new files.
        resetSkinState();
        String msg = "";
        // Ends the loading indicator that onEventMainThread showed before unzipping.
        hideLoading();

        File bgFile = new File(skinDir, "background.png");
        if (!bgFile.exists()) {
            msg += "缺少背景图或命名不规范";
        }
        // The path is set even when the file is missing; the error branch below resets it to null.
        bgImagePath = bgFile.getPath();

        bigNodeFiles.clear();
        // Scans numbered names from 01 and stops at the first gap (at most 100), so with
        // big_node_01 and big_node_03 but no 02, only one is counted.
        for (int i = 0; i < 100; i++) {
            File file = new File(skinDir, "big_node_" + formatNodeIndex(i + 1) + ".png");
            if (!file.exists()) {
                break;
            }
            bigNodeFiles.add(file.getPath());
        }
        // Errors build up in one message, so every problem is reported in a single dialog.
        if (bigNodeFiles.size() != 2) {
            msg += "\n固定需要2个大节点图标";
        }

        smallNodeFiles.clear();
        for (int i = 0; i < 100; i++) {
            File file = new File(skinDir, "small_node_" + formatNodeIndex(i + 1) + ".png");
            if (!file.exists()) {
                break;
            }
            smallNodeFiles.add(file.getPath());
        }
        if (smallNodeFiles.size() < 2) {
            msg += "\n至少需要2个小节点图标";
        }

        lineFiles.clear();
        for (int i = 0; i < 100; i++) {
            File file = new File(skinDir, "line_" + formatNodeIndex(i + 1) + ".png");
            if (!file.exists()) {
                break;
            }
            lineFiles.add(file.getPath());
        }
        // At least four lines are required; buildIslandPreview's top-layer copy and the two
        // big-node slots depend on this.
        if (lineFiles.size() < 4) {
            msg += "\n至少需要4个线条啊";
        }

        // On any error the state is reset again, leaving bgImagePath null so that no preview can
        // start.
        if (!TextUtils.isEmpty(msg)) {
            resetSkinState();
            msg += "\n\n请按要求调整素材压缩包后再试下。";
            new ConfirmDialog(context, "错误", msg, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(boolean checked) {
                }

                @Override
                public void onConfirm(boolean checked) {
                }
            }).hideCancel().show();
            return;
        }

        // Shows the first big and small images in the sample views used for style tuning.
        ImageLoader.loadImage(bigPicView, bigNodeFiles.get(0));
        ImageLoader.loadImage(smallPicView, smallNodeFiles.get(0));
        showToast("解析成功，可以开始调整文字样式");
    }

    /**
     * 重置皮肤状态
     */
    public final void resetSkinState() {
        bgImagePath = null;
        bigNodeFiles.clear();
        smallNodeFiles.clear();
        lineFiles.clear();
        // Resource id 0 removes the image from each sample view.
        bigPicView.setImageResource(0);
        smallPicView.setImageResource(0);
    }

    /**
     * 选择压缩包
     */
    public final void pickZipFile() {
        // The current time makes each request's tag unique, so a result from an older pick does
        // not match.
        pendingRequestTag = getTagPrefix() + System.currentTimeMillis();
        FileSelectActivity.start(context, pendingRequestTag);
    }

    /**
     * Builds "#" plus the input for Color.parseColor. Partial input while typing, such as "33",
     * throws and is caught, which leaves the previous colour in both the field and the view.
     */
    public final void setBigTextColor(String color) {
        try {
            int colorInt = Color.parseColor("#" + color);
            bigTextColor = "#" + color;
            bigNameView.setTextColor(colorInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setBigMarginTop(String topStr) {
        // The value is kept as dp and converted to pixels when applied, both here and in
        // buildIslandPreview.
        bigMarginTop = CommonUtil.parseInt(topStr, 0);
        bigNameView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigNameView.getLayoutParams();
                layoutParams.topMargin = CommonUtil.dpToPx(context, bigMarginTop);
                bigNameView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Same parse-then-store pattern as setBigTextColor; invalid input leaves the old small-label
     * colour in place.
     */
    public final void setSmallTextColor(String color) {
        try {
            int colorInt = Color.parseColor("#" + color);
            smallTextColor = "#" + color;
            ViewColorHelper.setTextColor(smallNameView, colorInt, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the small label's background; the field feeds both the preview and the
     * config.
     */
    public final void setSmallBackgroundColor(String color) {
        try {
            int colorInt = Color.parseColor("#" + color);
            smallTextBackgroundColor = "#" + color;
            ViewColorHelper.setBackgroundColor(smallNameView, colorInt, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (mapLayout.getVisibility() == View.VISIBLE) {
            new ConfirmDialog(activity, "提示", "确定返回前一步吗？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(boolean checked) {

                }

                @Override
                public void onConfirm(boolean checked) {
                    mapLayout.setVisibility(View.GONE);
                }
            }).show();
        } else {
            new ConfirmDialog(activity, "提示", "确定退出小助手吗？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(boolean checked) {

                }

                @Override
                public void onConfirm(boolean checked) {
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == selectZipText) {
            pickZipFile();
        } else if (v == goButton) {
            buildIslandPreview();
        } else if (v == doneButton) {
            generateSkinConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the result to permissionHelper so that its PermissionCallback can fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Delivered on the main thread, since the handler touches views and dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileSelectEvent event) {
        if (CommonUtil.isEqual(pendingRequestTag, event.getTag())) {
            showLoading();
            // Empties skinDir before unzipping so that files from an earlier zip cannot be counted
            // by the numbered scans.
            AppConfig.deleteDir(skinDir);
            try {
                // Only the first selected file is unzipped; an empty result from unzip is treated
                // like an IOException, which leads to the same reset and toast.
                if (StorageUtils.unzip(new File(event.getFiles().get(0)), skinDir.getPath()).isEmpty()) throw new IOException("unzip failed");
                parseExtractedSkin();
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
                resetSkinState();
                showToast("解压失败，请重试");
            }
        }
    }

    /** Marks the file requests of this screen, so that its FileSelectEvent can be told apart. */
    public final String getTagPrefix() {
        // Class name plus identity hash ties the prefix to this activity instance, and pickZipFile
        // appends a timestamp to it.
        return getClass().getName() + "@" + System.identityHashCode(this) + "_";
    }

    public static void startGameSkinHelper(Context context) {
        // Plain explicit intent; the caller's Context starts this screen.
        context.startActivity(new Intent(context, GameSkinHelper.class));
    }

}
