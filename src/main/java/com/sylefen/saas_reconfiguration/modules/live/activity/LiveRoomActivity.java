/*
 * Base screen for a live room used by both presenter and viewer subclasses: it keeps the screen
 * on, connects to the RongIMClient server, joins a chat room and shows incoming type-1 JSON text
 * messages in two list views that share one messages list. A single MessageHandler runs timed work
 * by message code through dispatchMessage: watch-count loading, a one-second tick, a 20-minute
 * greeting, a 3-second connection check and a 3-second host-leave notice. initListeners must run
 * before anything is scheduled, because it creates the handler and adapters. onDestroy stops new
 * scheduling, leaves the room and empties the handler queue, and subclasses react through the
 * empty hooks.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.dialog.MessageInputDialog;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.WatchCountVo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播房间（主播和观众） 父类
 */
public abstract class LiveRoomActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener {

    /**
     * Read from company prefs key V4C001, with default "0", in initListeners; this class does not
     * use it further.
     */
    protected String viewerLimitSetting;

    protected boolean loaded = false;
    /**
     * Limits token refresh to one attempt per activity: after the first onTokenIncorrect, a second
     * one only shows the E2 toast.
     */
    protected boolean tokenRetried = false;

    /**
     * chatList is also used to post appended messages onto the UI thread, so a subclass must
     * assign it before any message arrives.
     */
    protected ListView fullShowList, chatList;
    protected LinearLayout.LayoutParams listLayoutParams;

    /**
     * Both adapters wrap the same messages list, so one added entry appears in both lists once
     * each is notified.
     */
    protected FullShowAdapter fullShowAdapter;
    protected ChatMessageAdapter chatAdapter;
    /**
     * Replaced by a new dialog on every showInputDialog call.
     */
    protected MessageInputDialog inputDialog;

    /**
     * Created in initListeners; the schedule and cancel methods use it without a null check, so
     * they need initListeners to have run first.
     */
    protected MessageHandler handler;

    /**
     * Set in onDestroy and checked by every schedule method and by the watch-count callbacks, so
     * no delayed message is queued after teardown.
     */
    private boolean destroyed;

    /**
     * 用户当前聊天室UUID
     */
    protected String myUuid;
    /**
     * 主播昵称
     */
    protected String presenterNickname;
    /**
     * 主播当前聊天室UUID
     */
    protected String presenterUuid;
    /**
     * 用户昵称
     */
    protected String nickname;
    /**
     * 融云聊天室ID
     */
    protected String chatRoomId;

    /**
     * 观看直播id
     */
    protected long liveId;

    /**
     * 查获取观看人数的地址需要携带id
     */
    protected long watchLiveId = 0;

    /**
     * Each entry holds the keys uuid, nickname and message, and is only changed on the UI thread,
     * through chatList.post or clearMessages.
     */
    protected List<Map<String, String>> messages = new ArrayList<>();

    /**
     * When true, a successful join schedules the first greeting 20 minutes later, and each
     * greeting then schedules the next.
     */
    protected boolean sendGreetingOnJoin = false;

    /**
     * Order matters: the handler and both adapters are built here, so any scheduling or message
     * append before this call would hit null fields.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewerLimitSetting = CompanyPrefs.getString2("V4C001", "0");
        nickname = UserPrefs.getString4("V4U006", "");
        handler = new MessageHandler();

        fullShowAdapter = new FullShowAdapter(context, messages);
        chatAdapter = new ChatMessageAdapter(context, messages);
    }

    /**
     * destroyed is set before the queue is cleared, so a watch-count callback that finishes later
     * cannot re-queue code 1; leaveChatRoom(null) still sends the members request, using an empty
     * callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        leaveChatRoom(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Every received message goes through appendChatMessage, which filters by content type; the
     * left count is ignored.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        appendChatMessage(message);
        return true;
    }

    //<editor-fold desc="消息处理">

    protected boolean dispatchMessage(android.os.Message msg) {
        // Codes 1, 2, 3, 5 and 6 are handled; any other code returns false, and MessageHandler
        // ignores the return value.
        switch (msg.what) {
            case 1:
                // The request callback re-queues code 1 after 30 seconds, so one trigger starts a
                // poll that continues until destroy.
                loadWatchCount();
                return true;
            case 2:
                // The hook runs first and then code 2 queues itself again one second later, giving
                // a steady tick until cancelWatchCountPoll removes it.
                onWatchCountTick();
                scheduleWatchCountPoll();
                return true;
            case 3:
                // The greeting is built as type 2, and appendChatMessage only shows type 1, so it
                // never becomes a visible chat line; the send result is ignored and the next
                // greeting is queued 20 minutes later.
                String greeting = buildMessageJson("Hello", 2);
                RongIMClient.getInstance().sendMessage(Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(greeting)), null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
                scheduleGreeting();
                return true;
            case 5:
                // Acts as a watchdog: it reports being out of the chat only if the 3-second check
                // was not cancelled or restarted before it fired.
                onConnectionChanged(false);
                return true;
            case 6:
                sendHostLeaveNotice();
                return true;
            default:
                return false;
        }
    }

    /**
     * 加载观看人数
     */
    protected final void loadWatchCount() {
        // Both success and error queue the next load 30 seconds after the response unless
        // destroyed, so a failed request does not stop polling; for example, a request answered 1
        // second after it was sent leads to the next request about 31 seconds after the first.
        ApiRequests.requestLiveQuestions(watchLiveId, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                WatchCountVo vo = JsonUtils.fromJson2(response.toString(), WatchCountVo.class);
                // The total count is passed as watchCount and the current count as presentCount.
                onWatchCountChanged(vo.getTotalCount(), vo.getCurrentCount());
                if (!destroyed) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 30 * 1000L);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                if (!destroyed) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 30 * 1000L);
                }
            }
        });
    }

    /**
     * 启动轮询
     */
    protected final void scheduleWatchCountPoll() {
        // Each call adds another pending code 2, so calling this twice gives two ticks per second
        // until cancelWatchCountPoll removes all of them.
        if (destroyed) {
            return;
        }
        handler.sendMessageDelayed(handler.obtainMessage(2), 1000L);
    }

    /**
     * 关闭轮询
     */
    protected final void cancelWatchCountPoll() {
        // Removes only pending code 2 ticks; the code 1 loading loop keeps running.
        handler.removeMessages(2);
    }

    /**
     * 开启荣云连接状态检测
     */
    protected final void scheduleConnectionCheck() {
        if (destroyed) {
            return;
        }
        // Code 5 fires 3000 ms later unless cancelled or restarted first.
        handler.sendMessageDelayed(handler.obtainMessage(5), 3 * 1000L);
    }

    /**
     * 关闭荣云连接状态检测
     */
    protected final void cancelConnectionCheck() {
        handler.removeMessages(5);
    }

    /**
     * 重启荣云连接状态检测
     */
    protected final void restartConnectionCheck() {
        // Cancelling first leaves at most one pending check from this path, moving its deadline 3
        // seconds past now.
        cancelConnectionCheck();
        scheduleConnectionCheck();
    }

    /**
     * 开启人气提示倒计时
     */
    protected final void scheduleGreeting() {
        if (destroyed) {
            return;
        }
        // 20 × 60 × 1000 = 1,200,000 ms, so greetings repeat every 20 minutes.
        handler.sendMessageDelayed(handler.obtainMessage(3), 20 * 60 * 1000L);
    }

    /**
     * 开启主播离开提示倒计时
     */
    protected final void scheduleHostLeaveNotice() {
        if (destroyed) {
            return;
        }
        // Calling cancelHostLeaveNotice within the 3-second window stops the notice from being
        // sent.
        handler.sendMessageDelayed(handler.obtainMessage(6), 3 * 1000L);
    }

    /**
     * 关闭主播离开提示倒计时
     */
    protected final void cancelHostLeaveNotice() {
        handler.removeMessages(6);
    }

    /**
     * 加入聊天室
     */
    protected final void connectChatRoom() {
        // An existing connection skips connect and goes straight to joining the room through
        // onSingleTap.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            onSingleTap();
            return;
        }
        // The token comes from user prefs key V4U011; on success, joining continues in
        // onSingleTap.
        RongIMClient.connect(UserPrefs.getString4("V4U011", ""),
                new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        // A second incorrect token stops the retry loop with the E2 toast.
                        if (tokenRetried) {
                            MessageUtil.showToast("无法连接聊天室：E2");
                            return;
                        }
                        // Fetches a fresh value, stores it under V4U011 and calls connectChatRoom
                        // again; an empty value shows E3 and stops.
                        ApiRequests.requestUserUuid(new ApiCallback() {
                            @Override
                            public void onSuccess(String uuid) {
                                super.onSuccess(uuid);
                                if (TextUtils.isEmpty(uuid)) {
                                    MessageUtil.showToast("无法连接聊天室：E3");
                                    return;
                                }
                                UserPrefs.putString4("V4U011", uuid);
                                connectChatRoom();
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                super.onError(errorCode, message);
                                MessageUtil.showToast(message);
                            }
                        });
                        // Set right after the request starts and before its callback can run, so
                        // the retried connect already sees the flag as true.
                        tokenRetried = true;
                    }

                    @Override
                    public void onSuccess(final Object o) {
                        onSingleTap();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        MessageUtil.showToast("无法连接聊天室：" + errorCode);
                    }
                });
    }

    /**
     * 清空所有消息
     */
    protected final void clearMessages() {
        // Both adapters are notified because they show the same list.
        messages.clear();
        chatAdapter.notifyDataSetChanged();
        fullShowAdapter.notifyDataSetChanged();
    }

    //</editor-fold>

    //<editor-fold desc="花式融云IM">
    private void onSingleTap() {
        // The receive listener is registered only after a successful join, so no messages reach
        // onReceived before this point.
        RongIMClient.getInstance().joinExistChatRoom(chatRoomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RongIMClient.setOnReceiveMessageListener(LiveRoomActivity.this);
                if (sendGreetingOnJoin) {
                    scheduleGreeting();
                }
                ApiRequests.requestChatRoomInfo(liveId, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        ChatRoomUserVo user = JsonUtils.fromJson2(response.toString(), ChatRoomUserVo.class);
                        // myUuid stays null until this reply arrives, and until then own lines are
                        // not shown with the "我" styling and buildMessageJson picks the user
                        // nickname unless presenterUuid is also null.
                        myUuid = user.getUserUuid();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                MessageUtil.showToast("无法加入聊天室：" + errorCode);
            }
        });
    }

    /**
     * 离开聊天室并请求更新聊天室用户信息
     */
    protected final void leaveChatRoom(ApiCallback requestCallback) {
        // Quits without a callback, then always posts the members request, with a null
        // requestCallback replaced by an empty ApiCallback.
        RongIMClient.getInstance().quitChatRoom(chatRoomId, null);
        if (requestCallback == null) {
            requestCallback = new ApiCallback() {
            };
        }
        ApiRequests.requestChatRoomMembers(liveId, requestCallback);
    }

    /**
     * Non-text content and JSON whose type is not 1 are dropped, and malformed JSON is caught and
     * only printed; for example, {"nickname":"Ann","message":"hi","type":1} from sender u1 becomes
     * uuid=u1, nickname=Ann, message=hi.
     */
    private void appendChatMessage(Message message) {
        try {
            MessageContent content = message.getContent();
            if (!(content instanceof TextMessage)) {
                return;
            }
            TextMessage textMessage = (TextMessage) content;
            final Map fields = new HashMap<String, String>();
            JSONObject object = new JSONObject(textMessage.getContent());
            if (object.optInt("type") != 1) {
                return;
            }
            fields.put("uuid", message.getSenderUserId());
            fields.put("nickname", object.optString("nickname"));
            fields.put("message", object.optString("message"));
            // The list is changed inside the post so that adding to it and notifying both adapters
            // happen together on the UI thread.
            chatList.post(new Runnable() {
                @Override
                public void run() {
                    messages.add(fields);
                    fullShowAdapter.notifyDataSetChanged();
                    chatAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="发送消息">
    private String pendingText;
    /**
     * Together with pendingText, this decides whether the next input dialog opens with the last
     * text as a draft.
     */
    private boolean sendFailed = false;

    /**
     * 显示输入框
     */
    protected final void showInputDialog() {
        // Only a failed last send restores its text, so a successful send always opens an empty
        // dialog.
        String draft = sendFailed ? pendingText : null;
        inputDialog = new MessageInputDialog(context, draft, new MessageInputDialog.OnSendListener() {
            @Override
            public void onSend(String text) {
                LiveRoomActivity.this.sendChatText(text);
            }
        });
        inputDialog.show();
    }

    /**
     * 发送聊天消息
     */
    protected final void sendChatText(String text) {
        // Stored before building, so it always holds the latest attempt; if building fails here,
        // sendFailed keeps its earlier value.
        pendingText = text;
        String message = buildMessageJson(text, 1);
        if (TextUtils.isEmpty(message)) {
            MessageUtil.showToast("发送失败，请重试");
            return;
        }
        final Message msg = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(message));
        RongIMClient.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                sendFailed = false;
                // The sent message is not added locally before success; it goes through
                // appendChatMessage like any received one, so the line appears only once the send
                // succeeds.
                appendChatMessage(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Marks the text for restoring in the next dialog; a mute in the chat room gets
                // its own toast instead of the error code.
                sendFailed = true;
                if (errorCode == RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM) {
                    MessageUtil.showToast("你已经被主播禁言");
                    return;
                }
                MessageUtil.showToast("发送失败：" + errorCode);
            }
        });
    }

    protected final void sendHostLeaveNotice() {
        // Sent as type 1, so receivers show it as an ordinary chat line under the nickname chosen
        // in buildMessageJson; the result is ignored.
        String message = buildMessageJson("主播暂时离开一会", 1);
        RongIMClient.getInstance().sendMessage(Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(message)), null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Uses presenterNickname when myUuid equals presenterUuid, otherwise the user nickname, and
     * adds ver 1; type 1 marks a visible chat line and type 2 the greeting, and null comes back
     * only if JSONException is thrown.
     */
    private String buildMessageJson(String message, int type) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("nickname", CommonUtil.isEqual(myUuid, presenterUuid) ? presenterNickname : nickname);
            obj.put("message", message);
            obj.put("type", type);
            obj.put("ver", 1);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    //</editor-fold>

    protected void onWatchCountChanged(long watchCount, long presentCount) {

    }

    /**
     * Called with false when a connection check fires; this base class never calls it with true.
     */
    protected void onConnectionChanged(boolean inChat) {

    }

    /**
     * Called on each one-second code 2 tick, before the next tick is queued.
     */
    protected void onWatchCountTick() {

    }

    /**
     * Rows for the full-screen list: presenter lines are coloured entirely live_present, own lines
     * get a "我：" prefix in live_me, and other lines get the nickname plus colon in live_user, with
     * the rest of the text in v4_sup_ffffff.
     */
    private final class FullShowAdapter extends BaseListAdapter<Map<String, String>> {

        public FullShowAdapter(Context context, List<Map<String, String>> mDatas) {
            super(context, mDatas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.act_live_full_show_item, null);
            }
            Map<String, String> item = getItem(position);
            String nickname = item.get("nickname");
            String message = item.get("message");
            SpannableString text;
            // The presenter is checked first, so when the presenter views their own message it
            // uses the presenter colour, not the "我" style.
            if (CommonUtil.isEqual(item.get("uuid"), presenterUuid)) {
                text = new SpannableString(nickname + "：" + message);
                int color = ContextCompat.getColor(context, R.color.live_present);
                ForegroundColorSpan cSpan = new ForegroundColorSpan(color);
                text.setSpan(cSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (CommonUtil.isEqual(item.get("uuid"), myUuid)) {
                // "我：" has length 2, so the first span covers 0 to 2 and the message colour starts
                // at 2.
                text = new SpannableString("我：" + message);
                int color1 = ContextCompat.getColor(context, R.color.live_me);
                int color2 = ContextCompat.getColor(context, R.color.v4_sup_ffffff);
                ForegroundColorSpan cSpan1 = new ForegroundColorSpan(color1);
                ForegroundColorSpan cSpan2 = new ForegroundColorSpan(color2);
                text.setSpan(cSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(cSpan2, 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text = new SpannableString(nickname + "：" + message);
                int color1 = ContextCompat.getColor(context, R.color.live_user);
                int color2 = ContextCompat.getColor(context, R.color.v4_sup_ffffff);
                ForegroundColorSpan cSpan1 = new ForegroundColorSpan(color1);
                ForegroundColorSpan cSpan2 = new ForegroundColorSpan(color2);
                // For nickname "Ann" and message "hi" the text is "Ann：hi", so the name span
                // covers 0 to 4, which includes the full-width colon, and the message span covers
                // 4 to 7.
                text.setSpan(cSpan1, 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(cSpan2, nickname.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvItem)).setText(text);
            return convertView;
        }

        /**
         * Left empty, so setItems never replaces the data and the adapter always shows the shared
         * messages list.
         */
        @SuppressWarnings("NullableProblems")
        @Override
        public void setItems(List<Map<String, String>> mDatas) {
        }
    }


    /**
     * Same rules as FullShowAdapter, but it inflates act_live_show_item and uses live_text for the
     * message body.
     */
    private final class ChatMessageAdapter extends BaseListAdapter<Map<String, String>> {

        public ChatMessageAdapter(Context context, List<Map<String, String>> mDatas) {
            super(context, mDatas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.act_live_show_item, null);
            }
            Map<String, String> item = getItem(position);
            String nickname = item.get("nickname");
            String message = item.get("message");
            SpannableString text;
            if (CommonUtil.isEqual(item.get("uuid"), presenterUuid)) {
                text = new SpannableString(nickname + "：" + message);
                int color = ContextCompat.getColor(context, R.color.live_present);
                ForegroundColorSpan cSpan = new ForegroundColorSpan(color);
                text.setSpan(cSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (CommonUtil.isEqual(item.get("uuid"), myUuid)) {
                text = new SpannableString("我：" + message);
                int color1 = ContextCompat.getColor(context, R.color.live_me);
                int color2 = ContextCompat.getColor(context, R.color.live_text);
                ForegroundColorSpan cSpan1 = new ForegroundColorSpan(color1);
                ForegroundColorSpan cSpan2 = new ForegroundColorSpan(color2);
                text.setSpan(cSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(cSpan2, 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text = new SpannableString(nickname + "：" + message);
                int color1 = ContextCompat.getColor(context, R.color.live_user);
                int color2 = ContextCompat.getColor(context, R.color.live_text);
                ForegroundColorSpan cSpan1 = new ForegroundColorSpan(color1);
                ForegroundColorSpan cSpan2 = new ForegroundColorSpan(color2);
                text.setSpan(cSpan1, 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(cSpan2, nickname.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvItem)).setText(text);
            return convertView;
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public void setItems(List<Map<String, String>> mDatas) {
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, here the one
     * running initListeners, and every message is passed to the overridable dispatchMessage.
     */
    final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            LiveRoomActivity.this.dispatchMessage(msg);
        }
    }
}
