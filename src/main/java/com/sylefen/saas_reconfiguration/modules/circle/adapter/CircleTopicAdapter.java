/*
 * Renders a circle's topic feed in a ListView with four row layouts: votes, plain text, one
 * picture and several pictures, chosen per item by getItemViewType. getView inflates the matching
 * layout when no recycled row is given, then runs a set of bind helpers. Most helpers first reset
 * their views and then fill them from the item. Only one topic's voice clip is active at a time:
 * playingPosition marks that row, voicePlayer drives its seek bar and time labels, and a wake lock
 * is held while it plays. Callers set hightLight for search highlighting and joinStatus to allow
 * opening details, and call stopPlaying or releaseAll to halt audio.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleVoteInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.util.AnonymousUser;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicAwesomeEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.joda.time.DateTime;

/**
 * Circle topic adapter
 */
public final class CircleTopicAdapter extends BaseListAdapter<TopicVo> {
    /**
     * Position of the row whose voice player is active, or -1 for none. bindVoice compares it with
     * each position to choose between the active and idle voice views.
     */
    private int playingPosition = -1;
    /**
     * Rows at positions below this count may show the pin icon. Both constructors overwrite it
     * with the ModulePrefs value under key V4M032, falling back to 10.
     */
    private int topLimit = 10;//精选帖置顶限量
    /**
     * Text handed to CommonUtil.highlightText for titles and content. It is read at bind time, so
     * a change shows only once the list is redrawn.
     */
    public String hightLight;
    /**
     * Only the value 2 lets row clicks open topic or vote details; any other value shows a toast
     * asking the user to join the circle. The two-argument constructor leaves it at 2.
     */
    public int joinStatus = 2;
    /**
     * Null until the first play tap, replaced by a new controller on each later play tap, and set
     * back to null by releaseAll.
     */
    private AudioPlayerController voicePlayer;

    public CircleTopicAdapter(Context context, List<TopicVo> items) {
        super(context, items);
        this.topLimit = ModulePrefs.getInt("V4M032", 10);
        // Needed in both constructors, because bindVoice, stopPlaying and releaseAll all use
        // wakeLock directly.
        initWakeLock();
    }

    public CircleTopicAdapter(Context context, List<TopicVo> items, int joinStatus) {
        super(context, items);
        this.topLimit = ModulePrefs.getInt("V4M032", 10);
        this.joinStatus = joinStatus;
        initWakeLock();
    }

    private PowerManager mgr;
    private PowerManager.WakeLock wakeLock;

    private void initWakeLock() {
        this.mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP combined with FULL_WAKE_LOCK turns the screen on and keeps it on
        // while held. The tag "AUDIO" only labels the lock.
        this.wakeLock = mgr.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK),
                "AUDIO");
        // Without reference counting, one release undoes any number of acquires. Repeated play
        // taps followed by a single pause therefore still drop the lock.
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public void setItems(List<TopicVo> items) {
        // Replaces only the list reference; callers refresh the list themselves.
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 3, so that the ListView
        // recycler keeps each layout in its own pool.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据动态类型和是否有图片判断ViewType
        TopicVo topicVo = getItem(position);
        // 投票
        if ("VT03".equals(topicVo.getType())) {
            // Vote topics always use the vote layout, whatever images they carry.
            return 0;
            // 普通动态
        } else if ("UR01".equals(topicVo.getType())) {
            // For UR01 topics the picture count picks the layout: none gives 1, exactly one gives
            // 2, and two or more give 3. For example, three URLs give type 3.
            List<String> picUrlList = topicVo.getImgURLs();
            if (picUrlList == null || picUrlList.isEmpty()) {
                return 1;
            } else if (picUrlList.size() == 1) {
                return 2;
            } else {
                return 3;
            }
        }
        // Topics of any other type are drawn as plain text.
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each case inflates its own layout only when convertView is null. The recycler hands back
        // only rows of the same view type, so the cached child ids looked up below exist.
        switch (getItemViewType(position)) {
            case 1://纯文字
                return createTextItem(convertView, position);
            case 2://一张图
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_circle_topic_pic_one, null);
                }
                bindUser(convertView, position);
                bindTime(convertView, position);
                bindStick(convertView, position);
                bindGroupTag(convertView, position);
                bindLike(convertView, position);
                bindComment(convertView, position);
                bindVoice(convertView, position);
                bindDivider(convertView, position);
                bindTitleContent(convertView, position);
                final List<String> imgURLs = getItem(position).getImgURLs();
                ImageView iv_pic_01 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_pic_01);
                if (imgURLs != null && !imgURLs.isEmpty()) {
                    iv_pic_01.setVisibility(View.VISIBLE);
                    // The loading drawable is set before the load starts, so a recycled row stops
                    // showing its previous picture at once.
                    iv_pic_01.setImageResource(R.drawable.pic_load_ing);
                    ImageLoaderUtils.loadImageNoPlaceholder(iv_pic_01, imgURLs.get(0));
                    iv_pic_01.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the viewer on the full URL list, starting at index 0.
                            PictureViewerActivity.start(context, imgURLs, 0);
                        }
                    });
                } else {
                    iv_pic_01.setVisibility(View.GONE);
                }
                bindClick(convertView, position);
                return convertView;
            case 3://多张图
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_circle_topic_pic_nine, null);
                }
                bindUser(convertView, position);
                bindTime(convertView, position);
                bindStick(convertView, position);
                bindGroupTag(convertView, position);
                bindLike(convertView, position);
                bindComment(convertView, position);
                bindVoice(convertView, position);
                bindDivider(convertView, position);
                bindTitleContent(convertView, position);
                bindPictures(convertView, position);
                bindClick(convertView, position);
                return convertView;
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_circle_vote, null);
                }
                bindUser(convertView, position);
                bindTime(convertView, position);
                bindStick(convertView, position);
                bindGroupTag(convertView, position);
                bindLike(convertView, position);
                bindComment(convertView, position);
                TopicVo item_title = getItem(position);
                TextView tv_title = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_title);
                if (item_title != null && !TextUtils.isEmpty(item_title.getTitle())) {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(item_title.getTitle());
                    // Highlighting runs after setText, so it applies to the final title text.
                    CommonUtil.highlightText(tv_title, hightLight);
                } else {
                    tv_title.setVisibility(View.GONE);
                }
                TopicVo item_icon = getItem(position);
                ImageView iv_vote_icon = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_vote_icon);
                // The default vote image is set first and replaced only when the topic has at
                // least one image URL, so a recycled row does not keep another vote's picture.
                iv_vote_icon.setImageResource(R.drawable.v4_pic_circle_img_vote_default);
                if (item_icon != null && !CommonUtil.isCollectionEmpty(item_icon.getImgURLs())) {
                    ImageLoaderUtils.loadImage(iv_vote_icon, item_icon.getImgURLs().get(0));
                }
                TopicVo item_vote_time = getItem(position);
                TextView tv_vote_time = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_vote_time);
                if (item_vote_time == null) {
                    tv_vote_time.setVisibility(View.GONE);
                } else {
                    tv_vote_time.setVisibility(View.VISIBLE);
                    // The start time includes the year and the end time omits it, following the
                    // patterns yyyy/MM/dd HH:mm and MM/dd HH:mm after the label.
                    DateTime createDate = new DateTime(item_vote_time.getCreateDate());
                    DateTime endDate = new DateTime(item_vote_time.getEndDate());
                    String time = "投票时间：";
                    time += createDate.toString("yyyy/MM/dd HH:mm");
                    time += " ~ ";
                    time += endDate.toString("MM/dd HH:mm");
                    tv_vote_time.setText(time);
                }
                final TopicVo item_2 = getItem(position);
                if (item_2 != null) {
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // joinStatus is read at click time, so a later change also applies to
                            // rows that are already bound.
                            if (joinStatus != 2) {
                                MessageUtil.showToast("请先加入该圈子");
                                return;
                            }
                            Intent intent = new Intent(context, CircleVoteInfoActivity.class);
                            intent.putExtra("SubjectId", item_2.getSubjectId());
                            context.startActivity(intent);
                        }
                    });
                }
                return convertView;
            default:
                return createTextItem(convertView, position);
        }
    }

    /**
     * 用户
     */
    private void bindUser(View convertView, final int position) {
        // 三部曲：实体数据、逻辑数据、监听器
        // 实体数据
        TopicVo item = getItem(position);
        // The avatar is reset to the default image and the name to empty text first, so a recycled
        // row shows nothing stale when the item or its user is missing.
        TextView tv_name = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_name);
        ImageView iv_avatar = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_avatar);
        iv_avatar.setImageResource(R.drawable.head_person);
        tv_name.setText("");
        // 逻辑数据
        if (item == null || item.getUser() == null) {
            // Clearing both tags makes any listeners left on recycled views from an earlier bind
            // return without doing anything.
            iv_avatar.setTag(R.id.public_tag_001, null);
            tv_name.setTag(null);
        } else {
            if (item.isAnonymous()) {//匿名
                // Anonymous topics get a generated avatar and nickname, looked up by the topic id
                // rather than by the user. Their tags are cleared, so taps on them do nothing.
                AnonymousUser profile = NicknameGenerator.getProfile(item.getId());
                iv_avatar.setTag(R.id.public_tag_001, null);
                tv_name.setTag(null);
                iv_avatar.setImageResource(profile.avatarRes);
                tv_name.setText(profile.nickname);
            } else {//非匿名
                final User user = item.getUser();
                // The topic is stored on the name's default tag and on the avatar under
                // public_tag_001. Each listener reads the topic back from its tag at click time,
                // so it follows whatever topic the view was last bound to.
                tv_name.setTag(item);
                tv_name.setText(user.getNickName());
                iv_avatar.setTag(R.id.public_tag_001, item);
                ImageLoaderUtils.loadAvatar(iv_avatar, user.getAvasterURL(), user.getSex());
                iv_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getTag(R.id.public_tag_001) == null) {
                            return;
                        }
                        // The checks are repeated because the listener acts only on what the tag
                        // holds when the click happens.
                        TopicVo item = (TopicVo) v.getTag(R.id.public_tag_001);
                        if (item == null || item.getUser() == null || item.isAnonymous()) {
                            return;
                        } else {
                            User user = item.getUser();
                            Intent int_person_information = new Intent(context, PersonInfoActivity.class);
                            // Here userId is passed exactly as getUserId returns it, whereas
                            // AwesomeUserAdapter converts it to a String first.
                            int_person_information.putExtra("userId", user.getUserId());
                            int_person_information.putExtra("name", user.getNickName());
                            context.startActivity(int_person_information);
                        }
                    }
                });
                tv_name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }
                        TopicVo item = (TopicVo) v.getTag();
                        if (item != null && item.getUser() != null && !item.isAnonymous()) {
                            User user = item.getUser();
                            Intent int_person_information = new Intent(context, PersonInfoActivity.class);
                            int_person_information.putExtra("userId", user.getUserId());
                            int_person_information.putExtra("name", user.getNickName());
                            context.startActivity(int_person_information);
                        } else {
                            return;
                        }
                    }
                });
            }
        }
    }

    /**
     * 时间
     */
    private void bindTime(View convertView, int position) {
        // 实体数据
        TopicVo item = getItem(position);
        TextView tv_time = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_time);
        // The text is cleared first, so a null item leaves the label empty. Otherwise
        // formatTimeAgo turns the creation date into a relative label.
        tv_time.setText("");
        // 逻辑数据
        if (item != null) {
            tv_time.setText(TimeUtils.formatTimeAgo(item.getCreateDate()));
        }
    }

    /**
     * 置顶
     */
    private void bindStick(View convertView, int position) {
        // 实体数据
        TopicVo item = getItem(position);
        View iv_stick = ViewHolderUtil.findViewCached(convertView, R.id.iv_stick);
        iv_stick.setVisibility(View.GONE);
        // 逻辑数据
        if (item != null && item.getTopFlag() != 0 && position < topLimit) {
            iv_stick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 圈子标签
     */
    private void bindGroupTag(View convertView, int position) {
        // 实体数据
        TopicVo item = getItem(position);
        TextView tv_tag = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_tag);
        tv_tag.setVisibility(View.GONE);
        // 逻辑数据
        if (item != null) {
            // The label is "来自 · " followed by the group name; for a null item the tag stays
            // hidden.
            tv_tag.setText("来自 · " + item.getGroupName());
            tv_tag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点赞
     */
    private void bindLike(View convertView, int position) {
        // 三部曲：实体数据、逻辑数据、监听器
        // 实体数据
        TopicVo item = getItem(position);
        ImageView iv_like = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_like);
        TextView tv_like = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_like);
        // The count is reset to "0" and overwritten only when the topic has a non-empty awesome
        // count.
        tv_like.setText("0");
        // 逻辑数据
        if (item == null) {
            tv_like.setTag(null);
            // For a null item the method returns before any listener is set.
            return;
        } else {
            // The highlighted icon is used when the current user has already liked this topic.
            iv_like.setImageResource(item.isDoYouAwesomed() ? R.drawable.v4_pic_circle_icon_like_hl : R.drawable.v4_pic_circle_icon_like);
            // Both views carry the topic as their tag, so a single shared listener can serve both
            // the icon and the count.
            iv_like.setTag(item);
            tv_like.setTag(item);
            if (!TextUtils.isEmpty(item.getAwasomCount())) {
                tv_like.setText(item.getAwasomCount());
            }
        }
        // 监听器
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                final TopicVo obj = (TopicVo) v.getTag();
                // The like is sent through ApiRequests.viewSubject with the subject id. The
                // callbacks only show toasts and update local state.
                ApiRequests.viewSubject(obj.getSubjectId(), new ApiCallback() {

                    @Override
                    public void onSuccess(String response) {
                        MessageUtil.showToast(context.getString(R.string.circle_topicInfo_praiseSucceed));
                        int praiseCount = 0;
                        try {
                            // The local count is bumped instead of being fetched again: "7"
                            // becomes "8", the liked flag is set, the list redraws, and a
                            // TopicAwesomeEvent carrying the topic id is posted on EventBus. If
                            // the count does not parse as a number, the catch skips all of these
                            // steps.
                            praiseCount = Integer.parseInt(obj.getAwasomCount());
                            obj.setDoYouAwesomed(true);
                            obj.setAwasomCount("" + (praiseCount + 1));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new TopicAwesomeEvent(obj.getId()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int responseCode, String errorMessage) {
                        // Any error response only shows the praiseNoNeed toast and leaves the
                        // topic unchanged.
                        MessageUtil.showToast(context.getString(R.string.circle_topicInfo_praiseNoNeed));
                    }
                });
            }
        };
        iv_like.setOnClickListener(listener);
        tv_like.setOnClickListener(listener);
    }

    /**
     * 评论
     */
    private void bindComment(View convertView, int position) {
        // 实体数据
        TopicVo item = getItem(position);
        TextView tv_comment = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_comment);
        tv_comment.setText("0");
        // 逻辑数据
        if (item != null && !TextUtils.isEmpty(item.getCountOfComments())) {
            tv_comment.setText(item.getCountOfComments());
        }
    }

    /**
     * 语音
     */
    private void bindVoice(View convertView, int position) {
        // 三部曲：实体数据、逻辑数据、监听器
        final TopicVo item = getItem(position);
        View mVoiceView1 = ViewHolderUtil.findViewCached(convertView, R.id.mVoiceView1);
        View mVoiceView2 = ViewHolderUtil.findViewCached(convertView, R.id.mVoiceView2);
        // Voice views appear only when the topic has an audio URL; otherwise both are hidden in
        // the else branch at the end.
        if (!CommonUtil.isNullOrEmptyString(item.getAudioUrl())) {
            // 正在播放时
            ImageView mVoicePlay_1 = (ImageView) mVoiceView1.findViewById(R.id.mVoicePlay);
            final SeekBar mVoiceSeekBar_1 = (SeekBar) mVoiceView1.findViewById(R.id.mVoiceSeekBar);
            TextView mHasPlayTime = (TextView) mVoiceView1.findViewById(R.id.mHasPlayTime);
            TextView mAllPlayTime_1 = (TextView) mVoiceView1.findViewById(R.id.mAllPlayTime);
            // 未播放时
            ImageView mVoicePlay_2 = (ImageView) mVoiceView2.findViewById(R.id.mVoicePlay);
            TextView mAllPlayTime_2 = (TextView) mVoiceView2.findViewById(R.id.mAllPlayTime);
            final SeekBar mVoiceSeekBar_2 = (SeekBar) mVoiceView2.findViewById(R.id.mVoiceSeekBar);
            // The idle seek bar always sits at 0 and cannot be dragged.
            mVoiceSeekBar_2.setProgress(0);
            mVoiceSeekBar_2.setEnabled(false);
            // A duration of 0 or less leaves both total-time labels as they were.
            if (item.getAudioDuration() > 0) {
                mAllPlayTime_1.setText(TimeUtils.formatMinutesSeconds(item.getAudioDuration()));
                mAllPlayTime_2.setText(TimeUtils.formatMinutesSeconds(item.getAudioDuration()));
            }
            // 逻辑数据
            if (playingPosition == position) {
                mVoiceView1.setVisibility(View.VISIBLE);
                mVoiceView2.setVisibility(View.GONE);
                mVoicePlay_1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checked again at click time, since playingPosition may have moved to
                        // another row after this listener was set.
                        if (playingPosition == position) {
                            if (voicePlayer.isPlaying()) {
                                // The lock is released on pause and taken again on resume, so the
                                // screen is held on only while audio plays.
                                wakeLock.release();
                                voicePlayer.pause();
                            } else {
                                wakeLock.acquire();
                                voicePlayer.play();
                            }
                        }
                    }
                });
            } else {
                mVoiceView1.setVisibility(View.GONE);
                mVoiceView2.setVisibility(View.VISIBLE);
                mVoicePlay_2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // States 2, 3 and 4 stop here with a toast; any other state goes on to
                        // play the clip.
                        switch (item.getAudioState()) {
                            case 2:
                                MessageUtil.showToast("文件上传失败");
                                return;
                            case 3:
                            case 4:
                                MessageUtil.showToast("文件处理中，请稍后再试");
                                return;
                        }
                        // Any previous clip is paused and reset, and its lock is released, before
                        // a new controller is built, so only one clip plays at a time.
                        if (voicePlayer != null) {
                            // 释放
                            wakeLock.release();
                            voicePlayer.pause();
                            voicePlayer.reset();
                        }
                        // The controller is bound to this row's active-view children, captured
                        // now. Progress and times show in this row once it is redrawn with
                        // mVoiceView1 visible.
                        voicePlayer = new AudioPlayerController(mVoiceSeekBar_1,
                                mAllPlayTime_1,
                                mHasPlayTime,
                                mVoicePlay_1
                        );
                        mVoiceSeekBar_1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // A seek is applied only when the user lets go of the thumb.
                                voicePlayer.seekTo(seekBar.getProgress());
                            }
                        });
                        // 设置监听器
                        voicePlayer.completionListener = new OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // When a clip plays to its end, the screen lock is dropped.
                                wakeLock.release();
                            }
                        };
                        voicePlayer.showLoading();
                        voicePlayer.loadSource(item.getAudioUrl());
                        wakeLock.acquire();

                        // Setting playingPosition and then calling notifyDataSetChanged redraws
                        // the list. This row switches to its active view, and the previously
                        // playing row falls back to idle.
                        playingPosition = position;
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            mVoiceView1.setVisibility(View.GONE);
            mVoiceView2.setVisibility(View.GONE);
        }
    }

    /**
     * 分割线
     */
    private void bindDivider(View convertView, int position) {
        // Only the last row shows the end divider; with 5 items that is position 4.
        boolean isEndPosition = position == getCount() - 1;
        ViewHolderUtil.findViewCached(convertView, R.id.mViewDividerAtEnd).setVisibility(isEndPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建文本ViewType的列表项
     */
    private View createTextItem(View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle_topic_text, null);
        }
        bindUser(convertView, position);
        bindTime(convertView, position);
        bindStick(convertView, position);
        bindGroupTag(convertView, position);
        bindLike(convertView, position);
        bindComment(convertView, position);
        // The text layout binds voice but not pictures.
        bindVoice(convertView, position);
        bindDivider(convertView, position);
        bindTitleContent(convertView, position);
        bindClick(convertView, position);
        return convertView;
    }

    /**
     * 标题和内容
     */
    private void bindTitleContent(View convertView, int position) {
        // 实体数据
        TopicVo item = getItem(position);
        TextView tv_title = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_title);
        TextView tv_content = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_content);
        // Both views are hidden first and shown again only for text that is present.
        tv_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        // 逻辑数据
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        String content = item.getContent();
        // Non-empty title and content are collected in that order, so the first text goes into
        // tv_title and a second one into tv_content. With an empty title and content "hi", "hi"
        // lands in tv_title and tv_content stays hidden.
        List<CharSequence> titleContentList = new ArrayList<>();
        if (!TextUtils.isEmpty(title)) {
            titleContentList.add(title);
        }
        if (!TextUtils.isEmpty(content)) {
            titleContentList.add(content);
        }
        if (titleContentList.size() > 0) {
            tv_title.setVisibility(View.VISIBLE);
            if (item.isInvitee()) {
                // For invited topics, a blue "[@我] " prefix is set first and the first text,
                // passed through SmileUtils.getSmiledText, is appended after it.
                SpannableString inviteMeString = new SpannableString("[@我] ");
                int color = context.getResources().getColor(R.color.blue);
                inviteMeString.setSpan(new ForegroundColorSpan(color), 0, inviteMeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_title.setText(inviteMeString);
                tv_title.append(SmileUtils.getSmiledText(context, titleContentList.get(0)));
            } else {
                tv_title.setText(SmileUtils.getSmiledText(context, titleContentList.get(0)));
            }
        }
        if (titleContentList.size() > 1) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(SmileUtils.getSmiledText(context, titleContentList.get(1)));
        }
        // Highlighting runs on both views, even when one of them is hidden.
        CommonUtil.highlightText(tv_title, hightLight);
        CommonUtil.highlightText(tv_content, hightLight);
    }

    /**
     * 图片
     */
    private void bindPictures(View convertView, int position) {
        // 三部曲：实体数据、逻辑数据、监听器
        // 实体数据
        TopicVo item = getItem(position);
        LinearLayout ll_pic_container = (LinearLayout) ViewHolderUtil.findViewCached(convertView, R.id.ll_pic_container);
        // 逻辑数据
        if (item == null || item.getImgURLs() == null || item.getImgURLs().isEmpty()) {
            ll_pic_container.setVisibility(View.GONE);
        } else {
            ll_pic_container.setVisibility(View.VISIBLE);
            final List<String> imgURLs = item.getImgURLs();
            List<ImageView> ivPics = new ArrayList<>();
            ImageView iv_pic_01 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_pic_01);
            ImageView iv_pic_02 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_pic_02);
            ImageView iv_pic_03 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_pic_03);
            ImageView iv_pic_04 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_pic_04);
            ImageView iv_pic_05 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_pic_05);
            ImageView iv_pic_06 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_pic_06);
            ImageView iv_pic_07 = (ImageView) ViewHolderUtil.findViewCached(convertView,
                    R.id.iv_pic_07);
            ImageView iv_pic_08 = (ImageView) ViewHolderUtil.findViewCached(convertView,
                    R.id.iv_pic_08);
            ImageView iv_pic_09 = (ImageView) ViewHolderUtil.findViewCached(convertView,
                    R.id.iv_pic_09);
            // The URL count picks the slots. 1 to 3 URLs use the first three slots. 4 URLs use
            // slots 1, 2, 4 and 5 as a two-by-two grid, with 3 and 6 set INVISIBLE so they keep
            // their space. 5 or 6 URLs use six slots, and 7 or more use all nine.
            if (imgURLs.size() <= 3) {
                ivPics.add(iv_pic_01);
                ivPics.add(iv_pic_02);
                ivPics.add(iv_pic_03);
                iv_pic_04.setVisibility(View.GONE);
                iv_pic_05.setVisibility(View.GONE);
                iv_pic_06.setVisibility(View.GONE);
                iv_pic_07.setVisibility(View.GONE);
                iv_pic_08.setVisibility(View.GONE);
                iv_pic_09.setVisibility(View.GONE);
            } else if (imgURLs.size() < 5) {
                ivPics.add(iv_pic_01);
                ivPics.add(iv_pic_02);
                iv_pic_03.setVisibility(View.INVISIBLE);
                ivPics.add(iv_pic_04);
                ivPics.add(iv_pic_05);
                iv_pic_06.setVisibility(View.INVISIBLE);
                iv_pic_07.setVisibility(View.GONE);
                iv_pic_08.setVisibility(View.GONE);
                iv_pic_09.setVisibility(View.GONE);
            } else if (imgURLs.size() < 7) {
                ivPics.add(iv_pic_01);
                ivPics.add(iv_pic_02);
                ivPics.add(iv_pic_03);
                ivPics.add(iv_pic_04);
                ivPics.add(iv_pic_05);
                ivPics.add(iv_pic_06);
                iv_pic_07.setVisibility(View.GONE);
                iv_pic_08.setVisibility(View.GONE);
                iv_pic_09.setVisibility(View.GONE);
            } else {
                ivPics.add(iv_pic_01);
                ivPics.add(iv_pic_02);
                ivPics.add(iv_pic_03);
                ivPics.add(iv_pic_04);
                ivPics.add(iv_pic_05);
                ivPics.add(iv_pic_06);
                ivPics.add(iv_pic_07);
                ivPics.add(iv_pic_08);
                ivPics.add(iv_pic_09);
            }
            // Index i walks the chosen slots, so with 4 URLs the third URL lands in iv_pic_04.
            // Slots beyond the URL count become INVISIBLE, so 5 URLs leave iv_pic_06 empty. URLs
            // past the ninth are never shown.
            for (int i = 0; i < ivPics.size(); i++) {
                if (i >= imgURLs.size()) {
                    ivPics.get(i).setVisibility(View.INVISIBLE);
                } else {
                    // The loading drawable is set before the load so the recycled slot drops its
                    // old picture.
                    ivPics.get(i).setImageResource(R.drawable.pic_load_ing);
                    ivPics.get(i).setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImage(ivPics.get(i), imgURLs.get(i));
                    // finalI copies i for the listener. It equals the URL index, so the viewer
                    // opens on the tapped picture.
                    final int finalI = i;
                    ivPics.get(i).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PictureViewerActivity.start(context, imgURLs, finalI);
                        }
                    });
                }
            }
        }
    }

    /**
     * 点击
     */
    private void bindClick(View convertView, final int position) {
        // 三部曲：实体数据、逻辑数据、监听器
        // 实体数据
        final TopicVo obj = getItem(position);
        // 逻辑数据
        if (obj != null) {
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // joinStatus is read at click time, as in the vote row listener.
                    if (joinStatus != 2) {
                        MessageUtil.showToast("请先加入该圈子");
                        return;
                    }
                    Intent intent = new Intent(context, CircleTopicInfoActivity.class);
                    intent.putExtra("SubjectId", obj.getSubjectId());
                    context.startActivity(intent);
                }
            });
        }
    }

    public void stopPlaying() {
        // Pauses only when a clip is playing and keeps playingPosition and the controller. The row
        // still shows its active player, and its play button resumes playback.
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            wakeLock.release();
            voicePlayer.pause();
        }
    }


    public void releaseAll() {
        // Drops the lock and forgets the active row and the controller. The next bind shows every
        // row idle, and the next play tap builds a new controller.
        wakeLock.release();
        playingPosition = -1;
        if (voicePlayer != null) {
            voicePlayer.pause();
            voicePlayer.reset();
            voicePlayer = null;
        }
    }
}
