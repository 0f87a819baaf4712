/*
 * Shows a game's level map: a background tiled vertically behind rows of round and task nodes,
 * whose positions, sizes and images come from the skin in the task-list response. Tapping a task
 * node opens that level's detail dialog. initListeners builds everything when that response
 * succeeds. It flattens rounds and their sub-rounds into mapItems and lays them out row by row
 * through addMapRow, so mapItems and itemViews stay index-aligned. EventBus handlers and onResume,
 * which iterate those lists, later refresh the header figures, single node views and the
 * last-played marker, and may reopen a level.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study_game.event.GameInfoEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.event.GameStartEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.event.QuestRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameDetailVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameInfoVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameItemVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameUserVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.NodeBig;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.NodeSmall;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.NodeXyPath;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.SkinBody;
import com.sylefen.saas_reconfiguration.modules.study_game.dialog.GameDetailDialog;
import com.sylefen.saas_reconfiguration.modules.study_game.dialog.GameStationDialog;
import com.sylefen.saas_reconfiguration.modules.study_game.model.GameItemHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameMapActivity extends BaseActivity {

    private String gameId;
    /**
     * Quest to open as soon as the map is built; while it is non-empty, openQuest skips its lock
     * check.
     */
    private String questId;
    /**
     * Passed to the quest request and to the detail dialog; when non-empty, passing the quest
     * closes this screen.
     */
    private String taskItemId;
    private GameDetailVo gameDetail;
    private List<NodeXyPath> nodePaths;
    private List<NodeBig> bigNodes;
    private List<NodeSmall> smallNodes;
    /**
     * Round-robin cursor into smallNodes advanced by nextSmallNode, so successive task nodes cycle
     * through the skin's small-node styles across all rows.
     */
    private int smallNodeIndex;
    /**
     * Top-level rounds only; reversed after layout together with bigViews so that a station index
     * picks the matching round view.
     */
    private List<GameItemVo> roundItems;
    /**
     * Quest id the local database reports for this game; the node with this id shows the
     * last-played mark.
     */
    private String currentQuestId;
    /**
     * View currently showing the last-played mark, set by bindItemView and onResume; the map
     * scrolls to it after loading.
     */
    private View lastMarkedView;

    @BindView(id = R.id.mScrollView)
    private ScrollView scrollView;
    @BindView(id = R.id.mLayoutBackground)
    LinearLayout backgroundLayout;
    @BindView(id = R.id.mViewSpace)
    private View spaceView;

    @BindView(id = R.id.mLayoutContainer)
    private LinearLayout containerLayout;
    @BindView(id = R.id.mIvBack)
    private ImageView backImage;
    @BindView(id = R.id.mTvPassCount)
    private TextView passCountText;
    @BindView(id = R.id.mTvScore)
    private TextView scoreText;
    @BindView(id = R.id.mTvRankNo)
    private TextView rankText;
    @BindView(id = R.id.mIvMore)
    private ImageView moreImage;

    private LayoutInflater inflater;

    /**
     * Opens the map with no preselected quest, so openQuest refuses locked levels.
     */
    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, GameMapActivity.class);
        intent.putExtra("gameId", gameId);
        context.startActivity(intent);
    }

    /**
     * Opens the map and then the given quest once the nodes exist; because questId is set, that
     * quest opens even if it is locked.
     */
    public static void startWithQuest(Context context, String gameId, String questId, String taskItemId) {
        Intent intent = new Intent(context, GameMapActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("questId", questId);
        intent.putExtra("taskItemId", taskItemId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.game_map_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Unregistered in onDestroy; the onEventMainThread methods below receive the posted events
        // on the main thread.
        EventBus.getDefault().register(this);

        gameId = getIntent().getStringExtra("gameId");
        questId = getIntent().getStringExtra("questId");
        taskItemId = getIntent().getStringExtra("taskItemId");
        inflater = getLayoutInflater();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read before the nodes are bound so that bindItemView can mark the matching node while
        // the rows are built.
        currentQuestId = DbHelper.getGameIdByPassId(gameId);

        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        findViewById(R.id.mLayoutSelectStation).setOnClickListener(this);

        showLoading();
        ApiRequests.fetchTaskList(gameId, new ApiCallback2() {
            @Override
            public void onSuccess(String jsonObject, int diffTime, String jsonString) {
                gameDetail = JsonUtils.fromJson2(jsonObject, GameDetailVo.class);
                // An unparseable response closes the screen, because everything below needs the
                // detail object.
                if (gameDetail == null) {
                    MessageUtil.dismissDialog();
                    MessageUtil.showToast("获取数据失败，请重试");
                    finish();
                    return;
                }

                SkinBody skinBody = gameDetail.getSkinBody();

                // The background, both node lists and the path list are all needed for layout, so
                // a skin missing any of them closes the screen instead of drawing a partial map.
                if (skinBody == null || skinBody.getBackground() == null ||
                        skinBody.getBigNodeList() == null || skinBody.getNodesXyPathList() == null ||
                        skinBody.getSmallNodeList() == null) {
                    MessageUtil.dismissDialog();
                    MessageUtil.showToast("闯关配置错误，请联系管理员");
                    finish();
                    return;
                }

                String url = skinBody.getBackground().getUrl();
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = resource;

                        // Scales the image to the screen width while keeping its aspect ratio,
                        // e.g. a 540-px-wide image on a 1080-px screen gets scale 2.0 and becomes
                        // 1080 px wide and twice as tall.
                        float scale = (CommonUtil.getScreenWidth(GameMapActivity.this.activity) * 1.0F) / bitmap.getWidth();

                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        // 长和宽放大缩小的比例
                        matrix.preScale(scale, scale);
                        // bmp3:缩小或者是放大后的图片
                        Bitmap bmp3 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

                        BitmapDrawable background = new BitmapDrawable(getResources(), bmp3);
                        // Repeating vertically lets a short image cover a map taller than the
                        // scaled bitmap.
                        background.setTileModeY(Shader.TileMode.REPEAT);
                        background.setDither(true);

                        backgroundLayout.setBackground(background);
                    }
                };

                // A failed image request is only printed; the nodes are still built, without the
                // background.
                try {
                    Glide.with(GameMapActivity.this)
                            .asBitmap()
                            .load(url)
                            .into(target);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                nodePaths = skinBody.getNodesXyPathList();
                bigNodes = skinBody.getBigNodeList();
                smallNodes = skinBody.getSmallNodeList();

                passCountText.setText("通关" + gameDetail.getPassQuestedNum());
                scoreText.setText("分数" + gameDetail.getTotalScore());
                if (gameDetail.getOrdSqu() <= 0) {
                    rankText.setText("暂无排名");
                } else {
                    rankText.setText("排名" + gameDetail.getOrdSqu());
                }

                bigViews = new ArrayList<>();
                roundItems = new ArrayList<>();
                mapItems = new ArrayList<>();
                itemViews = new ArrayList<>();

                // Each round is followed by its sub-rounds, tagged by position: a first round with
                // two tasks gives "1.", "1.1", "1.2", then the next round is "2.".
                List<GameItemVo> rounds = gameDetail.getRoundLs();
                int index = 1;
                for (int i = 0; i < rounds.size(); i++, index++) {
                    roundItems.add(rounds.get(i));
                    mapItems.add(new GameItemHolder(rounds.get(i), true, index + "."));

                    List<GameItemVo> tasks = rounds.get(i).getSubRoundLs();
                    for (int j = 0; j < tasks.size(); j++) {
                        mapItems.add(new GameItemHolder(tasks.get(j), false, index + "." + (j + 1)));
                    }
                }

                // 填充关卡节点
                int lines = mapItems.size() / nodePaths.size();
                // Each row holds one node per path entry, e.g. 11 items over 5 paths give 2 full
                // rows and rest 1, which needs a third, partial row.
                int rest = mapItems.size() % nodePaths.size();

                // Views enter itemViews in the same order as mapItems, so the tapped view's index
                // finds its item; only task (small) nodes get this listener.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openQuest(mapItems.get(itemViews.indexOf(v)).item);
                    }
                };

                // Sums the dp values returned by addMapRow, adds 120 dp and converts to pixels;
                // when the map is shorter than the screen, the spacer takes the difference so the
                // content fills the height.
                int itemHeight = 0;
                for (int i = 0; i < lines; i++) {
                    itemHeight += addMapRow(i, listener);
                }
                if (rest > 0) itemHeight += addMapRow(lines, listener);

                int screenHeight = CommonUtil.getScreenHeight(GameMapActivity.this);
                itemHeight += 120;
                int extra = screenHeight - CommonUtil.dipToPx(GameMapActivity.this, itemHeight);
                if (extra > 0) {
                    spaceView.getLayoutParams().height = extra;
                }

                // Both lists were filled in the same order, so reversing them together keeps
                // station index i pointing at round i's view.
                Collections.reverse(bigViews);
                Collections.reverse(roundItems);

                // If no node matched currentQuestId this is null and the view scrolls to the
                // bottom, where the first rows sit.
                scrollToView(lastMarkedView);
                MessageUtil.dismissDialog();

                // Runs after layout so the requested quest can be found among mapItems.
                if (!TextUtils.isEmpty(questId)) openInitialQuest();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                dismissLoading();
                MessageUtil.showToast(errMessage);
                finish();
            }
        });
    }

    /**
     * False until the first onResume ends, so the refresh below runs only when the user returns to
     * this screen.
     */
    private boolean hasResumed;
    /**
     * Set by the QuestRefreshEvent handler; the reload waits until this screen is visible again.
     */
    private boolean reloadPending;
    private String pendingGameId;
    private String pendingQuestId;

    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            String latestQuestId = DbHelper.getGameIdByPassId(gameId);
            // The database may now hold a different last-played quest, so the mark moves to the
            // first node with that id and the map scrolls to it.
            if (!CommonUtil.isEqual(currentQuestId, latestQuestId)) {
                currentQuestId = latestQuestId;
                if (lastMarkedView != null) lastMarkedView.findViewById(R.id.mIvLastMark).setVisibility(View.GONE);

                for (int i = 0; i < mapItems.size(); i++) {
                    if (CommonUtil.isEqual(currentQuestId, mapItems.get(i).item.getQuestId())) {
                        itemViews.get(i).findViewById(R.id.mIvLastMark).setVisibility(View.VISIBLE);
                        lastMarkedView = itemViews.get(i);
                        scrollToView(lastMarkedView);
                        break;
                    }
                }
            }

            if (reloadPending) {
                reloadPending = false;

                showLoading();
                // Fetches the quest named by the event and opens it, replacing the dialog that the
                // event handler cancelled.
                ApiRequests.fetchGameQuestDetail(pendingGameId, pendingQuestId, new ApiCallback2() {
                    @Override
                    public void onSuccess(String jsonObject, int diffTime, String jsonString) {
                        GameItemVo item = JsonUtils.fromJson2(jsonObject, GameItemVo.class);
                        openQuest(item);
                    }

                    @Override
                    public void onFailure(int errCode, String errMessage) {
                        dismissLoading();
                        MessageUtil.showToast(errMessage);
                    }
                });
            }
        }
        hasResumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.mIvMore:
                // Both options appear only when both preference flags are true; otherwise only the
                // introduction entry is shown.
                boolean gameDownload = ModulePrefs.getBoolean2("V4M107", false);
                boolean gameInfo = ModulePrefs.getBoolean2("V4M015", true);
                if(gameDownload && gameInfo){
                    new BottomMenuDialog(this
                            , new String[]{
                            "离线下载", "关卡简介"
                    }, new BottomMenuDialog.BottomMenuListener() {
                        @Override
                        public void onSelect(int position) {
                            if(0 == position){
                                GameDownloadActivity.start(context, gameId);
                            }else{
                                if(null != gameDetail){
                                    GameInfoActivity.start(GameMapActivity.this, gameDetail.getName(), gameDetail.getDescription());
                                }
                            }
                        }
                    }).show();
                }else{
                    new BottomMenuDialog(GameMapActivity.this, new String[]{"关卡简介"}, new BottomMenuDialog.BottomMenuListener() {
                        @Override
                        public void onSelect(int position) {
                            if(null != gameDetail){
                                GameInfoActivity.start(GameMapActivity.this, gameDetail.getName(), gameDetail.getDescription());
                            }
                        }
                    }).show();
                }
                break;
            case R.id.mLayoutSelectStation:
                // The dialog gets the reversed round list, and the chosen index is looked up in
                // the equally reversed bigViews.
                new GameStationDialog(this, roundItems, new GameStationDialog.OnStationSelectListener() {
                    @Override
                    public void onStationSelected(int index) {
                        scrollToView(bigViews.get(index));
                    }
                }).show();
                break;
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    /**
     * Builds one row from nodePaths.size() consecutive map items starting at row * size, puts it
     * at the top of the container and returns the first node's bottom edge in dp, used by the
     * caller as the row height.
     */
    private int addMapRow(int row, View.OnClickListener listener) {
        int offsetY = 0;
        int size = nodePaths.size();
        int row0 = row * size;
        ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.game_map_activity_item, null);
        RelativeLayout lineLayout = (RelativeLayout) itemLayout.findViewById(R.id.mLayoutLineContainer);
        RelativeLayout itemContainer = (RelativeLayout) itemLayout.findViewById(R.id.mLayoutItemContainer);

        // Map不满一行时，计算Y轴偏移
        if (mapItems.size() - row0 <= size) {
            // 备份当前小节点索引
            int index = smallNodeIndex;

            // For the last row (full or partial) offsetY becomes the path y minus half the height
            // of the last present node, which lifts the row so that node's top edge sits at 0;
            // e.g. nodeY 300 and height 80 give offsetY 260. This dry pass consumes small-node
            // styles, so smallNodeIndex is saved before it and restored after, letting the real
            // pass below reuse the same styles.
            for (int i = 0; i < size; i++) {
                if (row0 + i < mapItems.size()) {
                    GameItemHolder it = mapItems.get(row0 + i);
                    if (it != null) {
                        if (it.selected) {
                            offsetY = nodePaths.get(i).getNodeY() - (int) (findBigNode(nodePaths.get(i).getBigNodeType()).getHeight() / 2.0F);
                        } else {
                            offsetY = nodePaths.get(i).getNodeY() - (int) (nextSmallNode().getHeight() / 2.0F);
                        }
                    }
                }
            }

            // 还原当前小节点索引
            smallNodeIndex = index;
        }
        int lineMargin = 0;

        // Full width, wrap content.
        itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        for (int i = 0; i < size; i++) {
            if (row0 + i >= mapItems.size()) break;
            NodeXyPath nodePath = nodePaths.get(i);
            GameItemHolder item = mapItems.get(row0 + i);

            // The very last map item gets no connecting line, since no node follows it.
            if (row0 + i == mapItems.size() - 1) {
                // 最后一个不需要连线
            } else {
                View line = inflater.inflate(R.layout.game_map_activity_map_item_line, null);
                // Line geometry comes from the same path entry and is shifted by the same offsetY
                // as the node.
                lineLayout.addView(line, createNodeParams(nodePath.getLineX(), nodePath.getLineY() - offsetY, nodePath.getLineWidth(), nodePath.getLineHeight()));
                ImageLoaderUtils.loadImage((ImageView) line.findViewById(R.id.mIvLine), nodePath.getUrl());
            }

            if (item.selected) {
                View bigItem = inflater.inflate(R.layout.game_map_activity_map_item_big, null);
                ImageView picImage = (ImageView) bigItem.findViewById(R.id.mIvBigPic);
                TextView nameText = (TextView) bigItem.findViewById(R.id.mTvBigName);

                NodeBig node = findBigNode(nodePath.getBigNodeType());
                itemContainer.addView(bigItem, createNodeParams(nodePath.getNodeX(), nodePath.getNodeY() - offsetY, node.getWidth(), node.getHeight()));

                // Only slot 0 sets lineMargin: nodeY + half height − offsetY, the bottom of the
                // row's first node.
                if (i == 0) {
                    lineMargin = nodePath.getNodeY() + (int) (node.getHeight() / 2.0F) - offsetY;
                }

                // Moves the name label down by the node's configured margin, converted from dp.
                int dimension = CommonUtil.dipToPx(this, node.getTextMarginTop());
                ((RelativeLayout.LayoutParams) nameText.getLayoutParams()).setMargins(0, dimension, 0, 0);
                nameText.setTextColor(Color.parseColor(node.getTextColor()));

                ImageLoaderUtils.loadImage(picImage, node.getUrl());

                // Label is the position tag followed by the item name, e.g. "1.2" plus the task
                // name.
                nameText.setText(item.tag + item.item.getName());

                // Round views go into both lists: bigViews for station jumps and itemViews to keep
                // index alignment with mapItems.
                bigViews.add(bigItem);
                itemViews.add(bigItem);
            } else {
                View smallItem = inflater.inflate(R.layout.game_map_activity_map_item_small, null);
                ImageView picImage = (ImageView) smallItem.findViewById(R.id.mIvSmallPic);
                View layout = smallItem.findViewById(R.id.mLayoutScore);
                ColorTextView nameText = (ColorTextView) smallItem.findViewById(R.id.mTvSmallName);

                // Takes the next style in rotation, matching what the dry pass above used for this
                // slot.
                NodeSmall node = nextSmallNode();
                itemContainer.addView(smallItem, createNodeParams(nodePath.getNodeX(), nodePath.getNodeY() - offsetY, node.getWidth(), node.getHeight()));

                if (i == 0) {
                    lineMargin = nodePath.getNodeY() + (int) (node.getHeight() / 2.0F) - offsetY;
                }

                int margin_top = CommonUtil.dipToPx(this, node.getInfoMarginTop());
                ((RelativeLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, margin_top, 0, 0);
                nameText.getColorTextViewHelper().setTextColor(Color.parseColor(node.getTextColor()), true);
                nameText.getColorTextViewHelper().setBackgroundColor(Color.parseColor(node.getTextBackgroundColor()), true);

                ImageLoaderUtils.loadImage(picImage, node.getUrl());

                nameText.setText(item.tag + item.item.getName());

                itemViews.add(smallItem);

                smallItem.setOnClickListener(listener);

                // Sets lock or pass icon, stars and the last-played mark on this task node.
                bindItemView(item.item, smallItem);
            }
        }
        // Inserting at index 0 puts each new row above the previous one, so the map starts at the
        // bottom and rises.
        containerLayout.addView(itemLayout, 0);
        return lineMargin;
    }

    /**
     * Converts dp to pixels and sets margins so (x, y) is the node's centre; e.g. x 100 dp and
     * width 40 dp at density 2 give a left margin of 200 − 40 = 160 px.
     */
    private RelativeLayout.LayoutParams createNodeParams(int x, int y, int width, int height) {
        x = CommonUtil.dipToPx(this, x);
        y = CommonUtil.dipToPx(this, y);
        width = CommonUtil.dipToPx(this, width);
        height = CommonUtil.dipToPx(this, height);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins((int) (x - width / 2.0F), (int) (y - height / 2.0F), 0, 0);
        return layoutParams;
    }

    /**
     * Returns the first big-node style whose type equals the path's type, or a new NodeBig when
     * none matches.
     */
    private NodeBig findBigNode(String type) {
        for (NodeBig it : bigNodes) {
            if (CommonUtil.isEqual(it.getType(), type)) return it;
        }
        return new NodeBig();
    }

    /**
     * Hands out small-node styles in rotation: with 3 styles, the call at index 2 returns the
     * third style and resets the cursor to 0.
     */
    private NodeSmall nextSmallNode() {
        NodeSmall item = smallNodes.get(smallNodeIndex++);

        if (smallNodeIndex >= smallNodes.size()) {
            smallNodeIndex = 0;
        }
        return item;
    }

    /**
     * bigViews holds round views only, while mapItems and itemViews share one index for every
     * node.
     */
    List<View> bigViews;
    List<GameItemHolder> mapItems;
    List<View> itemViews;

    /**
     * Sets a task node's status icon, star row and last-played mark; called during layout and
     * again when one item is reloaded.
     */
    private void bindItemView(GameItemVo item, View view) {
        ImageView scoreImage = (ImageView) view.findViewById(R.id.mIvScore);
        ImageView star1 = (ImageView) view.findViewById(R.id.mIvStart1);
        ImageView star2 = (ImageView) view.findViewById(R.id.mIvStart2);
        ImageView star3 = (ImageView) view.findViewById(R.id.mIvStart3);
        ImageView mark = (ImageView) view.findViewById(R.id.mIvLastMark);

        // Lock takes precedence over pass state: a locked item shows the lock icon whatever its
        // pass flag.
        scoreImage.setImageResource("lock".equals(item.getLockFlag()) ? R.drawable.v4_pic_game2_icon_lock :
                (item.isQuestPass() ? R.drawable.v4_pic_game2_icon_pass : R.drawable.v4_pic_game2_icon_unpass));

        // Highlights one star per point up to three, e.g. 2 lights the first two and greys the
        // third; 0 or below greys all.
        int starNum = item.getBestQuestStarNum();

        if (starNum >= 3) {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_map_star_hl);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_map_star_hl);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_map_star_hl);
        } else if (starNum >= 2) {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_map_star_hl);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_map_star_hl);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_map_star_nor);
        } else if (starNum > 0) {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_map_star_hl);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_map_star_nor);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_map_star_nor);
        } else {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_map_star_nor);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_map_star_nor);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_map_star_nor);
        }

        // A match also records this view so later updates can clear its mark.
        if (CommonUtil.isEqual(currentQuestId, item.getQuestId())) {
            mark.setVisibility(View.VISIBLE);
            lastMarkedView = view;
        } else {
            mark.setVisibility(View.GONE);
        }
    }

    /**
     * Only one detail dialog exists at a time; a new fetch or a QuestRefreshEvent cancels the
     * current one.
     */
    private GameDetailDialog gameDialog;

    private void openQuest(GameItemVo item) {
        // Locked quests are refused only when the screen was not launched for a specific quest.
        if (TextUtils.isEmpty(questId) && "lock".equals(item.getLockFlag())) {
            MessageUtil.showToast("前面的关卡还没有通过，不能跳过该关卡。");
            return;
        }

        showLoading();
        ApiRequests.fetchGameQuests(item.getGameId(), item.getQuestId(), taskItemId, new ApiCallback2() {
            @Override
            public void onSuccess(String jsonObject, int diffTime, String jsonString) {

                dismissLoading();
                GameItemVo item = JsonUtils.fromJson2(jsonObject, GameItemVo.class);

                // Dropping the previous dialog first prevents two dialogs from stacking when
                // requests overlap.
                if (gameDialog != null){
                    gameDialog.cancel();
                }

                // The reply may arrive after the activity closed, when showing a dialog would
                // fail.
                if (isFinishing() || isDestroyed()) return;

                gameDialog = new GameDetailDialog(context, item, taskItemId);
                // In task mode the dialog cannot be dismissed by tapping outside, and passing the
                // quest finishes this screen.
                if(!TextUtils.isEmpty(taskItemId)){
                    gameDialog.canceledOnTouchOutside = false;
                    gameDialog.listener = new GameDetailDialog.OnPassListener() {
                        @Override
                        public void onPass() {
                            finish();
                        }
                    };
                }

                gameDialog.show();
                dismissLoading();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                dismissLoading();
                MessageUtil.showToast(errMessage);
            }
        });
    }

    /**
     * Posted so that it runs after pending layout, when view positions are known; the target is
     * centred vertically on the screen.
     */
    private void scrollToView(final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                } else {
                    // Adds the top of the view's grandparent, which lies within the scroll
                    // content, to the view's own top inside its parent.
                    int top = view.getTop() + ((View) view.getParent().getParent()).getTop();
                    // Half the screen minus half the view, e.g. 1920-px screen and 200-px view
                    // give 860, so the view lands mid-screen.
                    int offset = (int) (CommonUtil.getScreenHeight(GameMapActivity.this.activity) / 2.0F - view.getHeight() / 2.0F);
                    scrollView.smoothScrollTo(0, top - offset);
                }
            }
        });
    }


    /**
     * Updates the pass count, score and rank from the event, ignoring it if any layer is null; a
     * rank of 0 or below shows "no rank".
     */
    public void onEventMainThread(GameInfoEvent event) {
        if (event == null) return;
        GameInfoVo gameData = event.gameInfo;
        if (gameData == null) return;
        GameUserVo info = gameData.getMyRank();
        if (info == null) return;

        passCountText.setText("通关" + gameData.getPassCount());
        scoreText.setText("分数" + info.getScore());
        if (info.getRankNum() <= 0) {
            rankText.setText("暂无排名");
        } else {
            rankText.setText("排名" + info.getRankNum());
        }
    }

    /**
     * Handles only events for this game. It finds the node whose quest id equals event.second,
     * clears the old mark and reloads that node, then reloads the first later node that is not a
     * round.
     */
    public void onEventMainThread(GameStartEvent event) {
        if (!CommonUtil.isEqual(gameId, event.first)) return;
        final String nextQuestId = event.first;
        final String nextGameId = event.second;
        int nextIndex = -1;
        for (int i = 0; i < mapItems.size(); i++) {
            if (CommonUtil.isEqual(nextGameId, mapItems.get(i).item.getQuestId())) {
                nextIndex = i;
                break;
            }
        }

        if (nextIndex == -1) return;

        if (lastMarkedView != null) lastMarkedView.findViewById(R.id.mIvLastMark).setVisibility(View.GONE);
        loadItem(nextQuestId, nextGameId, nextIndex);

        for (int i = nextIndex + 1; i < mapItems.size(); i++) {
            if (mapItems.get(i).selected) continue;
            final GameItemVo item = mapItems.get(i).item;
            loadItem(item.getGameId(), item.getQuestId(), i);
            break;
        }
    }

    /**
     * Fetches one quest and, on success, replaces mapItems' entry and rebinds the view at the same
     * index, which may move the last-played mark onto it.
     */
    private void loadItem(String nextQuestId, String nextGameId, final int nextIndex) {
        ApiRequests.fetchGameQuestDetail(nextQuestId, nextGameId, new ApiCallback2() {
            @Override
            public void onSuccess(String jsonObject, int diffTime, String jsonString) {
                GameItemVo item = JsonUtils.fromJson2(jsonObject, GameItemVo.class);
                if (item == null) return;
                mapItems.get(nextIndex).item = item;
                bindItemView(item, itemViews.get(nextIndex));
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                MessageUtil.showToast(errMessage);
            }
        });

    }

    /**
     * Only records the request and closes the open dialog; onResume does the reload when the
     * screen returns.
     */
    public void onEventMainThread(QuestRefreshEvent event) {
        if (!CommonUtil.isEqual(gameId, event.first)) return;

        reloadPending = true;
        pendingGameId = event.first;
        pendingQuestId = event.second;

        if(gameDialog != null){
            gameDialog.cancel();
        }
    }

    /**
     * Opens the first map item whose quest id equals the launch quest; nothing happens if the map
     * is not built or no item matches.
     */
    private void openInitialQuest() {
        if(null == mapItems){
            return;
        }
        for (GameItemHolder item : mapItems){
            if(item == null || item.item == null){
                continue;
            }

            if(CommonUtil.isEqual(questId, item.item.getQuestId())){
                openQuest(item.item);
                return;
            }
        }
    }
}
