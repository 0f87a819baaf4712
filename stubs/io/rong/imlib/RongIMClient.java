/*
 * Stand-in for the RongCloud IM client (chat rooms of live classes): connect, join/quit a chat room, send a
 * message, receive listener. No IM server exists here; the client keeps its state in this process: a
 * non-empty token connects (the user id is the token), an empty one is reported as incorrect; sending needs
 * a joined room, and a sent message comes back through the send callback. Callbacks run on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE, NOT_IN_CHATROOM, RC_CONN_USER_OR_PASSWD_ERROR, FORBIDDEN_IN_CHATROOM, PARAMETER_ERROR
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<Object> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String userId;
    private final Set<String> chatRooms = new HashSet<String>();

    /**
     * The context is ignored in this stub, while the RongCloud client reads its app key from the
     * manifest and sets up its connection service here.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RongIMClient();
        }
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.length() == 0) {
                    client.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                client.userId = token;
                client.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
        return client;
    }

    /**
     * The listener is only stored: this stub never calls it, while the RongCloud client calls it
     * for each message that arrives.
     */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static OnReceiveMessageListener getOnReceiveMessageListener() {
        return receiveListener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * defMessageCount is ignored in this stub, while the RongCloud client fetches that many recent
     * chat-room messages on joining.
     */
    public void joinExistChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    if (callback != null) {
                        callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                    }
                    return;
                }
                if (chatRoomId == null || chatRoomId.length() == 0) {
                    if (callback != null) {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                    return;
                }
                chatRooms.add(chatRoomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasIn = chatRooms.remove(chatRoomId);
                if (callback != null) {
                    if (wasIn) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ErrorCode.NOT_IN_CHATROOM);
                    }
                }
            }
        });
    }

    /**
     * pushContent and pushData are ignored in this stub, while the RongCloud client uses them for
     * the push notification of the message.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(userId);
        if (callback != null) {
            callback.onAttached(message);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                } else if (!chatRooms.contains(message.getTargetId())) {
                    callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
                } else {
                    callback.onSuccess(message);
                }
            }
        });
    }

    public void logout() {
        chatRooms.clear();
        userId = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }
}
